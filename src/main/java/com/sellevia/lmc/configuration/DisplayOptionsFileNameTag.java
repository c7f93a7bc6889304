package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayOptionsFileName /&gt; into the page.
 * That content represents an HTML Form element which generates the
 * current license options file name.
 * 
 *
 * Class: DisplayOptionsFileNameTag
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayOptionsFileNameTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String		optionsFileName = null;			// used to hold the options file path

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
				// The formatted path, not the stored one, is used both as the hidden field value
				// and as the link text.
				pageContext.getOut().print(createHiddenFormElement(super.formatDirectoryPath(optionsFileName)));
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
		 * Create an HTML form element linking to the options file
		 */
		result.append("<input type=\"hidden\" name=\"identifier\" value=\"");
		result.append(thePath);
		result.append("\">");
		// The link passes a fixed form name to SubmitForm. The path itself reaches the server
		// through the hidden identifier field.
		result.append("<a href=\"javascript:SubmitForm('spoolOptionsFile')\">");
		result.append(thePath);
		result.append("</a>");

		/**
		 * Return the result
		 */
		return result.toString();
	}
}
