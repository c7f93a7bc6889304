package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayVersionDateCriticalThreshold /&gt; into the page.
 * That content is the configured critical threshold for the license version date.
 *
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayVersionDateCriticalThresholdTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String		thresholdVersionDateCritical = null;			// used to hold the threshold value

		try
		{
			/**
			 * Get the critical threshold for the version date
			 */
			thresholdVersionDateCritical = super.getPropertyValue("thresholdVersionDateCritical");

			/**
			 * If the value was not found
			 */
			if ((thresholdVersionDateCritical == null) || (thresholdVersionDateCritical.equals("")))
			{
				/**
				 * Indicate that the value was not found
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0103"));
			}
			else
			{
				pageContext.getOut().print(thresholdVersionDateCritical);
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
