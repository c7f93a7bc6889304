/*
 * Prints the localized label for the summary period stored in the session. It shows N/A when the
 * value is missing or empty, No Summary Period for default, and otherwise looks up the stored
 * value itself as the message key.
 */
package com.sellevia.lmc.historicalusage;

public final class DisplayReportSelectedSummaryPeriodTag extends LmcHistoricalUsageNoBodyTag
{
//////////////////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////////////////

	public DisplayReportSelectedSummaryPeriodTag()
	{
		super();
	}

//////////////////////////////////////////////////////////////////////////////
// Package Methods
//////////////////////////////////////////////////////////////////////////////
	
	void insertContentHere()
	{
		Object oo = null;
		String s = "";
		
		try
		{
			oo = super.getSessionValue
			(
				"com.sellevia.lmc.summaryPeriod"
			);
			
			if (oo == null)
			{
				s = super.getUserMessage("N/A");
			}
			else if (oo.equals(""))
			{
				s = super.getUserMessage("N/A");
			}
			else
			{
				// A non-String value throws ClassCastException, which is logged and leaves the
				// page without output.
				s = (String) oo;
				
				if (s.equals("default"))
				{
					s = super.getUserMessage("No Summary Period");
				}
				else
				{
					s = super.getUserMessage(s);
				}
			}
			
			pageContext.getOut().print(s);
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
