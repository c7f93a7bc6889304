package com.sellevia.lmc.configuration;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.LicenseFolderData;

/**
 * Inserts the content between
 * &lt;LMC:configuration_displayLicenseFilesFolderTable /&gt; into the page.
 * That content represents an HTML Table listing the details of the License
 * Files Folder.
 *
 * May contain the following optional attributes:
 *
 * <ul>
 * <li>table (table) are all the attributes to be
 *     applied to the table tag
 * <li>th1Attributes (th) are all the attributes to be
 *     applied to the first header tag
 * <li>th2Attributes (th) are all the attributes to be
 *     applied to the second header tag
 * <li>th3Attributes (th) are all the attributes to be
 *     applied to the third header tag
 * <li>trEven (tr) are all the attributes to be
 *     applied to the even numbered rows
 * <li>trOdd (tr) are all the attributes to be
 *     applied to the odd numbered rows
 * </ul>
 *
 * Class: DisplayLicenseFilesFolderTableTag
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class DisplayLicenseFilesFolderTableTag extends LmcConfigurationNoBodyTag
{
	/**
	 * Set this to true to display generated test data instead of the
	 * contents of the License Files Folder.
	 */
	private static final boolean PRINT_DEBUG_MESSAGES = false;

	/**
	 * These store the attributes for the configuration table
	 */
	private String table = null;
	/**
	 * Each attribute string is appended verbatim as the whole opening tag (for example "<th
	 * class='x'>"), since the code only writes the closing tag itself. An unset attribute is
	 * appended by StringBuffer as the text null.
	 */
	private String th1Attributes = null;
	private String th2Attributes = null;
	private String th3Attributes = null;
	private String trEven = null;
	private String trOdd = null;



	/**
	 * This routine is used for testing this Tag
	 */
	private LicenseFolderData generateTestData()
	{
		// Stays null if building the test data throws, which the caller then hits as an exception.
		LicenseFolderData licenseFolderData = null;

		try
		{
			/**
			 * Instantiate an object to store the license data
			 */
			licenseFolderData = new LicenseFolderData();

			/**
			 * Populate the object with some test data
			 */
			licenseFolderData.strLicFiles = new String[]{"one.lic", "two.lic", "three.lic"};
			licenseFolderData.strLicFilesDates = new String[]{"04/15/2003", "02/14/2002", "12/21/2002"};
			licenseFolderData.strLicFilesCount = new String[]{"2", "4", "1"};
		}
		catch (Exception anyException)
		{
			/**
			 *  Log any errors
			 */
			super.logException(this, "generateTestData()", anyException);
		}

		return licenseFolderData;
	}



	/**
	 * Gets the attributes for a tag
	 */
	public String getTable()
	{
		return table;
	}

	/**
	 * Gets the attributes for a tag
	 */
	public String getTh1Attributes()
	{
		return th1Attributes;
	}

	/**
	 * Gets the attributes for a tag
	 */
	public String getTh2Attributes()
	{
		return th2Attributes;
	}

	/**
	 * Gets the attributes for a tag
	 */
	public String getTh3Attributes()
	{
		return th3Attributes;
	}

	/**
	 * Gets the attributes for a tag
	 */
	public String getTrEven()
	{
		return trEven;
	}

	/**
	 * Gets the attributes for a tag
	 */
	public String getTrOdd()
	{
		return trOdd;
	}



	/**
	 * Returns content to be inserted into the page.
	 */
	void insertContentHere()
	{
		StringBuffer 	htmlTableBody;		// used to store HTML for the table body
		LicenseFolderData licenseFolderData; // used to access the license folder data
		int				row = 0;			// to keep track of the rows printed

		// All markup is buffered and printed once at the end, so any exception, including a null
		// folder data object, is logged and the tag prints nothing.
		try
		{
			/**
			 * Set up the data structures to store the License Files Folder data
			 */
			if (PRINT_DEBUG_MESSAGES)
			{
				licenseFolderData = generateTestData();
			}
			else
			{
				licenseFolderData = FileManager.findLicenseFolderData(super.getLocalePreference());
			}

			/**
			 * Make an StringBuffer in which to store the HTML
			 */
			htmlTableBody = new StringBuffer(512);

			/**
			 * Start printing the table
			 */
			htmlTableBody.append(table);
			htmlTableBody.append(Constants.NEWLINE);

			// The header row is closed below but never opened, so its opening <tr> has to come
			// from the table attribute.
			htmlTableBody.append(th1Attributes);
			htmlTableBody.append(super.getUserMessage("licenseFilesTableColumnLabel1"));
			htmlTableBody.append("</th>");
			htmlTableBody.append(Constants.NEWLINE);

			htmlTableBody.append(th2Attributes);
			htmlTableBody.append(super.getUserMessage("licenseFilesTableColumnLabel3"));
			htmlTableBody.append("</th>");
			htmlTableBody.append(Constants.NEWLINE);

			htmlTableBody.append("</tr>");

			/**
			 * Store the number of rows printed so far
			 */
			row = 0;

			/**
			 * Loop over all the data
			 */
			for (int i = 0, n = licenseFolderData.strLicFiles.length; i < n; i++)
			{
				/**
				 * Increment the row number
				 */
				row++;

				/**
				 * Print a row in the table
				 */
				if ((row % 2) == 0)
				{
					// row is 1 for the first data row, so rows 1, 3, 5 use trOdd and rows 2, 4 use
					// trEven. Both must carry the opening <tr> tag.
					htmlTableBody.append(trEven);
				}
				else
				{
					htmlTableBody.append(trOdd);
				}
				htmlTableBody.append(Constants.NEWLINE);

				// The loop runs over strLicFiles, and strLicFilesFullPath and strLicFilesDates are
				// read with the same index, so they must be at least as long.
				htmlTableBody.append("        <td>");
				htmlTableBody.append(Constants.NEWLINE);

				/**
				 * Create a form
				 */

				htmlTableBody.append("        <form name='" + escapeHtml(licenseFolderData.strLicFiles[i]) + "' action='/lmc/configuration/spoolFile' method=POST>");
				htmlTableBody.append(Constants.NEWLINE);

				/**
				 * Create a hidden form element
				 */
				htmlTableBody.append("        <input type='hidden' name='identifier' value='" + escapeHtml(licenseFolderData.strLicFilesFullPath[i]) + "'>");
				htmlTableBody.append(Constants.NEWLINE);

				/**
				 * Create a link to submit the form
				 */
				htmlTableBody.append("        <a href=\"javascript:SubmitForm('" + escapeHtml(escapeJavaScript(licenseFolderData.strLicFiles[i])) + "')\">");
				// The href above puts the name in a JavaScript string inside an HTML attribute, so
				// it is JavaScript-escaped first and HTML-escaped second. The visible link text
				// needs only HTML escaping.
				htmlTableBody.append(escapeHtml(licenseFolderData.strLicFiles[i]));
				htmlTableBody.append("</a>");
				htmlTableBody.append(Constants.NEWLINE);

				/**
				 * Close the form
				 */
				htmlTableBody.append("        </form>");
				htmlTableBody.append(Constants.NEWLINE);

				/**
				 * Close the cell and print the license file date
				 */
				htmlTableBody.append("        </td>");
				htmlTableBody.append(Constants.NEWLINE);

				htmlTableBody.append("        <td>");
				htmlTableBody.append(escapeHtml(licenseFolderData.strLicFilesDates[i]));
				htmlTableBody.append("</td>");
				htmlTableBody.append(Constants.NEWLINE);

				/**
				 * Close the row
				 */
				htmlTableBody.append("</tr>");
				htmlTableBody.append(Constants.NEWLINE);
			}

			/**
			 * Close the table
			 */
			htmlTableBody.append("</table>");

			/**
			 * Insert into the page
			 */
			pageContext.getOut().print(htmlTableBody.toString());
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
	 * Encodes text for use in HTML content and attribute values
	 */
	private static String escapeHtml(String text)
	{
		// Null in gives null out, which StringBuffer then appends as the text null.
		if (text == null)
		{
			return null;
		}
		StringBuffer out = new StringBuffer(text.length() + 16);
		for (int i = 0, n = text.length(); i < n; i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				// The single quote is encoded because the form name and hidden value attributes
				// above are single-quoted.
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Encodes text for use inside a JavaScript string literal
	 */
	private static String escapeJavaScript(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuffer out = new StringBuffer(text.length() + 16);
		for (int i = 0, n = text.length(); i < n; i++)
		{
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '_' || c == '-')
			{
				out.append(c);
			}
			else
			{
				String hex = Integer.toHexString(c);
				out.append("\\u");
				for (int j = hex.length(); j < 4; j++)
				{
					out.append('0');
				}
				out.append(hex);
			}
		}
		return out.toString();
	}



	/**
	 * Sets the attributes for a tag
	 */
	public void setTable(String value)
	{
		table = value;
	}

	/**
	 * Sets the attributes for a tag
	 */
	public void setTh1Attributes(String value)
	{
		th1Attributes = value;
	}

	/**
	 * Sets the attributes for a tag
	 */
	public void setTh2Attributes(String value)
	{
		th2Attributes = value;
	}

	/**
	 * Sets the attributes for a tag
	 */
	public void setTh3Attributes(String value)
	{
		th3Attributes = value;
	}

	/**
	 * Sets the attributes for a tag
	 */
	public void setTrEven(String value)
	{
		trEven = value;
	}

	/**
	 * Sets the attributes for a tag
	 */
	public void setTrOdd(String value)
	{
		trOdd = value;
	}

}
