package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayUsageLogOption /&gt; into the page.
 * That content represents an HTML Form element which generates the
 * usage log file name named in the options file.
 * 
 *
 * Class: DisplayUsageLogOptionTag
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayUsageLogOptionTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String 			optionsFileName = null;
		String 			usageLogFileName = null;
			
		
		// Unlike DisplayUsageLogFileNameTag, a REPORTLOG value of none is treated the same as a
		// missing one and shown as not configured.
		try
		{
			/**
			 * Get the path to the options file
			 */
			optionsFileName = super.getPropertyValue("optionsFileName");

			/**
			 * If the file was not found
			 */
			if ((optionsFileName == null) || (optionsFileName.equals("")))
			{
				/**
				 * Indicate that the file was not found
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0012"));
			}
			else
			{
				/**
				 * Get the name of the usage log file, as named in the options file
				 */
				usageLogFileName = super.parseOptionFileValue(optionsFileName, "REPORTLOG");

				/**
				 * If the file was not found
				 */
				if ((usageLogFileName == null) || (usageLogFileName.equals("none")) || (usageLogFileName.equals("")))
				{
					/**
					 * Indicate the usage log is not configured
			     	 */
					pageContext.getOut().print(super.getUserMessage("Not Configured"));
				}
				
				else
				{
					/**
					 * Strip any leading plus sign
					 */
					if (usageLogFileName.startsWith("+"))
					{
						// The plus is removed before the quotes, so +"/var/usage.rl" becomes
						// /var/usage.rl.
						usageLogFileName = usageLogFileName.substring("+".length(), usageLogFileName.length());
					}
					
					/**
					 * Strip of any double quotes from the path
					 */
					if (usageLogFileName.startsWith("\""))
					{
						usageLogFileName = usageLogFileName.substring(1, usageLogFileName.length());
					}
						
					// Each quote is removed on its own, so a value with only one quote loses just
					// that one.
					if (usageLogFileName.endsWith("\""))
					{
						usageLogFileName = usageLogFileName.substring(0, usageLogFileName.length() - 1);
					}
				
					/**
					 * Print the name
					 */
					pageContext.getOut().print(createHiddenFormElement(super.formatDirectoryPath(usageLogFileName)));
				}
			}
		}
		catch (Exception anyException)
		{
			/**
			 *  Log any errors
			 */
			super.logException(this, "insertContentHere()", anyException);
		}
	}



	/**
	 * Creates a hidden form element
	 */
	private String createHiddenFormElement(String thePath)
	{
		StringBuffer	result;					// to store the result to be returned

		/**
		 * Store the result
		 */
		result = new StringBuffer();

		/**
		 * Create an HTML form element linking to the usage log file
		 */
		result.append("<input type=\"hidden\" name=\"identifier\" value=\"");
		result.append(thePath);
		result.append("\">");
		// The link passes a fixed form name to SubmitForm. The path itself reaches the server
		// through the hidden identifier field.
		result.append("<a href=\"javascript:SubmitForm('spoolUsageLog')\">");
		result.append(thePath);
		result.append("</a>");

		/**
		 * Return the result
		 */
		return result.toString();
	}
}
