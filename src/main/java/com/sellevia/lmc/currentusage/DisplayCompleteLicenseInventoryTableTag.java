package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.SortData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Display the Complete License Inventory Table
 *
 */
public final class DisplayCompleteLicenseInventoryTableTag extends LmcCurrentUsageNoBodyTag {
	private static final boolean PRINT_DEBUG_MESSAGES = false;

	
	/**
	 * The HTML to use for the "sort Arrow Down".
	 *
	 */
	private String sortArrowDown = null;
	

	/**
	 * The HTML to use for the "sort Arrow Up".
	 *
	 */
	private String sortArrowUp = null;
	

	/**
	 * The HTML to use for the &lt;table&gt; element.
	 *
	 */
	private String table = null;
	

	/**
	 * The HTML to use for the &lt;th&gt; element for the first column of the table.
	 *
	 */
	private String th1Attributes = null;

	
	/**
	 * The HTML to use for the &lt;th&gt; element for the second column of the table.
	 *
	 */
	private String th2Attributes = null;

	
	/**
	 * The HTML to use for the &lt;th&gt; element for the third column of the table.
	 *
	 */
	private String th3Attributes = null;

	
	/**
	 * The HTML to use for the &lt;th&gt; element for the fourth column of the table.
	 *
	 */
	private String th4Attributes = null;
	
	
	/**
	 * The HTML to use for the &lt;th&gt; element for the fifth column of the table.
	 *
	 */
	private String th5Attributes = null;
	

	/**
	 * The HTML to use for the &lt;th&gt; element for the sixth column of the table.
	 *
	 */
	private String th6Attributes = null;


	/**
	 * The HTML to use for the &lt;th&gt; element for the seventh column of the table.
	 *
	 */
	private String th7Attributes = null;


	/**
	 * The HTML to use for the &lt;tr&gt; element for EVEN-NUMBERED rows of the table.
	 *
	 */
	private String trEven = null;


	/**
	 * The HTML to use for the &lt;tr&gt; element for ODD-NUMBERED rows of the table.
	 *
	 */
	private String trOdd = null;


	/**
	 * Returns TRUE if the Overdraft information should be included in the table.
	 *
	 */
	private boolean displayOverdraftColumn(ArrayList rows) {
		final String myName = "displayOverdraftColumn()";

		CompleteLicenseInventoryTableRowData row = null;

		try {
			Iterator iter = rows.iterator();
			while (iter.hasNext()) {
				row = (CompleteLicenseInventoryTableRowData) iter.next();
				// Only a strictly positive overdraft turns the column on. If every row has zero or
				// less, the column is hidden. An empty list also returns false.
				if (row.overdraft > 0) {
					return true;
				}
			}

			return false;
		}
		catch (Exception e) {
			// Any failure while scanning, such as an element that is not a row object, hides the
			// column rather than stopping the page.
			super.logException(this, myName, e);
			return false;
		}
	}


	/**
	 * Returns an ArrayList, where each element in the ArrayList has the data to display in the table.
	 *
	 * This data is cached in the user's session, so if it is not in the session already, this method will generate the data, and put it in the session.
	 *
	 * Utilizes super.computeCompleteLicenseInventoryData() since computeCompleteLicenseInventoryData() has the logic to compute the data.
	 *
	 */
	private ArrayList getData() {
		final String myName = "getData()";

		Object dataObject = null;

		try {
			// The result of computeCompleteLicenseInventoryData() is read back from the session
			// under this same key, not taken from the call. That method and this lookup must agree
			// on the key name.
			dataObject = super.getSessionValue("LMC.completeLicenseInventoryData");
			if (dataObject != null) {
				return (ArrayList) dataObject;
			}
			else {
				//
				// Compute the data, then put it in the session again.
				//
				super.computeCompleteLicenseInventoryData();

				dataObject = super.getSessionValue("LMC.completeLicenseInventoryData");
				if (dataObject != null) {
					return (ArrayList) dataObject;
				}
			}
		}
		catch (Exception e) {
			super.logException(this, myName, e);
		}

		// Reached when the data is still absent after computing it, or when any step throws. The
		// table is then rendered with its headings and no data rows.
		return new ArrayList();
	}
	

	/**
	 * Returns the "sort Arrow Down".
	 *
	 */
	public String getSortArrowDown() {
		return this.sortArrowDown;
	}

	
	/**
	 * Returns the "sort Arrow Up".
	 *
	 */
	public String getSortArrowUp() {
		return this.sortArrowUp;
	}

	
	/**
	 * Returns the &lt;table&gt; element.
	 *
	 */
	public String getTable() {
		return this.table;
	}

	
	/**
	 * Returns the &lt;th&gt; element for the first column of the table.
	 *
	 */
	public String getTh1Attributes() {
		return this.th1Attributes;
	}

	
	/**
	 * Returns the &lt;th&gt; element for the second column of the table.
	 *
	 */
	public String getTh2Attributes() {
		return this.th2Attributes;
	}

	
	/**
	 * Returns the &lt;th&gt; element for the third column of the table.
	 *
	 */
	public String getTh3Attributes() {
		return this.th3Attributes;
	}

	
	/**
	 * Returns the &lt;th&gt; element for the fourth column of the table.
	 *
	 */
	public String getTh4Attributes() {
		return this.th4Attributes;
	}

	
	/**
	 * Returns the &lt;th&gt; element for the fifth column of the table.
	 *
	 */
	public String getTh5Attributes() {
		return this.th5Attributes;
	}


	/**
	 * Returns the &lt;th&gt; element for the sixth column of the table.
	 *
	 */
	public String getTh6Attributes() {
		return this.th6Attributes;
	}


	/**
	 * Returns the &lt;th&gt; element for the seventh column of the table.
	 *
	 */
	public String getTh7Attributes() {
		return this.th7Attributes;
	}


	/**
	 * Returns the &lt;tr&gt; element for EVEN-NUMBERED rows of the table.
	 *
	 */
	public String getTrEven() {
		return this.trEven;
	}


	/**
	 * Returns the &lt;tr&gt; element for ODD-NUMBERED rows of the table.
	 *
	 */
	public String getTrOdd() {
		return this.trOdd;
	}


	/**
	 * Insert the HTML for a &lt;table&gt; that contains the "Complete License Inventory".
	 *
	 */
	void insertContentHere() {
		final String myName                   = "insertContentHere()";
		ArrayList rows                        = null;
		boolean displayOverdraftColumn        = true;
		SortData sortData                     = null;
		String sortColumn                     = null;
		StringBuffer buffer                   = null;
		String columnDataForHeading           = null;
		CompleteLicenseInventoryTableRowData row = null;
		int counter                           = 0;

		try {
			rows = getData();
			if (rows == null) {
				super.logError(this, myName, "\"rows\" is null");
			}
			
			//
			//  Determine if the Overdraft information should be included in the table, or not
			//
			displayOverdraftColumn = displayOverdraftColumn(rows);

			sortData = sort(rows, super.parseSortColumn());

			//
			// Generate the HTML for the table.
			//
			buffer = new StringBuffer(512); 
			
			// The attribute strings are appended exactly as given and provide the opening markup.
			// Each th attribute string has to open its own heading cell, because this method
			// writes only the link, the label, the arrow and the closing </th>. Only the closing
			// </tr> of the heading row is written below.
			buffer.append(this.table);
			buffer.append(Constants.NEWLINE);
			buffer.append(this.th1Attributes);
			buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
			// A heading link asks for descending order only when that column is currently sorted
			// ascending. From any other state, including a descending sort on this same column, it
			// asks for ascending. Clicking a heading therefore toggles between the two directions.
			if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_ASCENDING) {
				sortColumn = "productDescending";
				buffer.append(sortColumn);
			}
			else {
				sortColumn = "productAscending";
				buffer.append(sortColumn);
			}
			buffer.append("&useCache=true' class='sortable'>");

			columnDataForHeading = super.dataDictionary("ProductName.COLUMNHEADER");
			// A dictionary lookup counts as missing when it is null, empty, or returns its own key
			// in any letter case. In that case the user message for this column is used as the
			// label.
			if ((columnDataForHeading == null) || (columnDataForHeading.equals("")) || (columnDataForHeading.equalsIgnoreCase("ProductName.COLUMNHEADER"))) {
				columnDataForHeading = super.getUserMessage("completeLicenseInventoryTableColumnLabel1");
			}
			buffer.append(columnDataForHeading);

			buffer.append("</a>");
			// The ascending state shows sortArrowUp and the descending state shows sortArrowDown.
			// A column that is not the current sort key gets no arrow. The literals tested here
			// must match the sortState values assigned in sort(), or this column loses both its
			// arrow and its toggle.
			if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_ASCENDING) {
				buffer.append(this.sortArrowUp);
			}
			else if (sortData.sortState == CurrentUsageConstants.STATE_PRODUCT_DESCENDING) {
				buffer.append(this.sortArrowDown);
			}
			buffer.append("</th>");
			buffer.append(Constants.NEWLINE);

			buffer.append(this.th2Attributes);
			buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
			if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_ASCENDING) {
				sortColumn = "modelDescending";
				buffer.append(sortColumn);
			}
			else {
				sortColumn = "modelAscending";
				buffer.append(sortColumn);
			}
			buffer.append("&useCache=true' class='sortable'>");

			columnDataForHeading = super.dataDictionary("LicenseModel.COLUMNHEADER");
			if ((columnDataForHeading == null) || (columnDataForHeading.equals("")) || (columnDataForHeading.equalsIgnoreCase("LicenseModel.COLUMNHEADER"))) {
				columnDataForHeading = super.getUserMessage("completeLicenseInventoryTableColumnLabel2");
			}
			buffer.append(columnDataForHeading);

			buffer.append("</a>");
			if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_ASCENDING) {
				buffer.append(this.sortArrowUp);
			}
			else if (sortData.sortState == CurrentUsageConstants.STATE_MODEL_DESCENDING) {
				buffer.append(this.sortArrowDown);
			}
			buffer.append("</th>");
			buffer.append(Constants.NEWLINE);


			buffer.append(this.th3Attributes);
			buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
			if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_ASCENDING) {
				sortColumn = "typeDescending";
				buffer.append(sortColumn);
			}
			else {
				sortColumn = "typeAscending";
				buffer.append(sortColumn);
			}
			buffer.append("&useCache=true' class='sortable'>");

			columnDataForHeading = super.dataDictionary("LicenseType.COLUMNHEADER");
			if ((columnDataForHeading == null) || (columnDataForHeading.equals("")) || (columnDataForHeading.equalsIgnoreCase("LicenseType.COLUMNHEADER"))) {
				columnDataForHeading = super.getUserMessage("completeLicenseInventoryTableColumnLabel3");
			}
			buffer.append(columnDataForHeading);

			buffer.append("</a>");
			if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_ASCENDING) {
				buffer.append(this.sortArrowUp);
			}
			else if (sortData.sortState == CurrentUsageConstants.STATE_TYPE_DESCENDING) {
				buffer.append(this.sortArrowDown);
			}
			buffer.append("</th>");
			buffer.append(Constants.NEWLINE);


			buffer.append(this.th4Attributes);
			buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
			if (sortData.sortState == CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING) {
				sortColumn = "subscriptionAdvantageDateDescending";
				buffer.append(sortColumn);
			}
			else {
				sortColumn = "subscriptionAdvantageDateAscending";
				buffer.append(sortColumn);
			}
			buffer.append("&useCache=true' class='sortable'>");

			columnDataForHeading = super.dataDictionary("VersionDate.COLUMNHEADER");
			if ((columnDataForHeading == null) || (columnDataForHeading.equals("")) || (columnDataForHeading.equalsIgnoreCase("VersionDate.COLUMNHEADER"))) {
				columnDataForHeading = super.getUserMessage("completeLicenseInventoryTableColumnLabel4");
			}
			buffer.append(columnDataForHeading);

			buffer.append("</a>");
			if (sortData.sortState == CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING) {
				buffer.append(this.sortArrowUp);
			}
			else if (sortData.sortState == CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_DESCENDING) {
				buffer.append(this.sortArrowDown);
			}
			buffer.append("</th>");
			buffer.append(Constants.NEWLINE);

			buffer.append(this.th5Attributes);
			buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
			if (sortData.sortState == CurrentUsageConstants.STATE_EXPIRATION_DATE_ASCENDING) {
				sortColumn = "expirationDateDescending";
				buffer.append(sortColumn);
			}
			else {
				sortColumn = "expirationDateAscending";
				buffer.append(sortColumn);
			}
			buffer.append("&useCache=true' class='sortable'>");
			// The fifth and sixth headings always come from user messages and never go through the
			// data dictionary.
			buffer.append(super.getUserMessage("completeLicenseInventoryTableColumnLabel5"));
			buffer.append("</a>");
			if (sortData.sortState == CurrentUsageConstants.STATE_EXPIRATION_DATE_ASCENDING) {
				buffer.append(this.sortArrowUp);
			}
			else if (sortData.sortState == CurrentUsageConstants.STATE_EXPIRATION_DATE_DESCENDING) {
				buffer.append(this.sortArrowDown);
			}
			buffer.append("</th>");
			buffer.append(Constants.NEWLINE);

			buffer.append(this.th6Attributes);
			buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
			if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_ASCENDING) {
				sortColumn = "installedDescending";
				buffer.append(sortColumn);
			}
			else {
				sortColumn = "installedAscending";
				buffer.append(sortColumn);
			}
			buffer.append("&useCache=true' class='sortable'>");
			buffer.append(super.getUserMessage("completeLicenseInventoryTableColumnLabel6"));
			buffer.append("</a>");
			if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_ASCENDING) {
				buffer.append(this.sortArrowUp);
			}
			else if (sortData.sortState == CurrentUsageConstants.STATE_INSTALLED_DESCENDING) {
				buffer.append(this.sortArrowDown);
			}
			buffer.append("</th>");

			//
			//  Determine if the Overdraft information should be included in the table, or not
			//
			if (displayOverdraftColumn) {
				buffer.append(this.th7Attributes);
				buffer.append("<a href='completeLicenseInventory.jsp?sortColumn=");
				if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING) {
					sortColumn = "overdraftDescending";
					buffer.append(sortColumn);
				}
				else {
					sortColumn = "overdraftAscending";
					buffer.append(sortColumn);
				}
				buffer.append("&useCache=true' class='sortable'>");
	
				columnDataForHeading = super.dataDictionary("Overdraft.COLUMNHEADER");
				if ((columnDataForHeading == null) || (columnDataForHeading.equals("")) || (columnDataForHeading.equalsIgnoreCase("Overdraft.COLUMNHEADER"))) {
					columnDataForHeading = super.getUserMessage("completeLicenseInventoryTableColumnLabel7");
				}
				buffer.append(columnDataForHeading);
	
				buffer.append("</a>");
				if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING) {
					buffer.append(this.sortArrowUp);
				}
				else if (sortData.sortState == CurrentUsageConstants.STATE_OVERDRAFT_DESCENDING) {
					buffer.append(this.sortArrowDown);
				}
				buffer.append("</th>");
			}
			

			buffer.append("</tr>");
			buffer.append(Constants.NEWLINE);

			//
			// Generate the HTML for the data of the table.
			//
			while (sortData.iter.hasNext()) {
				row = (CompleteLicenseInventoryTableRowData) sortData.iter.next();

				// The counter is incremented before the parity test, so the first data row is row
				// 1 and gets trOdd. Rows then alternate odd, even, odd.
				counter++;
				buffer.append("    ");
				if (counter % 2 == 0) {
					buffer.append(this.trEven);
				}
				else {
					buffer.append(this.trOdd);
				}
				buffer.append(Constants.NEWLINE);
				buffer.append("        <td>");
				buffer.append(row.product);
				buffer.append("</td>");
				buffer.append(Constants.NEWLINE);

				buffer.append("        <td>");
				buffer.append(row.model);
				buffer.append("</td>");
				buffer.append(Constants.NEWLINE);

				buffer.append("        <td>");
				buffer.append(row.type);
				buffer.append("</td>");
				buffer.append(Constants.NEWLINE);

				// A row with no subscription date shows an asterisk in place of a date and is
				// never styled as critical or warning.
				if (row.subscriptionAdvantageDate == null) {
					buffer.append("<td>*");
				}
				else {
					// Critical is tested before warning. A date that meets both conditions gets
					// only the critical class and icon.
					if (super.subscriptionAdvantageDateIsCritical(row.subscriptionAdvantageDate)) {
						buffer.append("        <td class='critical'>");
						buffer.append(super.formatDate(row.subscriptionAdvantageDate, 3));
						buffer.append("&nbsp;&nbsp;");
						buffer.append("<img src='../assets/images/critical.gif' vspace=0 hspace=0 align='top' border=0 alt=\"");
						buffer.append(super.getUserMessage("current0002"));
						buffer.append("\">");
					}
					else if (super.subscriptionAdvantageDateIsWarning(row.subscriptionAdvantageDate)) {
						buffer.append("        <td class='warning'>");
						buffer.append(super.formatDate(row.subscriptionAdvantageDate, 3));
						buffer.append("&nbsp;&nbsp;");
						buffer.append("<img src='../assets/images/warning.gif' vspace=0 hspace=0 align='top' border=0 alt=\"");
						buffer.append(super.getUserMessage("current0003"));
						buffer.append("\">");
					}
					else {
						buffer.append("        <td>");
						buffer.append(super.formatDate(row.subscriptionAdvantageDate, 3));
					}
				}
				buffer.append("</td>");
				buffer.append(Constants.NEWLINE);

				// Permanent expiration is checked first. Such rows show the current0001 user
				// message in place of a date and never get critical or warning styling.
				if (super.expirationDateIsPermanent(row.expirationDate)) {
					buffer.append("<td>");
					buffer.append(super.getUserMessage("current0001"));
				}
				else {
					if (super.expirationDateIsCritical(row.expirationDate)) {
						buffer.append("        <td class='critical'>");
						buffer.append(super.formatDate(row.expirationDate, 3));
						buffer.append("&nbsp;&nbsp;");
						buffer.append("<img src='../assets/images/critical.gif' vspace=0 hspace=0 align='top' border=0 alt=\"");
						buffer.append(super.getUserMessage("current0002"));
						buffer.append("\">");
					}
					else if (super.expirationDateIsWarning(row.expirationDate)) {
						buffer.append("        <td class='warning'>");
						buffer.append(super.formatDate(row.expirationDate, 3));
						buffer.append("&nbsp;&nbsp;");
						buffer.append("<img src='../assets/images/warning.gif' vspace=0 hspace=0 align='top' border=0 alt=\"");
						buffer.append(super.getUserMessage("current0003"));
						buffer.append("\">");
					}
					else {
						buffer.append("        <td>");
						buffer.append(super.formatDate(row.expirationDate, 3));
					}
				}
				buffer.append("</td>");
				buffer.append(Constants.NEWLINE);

				buffer.append("        <td>");
				buffer.append(super.formatNumber(row.installed));
				buffer.append("</td>");
				buffer.append(Constants.NEWLINE);

				if (displayOverdraftColumn) {
					buffer.append("        <td>");
					buffer.append(super.formatNumber(row.overdraft));

					buffer.append("</td>");
					buffer.append(Constants.NEWLINE);
				}

				buffer.append("    </tr>");
				buffer.append(Constants.NEWLINE);
			}

			buffer.append("</table>");

			// The flag is a false compile-time constant, so this block never runs. Setting it to
			// true echoes the whole generated table to standard output.
			if (PRINT_DEBUG_MESSAGES) {
				System.out.println(myName + ": rendering -->" + buffer.toString() + "<--");
			}
			
			// The table is built completely in the buffer before anything is written. An exception
			// anywhere above therefore writes no partial table, only a log entry.
			pageContext.getOut().print(buffer.toString());
		}
		catch (Exception e) {
			super.logException(this, myName, e);
		}
	}


	/**
	 * Set the "sort Arrow Down".
	 *
	 */
	public void setSortArrowDown(String sortArrowDown) {
		this.sortArrowDown = sortArrowDown;
	}

	
	/**
	 * Set the "sort Arrow Up".
	 *
	 */
	public void setSortArrowUp(String sortArrowUp) {
		this.sortArrowUp = sortArrowUp;
	}

	
	/**
	 * Set the &lt;table&gt; element.
	 *
	 */
	public void setTable(String table) {
		this.table = table;
	}

	
	/**
	 * Set the &lt;th&gt; element for the first column of the table.
	 *
	 */
	public void setTh1Attributes(String th1Attributes) {
		this.th1Attributes = th1Attributes;
	}

	
	/**
	 * Set the &lt;th&gt; element for the second column of the table.
	 *
	 */
	public void setTh2Attributes(String th2Attributes) {
		this.th2Attributes = th2Attributes;
	}

	
	/**
	 * Set the &lt;th&gt; element for the third column of the table.
	 *
	 */
	public void setTh3Attributes(String th3Attributes) {
		this.th3Attributes = th3Attributes;
	}

	
	/**
	 * Set the &lt;th&gt; element for the fourth column of the table.
	 *
	 */
	public void setTh4Attributes(String th4Attributes) {
		this.th4Attributes = th4Attributes;
	}


	/**
	 * Set the &lt;th&gt; element for the fifth column of the table.
	 *
	 */
	public void setTh5Attributes(String th5Attributes) {
		this.th5Attributes = th5Attributes;
	}


	/**
	 * Set the &lt;th&gt; element for the sixth column of the table.
	 *
	 */
	public void setTh6Attributes(String th6Attributes) {
		this.th6Attributes = th6Attributes;
	}


	/**
	 * Set the &lt;th&gt; element for the seventh column of the table.
	 *
	 */
	public void setTh7Attributes(String th7Attributes) {
		this.th7Attributes = th7Attributes;
	}


	/**
	 * Set the &lt;tr&gt; element for EVEN-NUMBERED rows of the table.
	 *
	 */
	public void setTrEven(String trEven) {
		this.trEven = trEven;
	}


	/**
	 * Set the &lt;tr&gt; element for ODD-NUMBERED rows of the table.
	 *
	 */
	public void setTrOdd(String trOdd) {
		this.trOdd = trOdd;
	}
	
	/**
	 * Sort the collection of rows according to the value of "sortColumn".
	 *
	 */
	private SortData sort(ArrayList rows, String sortColumn) {
		final String myName = "sort()";
		SortData sortData   = null;

		try {
			sortData = new SortData(CurrentUsageConstants.STATE_PRODUCT_ASCENDING);
			//
			// Null and "" are the same as "productAscending".
			// Sort states: each descending state repeats the digits of its ascending state (e.g. 8 / 88).
			//
			if ((sortColumn == null) || (sortColumn.equals("")) || (sortColumn.equals("productAscending"))) {
				// Collections.sort reorders the list it is given in place, so the caller's list
				// keeps this order after the method returns. The sort is stable, so rows a
				// comparator reports as equal keep their previous relative order. That includes
				// pairs where the comparator caught an exception and returned 0.
				Collections.sort(rows, new ByProductAscendingComparator());
				// insertContentHere() compares against these same state numbers. Any value changed
				// here must also be changed in the heading code for the matching column.
				sortData.sortState = CurrentUsageConstants.STATE_PRODUCT_ASCENDING;
			}
			else if (sortColumn.equals("productDescending")) {
				Collections.sort(rows, new ByProductDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_PRODUCT_DESCENDING;
			}
			else if (sortColumn.equals("modelAscending")) {
				Collections.sort(rows, new ByModelAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_MODEL_ASCENDING;
			}
			else if (sortColumn.equals("modelDescending")) {
				Collections.sort(rows, new ByModelDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_MODEL_DESCENDING;
			}
			else if (sortColumn.equals("typeAscending")) {
				Collections.sort(rows, new ByTypeAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_TYPE_ASCENDING;
			}
			else if (sortColumn.equals("typeDescending")) {
				Collections.sort(rows, new ByTypeDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_TYPE_DESCENDING;
			}
			else if (sortColumn.equals("subscriptionAdvantageDateAscending")) {
				Collections.sort(rows, new BySubscriptionAdvantageDateAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING;
			}
			else if (sortColumn.equals("subscriptionAdvantageDateDescending")) {
				Collections.sort(rows, new BySubscriptionAdvantageDateDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_SUBSCRIPTION_ADVANTAGE_DATE_DESCENDING;
			}
			else if (sortColumn.equals("expirationDateAscending")) {
				Collections.sort(rows, new ByExpirationDateAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_EXPIRATION_DATE_ASCENDING;
			}
			else if (sortColumn.equals("expirationDateDescending")) {
				Collections.sort(rows, new ByExpirationDateDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_EXPIRATION_DATE_DESCENDING;
			}
			else if (sortColumn.equals("installedAscending")) {
				Collections.sort(rows, new ByInstalledAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_INSTALLED_ASCENDING;
			}
			else if (sortColumn.equals("installedDescending")) {
				Collections.sort(rows, new ByInstalledDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_INSTALLED_DESCENDING;
			}
			else if (sortColumn.equals("overdraftAscending")) {
				Collections.sort(rows, new ByOverdraftAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_OVERDRAFT_ASCENDING;
			}
			else if (sortColumn.equals("overdraftDescending")) {
				Collections.sort(rows, new ByOverdraftDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_OVERDRAFT_DESCENDING;
			}

			// If sortColumn matches none of the names above, no sort runs and the rows are
			// iterated in the order the list already has.
			sortData.iter = rows.iterator();
			return sortData;
		}
		catch (Exception e) {
			super.logException(this, myName, e);
			return null;
		}
	}


	/**
	 * Sort by type in descending alphabetical order.
	 *
	 */
	private final class ByTypeDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				// The logger is fetched before the casts so the catch block has it when a cast or
				// field access fails.
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;

				// The arguments are swapped relative to the ascending comparator, which reverses
				// the order. Lowercasing both sides ignores case, so "abc" and "ABC" compare
				// equal. A null type throws inside the try, is logged, and the pair is treated as
				// equal.
				return (row2.type.toLowerCase()).compareTo(row1.type.toLowerCase());
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by type in ascending alphabetical order.
	 *
	 */
	private final class ByTypeAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;

				return (row1.type.toLowerCase()).compareTo(row2.type.toLowerCase());
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by subscriptionAdvantageDate in descending date order.
	 *
	 */
	private final class BySubscriptionAdvantageDateDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger   logger              = null;

			try {
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;

				// Null dates go last in this descending order as well. This comparator is
				// therefore not simply the reverse of the ascending one, which would put nulls
				// first.
				if ((row2.subscriptionAdvantageDate == null) && (row1.subscriptionAdvantageDate != null)) {
					// The second date (as "null") always has to come after the first date ... always
					return -1;
				}
				else if ((row2.subscriptionAdvantageDate == null) && (row1.subscriptionAdvantageDate == null)) {
					return 0;
				}
				else if ((row1.subscriptionAdvantageDate == null) && (row2.subscriptionAdvantageDate != null)) {
					// The first date (as "null") always has to come after the second date ... always
					return 1;
				}

				return row2.subscriptionAdvantageDate.compareTo(row1.subscriptionAdvantageDate);
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by subscriptionAdvantageDate in ascending date order.
	 *
	 */
	private final class BySubscriptionAdvantageDateAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;

				// Rows without a subscription date sort after every dated row. Two rows without a
				// date compare as equal.
				if ((row1.subscriptionAdvantageDate == null) && (row2.subscriptionAdvantageDate != null)) {
					// The first date (as "null") always has to come after the second date ... always
					return 1;
				}
				else if ((row1.subscriptionAdvantageDate == null) && (row2.subscriptionAdvantageDate == null)) {
					return 0;
				}
				else if ((row2.subscriptionAdvantageDate == null) && (row1.subscriptionAdvantageDate != null)) {
					// The second date (as "null") always has to come after the first date ... always
					return -1;
				}
		
				return row1.subscriptionAdvantageDate.compareTo(row2.subscriptionAdvantageDate);
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by product in descending alphabetical order.
	 *
	 */
	private final class ByProductDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;

				// Case is ignored as in the type comparators, e.g. "Zeta" and "zeta" compare
				// equal. A null product is logged and the pair is treated as equal.
				return (row2.product.toLowerCase()).compareTo(row1.product.toLowerCase());
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by product in ascending alphabetical order.
	 *
	 */
	private final class ByProductAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;

				return (row1.product.toLowerCase()).compareTo(row2.product.toLowerCase());
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by overdraft in descending order.
	 *
	 */
	private final class ByOverdraftDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;
				//
				// 0 = same
				// 1 = row2.overdraft > row1.overdraft
				// -1 = row2.overdraft < row1.overdraft
				//
				// I want descending order
				//
				if (row2.overdraft < row1.overdraft) {
					return -1;
				}
				else if (row2.overdraft == row1.overdraft) {
					return 0;
				}
				else if (row2.overdraft > row1.overdraft) {
					return 1;
				}
		
				// Reached only when none of the three comparisons above holds.
				return 0;
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by overdraft in ascending order.
	 *
	 */
	private final class ByOverdraftAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;
				//
				// 0 = same
				// 1 = row1.overdraft > row2.overdraft
				// -1 = row1.overdraft < row2.overdraft
				//
				// I want ascending order
				//
				if (row1.overdraft < row2.overdraft) {
					return -1;
				}
				else if (row1.overdraft == row2.overdraft) {
					return 0;
				}
				else if (row1.overdraft > row2.overdraft) {
					return 1;
				}
		
				return 0;
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by model in descending alphabetical order.
	 *
	 */
	private final class ByModelDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;

				// Swapped arguments give descending order. Lowercasing ignores case, and a null
				// model is logged and treated as equal to the other row.
				return (row2.model.toLowerCase()).compareTo(row1.model.toLowerCase());
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by model in ascending alphabetical order.
	 *
	 */
	private final class ByModelAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;

				return (row1.model.toLowerCase()).compareTo(row2.model.toLowerCase());
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by installed in descending order.
	 *
	 */
	private final class ByInstalledDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;
				//
				// 0 = same
				// 1 = row2.installed > row1.installed
				// -1 = row2.installed < row1.installed
				//
				// I want descending order
				//
				if (row2.installed < row1.installed) {
					return -1;
				}
				else if (row2.installed == row1.installed) {
					return 0;
				}
				else if (row2.installed > row1.installed) {
					return 1;
				}
		
				return 0;
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by installed in ascending order.
	 *
	 */
	private final class ByInstalledAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;
				//
				// 0 = same
				// 1 = row1.installed > row2.installed
				// -1 = row1.installed < row2.installed
				//
				// I want ascending order
				//
				if (row1.installed < row2.installed) {
					return -1;
				}
				else if (row1.installed == row2.installed) {
					return 0;
				}
				else if (row1.installed > row2.installed) {
					return 1;
				}
		
				return 0;
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}
	
	
	/**
	 * Sort by expiration date in descending date order.
	 *
	 */
	private final class ByExpirationDateDescendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger  = Logger.getInstance();

				row2 = (CompleteLicenseInventoryTableRowData) o2;
				row1 = (CompleteLicenseInventoryTableRowData) o1;
				// There is no null handling here, unlike the subscription date comparators. A null
				// expiration date throws, is logged, and the pair compares as equal, so such rows
				// are not grouped at either end.
				return row2.expirationDate.compareTo(row1.expirationDate);
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}


	/**
	 * Sort by expiration date in ascending date order.
	 *
	 */
	private final class ByExpirationDateAscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			final String myName = "compare()";

			CompleteLicenseInventoryTableRowData row1 = null;
			CompleteLicenseInventoryTableRowData row2 = null;
			Logger logger                = null;

			try {
				logger = Logger.getInstance();

				row1 = (CompleteLicenseInventoryTableRowData) o1;
				row2 = (CompleteLicenseInventoryTableRowData) o2;
				// With o1 first, the earliest expiration date sorts to the top. The same null
				// behavior as the descending comparator applies.
				return row1.expirationDate.compareTo(row2.expirationDate);
			}
			catch (Exception e) {
				logger.logException(this, myName, e);
				return 0;
			}
		}
	}
}
