/*
 * Renders a select list named selectedUsageLogs showing the log files kept in the session as a
 * TreeSet under LMC.logFilesList. insertContentHere writes the select tag from the size, width and
 * multiple tag attributes and inserts the options from listSelectedUsageLogFiles. Each option uses
 * the same escaped string as both value and label, in the set's sorted order. A missing set gives
 * an empty select, and a failure while listing puts ERROR inside it.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.jsp.JspWriter;

public final class DisplaySelectedUsageLogFilesTag extends LmcHistoricalUsageNoBodyTag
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
	
	public DisplaySelectedUsageLogFilesTag()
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

	void insertContentHere()
	{
		JspWriter out = null;
		StringBuffer h = null;
		
		try
		{
			h = new StringBuffer();
			h.append("<select name=\"");
			h.append("selectedUsageLogs");
			h.append("\" size=");
			h.append(size);
			h.append(" width=\"");
			h.append(width);
			h.append("\"");
			h.append(" style=\"" + "width: ");
			h.append(width);
			// The width appears twice: in the width attribute and as a pixel CSS width, e.g. 300
			// gives width: 300px.
			h.append("px;\"");
			
			// Only true, in any letter case, makes the list multi-select.
			if (multiple.equalsIgnoreCase("true"))
			{
				h.append(" multiple");
			}
			
			h.append(">");
			h.append(Constants.NEWLINE);
			h.append(listSelectedUsageLogFiles());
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
	
	private String listSelectedUsageLogFiles()
	{
		StringBuffer h = null;
		Object oo = null;
		TreeSet treeSet = null;
		Iterator eList = null;
		String s = null;
		
		try
		{
			oo = super.getSessionValue
			(
				"LMC.logFilesList"
			);

			
			// With no set in the session, an empty string is returned so the select still renders,
			// with no options.
			if (oo == null)
			{
				return "";
			}
			
			// The session value must be a TreeSet of Strings; anything else throws, is logged, and
			// yields ERROR.
			treeSet = (TreeSet) oo;
			h = new StringBuffer();
			
			// TreeSet iteration is in ascending natural order, so the options come out sorted;
			// b.log and a.log are listed as a.log, then b.log.
			for (eList = treeSet.iterator(); eList.hasNext(); )
			{
				s = (String) eList.next();
				h.append("<option value=\"");
				// The value is escaped so a name containing a quote or an ampersand cannot end the
				// attribute early.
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
				"listSelectedUsageLogFiles()",
				e
			);
			
			return "ERROR";
		}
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
}
