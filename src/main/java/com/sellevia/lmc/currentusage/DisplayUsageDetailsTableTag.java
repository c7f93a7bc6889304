/*
 * Renders the two-column usage details table (client name, server name) into the JSP page.
 * insertContentHere takes the row list left in the session under LMC.usageDetailsData and removes
 * it from the session. It then sorts the list in place through sort(), which picks one of the four
 * comparator classes from the sortColumn request value. Next it writes header cells whose links
 * request the opposite order, followed by alternately striped rows. The markup for the table, the
 * header cells, the rows and the arrows comes from the setter-supplied fields, so the tag itself
 * only writes cells, links and closing tags.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.SortData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class DisplayUsageDetailsTableTag
extends LmcCurrentUsageNoBodyTag
{
	private static final boolean PRINT_DEBUG_MESSAGES = false;
	/**
	 * Appended after the header link of the column sorted descending; sortArrowUp is the ascending
	 * counterpart.
	 */
	private String sortArrowDown = null;
	private String sortArrowUp = null;
	/**
	 * Written first, before any header, and must open the table, because insertContentHere only
	 * ever closes it with </table>.
	 */
	private String table = null;
	/**
	 * Must open the first header cell, since the code appends the sort link and then </th>;
	 * th2Attributes does the same for the second column.
	 */
	private String th1Attributes = null;
	private String th2Attributes = null;
	/**
	 * trEven and trOdd are written in front of each data row and must open a <tr>, which the row
	 * loop closes.
	 */
	private String trEven = null;
	private String trOdd = null;

	/**
	 * Reads the cached row list and removes it from the session straight away, so a later call
	 * gets null until something stores the value again. A failure while reading the session yields
	 * an empty list instead of null.
	 */
	private ArrayList getData(String featureName)
	{
		Object obj = null;

		try
		{
			obj = super.getSessionValue("LMC.usageDetailsData");

			super.removeSessionValue("LMC.usageDetailsData");

			if(obj == null)
			{
				super.logError(this, "getInUseCount()", "data not found in cache");
				return(null);
			}

			return((ArrayList)obj);
		}
		catch(Exception exception)
		{
			super.logException(this, "getData()", exception);
			return(new ArrayList());
		}
	}

	public String getSortArrowDown()
	{
		return(this.sortArrowDown);
	}

	public String getSortArrowUp()
	{
		return(this.sortArrowUp);
	}

	public String getTable()
	{
		return(this.table);
	}

	public String getTh1Attributes()
	{
		return(this.th1Attributes);
	}

	public String getTh2Attributes()
	{
		return(this.th2Attributes);
	}

	public String getTrEven()
	{
		return(this.trEven);
	}

	public String getTrOdd()
	{
		return(this.trOdd);
	}

	/**
	 * Builds the whole table in a buffer and prints it in one step at the end, so an exception
	 * anywhere before the print leaves no partial table in the page; the exception is only logged.
	 */
	void insertContentHere()
	{
		String featureName = null;
		String label = null;
		String model = null;
		String product = null;

		ArrayList rows = null;
		String columnToSort = null;
		int count = 0;
		LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowData = null;
		SortData sortData = null;
		StringBuffer code = null;

		try
		{
			featureName = this.pageContext.getRequest().getParameter("featureName");
	
			rows = this.getData(featureName);
	
			if(rows == null)
			{
				super.logError(this, "insertContentHere()", "\"rows\" is null");
			}
	
			product = this.pageContext.getRequest().getParameter("product");
	
			if((product == null) || (product.equals("")))
			{
				super.logError(this, "insertContentHere()", "\"product\" is null");
				// A missing product or model becomes the literal ERROR, so the sort links still
				// carry a value.
				product = "ERROR";
			}
	
			model = this.pageContext.getRequest().getParameter("model");
	
			if((model == null) || (model.equals("")))
			{
				super.logError(this, "insertContentHere()", "\"model\" is null");
				model = "ERROR";
			}
	
			// The chosen column decides both the list order and the sortState that drives the
			// links and arrows below.
			columnToSort = super.parseSortColumn();
	
			sortData = this.sort(rows, columnToSort);
	
			code = new StringBuffer(512);
	
			code.append(this.table);
			code.append(Constants.NEWLINE);
	
			code.append(this.th1Attributes);
			code.append("<a href='usageDetails.jsp?sortColumn=");
	
			// Clicking the header of the column already sorted ascending sorts it descending
			if(sortData.sortState == CurrentUsageConstants.STATE_CLIENT_NAME_ASCENDING)
			{
				code.append("clientNameDescending");
			}
			else
			{
				// Any other state, including client name descending or either server sort, links
				// to ascending; for example, state SERVER_NAME_ASCENDING gives
				// clientNameAscending.
				code.append("clientNameAscending");
			}
	
			code.append("&useCache=true");
			code.append("&product=");
			// Request values are escaped before they go into the single-quoted href.
			code.append(escapeHtml(product));
			code.append("&model=");
			code.append(escapeHtml(model));
			code.append("&featureName=");
			code.append(escapeHtml(featureName));
	
			code.append("' class='sortable'>");
	
			label = null;
			label = super.dataDictionary("ClientName.COLUMNHEADER");
	
			// A dictionary result that is null, empty or the key itself counts as missing, and the
			// fixed message is used instead; for example, a lookup that returns
			// ClientName.COLUMNHEADER unchanged falls back to usageDetailsTableColumnLabel1.
			if((label == null) || (label.equals("")) || (label.equalsIgnoreCase("ClientName.COLUMNHEADER")))
			{
				label = super.getUserMessage("usageDetailsTableColumnLabel1");
			}
	
			code.append(label);
	
			code.append("</a>");
	
			// Only the sorted column gets an arrow, so a server sort leaves this header without
			// one.
			if(sortData.sortState == CurrentUsageConstants.STATE_CLIENT_NAME_ASCENDING)
			{
				code.append(this.sortArrowUp);
			}
			else if(sortData.sortState == CurrentUsageConstants.STATE_CLIENT_NAME_DESCENDING)
			{
				code.append(this.sortArrowDown);
			}
	
			code.append("</th>");
			code.append(Constants.NEWLINE);
	
			code.append(this.th2Attributes);
			code.append("<a href='usageDetails.jsp?sortColumn=");
	
			// Same toggle as the first column: only SERVER_NAME_ASCENDING produces a descending
			// link.
			if(sortData.sortState == CurrentUsageConstants.STATE_SERVER_NAME_ASCENDING)
			{
				code.append("serverNameDescending");
			}
			else
			{
				code.append("serverNameAscending");
			}
	
			code.append("&useCache=true");
			code.append("&product=");
			code.append(escapeHtml(product));
			code.append("&model=");
			code.append(escapeHtml(model));
			code.append("&featureName=");
			code.append(escapeHtml(featureName));
	
			code.append("' class='sortable'>");
	
			// Unlike the first header, this label comes straight from the user messages, with no
			// data dictionary lookup.
			code.append(super.getUserMessage("usageDetailsTableColumnLabel2"));
	
			code.append("</a>");
	
			if(sortData.sortState == CurrentUsageConstants.STATE_SERVER_NAME_ASCENDING)
			{
				code.append(this.sortArrowUp);
			}
			else if(sortData.sortState == CurrentUsageConstants.STATE_SERVER_NAME_DESCENDING)
			{
				code.append(this.sortArrowDown);
			}
	
			code.append("</th>");
			code.append(Constants.NEWLINE);
	
			while(sortData.iter.hasNext())
			{
				rowData = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)sortData.iter.next();
				// count is incremented before the parity test, so the first row (count 1) gets
				// trOdd, the second trEven, and so on.
				count++;
	
				code.append("    ");
				if((count % 2) == 0)
				{
					code.append(this.trEven);
				}
				else
				{
					code.append(this.trOdd);
				}
	
				code.append(Constants.NEWLINE);
				code.append("        <td>");
				code.append(rowData.clientName);
				code.append("</td>");
				code.append(Constants.NEWLINE);
				code.append("        <td>");
				code.append(rowData.serverName);
				code.append("</td>");
				code.append(Constants.NEWLINE);
				code.append("    </tr>");
				code.append(Constants.NEWLINE);
			}

			// Closes the table that the table fragment opened.
			code.append("</table>");

			this.pageContext.getOut().print(code.toString());
		}
		catch(Exception exception)
		{
			super.logException(this, "insertContentHere()", exception);
		}
	}

	// Escapes a request value so it cannot break out of the single-quoted href attribute
	private static String escapeHtml(String value)
	{
		// A null value passes through as null.
		if(value == null)
		{
			return(null);
		}

		// The capacity is only the input length, and each replaced character grows the output; for
		// example, a&b (three characters) becomes a&amp;b (seven).
		StringBuffer escaped = new StringBuffer(value.length());

		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			switch(c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}

		return(escaped.toString());
	}

	/**
	 * Returns the text after the first colon, or the whole string when there is no colon; for
	 * example, host:user gives user and a:b:c gives b:c. A null input is logged and yields the
	 * literal ERROR.
	 */
	private String parseCheckoutData(String checkoutData)
	{
		int index = -1;

		if(checkoutData == null)
		{
			super.logError(this, "parseCheckoutData()", "received null \"checkoutData\"");
			return("ERROR");
		}

		try
		{
			index = checkoutData.indexOf(":");
	
			if(index == -1)
			{
				return(checkoutData);
			}
	
			return(checkoutData.substring(index +1));
		}
		catch(Exception exception)
		{
			super.logException(this, "parseCheckoutData()", exception);
			return("ERROR");
		}
	}

	public void setSortArrowDown(String string)
	{
		this.sortArrowDown = string;
	}

	public void setSortArrowUp(String string)
	{
		this.sortArrowUp = string;
	}

	public void setTable(String string)
	{
		this.table = string;
	}

	public void setTh1Attributes(String string)
	{
		this.th1Attributes = string;
	}

	public void setTh2Attributes(String string)
	{
		this.th2Attributes = string;
	}

	public void setTrEven(String string)
	{
		this.trEven = string;
	}

	public void setTrOdd(String string)
	{
		this.trOdd = string;
	}

	/**
	 * Sorts the given list in place and returns a SortData holding the resulting state and an
	 * iterator over that same list. A null or empty value, or clientNameAscending, all pick client
	 * name ascending. A value matching none of the four names leaves the list in its existing
	 * order while sortState keeps its initial client-name-ascending value. Any exception is logged
	 * and null is returned.
	 */
	private SortData sort(ArrayList list, String sort)
	{
		Comparator obj = null;
		SortData sortData = null;

		try
		{
			sortData = new SortData(CurrentUsageConstants.STATE_CLIENT_NAME_ASCENDING);

			if((sort == null) || (sort.equals("")) || (sort.equals("clientNameAscending")))
			{
				Collections.sort(list, obj = new ByClientNameAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_CLIENT_NAME_ASCENDING;
			}
			else if(sort.equals("clientNameDescending"))
			{
				Collections.sort(list, obj = new ByClientNameDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_CLIENT_NAME_DESCENDING;
			}
			else if(sort.equals("serverNameAscending"))
			{
				Collections.sort(list, obj = new ByServerNameAscendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_SERVER_NAME_ASCENDING;
			}
			else if(sort.equals("serverNameDescending"))
			{
				Collections.sort(list, obj = new ByServerNameDescendingComparator());
				sortData.sortState = CurrentUsageConstants.STATE_SERVER_NAME_DESCENDING;
			}

			// The iterator is taken after sorting, so it walks the reordered list.
			sortData.iter = list.iterator();

			return(sortData);

		}
		catch(Exception exception)
		{
			super.logException(this, "sort()", exception);
			return(null);
		}
	}

	/**
	 * Orders rows by client name ignoring case, by comparing lowercase copies; a cast failure or a
	 * null name is logged and the pair is treated as equal (0).
	 */
	private final class ByClientNameAscendingComparator
	implements java.util.Comparator
	{
		public int compare(Object object1, Object object2)
		{
			String o1 = null;
			String o2 = null;

			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum1 = null;
			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum2 = null;

			try
			{
				rowDatum1 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object1;
				rowDatum2 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object2;

				o1 = rowDatum1.clientName;
				o1 = o1.toLowerCase();

				o2 = rowDatum2.clientName;
				o2 = o2.toLowerCase();

				return(o1.compareTo(o2));
			}
			catch(Exception exception)
			{
				Logger.getInstance().logException(this, "compare()", exception);
				return(0);
			}
		}
	}

	/**
	 * Same as the ascending client comparator with the operands swapped, which reverses the order.
	 */
	private final class ByClientNameDescendingComparator
	implements java.util.Comparator
	{
		public int compare(Object object1, Object object2)
		{
			String o1 = null;
			String o2 = null;

			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum1 = null;
			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum2 = null;

			try
			{
				rowDatum1 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object1;
				rowDatum2 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object2;

				o1 = rowDatum1.clientName;
				o1 = o1.toLowerCase();

				o2 = rowDatum2.clientName;
				o2 = o2.toLowerCase();

				return(o2.compareTo(o1));
			}
			catch(Exception exception)
			{
				Logger.getInstance().logException(this, "compare()", exception);
				return(0);
			}
		}
	}

	/**
	 * Server-name counterpart of the client comparators: a lowercase comparison, and any exception
	 * makes the pair compare equal.
	 */
	private final class ByServerNameAscendingComparator
	implements java.util.Comparator
	{
		public int compare(Object object1, Object object2)
		{
			String o1 = null;
			String o2 = null;

			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum1 = null;
			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum2 = null;

			try
			{
				rowDatum1 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object1;
				rowDatum2 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object2;

				o1 = rowDatum1.serverName;
				o1 = o1.toLowerCase();

				o2 = rowDatum2.serverName;
				o2 = o2.toLowerCase();

				return(o1.compareTo(o2));
			}
			catch(Exception exception)
			{
				Logger.getInstance().logException(this, "compare()", exception);
				return(0);
			}
		}
	}

	/**
	 * Reverses the server-name order by comparing o2 to o1.
	 */
	private final class ByServerNameDescendingComparator
	implements java.util.Comparator
	{
		public int compare(Object object1, Object object2)
		{
			String o1 = null;
			String o2 = null;

			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum1 = null;
			LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData rowDatum2 = null;

			try
			{
				rowDatum1 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object1;
				rowDatum2 = (LmcCurrentUsageNoBodyTag.UsageDetailsTableRowData)object2;

				o1 = rowDatum1.serverName;
				o1 = o1.toLowerCase();

				o2 = rowDatum2.serverName;
				o2 = o2.toLowerCase();

				return(o2.compareTo(o1));
			}
			catch(Exception exception)
			{
				Logger.getInstance().logException(this, "compare()", exception);
				return(0);
			}
		}
	}
}
