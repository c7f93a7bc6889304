package com.sellevia.lmc.configuration;

import com.sellevia.lmc.LmcNoBodyTag;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class for the configuration custom tags without a body.
 * CUSTOM TAGS end with the string "NoBodyTag" in this package...
 *
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
abstract class LmcConfigurationNoBodyTag extends LmcNoBodyTag implements ConfigurationConstants
{
	/**
	 * Set this to true to print debug messages to the log file.
	 */
	private boolean printDebugMessages = false;



	/**
	 * Sets the headers, rejects users without configuration permission
	 * and otherwise inserts the tag's content
	 */  
	public final int doStartTag()
	{
		// Headers are set before the permission check, so the 401 response gets them too.
		super.setHeaders();

		/**
		 * Deny access to users without configuration permission,
		 * otherwise let the subclass print its content.
		 */
		if (! super.userHasConfigurationPermission())
		{
			// The attempt is logged before sendError, so it is recorded even if sending the error
			// fails.
			super.logSecurityEvent(this, "doStartTag()", "User " + super.getUserId((HttpServletRequest) pageContext.getRequest()) + " attempted unauthorized access to page " + ((HttpServletRequest) pageContext.getRequest()).getRequestURL());
			try
			{
				((HttpServletResponse) pageContext.getResponse()).sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
			}
			catch (Exception anyException)
			{
				/**
			 	 *  Log any errors
			 	 */
				super.logException(this, "doStartTag()", anyException);
			}
		}
		else
		{
			// Content is inserted only for permitted users, so subclasses need no check of their
			// own. EnforceConfigurationPermissionTag relies on this with an empty body.
			insertContentHere();
		}
		// These tags have no body, so SKIP_BODY is returned whether or not content was written.
		return SKIP_BODY;
	}			  



	/**
	 * This routine will be overwritten by subclasses in order to print
	 * content to the page that relates to each specific tag
	 */
	abstract void insertContentHere();



	/**
	 * Test for right permissions on an option file
	 */
  	protected final boolean testOptionFile(String filePath)
	{
		File	optionsFile;

		// Checks run in order: exists, regular file, readable, writable, then parent folder
		// writable. The first one that fails returns false. A null path, or a bare file name with
		// no parent folder, throws and ends in the catch below.
		try
		{
			/**
			 * Create an object to access an options file
			 */
			optionsFile = new File(filePath);

			/**
			 * Check to make sure the file exists
			 */
			if (!optionsFile.exists())
			{
				if (printDebugMessages)
				{
					super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" does not exist");
				}
				return false;
			}
			
			if (printDebugMessages)
			{
				super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" exists");
			}

			/**
			 * Check to make sure it is a file
			 */
			if (!optionsFile.isFile())
			{
				if (printDebugMessages)
				{
					super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is a directory");
				}
				return false;
			}
			
			if (printDebugMessages)
			{
				super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is a file");
			}

			/**
			 * Check to make sure it is readable
			 */
			if (!optionsFile.canRead())
			{
				if (printDebugMessages)
				{
					super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is not readable");
				}
				return false;
			}
			
			if (printDebugMessages)
			{
				super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is readable");
			}

			/**
			 * Check to make sure it is writable
			 */
			if (!optionsFile.canWrite())
			{
				if (printDebugMessages)
				{
					super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is not writable");
				}
				return false;
			}			

			if (printDebugMessages)
			{
				super.logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is writable");
			}

			/**
			 * Check to make sure it's parent folder is writable
			 */
			if (!optionsFile.getParentFile().canWrite())
			{
				if (printDebugMessages)
				{
					super.logDebugEvent(this, "testOptionFile()", "directory \"" + optionsFile.getParentFile() + "\" is not writable");
				}
				return false;
			}			

			if (printDebugMessages)
			{
				super.logDebugEvent(this, "testOptionFile()", "directory \"" + optionsFile.getParentFile() + "\" is writable");
			}
			
			/**
			 * Options file passed all the tests
			 */
			return true;
		}
		catch (Exception anyException)
		{
			/**
			 *  Log any errors
			 */
			logException(this, "testOptionFile()", anyException);
		}

		// Reached only after an exception, which has already been logged.
		return false;
	}
}
