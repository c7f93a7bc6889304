package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayUsageLogFileName /&gt; into the page.
 * That content is the path of the usage log file named in the
 * options file.
 * 
 *
 * Class: DisplayUsageLogFileNameTag
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayUsageLogFileNameTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String 			optionsFileName = null;
		String 			usageLogFileName = null;
			
		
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
				if ((usageLogFileName == null) || (usageLogFileName.equals("")))
				{
					/**
					 * Indicate that the file was not found
			     	 */
					pageContext.getOut().print(super.getUserMessage("config0012"));
				}
				
				else
				{
					/**
					 * Strip any leading plus sign
					 */
					if (usageLogFileName.startsWith("+"))
					{
						// REPORTLOG may carry a leading plus and quotes. The plus is removed
						// first, so +"/var/usage.rl" ends up as /var/usage.rl.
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
					pageContext.getOut().print(super.formatDirectoryPath(usageLogFileName));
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
}
