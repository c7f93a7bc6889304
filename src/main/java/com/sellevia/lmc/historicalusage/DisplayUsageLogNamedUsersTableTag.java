/*
 * Renders the named-user part of the historical usage page in one of three states chosen from
 * session values. When a TreeSet of user entries is stored under LMC.usageLogNamedUserList, it
 * prints a table with one checkbox row per entry, plus Add All and Add Selected links above and
 * below the table. Otherwise, when a log file list is in the session, it prints a link that posts
 * to the named-user list generator in a separate window. With neither, it prints the hist0009
 * message. The table, th1Attributes, th2Attributes and trFormat tag attributes are raw HTML
 * fragments inserted unescaped.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.jsp.JspWriter;

public final class DisplayUsageLogNamedUsersTableTag extends LmcHistoricalUsageNoBodyTag
{		
//////////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////////
	
	private static final boolean PRINT_DEBUG_MESSAGES = false;

//////////////////////////////////////////////////////////////////////////////
// Private Data Members
//////////////////////////////////////////////////////////////////////////////
	
	private String table = null;
	/**
	 * Must hold the whole opening header cell tag, since only the label and </th> are appended
	 * after it; if it is unset, StringBuffer.append writes the text null.
	 */
	private String th1Attributes = null;
	private String th2Attributes = null;
	/**
	 * Opening row tag for each user row; the code closes every row itself with </tr>.
	 */
	private String trFormat = null;

//////////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////////

	public DisplayUsageLogNamedUsersTableTag()
	{
		super();
	}

//////////////////////////////////////////////////////////////////////////////
// Public Methods
//////////////////////////////////////////////////////////////////////////////
	
	public String getTable()
	{
		return table;
	}
	
	public String getTh1Attributes()
	{
		return th1Attributes;
	}
	
	public String getTh2Attributes()
	{
		return th2Attributes;
	}
	
	public String getTrFormat()
	{
		return trFormat;
	}

	void insertContentHere()
	{
		JspWriter out = null;
		StringBuffer h = null;
		TreeSet treeSet = null;
		Iterator eList = null;
		Object oo = null;
		String s = null;
		int index = -1;
		
		try
		{
			// 512 is only the starting capacity; the buffer grows as the table is built.
			h = new StringBuffer(512);
			oo = super.getSessionValue("LMC.usageLogNamedUserList");
			
			// The user list takes priority: when it is present, the log file list is not checked.
			if (oo != null)
			{
				treeSet = (TreeSet) oo;

				h.append("<table border=0>");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td width=10>&nbsp;</td>");
				h.append(Constants.NEWLINE);
				h.append("<td colspan=4>");
				h.append(Constants.NEWLINE);
				h.append("<table border=0>");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td>");
				h.append(Constants.NEWLINE);
				h.append("<p>");
				h.append(Constants.NEWLINE);
				// The top Add All link has its own small form, so submitting it sends no checkbox
				// values.
				h.append("<form name=\"addAllUsageLogNamedUserToListTop\" action=\"/lmc/eltetra/addAllUsageLogNamedUserToList\" METHOD=POST>");
				h.append(Constants.NEWLINE);
				h.append("<a href=\"javascript:SubmitForm('addAllUsageLogNamedUserToListTop')\" class=\"action\">");
				h.append(super.getUserMessage("Add All"));
				h.append("&nbsp;&nbsp;");
				h.append("<img height=11 width=11 src=\"../assets/images/action_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\"></a></p>");
				h.append("</form>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				// This form opens before the first Add Selected link and stays open across the
				// user table until after the second Add Selected link, so both links submit the
				// checkboxes in between.
				h.append("<form name=\"addUsageLogNamedUserToList\" action=\"/lmc/eltetra/addUsageLogNamedUserToList\" METHOD=POST>");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td>");
				h.append(Constants.NEWLINE);
				h.append("<p>");
				h.append(Constants.NEWLINE);
				h.append("<a href=\"javascript:SubmitForm('addUsageLogNamedUserToList')\" class=\"action\">");
				h.append(super.getUserMessage("Add Selected"));
				h.append("&nbsp;&nbsp;");
				h.append("<img height=11 width=11 src=\"../assets/images/action_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\"></a></p>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				h.append(Constants.NEWLINE);
				h.append("</table>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td width=10>&nbsp;</td>");
				h.append(Constants.NEWLINE);
				h.append("<td colspan=4>");
				h.append(Constants.NEWLINE);
				// The table attribute supplies the opening table tag of the user list; the
				// matching </table> is written after the rows.
				h.append(table);
				h.append(Constants.NEWLINE);
				h.append(th1Attributes);
				h.append(super.getUserMessage("listNamedUsersTableColumnLabel1"));
				h.append("</th>");
				h.append(Constants.NEWLINE);
				h.append(th2Attributes);
				h.append(super.getUserMessage("listNamedUsersTableColumnLabel2"));
				h.append("</th>");
				h.append(Constants.NEWLINE);
				
				// Rows follow the set's ascending order; each element must be a String, or the
				// cast throws and nothing is printed.
				for (eList = treeSet.iterator(); eList.hasNext(); )
				{
					s = (String) eList.next();
					h.append(trFormat);
					h.append(Constants.NEWLINE);
					h.append("        <td align=\"center\">");
					h.append("<input name=\"");
					// Checkbox names start with LMC followed by two pipes and the escaped entry,
					// e.g. user1:hostA becomes LMC||user1:hostA, and the browser sends that name
					// for each checked box.
					h.append("LMC|");
					h.append("|");
					h.append(escapeHtml(s));
					h.append("\" type=checkbox >");
					h.append("</td>");
					h.append(Constants.NEWLINE);
					h.append("        <td>");
					
					// Only the text before the first colon is shown, e.g. user1:hostA displays
					// user1; an entry without a colon is shown whole.
					index = s.indexOf(":");
					
					if (index == -1)
					{
						h.append(escapeHtml(s));
					}
					else
					{
						h.append(escapeHtml(s.substring(0, index)));
					}
					
					h.append("</td>");
					h.append(Constants.NEWLINE);
					h.append("    </tr>");
					h.append(Constants.NEWLINE);
				}
				
				h.append("</table>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td width=10>&nbsp;</td>");
				h.append(Constants.NEWLINE);
				h.append("<td colspan=4>");
				h.append(Constants.NEWLINE);
				h.append("<table border=0>");
				h.append(Constants.NEWLINE);
				h.append("<tr valign=bottom>");
				h.append(Constants.NEWLINE);
				h.append("<td>");
				h.append(Constants.NEWLINE);
				h.append("<p>");
				h.append(Constants.NEWLINE);
				h.append("<a href=\"javascript:SubmitForm('addUsageLogNamedUserToList')\" class=\"action\">");
				h.append(super.getUserMessage("Add Selected"));
				h.append("&nbsp;&nbsp;");
				h.append("<img height=11 width=11 src=\"../assets/images/action_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\"></a></p>");
				// Closes the form opened before the user table.
				h.append("</form>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td>");
				h.append(Constants.NEWLINE);
				h.append("<p>");
				h.append(Constants.NEWLINE);
				// The bottom Add All form has its own name, so its link submits this form and not
				// the top one, though both post to the same action.
				h.append("<form name=\"addAllUsageLogNamedUserToListBottom\" action=\"/lmc/eltetra/addAllUsageLogNamedUserToList\" METHOD=POST>");
				h.append(Constants.NEWLINE);
				h.append("<a href=\"javascript:SubmitForm('addAllUsageLogNamedUserToListBottom')\" class=\"action\">");
				h.append(super.getUserMessage("Add All"));
				h.append("&nbsp;&nbsp;");
				h.append("<img height=11 width=11 src=\"../assets/images/action_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\"></a></p>");
				h.append("</form>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				h.append(Constants.NEWLINE);
				h.append("</table>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
			}
			else if (super.getSessionValue("LMC.logFilesList") != null)
			{
				// The target names a browser window, so the generator's response opens in a window
				// named User Report instead of replacing this page.
				h.append("<form name=\"generateNamedUserList\" action=\"/lmc/eltetra/generateNamedUserList\" METHOD=POST target=\"User Report\">");
				h.append(Constants.NEWLINE);
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td width=10>&nbsp;</td>");
				h.append(Constants.NEWLINE);
				h.append("<td colspan=4>");
				h.append(Constants.NEWLINE);
				h.append("<p><a href=\"javascript:SubmitForm('generateNamedUserList')\" class=\"action\">");
				h.append(super.getUserMessage("Generate Unique Named User List for Selected Product and Date Range"));
				h.append("&nbsp;&nbsp;<img height=11 width=11 src=\"../assets/images/popup_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\"></a></p>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
				h.append(Constants.NEWLINE);
				h.append("</form>");
			}
			else
			{
				h.append("<tr>");
				h.append(Constants.NEWLINE);
				h.append("<td width=10>&nbsp;</td>");
				h.append(Constants.NEWLINE);
				h.append("<td colspan=4>");
				h.append(Constants.NEWLINE);
				h.append("<p class=\"lmcLabel\">");
				// hist0009 is a message key looked up by the superclass; this text is shown when
				// neither session value exists.
				h.append(super.getUserMessage("hist0009"));
				h.append("</p>");
				h.append(Constants.NEWLINE);
				h.append("</td>");
				h.append(Constants.NEWLINE);
				h.append("</tr>");
			}
			
			// Printing happens only after the whole buffer is built, so an exception partway
			// through leaves no partial table on the page.
			out = pageContext.getOut();
			out.print(h.toString());
		}
		catch (Exception e)
		{
			super.logException
			(
				this, 
				"insertContentHere()",
				e
			);
		}
	}
	
	/**
	 * Replaces the characters < > & " and ' with their entities; a null input is returned
	 * unchanged.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return s;
		}
		
		StringBuffer b = new StringBuffer(s.length());
		
		for (int i=0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			
			switch (c)
			{
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '&': b.append("&amp;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		
		return b.toString();
	}
	
	public void setTable(String s)
	{
		table = s;
	}
	
	public void setTh1Attributes(String s)
	{
		th1Attributes = s;
	}
	
	public void setTh2Attributes(String s)
	{
		th2Attributes = s;
	}
	
	public void setTrFormat(String s)
	{
		trFormat = s;
	}
}
