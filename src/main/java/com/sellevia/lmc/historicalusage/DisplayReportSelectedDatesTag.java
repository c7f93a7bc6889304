/*
 * Prints the date range selected for the report, read from session strings. A lastHours value of
 * default prints the localized All Dates text. Any other non-empty lastHours value except -1 is
 * taken as the start, with the report request time as the end. Otherwise the separate start and
 * end date values are used. Each stored date is parsed with one fixed pattern and reformatted by
 * the superclass for display.
 */
package com.sellevia.lmc.historicalusage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.servlet.jsp.JspWriter;

public final class DisplayReportSelectedDatesTag extends LmcHistoricalUsageNoBodyTag
{
//////////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////////
	
	private static final boolean PRINT_DEBUG_MESSAGES = false;

//////////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////////
	
	public DisplayReportSelectedDatesTag()
	{
		super();
	}
	
//////////////////////////////////////////////////////////////////////////////
// Package Methods
//////////////////////////////////////////////////////////////////////////////
	
	void insertContentHere()
	{
		JspWriter out = null;
		Object oo = null;
		Object o2 = null;
		Object o3 = null;
		String s = "";
		String s2 = ""; 
		DateFormat sdf = null;
		
		try
		{
			// Every session date string must match this pattern (two-digit month and day,
			// four-digit year, 24-hour time), or parse throws, the exception is logged and nothing
			// is printed.
			sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			oo = super.getSessionValue
			(
				"com.sellevia.lmc.lastHours"
			);
			
			// Calling equals on the literal keeps a null session value from throwing.
			if ("default".equals(oo))
			{
				// All Dates
				
				s2 = super.getUserMessage("All Dates");
			}
			else if
			(
				oo != null 
				&& !oo.equals("") 
				&& !oo.equals("-1")
			)
			{				
				// Start Date
				
				s2 = super.formatDateTime(sdf.parse((String) oo));

				// End Date
				
				o3 = super.getSessionValue
				(
					"LMC.reportRequestTime"
				);
				
				if (o3 == null)
				{
				}
				else if (o3.equals(""))
				{
					// Do nothing
				}
				else
				{
					s = (String) o3;
					// The end is appended after a dash separator; with no end value only the start
					// is shown.
					s2 += " - " + super.formatDateTime(sdf.parse(s));
				}
			}
			else
			{
				// Start Date
				
				o2 = super.getSessionValue
				(
					"com.sellevia.lmc.startDate"
				);
				
				if (o2 == null)
				{
				}
				else if (o2.equals(""))
				{
				}
				else
				{
					s2 = super.formatDateTime(sdf.parse((String) o2));
				}

				// End Date
				
				o3 = super.getSessionValue
				(
					"com.sellevia.lmc.endDate"
				);

				if (o3 == null)
				{
				}
				else if (o3.equals(""))
				{
					// Do nothing
				}
				else
				{
					s = (String) o3;
					// The end date is added the same way; if the start was missing or empty, the
					// text then begins with the separator.
					s2 += " - " + super.formatDateTime(sdf.parse(s));
				}
			}
			
			out = pageContext.getOut();
			out.print(s2);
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
