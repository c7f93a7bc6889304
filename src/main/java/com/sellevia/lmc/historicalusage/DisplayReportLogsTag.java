/*
 * Shows the report log file names stored in the session as lines inside a textarea within a form.
 * insertContentHere reads the session attribute, passes the array to generateHtml and prints the
 * resulting markup to the page writer. generateHtml escapes each name with escapeHtml and joins
 * the names with newlines. Failures are logged through the superclass. A failure inside
 * generateHtml prints the text ERROR in place of the form.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import javax.servlet.jsp.JspWriter;

public final class DisplayReportLogsTag extends LmcHistoricalUsageNoBodyTag
{
//////////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////////
	
	public DisplayReportLogsTag()
	{
		super();
	}

//////////////////////////////////////////////////////////////////////////////
// Private Methods
//////////////////////////////////////////////////////////////////////////////

	private static String escapeHtml(String s)
	{
		// Null passes through unchanged. Otherwise the five HTML-special characters are replaced,
		// e.g. a<b&c becomes a&lt;b&amp;c.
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

	private String generateHtml(String[] fileList) 
	{
		StringBuffer h = null;
		
		try
		{
			h = new StringBuffer();
			
			h.append("<form>");
			h.append(Constants.NEWLINE);
			h.append("<textarea rows=6 cols=22>");
			h.append(Constants.NEWLINE);
			
			// A null array, meaning no session value, still produces the empty textarea with its
			// closing tags.
			if (fileList != null)
			{
				for (int i=0; i < fileList.length; i++)
				{
					// A newline goes before every entry but the first, so {a.log, b.log} gives
					// a.log, a newline, then b.log, with no trailing blank line.
					if (i > 0)
					{
						h.append(Constants.NEWLINE);
					}
					
					h.append(escapeHtml(fileList[i]));
				}
			}

			h.append("</textarea>");
			h.append(Constants.NEWLINE);
			h.append("</form>");
			h.append(Constants.NEWLINE);
			
			return h.toString();
		}
		catch (Exception e)
		{
			super.logException
			(
				this, 
				"generateHtml()",
				e
			);
			
			return "ERROR";
		}
	}
	
//////////////////////////////////////////////////////////////////////////////
// Package Methods
//////////////////////////////////////////////////////////////////////////////

	void insertContentHere()
	{
		JspWriter out = null;
		String[] fileList = null;
		
		try
		{
			Object oo = super.getSessionValue("com.sellevia.lmc.reportLogFiles");
			
			if (oo != null)
			{
				// A session value that is not a String array throws ClassCastException here; it is
				// logged and nothing is printed.
				fileList = (String[]) oo;
			}
			
			out = pageContext.getOut();
			out.print(generateHtml(fileList));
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
}
