package com.sellevia.lmc.configuration;

import com.sellevia.lmc.LmcBodyTag;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Base class for the configuration custom tags that have a body.
 * CUSTOM TAGS end with the string "BodyTag" in this package...
 * 
 *
 * 
 *
 * @see LmcBodyTag
 * @see LmcTag
 *
 */
abstract class LmcConfigurationBodyTag extends LmcBodyTag
{
	/**
	 * Set this to true to print debug messages to the log file.
	 */
	private boolean printDebugMessages = false;



	/**
	 * This routine must be overwritten by subclasses
	 */
	public abstract int doAfterBody() throws JspException;

	/**
	 * Sets the headers and rejects users without configuration permission
	 */  
	public final int doStartTag()
	{
		// Headers are set before the permission check, so the 401 response gets them too.
		super.setHeaders();

		/**
		 * Deny access to users without configuration permission
		 */
		if (! super.userHasConfigurationPermission())
		{
			// The attempt is logged before sendError, so it is recorded even if sending the error
			// fails, for example on an already committed response.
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
			return SKIP_BODY;
		}
		// SKIP_BODY is returned only for denied users; permitted users get the tag body evaluated.
		return EVAL_BODY_BUFFERED;
	}			



	/**
	 * Test for right permissions on an option file
	 */
  	protected final boolean testOptionFile(File optionsFile)
	{
		// Checks run in order: exists, regular file, readable, writable, then parent folder
		// writable. The first one that fails returns false. A null argument, or a bare name with
		// no parent folder, ends in the catch below.
		try
		{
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
