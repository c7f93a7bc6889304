package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayLicenseUsageWarningThreshold /&gt; into the page.
 * That content is the configured warning threshold for license usage.
 *
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayLicenseUsageWarningThresholdTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String		thresholdLicenseUsageWarning = null;			// used to hold the threshold value

		// A failure while reading or printing is logged, and the tag then prints nothing.
		try
		{
			/**
			 * Get the warning threshold for license usage
			 */
			thresholdLicenseUsageWarning = super.getPropertyValue("thresholdLicenseUsageWarning");

			/**
			 * If the value was not found
			 */
			if ((thresholdLicenseUsageWarning == null) || (thresholdLicenseUsageWarning.equals("")))
			{
				/**
				 * Indicate that the value was not found
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0100"));
			}
			else
			{
				// The stored text is printed unchanged. Only null or empty falls back to the
				// config0100 message.
				pageContext.getOut().print(thresholdLicenseUsageWarning);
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
