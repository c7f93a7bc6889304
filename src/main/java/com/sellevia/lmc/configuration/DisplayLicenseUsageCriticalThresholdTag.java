package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayLicenseUsageCriticalThreshold /&gt; into the page.
 * That content is the configured critical threshold for license usage.
 *
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayLicenseUsageCriticalThresholdTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String		thresholdLicenseUsageCritical = null;			// used to hold the threshold value

		// A failure while reading or printing is logged, and the tag then prints nothing.
		try
		{
			/**
			 * Get the critical threshold for license usage
			 */
			thresholdLicenseUsageCritical = super.getPropertyValue("thresholdLicenseUsageCritical");

			/**
			 * If the value was not found
			 */
			if ((thresholdLicenseUsageCritical == null) || (thresholdLicenseUsageCritical.equals("")))
			{
				/**
				 * Indicate that the value was not found
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0101"));
			}
			else
			{
				// The stored text is printed unchanged. Only null or empty falls back to the
				// config0101 message.
				pageContext.getOut().print(thresholdLicenseUsageCritical);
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
