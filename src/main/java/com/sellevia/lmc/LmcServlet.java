package com.sellevia.lmc;

import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.FlexlmManager;
import com.sellevia.lmc.utilities.LocaleManager;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* This class is the base class for the LMC servlets. It provides
* a set of protected methods that are used for supporting the system's functions
* of logging, internationalization, and other common features.
*/
public abstract class LmcServlet extends HttpServlet
{
    private static Logger logger = Logger.getInstance();
    private static LocaleManager localeMgr = LocaleManager.getInstance();
    protected static FlexlmManager flexlm = null;
    /**
     * Read once at class load. Changing the debug setting needs a reload of the class before it
     * takes effect.
     */
    private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugMessages();



    /**
     * Constructor for the LmcServlet class. Obtains the FlexlmManager for the
     * configured license files folder and the LocaleManager.
     */
    public LmcServlet()
    {
        try
        {
            // flexlm is static, so every subclass instance built by the container replaces the one
            // shared manager. All servlets end up using the folder read by the most recent
            // constructor.
            flexlm = FlexlmManager.getInstance(getPropertyValue("licenseFilesFolder"));
            LocaleManager.getInstance();
        }

        catch (Exception e)
        {
            // A failure is logged but not rethrown, so the servlet still gets created. flexlm then
            // keeps whatever value it had before, which is null if no earlier constructor
            // succeeded.
            Logger.getInstance().logException(LmcServlet.class, "constructor()", e);
            System.err.println("do you have license manager info in your properties?");
        }
    }


    /**
     * Returns the translated data dictionary definition of a technical
     * term based on the user's locale preference.
     * @param term the term to be searched for in the dictionary
     * @param request the current servlet request from the user
     * @return the dictionary definition of the term
     */
    protected final String dataDictionary(String term, HttpServletRequest request)
    {
        try
        {
            // getLocalePreference already catches its own failures, so this catch only sees
            // exceptions from the dictionary lookup.
            return localeMgr.dataDictionary(term, getLocalePreference(request));
        }

        catch (Exception e)
        {
            logException(this, "dataDictionary()", e);
            // Retried with a null locale. An exception from this second lookup is not caught and
            // reaches the caller.
            return localeMgr.dataDictionary(term, null);
        }

    }


    /**
     * Displays a generic error page with the provided message.
     * @param message the message to be displayed to the user
     * @param request the user's current HTTP request
     * @param response the server's response to the user
     */
    protected final void displayErrorPage(String message, HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            // Uses the same attribute key as setErrorMessage. If the forward fails, the failure is
            // only logged and nothing is written to the response.
            setRequestAttributeValue(request, "LMC.errorMessage", message);
            forward(request, response, "/errorPage.jsp");
        }

        catch (Exception e)
        {
            logException(this, "displayErrorPage()", e);
        }
    }


    /**
     * Debugging method for displaying all of the parameter values
     * that a user has supplied to the server.
     */
    protected final void displayParameters(HttpServletRequest request, HttpServletResponse response)
    {
        PrintWriter out = null;
        StringBuffer display = null;

        try
        {
            // The page is built in a buffer and written in one println, so an exception while
            // building it writes nothing.
            out = response.getWriter();
            display = new StringBuffer(512);
            response.setContentType("text/html");
            display.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">");
            display.append(Constants.NEWLINE);
            display.append("<HTML>");
            display.append(Constants.NEWLINE);
            display.append("<HEAD><TITLE>test page displaying parameters</TITLE></HEAD>");
            display.append(Constants.NEWLINE);
            display.append(tableOfParameters(request));
            display.append("</BODY></HTML>");
            out.println(display.toString());
        }

        catch (Exception e)
        {
            logException(this, "displayParameters()", e);
        }
    }



    /**
     * This is final and does not call super, so no subclass can handle DELETE. The call is only
     * recorded as a security event, and no response body or error status is written here.
     */
    protected final void doDelete(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            logSecurityEvent(this, "doDelete()", "called by: " + getUserId(request) + " from host: " 
                    + request.getRemoteHost());
        }

        catch (Exception e)
        {
            logException(this, "doDelete()", e);
        }
    }



    /**
     * HEAD is only logged, like DELETE. No headers or status are produced here.
     */
    protected final void doHead(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            logSecurityEvent(this, "doHead()", "called by: " + getUserId(request) + " from host: " 
                    + request.getRemoteHost());
        }

        catch (Exception e)
        {
            logException(this, "doHead()", e);
        }
    }



    /**
     * OPTIONS is only logged and never lists the allowed methods.
     */
    protected final void doOptions(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            logSecurityEvent(this, "doOptions()", "called by: " + getUserId(request) + " from host: " 
                    + request.getRemoteHost());
        }

        catch (Exception e)
        {
            logException(this, "doOptions()", e);
        }
    }



    /**
     * PUT is only logged. The request body is never read.
     */
    protected final void doPut(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            logSecurityEvent(this, "doPut()", "called by: " + getUserId(request) + " from host: " 
                    + request.getRemoteHost());
        }

        catch (Exception e)
        {
            logException(this, "doPut()", e);
        }
    }



    /**
     * TRACE is only logged, so the request is never echoed back.
     */
    protected final void doTrace(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            logSecurityEvent(this, "doTrace()", "called by: " + getUserId(request) + " from host: " 
                    + request.getRemoteHost());
        }

        catch (Exception e)
        {
            logException(this, "doTrace()", e);
        }
    }


    /** 
     * @return the platform-dependent file separator, or "/" if the method fails
     */
    protected final String fileSeparator()
    {
        try
        {
            // System.getProperty can throw under a security manager; "/" is used then.
            return System.getProperty("file.separator");
        }

        catch (Exception e)
        {
            logException(this, "fileSeparator()", e);
            return "/";
        }
    }


    /**
     * Formats the date portion of a Date according to the user's locale
     * preference.
     * @param date the date to be formatted
     * @param request the user's HTTP request
     * @return the formatted equivalent of the input date
     */
    protected final String formatDate(Date date, HttpServletRequest request)
    {
        // Each formatting helper resolves the locale on every call. With no user in the session,
        // each call parses the user database again.
        return localeMgr.formatDate(date, getLocalePreference(request));
    }


    /**
     * Formats the date portion of a Date according to the user's locale
     * preference.
     * @param date the date to be formatted
     * @param style the format style
     * @param request the user's HTTP request
     * @return the formatted equivalent of the input date
     */
    protected final String formatDate(Date date, int style, HttpServletRequest request)
    {
        return localeMgr.formatDate(date, style, getLocalePreference(request));
    }


    /**
     * Formats a Date according to the user's locale preference. 
     * Both the date and time attributes of the Date object
     * will be formatted.
     * @param date the date to be formatted
     * @param request the user's HTTP request
     * @return the formatted equivalent of the input date
     */
    protected final String formatDateTime(Date date, HttpServletRequest request)
    {
        return localeMgr.formatDateTime(date, getLocalePreference(request));
    }


    protected final String formatLocalePreferenceForDisplay(HttpServletRequest request)
    {
        return localeMgr.formatLocalePreferenceForDisplay(getLocalePreference(request));
    }


    protected final String formatNumber(int number, HttpServletRequest request)
    {
        return localeMgr.formatNumber(number, getLocalePreference(request));
    }


    protected final String formatNumber(float number, HttpServletRequest request)
    {
        return localeMgr.formatNumber(number, getLocalePreference(request));
    }


    /**
     * Formats the time portion of a Date according to the user's locale
     * preference.
     * @param date the date to be formatted
     * @param request the user's HTTP request
     * @return the formatted equivalent of the input date
     */
    protected final String formatTime(Date date, HttpServletRequest request)
    {
        return localeMgr.formatTime(date, getLocalePreference(request));
    }


    protected final void forward(HttpServletRequest request, HttpServletResponse response, String path)
    {
        try
        {
            // A forward after the response is committed throws. That exception is logged and
            // swallowed, so the caller carries on as if the page were shown.
            request.getRequestDispatcher(path).forward(request, response);
        }

        catch (Exception e)
        {
            logException(this, "forward()", e);
        }
    }


    /**
     * Behaves exactly like forward; only the name logged on failure differs.
     */
    protected final void forwardWithParameter(HttpServletRequest request, HttpServletResponse response, String path)
    {
        try
        {
            request.getRequestDispatcher(path).forward(request, response);
        }

        catch (Exception e)
        {
            logException(this, "forwardWithParameter()", e);
        }
    }


    protected final String getEnvironmentValue(String key)
    {
        return ContainerUtilities.getEnvironmentValue(key);
    }


    protected final String getEnvironmentPath(String key)
    {
        return ContainerUtilities.getEnvironmentPath(key);
    }


    protected final String getHeader(HttpServletRequest request, String header)
    {
        try
        {
            // The API returns null for an absent header. The empty string comes back only when
            // reading the header throws.
            return request.getHeader(header);
        }

        catch (Exception e)
        {
            logException(this, "getHeader()", e);
            return "";
        }
    }

    
    /**
     * Gets the Locale preference for this user.
     * <br> The locale setting is taken from the user in the session if there is one;
     * otherwise the user database is parsed and the setting of the user with the
     * request's user id is used. The setting and the request's locale are then passed
     * to the LocaleManager to determine the locale. Returns Locale.US on failure.
     */
    protected final Locale getLocalePreference(HttpServletRequest request)
    {
        User user = null;
        String userId = null;
        String localeSetting = null;
        UserDbParser parser = null;
        String envDefinedPath = null;
        String requestLocale = null;

        try
        {
            if(PRINT_DEBUG_MESSAGES)
            {
                logDebugEvent(this, "getLocalePreference() [LmcServlet]", "called");
            }

            // A user stored in the session wins. The user database is parsed only when there is
            // none, which happens on every call until a user is placed in the session.
            user = (User)getSessionValue("LMC.user", request);

            // There is no user in the session yet
            if (user == null)
            {
                // obtain the path of userDatabaseFile from the web.xml    
                envDefinedPath = getEnvironmentPath("userDatabaseFile");

                // If the database path is missing, the locale comes from the LocaleManager with
                // neither a user setting nor the request locale.
                if ((envDefinedPath == null) || envDefinedPath.equals(""))
                {
                    logError(this, "constructor()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
                    return localeMgr.determineLocale(null, null);
                }

                // construct the userDbParser object
                parser = new UserDbParser(envDefinedPath);

                // Use the two-argument overload here, never getUserId(request). The one-argument
                // form calls getLocalePreference, so calling it from here would make the two
                // methods call each other without end. The request locale is passed only so the
                // DOMAIN\USER conversion runs; the servlet API returns the server default when the
                // browser sends no locale, so it is never null.
                userId = getUserId(request, request.getLocale());

                if(PRINT_DEBUG_MESSAGES)
                {
                    logDebugEvent(this, "getLocalePreference()", "User = " + userId);
                }

                // parse the user database
                parser.parse();
                // An id missing from the database leaves the setting null. The choice then rests
                // on the request locale alone.
                user=parser.getUser(userId);
                localeSetting = (user == null) ? null : user.getLocale();
            }

            else // there is a user in the session
            {
                // get the locale from the user which is in session
                localeSetting = user.getLocale();
            }

            // The servlet API returns the server default locale when the browser sends none, so
            // toString is safe to call here.
            requestLocale = request.getLocale().toString();

            return localeMgr.determineLocale(localeSetting, requestLocale);
        }

        catch (Exception e)
        {
            // Every failure, including a database parse error, falls back to Locale.US. Callers
            // therefore always receive a locale.
            logException(this, "getLocalePreference()", e);
            return Locale.US;
        }
    }


    /**
     * Gets the correct designated charset for the current user.
     */
    protected final String getLocaleCharset(HttpServletRequest request)
    {
        return localeMgr.getLocaleCharset(getLocalePreference(request));
    }


    /**
     * Gets the locale-specific directory for the current user.
     */
    protected final String getLocaleDirectory(HttpServletRequest request)
    {
        return localeMgr.getLocaleDirectory(getLocalePreference(request));
    }


    /**
     * Gets the configuration value based on the provided key.
     */
    protected final String getPropertyValue(String key)
    {
        return FileManager.getXMLPropertyValue(key);
    }


    protected final Object getSessionValue(String key, HttpServletRequest request)
    {
        try
        {
            // getSession() creates a session when none exists, so merely reading a value opens
            // one. removeSessionValue and setSessionValue do the same.
            return request.getSession().getAttribute(key);
        }

        catch (Exception e)
        {
            logException(this, "getSessionValue()", e);
            return null;
        }
    }


    protected final String getTimeZone(HttpServletRequest request)
    {
        return localeMgr.getTimeZone(getLocalePreference(request));
    }


    /**
     * Returns the user's ID. First, it attempts to obtain the user ID
     * from the current HTTP session (if one exists). If that process
     * fails, then it attempts to obtain the ID from the HTTP request.
     * If that process fails, then it returns "unknown".
     * A remote user given as DOMAIN\USER is returned re-encoded as
     * ISO-8859-1, with the platform file separator between both parts.
     */
    
	protected final String getUserId(HttpServletRequest request)
    {
        // user object to retrieve the user id
        User user = null;

        try
        {
            // get the user from session
            user = (User)getSessionValue("LMC.user", request);

            // if there is a user object in the session extract user id from it
            if (user != null)
            {
            	if(PRINT_DEBUG_MESSAGES)
            	{
                	logDebugEvent(this, "getUserId()", "user found in session: \"" +  
                			user.getId() + "\"");
            	}
                return(user.getId());
            }
            else  //there is no user object in session- try to extract user id from request
            {
            	if(PRINT_DEBUG_MESSAGES)
            	{
            		logDebugEvent(this, "getUserID()", "user id returned by browser: \"" +  
            			request.getRemoteUser() + "\"");
            	}
                // Without a container-authenticated user the id is "unknown". Any exception below
                // also yields "unknown", so callers cannot tell the two cases apart.
                if (request.getRemoteUser() == null)
                {
                	return("unknown");
                }

                // This may parse the user database when no user is in the session.
                // getLocalePreference reaches only the two-argument overload, so the two methods
                // never call each other in a loop.
                Locale currLocal = getLocalePreference(request);
                int slash_position = request.getRemoteUser().indexOf("\\");

				if (slash_position != -1 ) // login given as DOMAIN\USER
				{
					// The split and re-encoding happen only when a locale is known. With a null
					// locale the remote user is returned exactly as the container supplied it.
					if (currLocal != null)
					{
						String domain = request.getRemoteUser().substring(0, slash_position);
						String username = request.getRemoteUser().substring(slash_position + 1);

						// Charset.encode replaces characters outside ISO-8859-1 with the charset's
						// replacement byte instead of failing. Such names therefore come back
						// altered, not rejected.
						Charset charset = Charset.forName("ISO-8859-1");

						// re-encode both parts as ISO-8859-1
						byte[] bytes = charset.encode(domain).array();
						domain = new String(bytes, charset.name());
						bytes=charset.encode(username).array();
						username = new String(bytes, charset.name());

						String resultString = domain + (char) File.separatorChar + username;
						if(PRINT_DEBUG_MESSAGES)
						{
							logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " +request.getRemoteUser());
							logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " +currLocal);
							logDebugEvent(this, "automagicLogin()", "Converted            : " +resultString );
						}

						return ( resultString);
					}
					else
					{
						if(PRINT_DEBUG_MESSAGES)
                       	{
							logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " +request.getRemoteUser());
							logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " +currLocal);
                       	}
						return( request.getRemoteUser());
					}
				}
               	if(PRINT_DEBUG_MESSAGES)
               	{
					logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " +request.getRemoteUser());
					logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " +currLocal);
               	}
               	return( request.getRemoteUser());
            }
        }
        catch (Exception e)
        {
            logException(this, "getUserId()", e);
            return("unknown");
        }
    }
	
	
	 /**
     * Returns the user's ID. First, it attempts to obtain the user ID
     * from the current HTTP session (if one exists). If that process
     * fails, then it attempts to obtain the ID from the HTTP request.
     * If that process fails, then it returns "unknown".
     */
    protected final String getUserId(HttpServletRequest request, Locale currLocal)
    {
        // user object to retrieve the user id
        User user = null;

        // Gives the same result as getUserId(request), but the locale comes from the caller and is
        // only tested for null. This form never resolves the locale itself, which is what lets
        // getLocalePreference call it.
        try
        {
            // get the user from session
            user = (User)getSessionValue("LMC.user", request);

            // if there is a user object in the session extract user id from it
            if (user != null)
            {
            	if(PRINT_DEBUG_MESSAGES)
            	{
                	logDebugEvent(this, "getUserId()", "user found in session: \"" +  
                			user.getId() + "\"");
            	}
                return(user.getId());
            }
            else  //there is no user object in session- try to extract user id from request
            {
            	if(PRINT_DEBUG_MESSAGES)
            	{
            		logDebugEvent(this, "getUserID()", "user id returned by browser: \"" +  
            			request.getRemoteUser() + "\"");
            	}
                if (request.getRemoteUser() == null)
                {
                	
                	return("unknown");
                }
                else
                {
                	int slash_position = request.getRemoteUser().indexOf("\\");
                	
					if (slash_position != -1 ) // login given as DOMAIN\USER
					{
						if (currLocal != null)
						{
							String domain = request.getRemoteUser().substring(0, slash_position);
							String username = request.getRemoteUser().substring(slash_position + 1);

							Charset charset = Charset.forName("ISO-8859-1");

							// re-encode both parts as ISO-8859-1
							byte[] bytes = charset.encode(domain).array();
							domain = new String(bytes, charset.name());
							bytes=charset.encode(username).array();
							username = new String(bytes, charset.name());
							
							String resultString = domain + (char) File.separatorChar + username;
							if(PRINT_DEBUG_MESSAGES)
							{
								logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " +request.getRemoteUser());
								logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " +currLocal);
								logDebugEvent(this, "automagicLogin()", "Converted            : " +resultString );
							}
							
							return ( resultString);
						}
						else
						{
							if(PRINT_DEBUG_MESSAGES)
                        	{
								logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " +request.getRemoteUser());
								logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " +currLocal);
                        	}
							return( request.getRemoteUser());
						}
					}
                }
                	if(PRINT_DEBUG_MESSAGES)
                	{
						logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " +request.getRemoteUser());
						logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " +currLocal);
                	}
                	return( request.getRemoteUser());
                
            }
        }
        catch (Exception e)
        {
            logException(this, "getUserId()", e);
            return("unknown");
        }
    }


    /**
     * Returns the user message for a given message key using the user's
     * locale preference settings.
     * @param key the message key
     * @param request the request sent by the user
     * @return the User Message string for the user's locale
     */
    protected final String getUserMessage(String key, HttpServletRequest request)
    {
        return localeMgr.getUserMessage(key, getLocalePreference(request));
    }
  
    
    /**
     * Returns the user message for a given message key using the user's
     * locale preference settings.
     * @param key the message key
     * @param addMessage additional text for the message
     * @param request the request sent by the user
     * @return the User Message string for the user's locale
     */
    protected final String getUserMessage(String key, String addMessage, HttpServletRequest request)
    {
        return localeMgr.getUserMessage(key, addMessage, getLocalePreference(request));
    }


    private final Iterator iterateRequestParameters(HttpServletRequest request)
    {
        TreeSet requestParamTable = null;
        Iterator iter = null;

        try
        {
            // The TreeSet sorts the names, so the debug table lists parameters alphabetically. A
            // name repeated in the request appears once, with all its values.
            requestParamTable = new TreeSet();
            for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
            {
                requestParamTable.add((String)e.nextElement());
            }
        }

        catch (Exception e)
        {
            // On failure the names gathered so far are still returned. This method never returns
            // null.
            logException(this, "iterateRequestParameters()", e);
        }

        iter = requestParamTable.iterator();
        return(iter);
    }
	
	

    /**
     * Writes a debugging message to the debugging log based on the parameters 
     * passed to this method.
     * @param caller the object that is calling this method. Typically, this
     * is passed as "this"
     * @param methodName the name of the method from which this method call originates
     * @param message the message to be logged
     */
    protected final void logDebugEvent(Object caller, String methodName, String message)
    {
        logger.logDebugEvent(caller, methodName, message);
    }


    /**
     * Writes a debugging message to the debugging log based on the parameters 
     * passed to this method.
     * @param exception the exception to be logged
     * @param methodName the name of the method from which this method call originates
     */
    protected final String logDebugEvent(Throwable exception, String methodName)
    {
        return logger.logDebugEvent(exception, methodName);
    }


    /**
     * Writes an error message to the error log based on the parameters 
     * passed to this method.
     * @param caller the object that is calling this method. Typically, this
     * is passed as "this"
     * @param methodName the name of the method from which this method call originates
     * @param message the error message to be logged
     */
    protected final void logError(Object caller, String methodName, String message)
    {
        logger.logError(caller, methodName, message);
    }


    /**
     * Writes an error message to the error log based on the parameters 
     * passed to this method.
     * @param exception the exception to be logged
     * @param methodName the name of the method from which this method call originates
     */
    protected final String logError(Throwable exception, String methodName)
    {
        return logger.logError(exception, methodName);
    }


    protected final void logEvent(Object caller, String methodName, String description, int severity)
    {
        logger.logEvent(caller, methodName, description, severity);
    }


    /**
     * Writes an exception and its associated methodName to the error 
     * log.
     * @param caller the object from which this exception is thrown
     * @param methodName the name of the method from which the exception is 
     * thrown
     * @param exception the exception to be written to the log
     */
    protected final void logException(Object caller, String methodName, Throwable exception)
    {
        logger.logException(caller, methodName, exception);
    }


    /**
     * Writes an exception to the error log and returns the result
     * of the logger.
     * @param exception the exception to be written to the log
     */
    protected final String logException(Throwable exception)
    {
        return logger.logException(exception);
    }


    protected final void logSecurityEvent(Object caller, String methodName, String description)
    {
        logger.logSecurityEvent(caller, methodName, description);
    }


    /**
     * Returns a Date based on the formatted date String that is passed to it,
     * according to the user's locale preference.
     * @param datestring the formatted date String to be parsed
     * @param request the user's HTTP request
     * @return the date that the input String represents in the user's locale 
     * preference
     */
    protected final Date parseDate(String datestring, HttpServletRequest request)
    {
        return localeMgr.parseDate(datestring, getLocalePreference(request));
    }


    /**
     * Sets the UTF-8 content type and request encoding and the no-cache
     * headers, then passes the request on to the base class.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response) 
            throws ServletException,IOException
    {
        // Both the response content type and the request encoding are set before super.service
        // dispatches. The request encoding only takes effect if it is set before the first
        // parameter is read, so this must stay ahead of any doGet or doPost code. Expires is set
        // to the epoch, so the response is already stale when it arrives.
        response.setContentType("text/html; charset=utf-8");
        
        // Character encoding is UTF-8 (for display in all languages)
        request.setCharacterEncoding("UTF-8");

		// disable browser caching
		if (request.getProtocol().equals("HTTP/1.0"))
			response.setHeader("Cache-Control", "no-cache");
		else if (request.getProtocol().equals("HTTP/1.1"))
			response.setHeader("Pragma", "no-cache");
		// disable proxy caching
		response.setDateHeader("Expires", 0);
        
        // Call our base class to process this request
        super.service(request, response);
    }

    
    /*
     * Intended to set the user's Locale preference. This method is currently inactive. 
     */
    protected final void setLocalePreference(String newLocalePref, HttpServletRequest request)
    {
    }


    /**
     * Sets the value of the configuration property represented by key.
     */
    protected final void setPropertyValue(String key, String value)
    {
        FileManager.setXMLPropertyValue(key, value);
    }


    /**
     * Sets the value of a HTTP request attribute, which is obtained from the
     * HttpServletRequest object passed to a Java Server Page
     */
    protected final void setRequestAttributeValue(HttpServletRequest request, String key, Object value)
    {
        try
        {
            request.setAttribute(key,value);
        }

        catch (Exception e)
        {
            logException(this, "setRequestAttributeValue(String, Object)", e);
        }
    }


    protected final void removeSessionValue(String key, HttpServletRequest request)
    {
        try
        {
            request.getSession().removeAttribute(key);
        }

        catch (Exception e)
        {
            logException(this, "removeSessionValue()", e);
        }
    }


    protected final void setErrorMessage(HttpServletRequest request, String errorMessage)
    {
        // Same key that displayErrorPage fills, so a page reading one sees the other.
        request.setAttribute("LMC.errorMessage", errorMessage);
    }


    protected final void setSessionValue(String key, Object value, HttpServletRequest request)
    {
        try
        {
            (request.getSession()).setAttribute(key,value);
        }

        catch (Exception e)
        {
            logException(this, "setSessionValue()", e);
        }
    }


    /**
     * Sets a RequestAttribute error message generated by a validation test of a form
     * field based on the key given in input field name.
     */
    protected final void setValidationError(HttpServletRequest request, String key, String errorMessage)
    {
        // The field name is appended to the key. For example, key "port" is stored as
        // "LMC.displayValidationError.port".
        request.setAttribute("LMC.displayValidationError." + key, errorMessage);
    }


    private final String tableOfParameters(HttpServletRequest request)
    {
        StringBuffer table = null;
        Iterator iter = null;
        String paramName = null;
        String[] paramValues = null;

        try
        {
            table = new StringBuffer(512);
            table.append("<TABLE border=\"0\" width=\"50%\" cellpadding=\"2\" cellspacing=\"3\" align=\"center\">");
            table.append(Constants.NEWLINE);
            table.append("<TR bgcolor=\"#FFAD00\">");
            table.append(Constants.NEWLINE);
            table.append("<TH>Parameter Name<TH>Parameter Value(s)");
            iter = iterateRequestParameters(request);
            if (iter == null)
            {
                logError(this, "tableOfParameters()", "request from remote host " + request.getRemoteHost()
                        + ": \"iter\" is null");
                return "ERROR";
            }
            table.append("<TR><TD align=\"right\" bgcolor=\"yellow\">servlet class:</TD><TD align=\"left\" bgcolor=\"yellow\">");
            table.append(this.getClass().getName());
            table.append("</TD>");
            table.append(Constants.NEWLINE);
            table.append("<TR><TD align=\"right\" bgcolor=\"yellow\">request method:</TD><TD align=\"left\" bgcolor=\"yellow\">");
            table.append(request.getMethod());
            table.append("</TD>");
            table.append(Constants.NEWLINE);
        }

        catch (Exception e)
        {
            logException(this, "tableOfParameters() 1{}", e);
            return "ERROR";
        }

        try
        {
            while (iter.hasNext())
            {
                paramName = (String)iter.next();
                if (paramName == null)
                {
                    logError(this, "tableOfParameters()", "request from remote host " 
                            + request.getRemoteHost() + ": \"paramName\" is null");
                    return "ERROR";
                }
                table.append("<TR><TD align=\"right\" bgcolor=\"white\">");
                // Parameter names and values come straight from the request, so each is escaped
                // before it goes into the markup.
                table.append(escapeHtml(paramName));
                table.append("</TD>");
                table.append(Constants.NEWLINE);
                paramValues = request.getParameterValues(paramName);
                // A parameter with no values, or with a null array, gets a "no value" cell instead
                // of an empty one.
                if ((paramValues == null) || (paramValues.length == 0))
                {
                    table.append("<TD align=\"left\" bgcolor=\"white\"><I>no value</I></TD></TR>");
                    table.append(Constants.NEWLINE);
                }
                else if (paramValues.length == 1)
                {
                    table.append("<TD align=\"left\" bgcolor=\"white\">" + escapeHtml(paramValues[0]) + "</TD></TR>");
                    table.append(Constants.NEWLINE);
                }
                else
                {
                    table.append("<TD align=\"left\" bgcolor=\"white\" width=\"50%\"><UL>");
                    // Several values for one name become a bulleted list in a single cell.
                    for (int i = 0; i < paramValues.length; i++)
                    {
                        table.append("<LI>" + escapeHtml(paramValues[i]));
                    }
                    // The list items are left unclosed; the closing tag of the list ends them all.
                    table.append("</UL></TD></TR>");
                    table.append(Constants.NEWLINE);
                }
            }
            table.append("</TABLE>");
            table.append(Constants.NEWLINE);
            return table.toString();
        }

        catch (Exception e)
        {
            logException(this, "tableOfParameters() 2{}", e);
            return "ERROR";
        }
    }


    /**
     * Escapes the characters that have a meaning in HTML markup.
     * Returns null for null input.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        // Each character is replaced at most once, so an existing entity is escaped again rather
        // than kept. For example, "a<b & c" becomes "a&lt;b &amp; c", and "&amp;" becomes
        // "&amp;amp;".
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }


    /**
     * A user in the session decides; the container role is consulted only when there is none. Any
     * exception denies the permission. The other permission checks below follow the same rule with
     * their own role names.
     */
    protected final boolean userHasConfigurationPermission(HttpServletRequest request)
    {
        User user = null;

        try
        {
            user = (User)getSessionValue("LMC.user", request);
            if (user != null)
            {
                return user.hasConfigurationPermission();
            }
            else
            {
                return request.isUserInRole("lmc-configuration-role");
            }
        }

        catch (Exception e)
        {
            logException(this, "userHasConfigurationPermission()", e);
            return false;
        }
    }


    /**
     * Same rule as the configuration check, with role "lmc-current-usage-role".
     */
    protected final boolean userHasCurrentUsagePermission(HttpServletRequest request)
    {
        User user = null;

        try
        {
            user = (User)getSessionValue("LMC.user", request);
            if (user != null)
            {
                return user.hasCurrentUsagePermission();
            }
            else
            {
                return request.isUserInRole("lmc-current-usage-role");
            }
        }

        catch (Exception e)
        {
            logException(this, "userHasCurrentUsagePermission()", e);
            return false;
        }
    }


    /**
     * Same rule, with role "lmc-historical-usage-role". False is returned after the catch rather
     * than inside it.
     */
    protected final boolean userHasHistoricalUsagePermission(HttpServletRequest request)
    {
        User user = null;

        try
        {
            user = (User)getSessionValue("LMC.user", request);
            if (user != null)
            {
                return user.hasHistoricalUsagePermission();
            }
            else
            {
                return request.isUserInRole("lmc-historical-usage-role");
            }
        }

        catch (Exception e)
        {
            logException(this, "userHasHistoricalUsagePermission()", e);
        }
        return false;
    }


    /**
     * Same rule, with role "lmc-access-role".
     */
    protected final boolean userHasLmcAccessPermission(HttpServletRequest request)
    {
        User user = null;

        try
        {
            user = (User)getSessionValue("LMC.user", request);
            if (user != null)
            {
                return user.hasLmcAccessPermission();
            }
            else
            {
                return request.isUserInRole("lmc-access-role");
            }
        }

        catch (Exception e)
        {
            logException(this, "userHasLmcAccessPermission()", e);
        }
        return false;
    }



    /**
     * Same rule, with role "lmc-user-admin-role".
     */
    protected final boolean userHasUserAdminPermission(HttpServletRequest request)
    {
        User user = null;

        try
        {
            user = (User)getSessionValue("LMC.user", request);
            if (user != null)
            {
                return user.hasUserAdminPermission();
            }
            else
            {
                return request.isUserInRole("lmc-user-admin-role");
            }
        }

        catch (Exception e)
        {
            logException(this, "userHasUserAdminPermission()", e);
            return false;
        }
    }


    /**
     * Tests to see that an option file designated by the path variable exists and is actually a file (not a
     * directory), and tests if the file is readable, writable, and tests if the directory that contains
     * the file is writable. Returns a "true" result if all of these conditions are met.
     * If there is another reason for the failure, the relevant message is logged.
     */
    protected final boolean testOptionFile(String path, HttpServletRequest request)
    {
        File optionsFile = null;

        try
        {
            // The checks run in a fixed order: existence, regular file, readable, writable, then
            // the parent directory writable. The first one that fails sets its own message key and
            // returns, so only one message is reported.
            optionsFile = new File(path);

            //test existence of the actual file
            if (!optionsFile.exists())
            {
                setErrorMessage(request, getUserMessage("config0007", optionsFile.getCanonicalPath(), request));
                logError(this, "testOptionFile()", "file \"" + optionsFile + "\" does not exist");
                return(false);
            }
            else if(PRINT_DEBUG_MESSAGES)
            {
                logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" exists");
            }

            //test that optionsFile is a file and not a directory
            if (!optionsFile.isFile())
            {
                setErrorMessage(request, getUserMessage("config0008", optionsFile.getCanonicalPath(), request));
                logError(this, "testOptionFile()", "file \"" + optionsFile + "\" is a directory");
                return(false);
            }
            else if(PRINT_DEBUG_MESSAGES)
            {
                logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is a file");
            }

            if (!optionsFile.canRead())
            {
                setErrorMessage(request, getUserMessage("config0009", optionsFile.getCanonicalPath(), request));
                logError(this, "testOptionFile()", "file \"" + optionsFile + "\" is not readable");
                return(false);
            }
            else if(PRINT_DEBUG_MESSAGES)
            {
                logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is readable");
            }

            if (!optionsFile.canWrite())
            {
                setErrorMessage(request, getUserMessage("config0010", optionsFile.getCanonicalPath(), request));
                logError(this, "testOptionFile()", "file \"" + optionsFile + "\" is not writable");
                return(false);
            }
            else if(PRINT_DEBUG_MESSAGES)
            {
                logDebugEvent(this, "testOptionFile()", "file \"" + optionsFile + "\" is writable");
            }

            // For a path with no directory part, getParentFile returns null. The resulting
            // exception lands in the catch and gives the generic message instead of "config0006".
            if (!optionsFile.getParentFile().canWrite())
            {
                setErrorMessage(request, getUserMessage("config0006", optionsFile.getParentFile().getCanonicalPath(), request));
                logError(this, "testOptionFile()", "directory \"" + optionsFile.getParentFile() + "\" is not writable");
                return(false);
            }
            else if(PRINT_DEBUG_MESSAGES)
            {
                logDebugEvent(this, "testOptionFile()", "directory \"" + optionsFile.getParentFile() + "\" is writable");
            }
            return(true);
        }

        catch (Exception e)
        {
            logException(this, "testOptionFile()", e);
            // The generic message replaces any specific one set earlier in this call.
            setErrorMessage(request, getUserMessage("common0001", request));
            return false;
        }
    }
}
