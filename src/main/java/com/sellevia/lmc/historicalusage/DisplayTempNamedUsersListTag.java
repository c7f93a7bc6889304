/*
 * Renders a select list named namedUsers from a TreeSet of user strings kept in the session under
 * LMC.namedUserListTemp. insertContentHere writes the select tag from the size, width and multiple
 * attributes and inserts the options built by listNamedUsers. If the session has no set,
 * listNamedUsers stores a new empty one, so the attribute exists after the first render for later
 * code that reads or fills it. Each string is escaped and used as both value and label, in sorted
 * order.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.jsp.JspWriter;

public final class DisplayTempNamedUsersListTag extends LmcHistoricalUsageNoBodyTag
{
//////////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////////
	
	private static final boolean PRINT_DEBUG_MESSAGES = false;

//////////////////////////////////////////////////////////////////////////////
// Data Members
//////////////////////////////////////////////////////////////////////////////
	
	private String size = "6";
	private String width = "300";
	private String multiple = "true";
	
//////////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////////
	
	public DisplayTempNamedUsersListTag()
	{
		super();
	}
	
//////////////////////////////////////////////////////////////////////////////
// Public Methods
//////////////////////////////////////////////////////////////////////////////
	
	public String getMultiple()
	{
		return multiple;
	}
	
	public String getSize()
	{
		return size;
	}
	
	public String getWidth()
	{
		return width;
	}
	
	public void setMultiple(String s)
	{
		multiple = s;
	}
	
	public void setSize(String s)
	{
		size = s;
	}
	
	public void setWidth(String s)
	{
		width = s;
	}
	
	void insertContentHere()
	{
		JspWriter out = null;
		StringBuffer h = null;
		
		try
		{
			h = new StringBuffer();
			h.append("<select name=\"");
			h.append("namedUsers");
			h.append("\" size=");
			h.append(size);
			h.append(" width=\"");
			h.append(width);
			h.append("\"");
			h.append(" style=\"" + "width: ");
			h.append(width);
			// No unit is appended here, so the CSS width is the attribute text as given, e.g.
			// width: 300;.
			h.append(";\"");
			
			// Only true, ignoring case, adds multiple; other values give a single-choice list.
			if (multiple.equalsIgnoreCase("true"))
			{
				h.append(" multiple");
			}
			
			h.append(">");
			h.append(Constants.NEWLINE);
			h.append(listNamedUsers());
			h.append(Constants.NEWLINE);
			h.append("</select>");
			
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
	
//////////////////////////////////////////////////////////////////////////////
// Private Methods
//////////////////////////////////////////////////////////////////////////////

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

	private String listNamedUsers()
	{
		StringBuffer h = null;
		Object oo = null;
		TreeSet treeSet = null;
		Iterator eList = null;
		String s = null;
		
		try
		{
			oo = super.getSessionValue("LMC.namedUserListTemp");
			
			if (oo == null)
			{
				// Creating and storing the empty set is a side effect of rendering: the page shows
				// no options, but the session now holds the set.
				treeSet = new TreeSet();
				super.setSessionValue
				(
					"LMC.namedUserListTemp",
					treeSet
				);
			}
			else
			{
				// A value of another type throws ClassCastException, which is logged and turns the
				// options into ERROR.
				treeSet = (TreeSet) oo;
			}

			h = new StringBuffer();
			
			// Iteration follows the set's ascending natural order; each element must be a String.
			for (eList = treeSet.iterator(); eList.hasNext(); )
			{
				s = (String) eList.next();
				h.append("<option value=\"");
				h.append(escapeHtml(s));
				h.append("\">");
				h.append(escapeHtml(s));
				h.append("</option>");
				h.append(Constants.NEWLINE);
			}
			
			return h.toString();
		}
		catch (Exception e)
		{
			super.logException
			(
				this, 
				"listNamedUsers()",
				e
			);
			
			return "ERROR";
		}
	}
}
