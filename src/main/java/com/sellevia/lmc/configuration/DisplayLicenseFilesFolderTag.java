package com.sellevia.lmc.configuration;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayLicenseFilesFolder /&gt; into the page.
 * That content is the path of the License Files Folder.
 *
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayLicenseFilesFolderTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		String		licenseFilesFolder = null;			// used to hold the license file path

		// Any failure is logged, and the tag then prints nothing.
		try
		{
			/**
			 * Get the path to the License Files Folder
			 */
			licenseFilesFolder = super.getPropertyValue("licenseFilesFolder");

			/**
			 * If the path was not found
			 */
			if ((licenseFilesFolder == null) || (licenseFilesFolder.equals("")))
			{
				/**
				 * Indicate that the path was not found
		     	 */
				pageContext.getOut().print(super.getUserMessage("config0011"));
			}
			else
			{
				// Null and empty both count as unset. A set path is printed through
				// formatDirectoryPath, not as stored.
				pageContext.getOut().print(super.formatDirectoryPath(licenseFilesFolder));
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
