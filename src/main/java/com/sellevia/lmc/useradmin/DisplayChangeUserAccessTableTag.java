/*
 * Renders, as a JSP tag, an HTML table of the users read from the user database file whose
 * location comes from the "userDatabaseFile" environment entry, with one row per user that has LMC
 * access and a checkbox column for each permission plus a delete column. insertContentHere drives
 * the whole flow: getData loads the users, parseQueryString reads the requested "sortColumn", sort
 * orders the list in place and reports the active sort state, and the headers and rows are then
 * appended to one buffer that is printed at the end. The header links and arrows are derived from
 * that sort state, and each cell's markup comes from generateCheckboxHTML. The HTML fragments used
 * in the table, such as the table tag, the th and tr tags, the arrows and the checked image
 * attributes, are tag attributes stored through the setters and must be set before rendering. The
 * inner comparator classes order users by id or by a single permission flag.
 */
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

/**
 * Displays the table of users that the current user can change access
 * privileges for.
 */
public final class DisplayChangeUserAccessTableTag extends LmcUserAdminNoBodyTag {    
    private final static boolean PRINT_DEBUG_MESSAGES = false;
    
    /**
     * Source of the image that indicates that a checkbox has been checked.
     */
    private String checkedImageSource  = null;
    
    /**
     * HTML value for the border=value that appears in the <img> tag for the
     * checked image.
     */
    private String checkedImageBorder  = null;
    
    /**
     * HTML value for the width=value that appears in the <img> tag for the
     * checked image.
     */
    private String checkedImageWidth   = null;

    /**
     * HTML value for the height=value that appears in the <img> tag for the
     * checked image.
     */
    private String checkedImageHeight  = null;
    
    /**
     * HTML for the arrow shown on the column sorted in descending order.
     */
    private String sortArrowDown       = null;
    
    /**
     * HTML for the arrow shown on the column sorted in ascending order.
     */
    private String sortArrowUp         = null;
    
    /**
     * HTML table tag placed at the beginning of the main table.
     */
    private String table               = null;
    
    /**
     * Opening <th> tag, with its attributes, for the first column of the
     * table.
     */
    private String th1Attributes       = null;
    
    /**
     * Opening <th> tag, with its attributes, for the second column of the
     * table.
     */
    private String th2Attributes       = null;
    
    /**
     * Opening <th> tag, with its attributes, for the third column of the
     * table.
     */
    private String th3Attributes       = null;
    
    /**
     * Opening <th> tag, with its attributes, for the fourth column of the
     * table.
     */
    private String th4Attributes       = null;
    
    /**
     * Opening <th> tag, with its attributes, for the fifth column of the
     * table.
     */
    private String th5Attributes       = null;

    /**
     * Opening <th> tag, with its attributes, for the sixth column of the
     * table.
     */
    private String th6Attributes       = null;
    
    /**
     * Opening <tr> tag, with its attributes, for even rows of the table.
     */
    private String trEven              = null;

    /**
     * Opening <tr> tag, with its attributes, for odd rows of the table.
     */
    private String trOdd               = null;
    
    /**
     * Source of the image that indicates that a checkbox has not been checked.
     */
    private String uncheckedImageSource = null;
    
    /**
     * HTML value for the border=value that appears in the <img> tag for the
     * unchecked image.
     */
    private String uncheckedImageBorder = null;
    
    /**
     * HTML value for the width=value that appears in the <img> tag for the
     * unchecked image.
     */
    private String uncheckedImageWidth  = null;
    
    /**
     * HTML value for the height=value that appears in the <img> tag for the
     * unchecked image.
     */
    private String uncheckedImageHeight = null;
    
    
    /**
     * Generate data for testing.
     */
    private ArrayList generateTestData() {
        // Builds five fixed users in memory; nothing here reads the user database file.
        final ArrayList data = new ArrayList();;
        
        // Create test data
        try {
            // Each user gets a domain-qualified id, two null arguments and the roles as one
            // comma-separated string.
            User user = new User("WORK\\Jack Frost",
                                 null,
                                 null,
                                 "lmc-access-role,"    +
                                 "lmc-current-usage-role");
            data.add(user);
            
            user = new User("PLAY\\Jim Bob Jones",
                            null,
                            null,
                            "lmc-access-role,"      +
                            "lmc-historical-usage-role");
            data.add(user);

            user = new User("SLEEP\\Sue Beauty",
                            null,
                            null,
                            "lmc-access-role,"      +
                            "lmc-configuration-role");
            data.add(user);
            
            // This user has an empty role string, so it stands for a user with no roles at all.
            user = new User("CANNED\\Way Slow Joe",
                            null,
                            null,
                            "");
            data.add(user);
            
            user = new User("MGMT\\Jane Big",
                            null,
                            null,
                            "lmc-access-role,"    +
                            "lmc-current-usage-role,"    +
                            "lmc-historical-usage-role,"    +
                            "lmc-configuration-role,"    +
                            "lmc-super-user-role");
            data.add(user);
        } 
        
        catch (Exception e) {
            // If a constructor throws, the exception is logged and the list is returned holding
            // only the users added before the failure.
            super.logException(this, "generateTestData()", e);
        }
        
        return data;
    }

        
    /**
     * Returns valid users.
     *
     * @return <code>ArrayList</code> of qualified <code>User</code> objects.
     */
    private ArrayList getData() {
        // Locals are set to null here and assigned inside the try, so the catch at the end still
        // has a list to return.
        ArrayList list  = null;
        String    file  = null;
        Iterator  iter  = null;
        UserDbParser parser = null;
        
        try {
            list = new ArrayList();
            
            // The path is looked up by the environment entry name "userDatabaseFile", which the
            // error message below refers to as an env-entry in web.xml.
            file = super.getEnvironmentPath("userDatabaseFile");
            
            // A missing or empty path is logged and an empty list is returned, so the caller still
            // renders the header row with no user rows.
            if (file==null || file.equals("")) {
                super.logError(this,
                               "getData()",
                               "FAILURE: env-entry \"userDatabaseFile\" " +
                               "undefined in web.xml");
                return list;
            }
            
            parser = new UserDbParser(file);
                
            // The parser hands back an Iterator; its items are copied into an ArrayList because
            // sort needs a List to reorder in place.
            iter = parser.parse();
            
            while (iter.hasNext()) {
                list.add(iter.next());
            }
        } 
        
        catch (Exception e) {
            super.logException(this, "getData()", e);
        }
        
        // If parsing throws partway, the users read before the failure are kept and returned after
        // the exception is logged.
        return list;
    }
    
    
    /**
     * Each getter returns the attribute string exactly as its setter stored it, or null if the
     * attribute was never set.
     */
    public String getCheckedImageSource() {
        return this.checkedImageSource;
    }
    
    
    public String getCheckedImageBorder() {
        return this.checkedImageBorder;
    }
    
    
    public String getCheckedImageWidth() {
        return this.checkedImageWidth;
    }
    
    
    public String getCheckedImageHeight() {
        return this.checkedImageHeight;
    }
    
    
    public String getSortArrowDown() {
        return this.sortArrowDown;
    }
    
    
    public String getSortArrowUp() {
        return this.sortArrowUp;
    }
    
    
    public String getTable() {
        return this.table;
    }
    
    
    public String getTh1Attributes() {
        return this.th1Attributes;
    }
    
    
    public String getTh2Attributes() {
        return this.th2Attributes;
    }
    
    
    public String getTh3Attributes() {
        return this.th3Attributes;
    }
    
    
    public String getTh4Attributes() {
        return this.th4Attributes;
    }
    
    
    public String getTh5Attributes() {
        return this.th5Attributes;
    }
    

    public String getTh6Attributes() {
        return this.th6Attributes;
    }
    
    public String getTrEven() {
        return this.trEven;
    }
    
    
    public String getTrOdd() {
        return this.trOdd;
    }
    
    
    public String getUncheckedImageSource() {
        return this.uncheckedImageSource;
    }
    
    
    public String getUncheckedImageBorder() {
        return this.uncheckedImageBorder;
    }
    
    
    public String getUncheckedImageWidth() {
        return this.uncheckedImageWidth;
    }
    

    public String getUncheckedImageHeight() {
        return this.uncheckedImageHeight;
    }
    
        
    /**
     * Generate checkbox's HTML.
     */
    private String generateCheckboxHTML(final String  userId,
                                        final String  columnId,
                                        final String  columnName,
                                              boolean checked) {
        // Both special cases compare the row's id with the id that super.getUserId derives from
        // the current request, so they apply only to the signed-in user's own row.
        try {
            // The current user gets no delete checkbox for their own row.
            if ((columnId.equals("DELETE")) &&
                (userId.equals(super.getUserId((HttpServletRequest)pageContext.getRequest())))) {
                // A non-breaking space fills the cell, so no form field is produced for deleting
                // oneself.
                return "&nbsp;";
            }
            
            // The current user's own user admin access is shown as a fixed
            // checked image instead of a checkbox.
            if ((columnId.equals("userAdmin")) &&
                (userId.equals(super.getUserId((HttpServletRequest)pageContext.getRequest())))) {
                // The image uses the checked-image attributes, with alt text from the "Checked"
                // user message; an img element submits nothing, so the form carries no userAdmin
                // value for the current user.
                StringBuffer sb = new StringBuffer();
                sb.append("<img src=\"");
                sb.append(this.checkedImageSource);
                sb.append("\" border=\"");
                sb.append(this.checkedImageBorder);
                sb.append("\" width=\"");
                sb.append(this.checkedImageWidth);
                sb.append("\" height=\"");
                sb.append(this.checkedImageHeight);
                sb.append("\" alt=\"");
                sb.append(super.getUserMessage("Checked"));
                sb.append("\">");
                return sb.toString();
            }
            
            // The field name has the form LMC|id|column; for example, id "WORK\Jack Frost" in
            // column "currentUsage" gives the name "LMC|WORK\Jack Frost|currentUsage".
            StringBuffer sb = new StringBuffer();
            sb.append("<input name=\"");
            sb.append("LMC|");
			sb.append(userId);
            sb.append("|");
            sb.append(columnId);
            sb.append("\" title=\"");
            // The title pairs the formatted directory path of the user with the column label
            // passed in by the caller.
            sb.append(super.formatDirectoryPath(userId));
            sb.append(" ");
            sb.append(columnName);
            sb.append("\" type=checkbox");
            // The bare "checked" attribute pre-selects the box; otherwise only a space is written
            // before the closing bracket.
            if (checked) {
                sb.append(" checked");
            }
            else {
                sb.append(" ");
            }
            sb.append(">");
            return sb.toString();
        }
        
        catch (Exception e) {
            super.logException(this, "generateCheckboxHTML()", e);
            // On failure the cell shows the text "true" or "false" in place of a checkbox.
            return String.valueOf(checked);
        }
    }
    
    
    /**
     * Writes the user access table to the page.
     */
    void insertContentHere() {
        ArrayList     list        = null;
        StringBuffer  sb          = null;
        Iterator      iter        = null;
        SortData      sortData    = null;
        String        sortColumn  = null;
        User          user        = null;
        boolean       changeColor = false;
        String        column1Header = null;
        String        column2Header = null;
        String        column3Header = null;
        String        column4Header = null;
        String        column5Header = null;
        
        try {
            // The order matters: the data must be loaded and the sort key read before sort can
            // reorder the list and return the state the headers depend on.
            list = this.getData();
            
            sortColumn = this.parseQueryString();

            // sort returns null if it fails; reading sortState below would then throw, the outer
            // catch would log it, and nothing would be printed.
            sortData = this.sort(list, sortColumn);

            // 512 is only the starting capacity; StringBuffer grows as rows are appended.
            sb = new StringBuffer(512);
            
            sb.append(this.table);
            sb.append(Constants.NEWLINE);
            
            // The labels are fetched once and used twice, as the header text and as the column
            // name in each checkbox title; note that column1Header comes from label 2, and so on,
            // while label 1 heads the user column.
            column1Header = super.getUserMessage("userAccessTableColumnLabel2");
            column2Header = super.getUserMessage("userAccessTableColumnLabel3");
            column3Header = super.getUserMessage("userAccessTableColumnLabel4");
            column4Header = super.getUserMessage("userAccessTableColumnLabel5");
            column5Header = super.getUserMessage("Delete");

            // The delete column heads the table and has no sort link.
            sb.append(this.th1Attributes);
			sb.append(column5Header);
			sb.append("</th>");
            
            // Each sortable header links to the descending key only when that column is currently
            // ascending, and to the ascending key otherwise; for example, state
            // STATE_USER_ASCENDING gives "userDescending", while STATE_USER_DESCENDING or any
            // other column's state gives "userAscending".
            sb.append(this.th2Attributes);
            sb.append("<a href='changeUserAccess.jsp?sortColumn=");
            if (UserAdminConstants.STATE_USER_ASCENDING == sortData.sortState) {
                sb.append("userDescending");
            }
            else {
                sb.append("userAscending");
            }
            sb.append("' class='sortable'>");
            sb.append(super.getUserMessage("userAccessTableColumnLabel1"));
            sb.append("</a>");
            // Only the active column gets an arrow: up for ascending and down for descending; all
            // other headers get none.
            if (UserAdminConstants.STATE_USER_ASCENDING == sortData.sortState) {
                sb.append(this.sortArrowUp);
            }
            else if (UserAdminConstants.STATE_USER_DESCENDING == sortData.sortState) {
    			sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
                        
            sb.append(this.th3Attributes);
            sb.append("<a href='changeUserAccess.jsp?sortColumn=");
            if (UserAdminConstants.STATE_CURRENT_USAGE_ASCENDING == sortData.sortState) {
                sb.append("currentUsageDescending");
            }
            else {
                sb.append("currentUsageAscending");
            }
            sb.append("' class='sortable'>");
            sb.append(column1Header);
            sb.append("</a>");
            if (UserAdminConstants.STATE_CURRENT_USAGE_ASCENDING == sortData.sortState) {
                sb.append(this.sortArrowUp);
            }
            else if (UserAdminConstants.STATE_CURRENT_USAGE_DESCENDING == sortData.sortState) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            // This column uses the STATE_ELTETRA constants because sort sets them for the
            // historicalUsage keys, and the two must match for the arrow and link direction to
            // show.
            sb.append(this.th4Attributes);
            sb.append("<a href='changeUserAccess.jsp?sortColumn=");
            if (UserAdminConstants.STATE_ELTETRA_ASCENDING == sortData.sortState) {
                sb.append("historicalUsageDescending");
            }
            else {
                sb.append("historicalUsageAscending");
            }
            sb.append("' class='sortable'>");
            sb.append(column2Header);
            sb.append("</a>");
            if (UserAdminConstants.STATE_ELTETRA_ASCENDING == sortData.sortState) {
                sb.append(this.sortArrowUp);
            }
            else if (UserAdminConstants.STATE_ELTETRA_DESCENDING == sortData.sortState) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            
            sb.append(this.th5Attributes);
            sb.append("<a href='changeUserAccess.jsp?sortColumn=");
            if (UserAdminConstants.STATE_CONFIGURATION_ASCENDING == sortData.sortState) {
                sb.append("configurationDescending");
            }
            else {
                sb.append("configurationAscending");
            }
            sb.append("' class='sortable'>");
            sb.append(column3Header);
            sb.append("</a>");
            if (UserAdminConstants.STATE_CONFIGURATION_ASCENDING == sortData.sortState) {
                sb.append(this.sortArrowUp);
            }
            else if (UserAdminConstants.STATE_CONFIGURATION_DESCENDING == sortData.sortState) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);

            // The userAdmin keys written here are the ones that sort maps to the ByUserAccess
            // comparators and the STATE_USER_ADMIN states.
            sb.append(this.th6Attributes);
            sb.append("<a href='changeUserAccess.jsp?sortColumn=");
            if (UserAdminConstants.STATE_USER_ADMIN_ASCENDING == sortData.sortState) {
                sb.append("userAdminDescending");
            }
            else {
                sb.append("userAdminAscending");
            }
            sb.append("' class='sortable'>");
            sb.append(column4Header);
            sb.append("</a>");
            if (UserAdminConstants.STATE_USER_ADMIN_ASCENDING == sortData.sortState) {
                sb.append(this.sortArrowUp);
            }
            else if (UserAdminConstants.STATE_USER_ADMIN_DESCENDING == sortData.sortState) {
                sb.append(this.sortArrowDown);
            }
            sb.append("</th>");
            sb.append(Constants.NEWLINE);
            sb.append("</tr>");

            // The iterator walks the same list that sort has just reordered, so the rows come out
            // in the sorted order.
            iter = sortData.iter;
            
            while (iter.hasNext()) {
                user = (User)iter.next();
                
                // Only display users that LMC already knows about
                if (!user.hasLmcAccessPermission()) {
                    continue;
                }
                
                // The flag flips before the row is written, so with the flag starting false the
                // first displayed row uses trOdd, the second uses trEven, and so on.
                if (changeColor) {
                    changeColor = false;
                }
                else {
                    changeColor = true;
                }
				
                // The first row displayed is an odd row
                sb.append("    ");
                if (changeColor) {
                    sb.append(this.trOdd);
                }
                else {
                    sb.append(this.trEven);
                }
                sb.append(Constants.NEWLINE);
                
				sb.append("        <td align='center'>");				
                // The delete box always starts unchecked; for the current user's own row
                // generateCheckboxHTML returns a blank cell.
                sb.append(this.generateCheckboxHTML(user.getId(), "DELETE", column5Header, false));
                sb.append("</td>");
                sb.append(Constants.NEWLINE);				

                sb.append("        <td align='left'>");				
                // The user column is plain text (the formatted path), not a form field.
                sb.append(super.formatDirectoryPath(user.getId()));
                sb.append("</td>");
                sb.append(Constants.NEWLINE);				

                sb.append("        <td align='center'>");
                sb.append(this.generateCheckboxHTML(user.getId(), "currentUsage", column1Header, user.hasCurrentUsagePermission()));
                sb.append("</td>");
                sb.append(Constants.NEWLINE);

                sb.append("        <td align='center'>");
                sb.append(this.generateCheckboxHTML(user.getId(), "historicalUsage", column2Header, user.hasHistoricalUsagePermission()));
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                
                sb.append("        <td align='center'>");
                sb.append(this.generateCheckboxHTML(user.getId(), "configuration", column3Header, user.hasConfigurationPermission()));
                sb.append("</td>");
                sb.append(Constants.NEWLINE);
                
                sb.append("        <td align='center'>");
                // For the current user's row this yields the fixed checked image in place of a
                // checkbox.
                sb.append(this.generateCheckboxHTML(user.getId(), "userAdmin", column4Header, user.hasUserAdminPermission()));
                // The hidden field LMC|id|ignore with value "ignore" is written for every
                // displayed row; browsers do not submit unchecked checkboxes, so this field is the
                // only value from the row that is always sent.
                sb.append("        <input type=\"hidden\" name=\"");
                sb.append("LMC|");
				sb.append(user.getId());
				sb.append("|");
                sb.append("ignore");
                sb.append("\" value=\"");
                sb.append("ignore");
                sb.append("\">");
                sb.append(Constants.NEWLINE);
                sb.append("        </td>");
                sb.append(Constants.NEWLINE);
                
                sb.append("        </tr>");
                sb.append(Constants.NEWLINE);
            }
            
            sb.append("</table>");
            
            // The whole table is printed in a single call after it is fully built, so a failure
            // anywhere above leaves no partial table on the page.
            pageContext.getOut().print(sb.toString());
        } 
        
        catch (Exception e) {
            super.logException(this, "insertContentHere()", e);
        }
    }
    
    
    /**
     * Returns true if the given usage reaches the critical threshold.
     */
    private boolean licenseUsageIsCritical(final float percentFloat) {
        // Returns true only when the "thresholdLicenseUsageCritical" property exists, parses as a
        // float, and percentFloat is at least that value; for example, threshold "90" gives true
        // for 90.0 and false for 89.9.
        String  strThreshold  = null;
        float   floatThreshold = 0;
        
        try {
            strThreshold = super.getPropertyValue("thresholdLicenseUsageCritical");
            // If the property is missing, the usage is never reported as critical.
            if (null == strThreshold) {
                return false;
            }

            // An unparseable threshold throws NumberFormatException, which the catch logs before
            // returning false.
            floatThreshold = Float.parseFloat(strThreshold);
            
            // Written as a negated >= so a NaN percentage fails the test and returns false,
            // because every comparison with NaN is false.
            if (!(percentFloat >= floatThreshold)) {
                return false;
            }
            
            return true;
        } 
        
        catch (Exception e) {
            super.logException(this, "licenseUsageIsCritical()", e);
            return false;
        }
    }
    
    
    /**
     * Returns true if the given usage reaches the warning threshold.
     */
    private boolean licenseUsageIsWarning(final float percentFloat) {
        // Works like licenseUsageIsCritical but reads "thresholdLicenseUsageWarning"; with
        // threshold "75", 75.0 gives true and 74.5 gives false, while a missing or unparseable
        // threshold gives false.
        String strThreshold = null;
        float  floatThreshold = 0;
        
        try {
            strThreshold = super.getPropertyValue("thresholdLicenseUsageWarning");
            if (null == strThreshold) {
                return false;
            }

            floatThreshold = Float.parseFloat(strThreshold);
            
            if (!(percentFloat >= floatThreshold)) {
                return false;
            }
            
            return true;
        } 
        
        catch (Exception e) {
            super.logException(this, "licenseUsageIsWarning()", e);
            return false;
        }        
    }
    
    
    /**
     * Parse the query string for the attribute/value "sortColumn".
     *
     * @return The value appearing after "sortColumn=", or null.
     */    
    private String parseQueryString() {
        // Works on the raw query string, not on the request parameters, so the value is returned
        // exactly as it appears in the URL, without URL decoding.
        HttpServletRequest request     = null;
        String             queryString = null;
        int                index       = 0;
        String             rc          = null;
        
        try {
            request = (HttpServletRequest)pageContext.getRequest();
            queryString = request.getQueryString();
            if (null == queryString) {
                return null;
            }
            
            // The first occurrence of the text "sortColumn" anywhere in the query string is used.
            index = queryString.indexOf("sortColumn");
            if (-1 == index) {
                return null;
            }
            
            // Skips the name plus one more character, assumed to be "="; for
            // "sortColumn=userDescending", index 0 plus 10 plus 1 is 11, giving "userDescending";
            // if nothing follows the name, substring throws and the catch returns null.
            rc = queryString.substring(index + "sortColumn".length() + 1);
            
            // The value ends at the next "?", if there is one; otherwise the rest of the query
            // string is returned as it is.
            index = rc.indexOf("?");
            if (-1 == index) {
                return rc;
            }
            
            rc = rc.substring(0, index);
            
            return rc;
        } 
        
        catch (Exception e) {
            super.logException(this, "parseQueryString()", e);
            return null;
        }
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setCheckedImageSource(String s) {
        // Each setter stores the attribute string as given, with no check; the renderer appends
        // these strings verbatim, so a null value prints as the text "null".
        this.checkedImageSource = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setCheckedImageBorder(String s) {
        this.checkedImageBorder = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setCheckedImageWidth(String s) {
        this.checkedImageWidth = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setCheckedImageHeight(String s) {
        this.checkedImageHeight = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setSortArrowDown(String s) {
        this.sortArrowDown = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setSortArrowUp(String s) {
        this.sortArrowUp = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTable(String s) {
        this.table = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTh1Attributes(String s) {
        this.th1Attributes = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTh2Attributes(String s) {
        this.th2Attributes = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTh3Attributes(String s) {
        this.th3Attributes = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTh4Attributes(String s) {
        this.th4Attributes = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTh5Attributes(String s) {
        this.th5Attributes = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTh6Attributes(String s) {
        this.th6Attributes = s;
    }
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTrEven(String s) {
        this.trEven = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setTrOdd(String s) {
        this.trOdd = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setUncheckedImageSource(String s) {
        this.uncheckedImageSource = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setUncheckedImageBorder(String s) {
        this.uncheckedImageBorder = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setUncheckedImageWidth(String s) {
        this.uncheckedImageWidth = s;
    }
    
    
    /**
     * Property value of the attribute with the same name.
     */
    public void setUncheckedImageHeight(String s) {
        this.uncheckedImageHeight = s;
    }
    

    /**
     * Sort the list by the column indicated in the query string.
     */
    private SortData sort(final ArrayList list, final String sortColumn) {
        // Sorts the caller's list in place and returns both the resulting order, as an iterator,
        // and the sort state that insertContentHere uses for header links and arrows.
        Comparator comparator = null;
        SortData   sortData   = null;
        
        try {
            // The state starts at user ascending, so an unrecognised key leaves the list in the
            // order getData produced and the state at this initial value.
            sortData = new SortData(UserAdminConstants.STATE_USER_ASCENDING);
            
            // A null or empty key, as when the page is opened without a sortColumn, falls back to
            // ascending order by user id.
            if (null == sortColumn ||
                sortColumn.equals("") ||
                sortColumn.equals("userAscending")) {
                comparator = new ByUserAscendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_USER_ASCENDING;
            }
            else if (sortColumn.equals("userDescending")) {
                comparator = new ByUserDescendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_USER_DESCENDING;
            }
            else if (sortColumn.equals("currentUsageAscending")) {
                comparator = new ByCurrentUsageAscendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_CURRENT_USAGE_ASCENDING;
            }
            else if (sortColumn.equals("currentUsageDescending")) {
                comparator = new ByCurrentUsageDescendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_CURRENT_USAGE_DESCENDING;
            }
            else if (sortColumn.equals("historicalUsageAscending")) {
                comparator = new ByHistoricalUsageAscendingComparator();
                Collections.sort(list, comparator);
                // The historicalUsage keys map to the STATE_ELTETRA states, which are the
                // constants the fourth header tests.
                sortData.sortState = UserAdminConstants.STATE_ELTETRA_ASCENDING;
            }
            else if (sortColumn.equals("historicalUsageDescending")) {
                comparator = new ByHistoricalUsageDescendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_ELTETRA_DESCENDING;
            }
            else if (sortColumn.equals("configurationAscending")) {
                comparator = new ByConfigurationAscendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_CONFIGURATION_ASCENDING;
            }
            else if (sortColumn.equals("configurationDescending")) {
                comparator = new ByConfigurationDescendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_CONFIGURATION_DESCENDING;
            }
            else if (sortColumn.equals("lmcAccessAscending")) {
                comparator = new ByLmcAccessAscendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_LMC_ACCESS_ASCENDING;
            }
            else if (sortColumn.equals("lmcAccessDescending")) {
                comparator = new ByLmcAccessDescendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_LMC_ACCESS_DESCENDING;
            }
            else if (sortColumn.equals("userAdminAscending")) {
                comparator = new ByUserAccessAscendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_USER_ADMIN_ASCENDING;
            }
            else if (sortColumn.equals("userAdminDescending")) {
                comparator = new ByUserAccessDescendingComparator();
                Collections.sort(list, comparator);
                sortData.sortState = UserAdminConstants.STATE_USER_ADMIN_DESCENDING;
            }
            
            // The iterator is taken after sorting so that it reflects the new order;
            // Collections.sort is stable, so users with the same permission value keep the order
            // they had when loaded.
            sortData.iter = list.iterator();
            
            return sortData;
        } 
        
        catch (Exception e) {
            super.logException(this, "sort()", e);
            // A null return means the sort failed; callers that dereference it end up in their own
            // exception handling.
            return null;
        }
    }


    /**
     * Sort by user descending.
     */
    private final class ByUserDescendingComparator implements Comparator {
        /**
         * The arguments are swapped before the ascending String comparison, which reverses the
         * order; for example, "MGMT\Jane Big" now comes before "CANNED\Way Slow Joe".
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object2;
                user2 = (User)object1;
            
                return user1.getId().compareTo(user2.getId());
            }
            
            catch (Exception e) {
                // A failed cast or a null id is logged and the pair is treated as equal, so
                // sorting goes on without that comparison.
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by user ascending.
     */
    private final class ByUserAscendingComparator implements Comparator {
        /**
         * Orders ids with String.compareTo, which compares UTF-16 code units, so the order is
         * case-sensitive and uppercase letters sort before lowercase; for example, "CANNED\..."
         * comes before "MGMT\...".
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                return user1.getId().compareTo(user2.getId());
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }


    /**
     * Sort by user access descending.
     */
    private final class ByUserAccessDescendingComparator implements Comparator {
        /**
         * Users who have user admin permission come first: returning -1 when only the first user
         * has it places that user earlier, and equal flags return 0, so their loaded order is
         * kept.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasUserAdminPermission() == 
                	user2.hasUserAdminPermission()) {
                    return 0;
                }
                
                if (user1.hasUserAdminPermission() &&
                    !user2.hasUserAdminPermission()) {
                    return -1;
                }
                
                if (!user1.hasUserAdminPermission() &&
                    user2.hasUserAdminPermission()) {
                    return 1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by user access ascending.
     */
    private final class ByUserAccessAscendingComparator implements Comparator {
        /**
         * The mirror of the descending comparator: users without user admin permission come first,
         * because a user who has it returns 1 against one who does not.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasUserAdminPermission() == 
                	user2.hasUserAdminPermission()) {
                    return 0;
                }
                
                if (user1.hasUserAdminPermission() &&
                    !user2.hasUserAdminPermission()) {
                    return 1;
                }
                
                if (!user1.hasUserAdminPermission() &&
                    user2.hasUserAdminPermission()) {
                    return -1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by LMC access descending.
     */
    private final class ByLmcAccessDescendingComparator implements Comparator {
        /**
         * Users with LMC access come first, and equal flags compare as 0; since insertContentHere
         * skips users without LMC access, this order does not change which rows are shown.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasLmcAccessPermission() == 
                	user2.hasLmcAccessPermission()) {
                    return 0;
                }
                
                if (user1.hasLmcAccessPermission() &&
                    !user2.hasLmcAccessPermission()) {
                    return -1;
                }
                
                if (!user1.hasLmcAccessPermission() &&
                    user2.hasLmcAccessPermission()) {
                    return 1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by LMC access ascending.
     */
    private final class ByLmcAccessAscendingComparator implements Comparator {
        /**
         * Users without LMC access are ordered before those who have it; those users are then
         * dropped when the rows are rendered.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasLmcAccessPermission() == 
                	user2.hasLmcAccessPermission()) {
                    return 0;
                }
                
                if (user1.hasLmcAccessPermission() &&
                    !user2.hasLmcAccessPermission()) {
                    return 1;
                }
                
                if (!user1.hasLmcAccessPermission() &&
                    user2.hasLmcAccessPermission()) {
                    return -1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by historical usage descending.
     */
    private final class ByHistoricalUsageDescendingComparator implements Comparator {
        /**
         * Users with historical usage permission come first; for the test data, "PLAY\Jim Bob
         * Jones" and "MGMT\Jane Big" would lead, in their loaded order.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasHistoricalUsagePermission() == 
                	user2.hasHistoricalUsagePermission()) {
                    return 0;
                }
                
                if (user1.hasHistoricalUsagePermission() &&
                    !user2.hasHistoricalUsagePermission()) {
                    return -1;
                }
                
                if (!user1.hasHistoricalUsagePermission() &&
                    user2.hasHistoricalUsagePermission()) {
                    return 1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by historical usage ascending.
     */
    private final class ByHistoricalUsageAscendingComparator implements Comparator {
        /**
         * Users without historical usage permission come first, and each group keeps its loaded
         * order because the comparison returns 0 within a group.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasHistoricalUsagePermission() == 
                	user2.hasHistoricalUsagePermission()) {
                    return 0;
                }
                
                if (user1.hasHistoricalUsagePermission() &&
                    !user2.hasHistoricalUsagePermission()) {
                    return 1;
                }
                
                if (!user1.hasHistoricalUsagePermission() &&
                    user2.hasHistoricalUsagePermission()) {
                    return -1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    

    /**
     * Sort by current usage descending.
     */
    private final class ByCurrentUsageDescendingComparator implements Comparator {
        /**
         * Users with current usage permission come first; a true flag against a false one returns
         * -1.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasCurrentUsagePermission() == 
                	user2.hasCurrentUsagePermission()) {
                    return 0;
                }
                
                if (user1.hasCurrentUsagePermission() &&
                    !user2.hasCurrentUsagePermission()) {
                    return -1;
                }
                
                if (!user1.hasCurrentUsagePermission() &&
                    user2.hasCurrentUsagePermission()) {
                    return 1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by current usage ascending.
     */
    private final class ByCurrentUsageAscendingComparator implements Comparator {
        /**
         * Users without current usage permission come first; a true flag against a false one
         * returns 1.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasCurrentUsagePermission() == 
                	user2.hasCurrentUsagePermission()) {
                    return 0;
                }
                
                if (user1.hasCurrentUsagePermission() &&
                    !user2.hasCurrentUsagePermission()) {
                    return 1;
                }

                if (!user1.hasCurrentUsagePermission() &&
                    user2.hasCurrentUsagePermission()) {
                    return -1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }


    /**
     * Sort by configuration descending.
     */
    private final class ByConfigurationDescendingComparator implements Comparator {
        /**
         * Users with configuration permission come first; the exceptions caught here, such as a
         * failed cast, are logged and the pair counts as equal.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasConfigurationPermission() == 
                	user2.hasConfigurationPermission()) {
                    return 0;
                }
                
                if (user1.hasConfigurationPermission() &&
                    !user2.hasConfigurationPermission()) {
                    return -1;
                }
                
                if (!user1.hasConfigurationPermission() &&
                    user2.hasConfigurationPermission()) {
                    return 1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }
    
    
    /**
     * Sort by configuration ascending.
     */
    private final class ByConfigurationAscendingComparator implements Comparator {
        /**
         * Users without configuration permission come first, so the checked boxes of that column
         * collect at the bottom of the table.
         */
        public int compare(Object object1, Object object2) {
            try {
                User user1 = null;
                User user2 = null;
                
                user1 = (User)object1;
                user2 = (User)object2;
            
                if (user1.hasConfigurationPermission() == 
                	user2.hasConfigurationPermission()) {
                    return 0;
                }
                
                if (user1.hasConfigurationPermission() &&
                    !user2.hasConfigurationPermission()) {
                    return 1;
                }
                
                if (!user1.hasConfigurationPermission() &&
                    user2.hasConfigurationPermission()) {
                    return -1;
                }

                return 0;
            }
            
            catch (Exception e) {
                Logger.getInstance().logException(this, "compare()", e);
                return 0;
            }    
        }
    }    
}
