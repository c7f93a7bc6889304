package com.sellevia.lmc.locale;

import com.sellevia.lmc.LmcServlet;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.InputValidator;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*****************************************************************************

  The ChooseLocaleServlet class stores the locale chosen by the user.
  
  Parameters:  localePreference, page

*****************************************************************************/

public final class ChooseLocaleServlet
  extends LmcServlet {

/*****************************************************************************

    Fields

*****************************************************************************/

  private static final boolean PRINT_DEBUG_MESSAGES
                              = false;

  /**
   * Defaults come from init; doGet copies both and adjusts its copies according to the page parameter.
   */
  private String
    successPage = null,
    failurePage = null;

  /**
   * Stays null if the userDatabaseFile env-entry is missing or empty, or if construction throws.
   */
  private UserDbParser
    parser      = null;

/*****************************************************************************

    Method: Constructor

    Description:

      Initializes a UserDbParser object for the user database file named
      by the "userDatabaseFile" env-entry.

*****************************************************************************/

  public ChooseLocaleServlet() {
    String userDatabaseFileName
           = null;

    try {
      userDatabaseFileName
        = getEnvironmentPath("userDatabaseFile");
      // An unset or empty env-entry is logged, and the constructor returns without creating the
      // parser.
      if ((userDatabaseFileName == null)
        || userDatabaseFileName.equals("")) {
        logError(this, "ChooseLocaleServlet()", "FAILURE: env-entry "
          + "\"userDatabaseFile\""
      	  + " undefined in web.xml");
        return;
      }
      parser
        = new UserDbParser(userDatabaseFileName);
    }
    catch (Exception e) {
      super.logException(this, "ChooseLocaleServlet()", e);
    }
  }

/*****************************************************************************

    Method: doPost

    Description:

        Reports any requests to this servlet which use the POST method as
        security events, and forwards those requests to an error page.

*****************************************************************************/

  protected void doPost(HttpServletRequest request,
                        HttpServletResponse response)
  {
    // POST is refused. It is logged as a security event and forwarded to /404.jsp, so only GET
    // changes the locale.
    try {
      super.logSecurityEvent(this, "doPost()", "called by: " + getUserId(request));

      super.forward(request, response, "/404.jsp");
    }
    catch (Exception e) {
      logException(this, "doPost()", e);
    }
  }

/*****************************************************************************

    Method: doGet

    Description:

      Validates the requested locale and stores it in the session user.
      A known user with LMC access and at least one other permission has
      the locale saved to the user database; otherwise a new user without
      permissions carrying the locale is stored.

******************************************************************************/

  protected void doGet(HttpServletRequest request, HttpServletResponse response) {
    String successPage = this.successPage, failurePage = this.failurePage;
    // Two checks run in order: the parameter must be present, then its value must be one of
    // LocaleConstants.LOCALES. For example, "fr" passes and "fr_CA" does not. Either failure is
    // logged and sent to failurePage.
    try {
      //A missing locale preference is logged as a security event.
      if (!InputValidator.parameterIsPresent(request, LocaleConstants.LOCALE_PREFERENCE)) {
        super.logSecurityEvent(this, "doGet()", "received invalid value for parameter \"" + LocaleConstants.LOCALE_PREFERENCE + "\": " + "\"" + request.getParameter(LocaleConstants.LOCALE_PREFERENCE) + "\"");
        super.forward(request, response, failurePage);
        return;
      }
      if (!InputValidator.parameterIsStringWithinRange(request, LocaleConstants.LOCALE_PREFERENCE, LocaleConstants.LOCALES)) {
        super.logSecurityEvent(this, "doGet()", "received out-of-range input for parameter \"" + LocaleConstants.LOCALE_PREFERENCE
          + "\": " + "\"" + request.getParameter(LocaleConstants.LOCALE_PREFERENCE) + "\"");
        super.forward(request, response, failurePage);
        return;
      }
      String localePref = request.getParameter(LocaleConstants.LOCALE_PREFERENCE);
      String paramPage = request.getParameter("page");

      // page=login, in any case, sends both outcomes to login.jsp. No page parameter sends both to
      // index.jsp. Any other value keeps the current pages.
      if (paramPage != null) {
        if (paramPage.equalsIgnoreCase("login")) {
          successPage = "login.jsp";
          failurePage = "login.jsp";
        }
      }
      else {
        successPage = "index.jsp";
        failurePage = "index.jsp";
      }
      String userId = super.getUserId(request);
      // The database is parsed again before each lookup, and the user is then found by the
      // request's user id.
      parser.parse();
      User user = parser.getUser(userId);

      //Unknown user: store a new user with no permissions.
      if (user == null) {
        // The stored user carries the user id and the chosen locale, with empty strings in the
        // other two fields.
        super.setSessionValue("LMC.user", new User(userId, "", "", localePref), request);
        super.forward(request, response, successPage);
        return;
      }

      //If this user does not have one or more permissions.
      if (!((user.hasLmcAccessPermission()
         && ((user.hasConfigurationPermission()
             || user.hasCurrentUsagePermission()
             || user.hasHistoricalUsagePermission()
             || user.hasUserAdminPermission())))) ) {
        //Create a new user with no permissions.
        super.setSessionValue("LMC.user", new User(userId, "", "", localePref), request);
        super.forward(request, response, successPage);
        return;
      }

      // Only reached by a user with LMC access plus at least one of configuration, current usage,
      // historical usage or user admin permission. Only such users have the locale written back
      // through FileManager.
      boolean localeChanged
             = FileManager.changeUserLocale(localePref, userId);

      //If the locale could not be saved, store a new user with no permissions.
      if (!localeChanged) {
        // If the write fails, the session gets a user without permissions, even though the user
        // exists in the database.
        super.setSessionValue("LMC.user", new User(userId, "", "", localePref), request);
        super.forward(request, response, successPage);
        return;
      }

      // The locale is saved to the file before the session user is updated, so the session copy
      // matches what was stored.
      user.setLocale(localePref);
      super.setSessionValue("LMC.user", user, request);
      super.forward(request, response, successPage);
    }
    catch (Exception e) {
      // Any failure is only logged, and no forward is made.
      logException(this, "doGet()", e);
    }
  }

/*****************************************************************************

    Method: init

    Description:
    
        Reads the success and failure pages from the servlet's init
        parameters, falling back to index.jsp.
        
    Parameters:
    
        config
            Information about this servlet object, as passed in by the servlet
            container.
    
    Members modified:
    
        successPage:    Input parsing succeeded, so this servlet forwards to
                        the JSP page specified by this string.
        
        failurePage:    Input parsing failed, so this servlet forwards to the
						JSP page specified by this string.

    Throws:     javax.servlet.ServletException
  
*****************************************************************************/

    public void init(ServletConfig config)
                                 throws ServletException      {

        super.init(config);
        String isSuccessPage = null,
				 isFailurePage = null;

        try {
			//Initialize information pertaining to the web.xml file.

			isSuccessPage = config.getInitParameter("successPage");
			isFailurePage = config.getInitParameter("failurePage");

			// The literal string "null" counts as unset, and both pages fall back to index.jsp.
			if ((isSuccessPage != null) && !isSuccessPage.equals("null")) {
				successPage = isSuccessPage;
			}
			else {
				successPage = "index.jsp";
			}

			if ((isFailurePage != null) && !isFailurePage.equals("null")) {
				failurePage = isFailurePage;
			}
			else {
				failurePage = "index.jsp";
			}
		}
		catch (Exception e) {
			super.logException(this, "init()", e);
		}
	}
}
