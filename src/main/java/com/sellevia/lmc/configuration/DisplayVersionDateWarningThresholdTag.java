package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayVersionDateWarningThreshold /&gt; into the page.
 * That content is the configured warning threshold for the license version date.
 *
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayVersionDateWarningThresholdTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String		thresholdVersionDateWarning = null;			// used to hold the threshold value

		try
		{
			/**
			 * Get the warning threshold for the version date
			 */
			thresholdVersionDateWarning = super.getPropertyValue("thresholdVersionDateWarning");

			/**
			 * If the value was not found
			 */
			if ((thresholdVersionDateWarning == null) || (thresholdVersionDateWarning.equals("")))
			{
				/**
				 * Indicate that the value was not found
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0102"));
			}
			else
			{
				pageContext.getOut().print(thresholdVersionDateWarning);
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
