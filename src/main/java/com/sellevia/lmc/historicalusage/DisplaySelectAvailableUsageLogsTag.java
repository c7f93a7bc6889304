/*
 * Renders a select list named addUsageLogs whose options are the files in the usage log directory
 * that LmcGenerator.isReportLog accepts. insertContentHere writes the select tag from the size,
 * width and multiple tag attributes, then inserts the options built by listUsageLogFiles. Each
 * option value is the full canonical path and its label is the bare file name, both HTML-escaped.
 * If the directory is missing or listing fails, the text ERROR appears inside the select instead
 * of options.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;
import com.sellevia.samreport.LmcGenerator;

import java.io.File;

import javax.servlet.jsp.JspWriter;

public final class DisplaySelectAvailableUsageLogsTag extends LmcHistoricalUsageNoBodyTag
{
//////////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////////
	
	private static final boolean PRINT_DEBUG_MESSAGES = false;

//////////////////////////////////////////////////////////////////////////////
// Data Members
//////////////////////////////////////////////////////////////////////////////
	
	private String size = "6";
	/**
	 * Used twice: as the width attribute and as the CSS width in pixels, e.g. 300 gives width:
	 * 300px.
	 */
	private String width = "300";
	private String multiple = "true";
	
//////////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////////
	
	public DisplaySelectAvailableUsageLogsTag()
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
			h.append("addUsageLogs");
			h.append("\" size=");
			h.append(size);
			h.append(" width=\"");
			h.append(width);
			h.append("\"");
			h.append(" style=\"" + "width: ");
			h.append(width);
			h.append("px;\"");
			
			// Only the text true, in any letter case, adds the multiple attribute; any other
			// value, such as yes, gives a single-choice list.
			if (multiple.equalsIgnoreCase("true"))
			{
				h.append(" multiple");
			}
			
			h.append(">");
			h.append(Constants.NEWLINE);
			h.append(listUsageLogFiles());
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
	
	private String listUsageLogFiles()
	{
		File dir = null;
		String[] dirContents = null;
		String fn = null;
		StringBuffer h = null;
		StringBuffer err = null;
		
		try
		{
			dir = super.getUsageLogFilesDirectorySelection();
			
			if (dir == null)
			{
				err = new StringBuffer();
				err.append("\"dir\" is null");
				super.logError(this, "listUsageLogFiles()", err.toString());
				// This text lands inside the select element in place of the options.
				return "ERROR";
			}
			
			// list returns null when the path is not a directory or cannot be read; null and an
			// empty listing both give a select with no options.
			dirContents = dir.list();
			
			if (dirContents == null || dirContents.length < 1)
			{
				return "";
			}
			
			h = new StringBuffer();
			
			for (int i=0; i < dirContents.length; i++)
			{
				// The full path is built only to check the file; the option value is rebuilt below
				// with each piece escaped.
				fn  = dir.getCanonicalPath() + super.fileSeparator();
				fn += dirContents[i];
				
				// Files the check rejects, or whose check throws, are left out without stopping
				// the loop, because validateUsageLogFile catches everything and returns false.
				if (this.validateUsageLogFile(fn))
				{
					h.append("<option value=\"");
					h.append(escapeHtml(dir.getCanonicalPath()));
					h.append(escapeHtml(super.fileSeparator()));
					h.append(escapeHtml(dirContents[i]));
					h.append("\">");
					h.append(escapeHtml(dirContents[i]));
					h.append("</option>");
					h.append(Constants.NEWLINE);
				}
			}
			
			return h.toString();
		}
		catch (Exception e)
		{
			super.logException
			(
				this, 
				"listUsageLogFiles()",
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
	
	private boolean validateUsageLogFile(String fn)
	{
		try
		{
			// Catching Throwable turns any failure inside the check, errors included, into a
			// rejection of that one file.
			return LmcGenerator.isReportLog(fn);
		}
		catch (Throwable t)
		{
			super.logException(this, "validateUsageLogFile()", t);
			return false;
		}
	}
}
