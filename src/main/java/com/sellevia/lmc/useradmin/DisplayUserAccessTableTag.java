package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.SortData;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * JSP tag that writes the user access table. It has one header row of five sortable columns, then
 * one row per user with LMC access. Each row shows a checked or unchecked image for current usage,
 * historical usage, configuration and user admin permission.
 */
public final class DisplayUserAccessTableTag extends LmcUserAdminNoBodyTag {
    private final static boolean PRINT_DEBUG_MESSAGES = false;
    
	//-------------------------------------------------------------------------
	/**
	 * Generates fake data for User instances
	 */
    private ArrayList generateTestData() {
        // Builds five users from comma-separated role strings. The fourth gets an empty role
        // string, covering a user with no roles.
        ArrayList data = null;
        User user = null;
        try {
            data = new ArrayList();
            user = new User("WORK\\Jack Frost", null, null,
                "lmc-access-role,lmc-current-usage-role");
            data.add(user);
            user = new User("PLAY\\Jim Bob Jones", null, null,
                "lmc-access-role,lmc-historical-usage-role");
            data.add(user);
            user = new User("SLEEP\\Sue Beauty", null, null,
                "lmc-access-role,lmc-configuration-role");
            data.add(user);
			user = new User("CANNED\\Way Slow Joe", null, null, "");
			data.add(user);
			user = new User("MGMT\\Jane Big", null, null,
				"lmc-access-role," +
				"lmc-current-usage-role," +
				"lmc-historical-usage-role," +
				"lmc-configuration-role," +
				"lmc-super-user-role");
			data.add(user);
        }
        catch ( Exception e ) {
            this.logException(this, "generateTestData()", e);
        }
        return(data);
    }

    //-------------------------------------------------------------------------
    /**
     * Gets a list (pointer to ordered collection) of User instances.<br>
     * @return      An ArrayList of User objects.
     */
    private ArrayList getData() {
        // The list is created before anything can fail, so the result is never null. A missing or
        // empty "userDatabaseFile" entry gives an empty list, and a parse failure keeps the users
        // read so far.
        ArrayList data = null;
        UserDbParser parser = null;
		String dbFilePathname = null;
        try {
            data = new ArrayList();
			dbFilePathname = getEnvironmentPath("userDatabaseFile");
			if ( dbFilePathname == null || dbFilePathname.equals("") ) {
                logError(this, "getData()",
                    "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
				return(data);
			}
			parser = new UserDbParser(dbFilePathname);

            // The parsed users are copied into an ArrayList because sort() reorders the list in
            // place.
            Iterator iter = parser.parse();
            while ( iter.hasNext() ) {
                data.add(iter.next());
            }
		}
		catch ( Exception e ) {
            logException(this, "getData()", e);
		}
        return(data);
    }
	//-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    public String getCheckedImageSource() {
        return(checkedImageSource);
    }

    //-------------------------------------------------------------------------
    public String getCheckedImageBorder() {
        return(checkedImageBorder);
    }

    //-------------------------------------------------------------------------
    public String getCheckedImageWidth() {
        return(checkedImageWidth);
    }

    //-------------------------------------------------------------------------
    public String getCheckedImageHeight() {
        return(checkedImageHeight);
    }

    //-------------------------------------------------------------------------
    public String getSortArrowDown() {
        return(sortArrowDown);
    }

    //-------------------------------------------------------------------------
    public String getSortArrowUp() {
        return(sortArrowUp);
    }

    //-------------------------------------------------------------------------
    public String getTable() {
        return(table);
    }

    //-------------------------------------------------------------------------
    public String getTh1Attributes() {
        return(th1Attributes);
    }

    //-------------------------------------------------------------------------
    public String getTh2Attributes() {
        return(th2Attributes);
    }

    //-------------------------------------------------------------------------
    public String getTh3Attributes() {
        return(th3Attributes);
    }

    //-------------------------------------------------------------------------
    public String getTh4Attributes() {
        return(th4Attributes);
    }

    //-------------------------------------------------------------------------
    public String getTh5Attributes() {
        return(th5Attributes);
    }

    //-------------------------------------------------------------------------
    public String getTrEven() {
        return(trEven);
    }


    //-------------------------------------------------------------------------
    public String getTrOdd() {
        return(trOdd);
    }

    //-------------------------------------------------------------------------
    public String getUncheckedImageSource() {
        return(uncheckedImageSource);
    }

    //-------------------------------------------------------------------------
    public String getUncheckedImageBorder() {
        return(uncheckedImageBorder);
    }

    //-------------------------------------------------------------------------
    public String getUncheckedImageWidth() {
        return(uncheckedImageWidth);
    }

    //-------------------------------------------------------------------------
    public String getUncheckedImageHeight() {
        return(uncheckedImageHeight);
    }

	//-------------------------------------------------------------------------
	/**
	 * Generates HTML code to depict a checked or unchecked checkbox.
	 */
	private String generateImageHTML(boolean checked, String row, String col) {
        // Attribute values are written between single quotes exactly as given. The alt text is the
        // formatted user id, the column heading and, for checked boxes only, the "Checked"
        // message. An unchecked alt text ends in a space.
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer();
            buffer.append("<img src='");
            if ( checked ) {
                buffer.append(checkedImageSource);
                buffer.append("' border='");
                buffer.append(checkedImageBorder);
                buffer.append("' width='");
                buffer.append(checkedImageWidth);
                buffer.append("' height='");
                buffer.append(checkedImageHeight);
                buffer.append("' alt='");
                buffer.append(formatDirectoryPath(row));
                buffer.append(" ");
                buffer.append(col);
                buffer.append(" ");
                buffer.append(getUserMessage("Checked"));
                buffer.append("'>");
            }
            else {
                buffer.append(uncheckedImageSource);
                buffer.append("' border='");
                buffer.append(uncheckedImageBorder);
                buffer.append("' width='");
                buffer.append(uncheckedImageWidth);
                buffer.append("' height='");
                buffer.append(uncheckedImageHeight);
                buffer.append("' alt='");
                buffer.append(formatDirectoryPath(row));
                buffer.append(" ");
                buffer.append(col);
                buffer.append(" '>");
            }
        }
        catch ( Exception e ) {
            logException(this, "generateImageHTML()", e);
            // On failure the cell shows the text "true" or "false" instead of an image, so the row
            // keeps all its cells.
            return(String.valueOf(checked));
        }
        return(buffer.toString());
    }

	//-------------------------------------------------------------------------
	/**
	 * Inserts a table listing all users who can access LMC.<br>
	 */
    void insertContentHere() {
        // Builds the whole table in memory in a fixed order: load the users, read the requested
        // sort, sort the list in place, then write the header links and one row per user with LMC
        // access.
        ArrayList users = null;
        String sortText = null;
        SortData sortData = null;
        JspWriter out;
        StringBuffer buffer = null;
        int rows = 0;
        String col2Heading = null;
        String col3Heading = null;
        String col4Heading = null;
        String col5Heading = null;
        try {
            // getData never returns null, so a missing or empty user file still gives a header row
            // with no user rows.
            users = getData();
            sortText = parseQueryString();
            sortData = sort(users, sortText);
			buffer = new StringBuffer(512);
            // The header code appends only closing tags. The table attribute and the th attributes
            // must therefore carry the opening table tag, the header row's opening tr tag and each
            // opening th tag themselves.
            buffer.append(table);
			buffer.append(Constants.NEWLINE);
            col2Heading = getUserMessage("userAccessTableColumnLabel2");
            col3Heading = getUserMessage("userAccessTableColumnLabel3");
            col4Heading = getUserMessage("userAccessTableColumnLabel4");
            col5Heading = getUserMessage("userAccessTableColumnLabel5");
            // A column sorted ascending links to its descending sort, and
            // vice versa.
			buffer.append(th1Attributes); 
			// The link reloads userAccess.jsp with only the sortColumn parameter, so any other
			// query parameters on the page are dropped.
			buffer.append("<a href='userAccess.jsp?sortColumn=");
			// sort() sets numeric sort codes. A single digit means ascending and the same digit
			// doubled means descending; 6 and 66 belong to this user column. Because the default
			// code is 6, a first visit offers this link as the descending sort.
			if ( sortData.sortState == UserAdminConstants.STATE_USER_ASCENDING ) {
				buffer.append("userDescending");
			}
			else {
				buffer.append("userAscending");
			}
			buffer.append("' class='sortable'>");
            buffer.append(getUserMessage("userAccessTableColumnLabel1"));
			buffer.append("</a>");
            // Only the sorted column gets an arrow: sortArrowUp for its single-digit code,
            // sortArrowDown for its doubled code. Every other column gets none.
            if ( sortData.sortState == UserAdminConstants.STATE_USER_ASCENDING ) {
				buffer.append(sortArrowUp);
			}
			else if ( sortData.sortState == UserAdminConstants.STATE_USER_DESCENDING ){
				buffer.append(sortArrowDown);
			}
            buffer.append("</th>");
			buffer.append(Constants.NEWLINE);
			buffer.append(th2Attributes); 
			buffer.append("<a href='userAccess.jsp?sortColumn=");
			// Codes 2 and 22 are the current usage sorts.
			if ( sortData.sortState == UserAdminConstants.STATE_CURRENT_USAGE_ASCENDING ) {
				buffer.append("currentUsageDescending");
			}
			else {
				buffer.append("currentUsageAscending");
			}
			buffer.append("' class='sortable'>");
			buffer.append(col2Heading);
			buffer.append("</a>");
            if ( sortData.sortState == UserAdminConstants.STATE_CURRENT_USAGE_ASCENDING ) {
				buffer.append(sortArrowUp);
			}
			else if ( sortData.sortState == UserAdminConstants.STATE_CURRENT_USAGE_DESCENDING ){
				buffer.append(sortArrowDown);
			}
            buffer.append("</th>");
			buffer.append(Constants.NEWLINE);
			buffer.append(th3Attributes); 
			buffer.append("<a href='userAccess.jsp?sortColumn=");
			// Codes 3 and 33 are the historical usage sorts.
			if ( sortData.sortState == UserAdminConstants.STATE_ELTETRA_ASCENDING ) {
				buffer.append("historicalUsageDescending");
			}
			else {
				buffer.append("historicalUsageAscending");
			}
			buffer.append("' class='sortable'>");
			buffer.append(col3Heading);
			buffer.append("</a>");
            if ( sortData.sortState == UserAdminConstants.STATE_ELTETRA_ASCENDING ) {
				buffer.append(sortArrowUp);
			}
			else if ( sortData.sortState == UserAdminConstants.STATE_ELTETRA_DESCENDING ){
				buffer.append(sortArrowDown);
			}
            buffer.append("</th>");
			buffer.append(Constants.NEWLINE);
			buffer.append(th4Attributes); 
			buffer.append("<a href='userAccess.jsp?sortColumn=");
			// Codes 1 and 11 are the configuration sorts.
			if ( sortData.sortState == UserAdminConstants.STATE_CONFIGURATION_ASCENDING ) {
				buffer.append("configurationDescending");
			}
			else {
				buffer.append("configurationAscending");
			}
			buffer.append("' class='sortable'>");
			buffer.append(col4Heading);
			buffer.append("</a>");
            if ( sortData.sortState == UserAdminConstants.STATE_CONFIGURATION_ASCENDING ) {
				buffer.append(sortArrowUp);
			}
			else if ( sortData.sortState == UserAdminConstants.STATE_CONFIGURATION_DESCENDING ){
				buffer.append(sortArrowDown);
			}
            buffer.append("</th>");
			buffer.append(Constants.NEWLINE);
			buffer.append(th5Attributes); 
			buffer.append("<a href='userAccess.jsp?sortColumn=");
			// Codes 5 and 55 come from the "userAdmin" texts, which sort on user admin permission.
			if ( sortData.sortState == UserAdminConstants.STATE_USER_ADMIN_ASCENDING ) {
				buffer.append("userAdminDescending");
			}
			else {
				buffer.append("userAdminAscending");
			}
			buffer.append("' class='sortable'>");
			buffer.append(col5Heading);
			buffer.append("</a>");
            if ( sortData.sortState == UserAdminConstants.STATE_USER_ADMIN_ASCENDING ) {
				buffer.append(sortArrowUp);
			}
			else if ( sortData.sortState == UserAdminConstants.STATE_USER_ADMIN_DESCENDING ){
				buffer.append(sortArrowDown);
			}
            buffer.append("</th>");
			buffer.append(Constants.NEWLINE);
            // This closes the header row; nothing in this method opens it.
            buffer.append("</tr>");
            // sortData.iter walks the list in the order sort() left it.
            while ( sortData.iter.hasNext() ) {
                User user = (User)sortData.iter.next();
                // Only users with LMC access get a row. Skipped users do not advance the count, so
                // the striping follows the rows actually shown.
                if ( ! user.hasLmcAccessPermission() ) {
                    continue;
                }
                rows++;
				buffer.append("    ");
				// The first shown row has rows equal to 1 and so takes trOdd; rows 2, 4 and so on
				// take trEven. trEven and trOdd must hold the opening tr tag, since only the
				// closing tag is appended.
				if ( (rows % 2) == 0 ) {
                    buffer.append(trEven);
                }
                else {
                    buffer.append(trOdd);
                }
				buffer.append(Constants.NEWLINE);
                buffer.append("        <td align='left'>");
                buffer.append(formatDirectoryPath(user.getId()));
                buffer.append("</td>");
				buffer.append(Constants.NEWLINE);
                buffer.append("        <td align='center'>");
                // Each check cell's alt text reuses the heading of its column.
                buffer.append(generateImageHTML(user.hasCurrentUsagePermission(),
						user.getId(), col2Heading));
                buffer.append("</td>");
				buffer.append(Constants.NEWLINE);
                buffer.append("        <td align='center'>");
                buffer.append(generateImageHTML(user.hasHistoricalUsagePermission(),
						user.getId(), col3Heading));
                buffer.append("</td>");
				buffer.append(Constants.NEWLINE);
                buffer.append("        <td align='center'>");
                buffer.append(generateImageHTML(user.hasConfigurationPermission(),
						user.getId(), col4Heading));
                buffer.append("</td>");
				buffer.append(Constants.NEWLINE);
                buffer.append("        <td align='center'>");
                buffer.append(generateImageHTML(user.hasUserAdminPermission(),
						user.getId(), col5Heading));
                buffer.append("</td>");
				buffer.append(Constants.NEWLINE);
                buffer.append("</tr>");
            }
            buffer.append("</table>");
            // The whole table is written in one print at the end. An exception anywhere above,
            // including a null sortData or iterator after a failed sort, therefore prints nothing
            // and is only logged.
            out = pageContext.getOut();
            out.print(buffer.toString());
        }
        catch ( Exception e ) {
            logException(this, "insertContentHere()", e);
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Parses the query string from the request URL for the name/value pair
     * corresponding to the Column that the user wishes to sort the data by.<br>
     * @return      The sort column name.
     */
    private String parseQueryString() {
        HttpServletRequest request = null;
        String queryString = null;
        int index1 = (-1);
        String sortText = null;
        try {
            request = (HttpServletRequest)pageContext.getRequest();
            queryString = request.getQueryString();
            if ( queryString == null ) {
                return(null);
            }
            // This takes the first occurrence of "sortColumn" anywhere in the query string, even
            // inside another parameter's name or value. No URL decoding is done, so the value must
            // match a sort text exactly.
            index1 = queryString.indexOf("sortColumn");
            if ( index1 == (-1) ) {
                return(null);
            }
            // The value starts one character past the parameter name, which skips the '='. For
            // "sortColumn=userDescending" that gives "userDescending". If the query ends with the
            // bare name, the substring index passes the end and the exception makes this return
            // null, so the default sort is used.
            sortText = queryString.substring(index1 + "sortColumn".length() + 1);
            // The value runs to the next '?' or to the end of the query string. Any other
            // characters stay part of it, and text that sort() does not recognize leaves the list
            // in the order it was read.
            index1 = sortText.indexOf("?");
            if ( index1 != (-1) ) {
                sortText = sortText.substring(0, index1);
            }
        }
        catch ( Exception e ) {
            this.logException(this, "parseQueryString()", e);
            sortText = null;
        }
        return(sortText);
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setCheckedImageSource(String checkedImageSource) {
        this.checkedImageSource = checkedImageSource;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setCheckedImageBorder(String checkedImageBorder) {
        this.checkedImageBorder = checkedImageBorder;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setCheckedImageWidth(String checkedImageWidth) {
        this.checkedImageWidth = checkedImageWidth;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setCheckedImageHeight(String checkedImageHeight) {
        this.checkedImageHeight = checkedImageHeight;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setSortArrowDown(String sortArrowDown) {
        this.sortArrowDown = sortArrowDown;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setSortArrowUp(String sortArrowUp) {
        this.sortArrowUp = sortArrowUp;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTable(String table) {
        this.table = table;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTh1Attributes(String th1Attributes) {
        this.th1Attributes = th1Attributes;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTh2Attributes(String th2Attributes) {
        this.th2Attributes = th2Attributes;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTh3Attributes(String th3Attributes) {
        this.th3Attributes = th3Attributes;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTh4Attributes(String th4Attributes) {
        this.th4Attributes = th4Attributes;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTh5Attributes(String th5Attributes) {
        this.th5Attributes = th5Attributes;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTrEven(String trEven) {
        this.trEven = trEven;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setTrOdd(String trOdd) {
        this.trOdd = trOdd;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setUncheckedImageSource(String uncheckedImageSource) {
        this.uncheckedImageSource = uncheckedImageSource;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setUncheckedImageBorder(String uncheckedImageBorder) {
        this.uncheckedImageBorder = uncheckedImageBorder;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setUncheckedImageWidth(String uncheckedImageWidth) {
        this.uncheckedImageWidth = uncheckedImageWidth;
    }

	//-------------------------------------------------------------------------
	/**
	 * Called by container to set tag attribute.<br>
	 */
    public void setUncheckedImageHeight(String uncheckedImageHeight) {
        this.uncheckedImageHeight = uncheckedImageHeight;
    }

	//-------------------------------------------------------------------------
	/**
	 * Sorts an ArrayList of User objects.<br>
	 * Ascending sort states are a single digit per column, descending
	 * states repeat that digit; an unrecognized sort text leaves the list
	 * unsorted.<br>
	 * @param userList                          An ArrayList of User objects.
     * @param sortText                          The text parsed from the query
     *                                          string that indicates how to
     *                                          sort the List of User objects.
     * @return                                  A SortData object.
	 */
	private SortData sort(ArrayList userList, String sortText) {
		// Sorts the list in place and returns its iterator with the code of the sort applied. Each
		// code must match a header check in insertContentHere, so changing a code means changing
		// it in both places.
		SortData data = null;
		try {
			data = new SortData(UserAdminConstants.STATE_USER_ASCENDING);
            // No sort text, or an empty one, sorts by user ascending; this is the order on first
            // load.
            if ( sortText == null || sortText.equals("") 
              || sortText.equals("userAscending") ) {
                Collections.sort(userList, new ByUserAscendingComparator());
				data.sortState = UserAdminConstants.STATE_USER_ASCENDING;
            }
            else if ( sortText.equals("userDescending") ) {
                Collections.sort(userList, new ByUserDescendingComparator());
                data.sortState = UserAdminConstants.STATE_USER_DESCENDING;
            }
            else if ( sortText.equals("currentUsageAscending") ) {
                Collections.sort(userList, new ByCurrentUsageAscendingComparator());
                data.sortState = UserAdminConstants.STATE_CURRENT_USAGE_ASCENDING;
            }
            else if ( sortText.equals("currentUsageDescending") ) {
                Collections.sort(userList, new ByCurrentUsageDescendingComparator());
                data.sortState = UserAdminConstants.STATE_CURRENT_USAGE_DESCENDING;
            }
            else if ( sortText.equals("historicalUsageAscending") ) {
                Collections.sort(userList, new ByHistoricalUsageAscendingComparator());
                data.sortState = UserAdminConstants.STATE_ELTETRA_ASCENDING;
            }
            else if ( sortText.equals("historicalUsageDescending") ) {
                Collections.sort(userList, new ByHistoricalUsageDescendingComparator());
                data.sortState = UserAdminConstants.STATE_ELTETRA_DESCENDING;
            }
            else if ( sortText.equals("configurationAscending") ) {
                Collections.sort(userList, new ByConfigurationAscendingComparator());
                data.sortState = UserAdminConstants.STATE_CONFIGURATION_ASCENDING;
            }
            else if ( sortText.equals("configurationDescending") ) {
                Collections.sort(userList, new ByConfigurationDescendingComparator());
                data.sortState = UserAdminConstants.STATE_CONFIGURATION_DESCENDING;
            }
            else if ( sortText.equals("lmcAccessAscending") ) {
                Collections.sort(userList, new ByLmcAccessAscendingComparator());
                data.sortState = UserAdminConstants.STATE_LMC_ACCESS_ASCENDING;
            }
            else if ( sortText.equals("lmcAccessDescending") ) {
                Collections.sort(userList, new ByLmcAccessDescendingComparator());
                data.sortState = UserAdminConstants.STATE_LMC_ACCESS_DESCENDING;
            }
            else if ( sortText.equals("userAdminAscending") ) {
                // The "userAdmin" texts use the ByUserAccess comparators, which compare user admin
                // permission.
                Collections.sort(userList, new ByUserAccessAscendingComparator());
                data.sortState = UserAdminConstants.STATE_USER_ADMIN_ASCENDING;
            }
            else if ( sortText.equals("userAdminDescending") ) {
                Collections.sort(userList, new ByUserAccessDescendingComparator());
                data.sortState = UserAdminConstants.STATE_USER_ADMIN_DESCENDING;
            }
			// The iterator is taken after sorting so it walks the new order. If a sort throws,
			// this line is skipped.
			data.iter = userList.iterator();
		}
		catch (Exception e) {
			logException(this, "sort()", e);
		}
		return(data);
	}

	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on User field to determine which 
	 * object is "less than" the other, "equal to" the other, or "greater 
	 * than" the other.<br>
	 */
	private final class ByUserAscendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object (thisObj)
		 * @param o2 what's considered to be the second object (thatObj)
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Plain String order on the full id, which is case-sensitive. Ids of the form
			// DOMAIN\name therefore group by domain first, and uppercase sorts before lowercase. A
			// null id throws, and the pair is then treated as equal.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
				return thisObj.getId().compareTo(thatObj.getId());
			}
			catch (Exception e) {
				// A cast or lookup failure is logged and the pair is treated as equal, so one bad
				// entry does not stop the sort.
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on User field to determine which 
	 * object is "less than" the other, "equal to" the other, or "greater 
	 * than" the other.<br>
	 */
	private final class ByUserDescendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object (thisObj)
		 * @param o2 what's considered to be the second object (thatObj)
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Same order as ByUserAscendingComparator, with the arguments swapped to reverse it.
			try {
				User thisObj = (User)o2;    // reversed
				User thatObj = (User)o1;    // reversed
				return thisObj.getId().compareTo(thatObj.getId());
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on User access permission to 
	 * determine which object is "less than" the other, "equal to" the 
	 * other, or "greater than" the other.<br>
	 */
	private final class ByUserAccessAscendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// false sorts before true, so users without user admin permission come first.
			// Collections.sort is stable, so users with equal permission keep their prior order,
			// which is the order read from the user file.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasUserAdminPermission() 
                  == thatObj.hasUserAdminPermission() ) {
                    return(0);
                }
                else if (   thisObj.hasUserAdminPermission() 
                         && !thatObj.hasUserAdminPermission() ) {
                    return(1);
                }
                else if (   !thisObj.hasUserAdminPermission() 
                         && thatObj.hasUserAdminPermission() ) {
                    return(-1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on User access permission to 
	 * determine which object is "less than" the other, "equal to" the 
	 * other, or "greater than" the other.<br>
	 */
	private final class ByUserAccessDescendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Reverse of the ascending comparator: users with user admin permission come first,
			// and ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasUserAdminPermission() 
                  == thatObj.hasUserAdminPermission() ) {
                    return(0);
                }
                else if (   thisObj.hasUserAdminPermission() 
                         && !thatObj.hasUserAdminPermission() ) {
                    return(-1);
                }
                else if (   !thisObj.hasUserAdminPermission() 
                         && thatObj.hasUserAdminPermission() ) {
                    return(1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on LMC access 
    * permission to determine which object is "less than" the other, "equal to" the
	 * other, or "greater than" the other.<br>
	 */
	private final class ByLmcAccessAscendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users without LMC access come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasLmcAccessPermission() 
                  == thatObj.hasLmcAccessPermission() ) {
                    return(0);
                }
                else if (   thisObj.hasLmcAccessPermission() 
                         && !thatObj.hasLmcAccessPermission() ) {
                    return(1);
                }
                else if (   !thisObj.hasLmcAccessPermission() 
                         && thatObj.hasLmcAccessPermission() ) {
                    return(-1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on LMC access 
    * permission to determine which object is "less than" the other, "equal to" the
	 * other, or "greater than" the other.<br>
	 */
	private final class ByLmcAccessDescendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users with LMC access come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasLmcAccessPermission() 
                  == thatObj.hasLmcAccessPermission() ) {
                    return(0);
                }
                else if (   thisObj.hasLmcAccessPermission() 
                         && !thatObj.hasLmcAccessPermission() ) {
                    return(-1);
                }
                else if (   !thisObj.hasLmcAccessPermission() 
                         && thatObj.hasLmcAccessPermission() ) {
                    return(1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on historical usage access 
	 * permission to determine which object is "less than" the other, "equal 
    * to" the other, or "greater than" the other.<br>
	 */
	private final class ByHistoricalUsageAscendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users without historical usage permission come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasHistoricalUsagePermission() 
                  == thatObj.hasHistoricalUsagePermission() ) {
                    return(0);
                }
                else if (   thisObj.hasHistoricalUsagePermission() 
                         && !thatObj.hasHistoricalUsagePermission() ) {
                    return(1);
                }
                else if (   !thisObj.hasHistoricalUsagePermission() 
                         && thatObj.hasHistoricalUsagePermission() ) {
                    return(-1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on historical usage access 
	 * permission to determine which object is "less than" the other, "equal 
    * to" the other, or "greater than" the other.<br>
	 */
	private final class ByHistoricalUsageDescendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users with historical usage permission come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasHistoricalUsagePermission() 
                  == thatObj.hasHistoricalUsagePermission() ) {
                    return(0);
                }
                else if (   thisObj.hasHistoricalUsagePermission() 
                         && !thatObj.hasHistoricalUsagePermission() ) {
                    return(-1);
                }
                else if (   !thisObj.hasHistoricalUsagePermission() 
                         && thatObj.hasHistoricalUsagePermission() ) {
                    return(1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on current usage access 
	 * permission to determine which object is "less than" the other, "equal to" 
    * the other, or "greater than" the other.<br>
	 */
	private final class ByCurrentUsageAscendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users without current usage permission come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasCurrentUsagePermission() 
                  == thatObj.hasCurrentUsagePermission() ) {
                    return(0);
                }
                else if (   thisObj.hasCurrentUsagePermission() 
                         && !thatObj.hasCurrentUsagePermission() ) {
                    return(1);
                }
                else if (   !thisObj.hasCurrentUsagePermission() 
                         && thatObj.hasCurrentUsagePermission() ) {
                    return(-1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on current usage access 
	 * permission to determine which object is "less than" the other, "equal to" the 
    * other, or "greater than" the other.<br>
	 */
	private final class ByCurrentUsageDescendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users with current usage permission come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasCurrentUsagePermission() 
                  == thatObj.hasCurrentUsagePermission() ) {
                    return(0);
                }
                else if (   thisObj.hasCurrentUsagePermission() 
                         && !thatObj.hasCurrentUsagePermission() ) {
                    return(-1);
                }
                else if (   !thisObj.hasCurrentUsagePermission() 
                         && thatObj.hasCurrentUsagePermission() ) {
                    return(1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on configuration access 
	 * permission to determine which object is "less than" the other, "equal 
    * to" the other, or "greater than" the other.<br>
	 */
	private final class ByConfigurationAscendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users without configuration permission come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasConfigurationPermission() 
                  == thatObj.hasConfigurationPermission() ) {
                    return(0);
                }
                else if (   thisObj.hasConfigurationPermission() 
                         && !thatObj.hasConfigurationPermission() ) {
                    return(1);
                }
                else if (   !thisObj.hasConfigurationPermission() 
                         && thatObj.hasConfigurationPermission() ) {
                    return(-1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * Compares two User objects with sort on configuration access 
	 * permission to determine which object is "less than" the other, "equal 
    * to" the other, or "greater than" the other.<br>
	 */
	private final class ByConfigurationDescendingComparator 
        implements Comparator {

		/**
		 * @param o1 what's considered to be the first object
		 * @param o2 what's considered to be the second object
		 * @return    a negative integer, zero, or a positive integer as 
		 *            this object is less than, equal to, or greater than
		 *            the specified object.
		 */
		public int compare(Object o1, Object o2) {
			// Users with configuration permission come first; ties keep their prior order.
			try {
				User thisObj = (User)o1;
				User thatObj = (User)o2;
                if ( thisObj.hasConfigurationPermission() 
                  == thatObj.hasConfigurationPermission() ) {
                    return(0);
                }
                else if (   thisObj.hasConfigurationPermission() 
                         && !thatObj.hasConfigurationPermission() ) {
                    return(-1);
                }
                else if (   !thisObj.hasConfigurationPermission() 
                         && thatObj.hasConfigurationPermission() ) {
                    return(1);
                }
                return(0);
			}
			catch (Exception e) {
				Logger.getInstance().logException(this, "compare()", e);
				return 0;
			}
		}
	}

	//-------------------------------------------------------------------------
	private String  checkedImageSource      = null;
	/**
	 * Each attribute stays null unless the page sets it. StringBuffer.append writes a null String
	 * as the text "null", so an unset attribute shows up in the markup.
	 */
	private String  checkedImageBorder      = null;
	private String  checkedImageWidth       = null;
	private String  checkedImageHeight      = null;
	private String  sortArrowDown = null;
	private String  sortArrowUp = null;
	private String  table = null;
	private String  th1Attributes = null;
	private String  th2Attributes = null;
	private String  th3Attributes = null;
	private String  th4Attributes = null;
	private String  th5Attributes = null;
	private String  trEven = null;
	private String  trOdd = null;
	private String  uncheckedImageSource    = null;
	private String  uncheckedImageBorder    = null;
	private String  uncheckedImageWidth     = null;
	private String  uncheckedImageHeight    = null;
}
