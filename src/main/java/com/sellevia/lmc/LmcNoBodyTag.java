/*
 * Serves as the abstract base for JSP tags without a body, giving subclasses the signed-in user,
 * locale-aware formatting and messages, request and session access, logging, and parsing of
 * license strings and dates. On construction it fetches the static FlexlmManager from the
 * license-folder property and builds a user-database parser from an environment path. The five
 * permission checks read the User stored under the session key "LMC.user"; when it is absent they
 * call automagicLogin, which matches the container's remote user against the parsed database and
 * stores the result under that key. Locale-dependent helpers call getLocalePreference on every
 * use, which prefers the session user's locale, then the database entry for the request's user,
 * combined with the request locale, and falls back to Locale.US on error. Many helpers catch any
 * Exception, log it and return a fallback value instead of throwing.
 */
package com.sellevia.lmc;

import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.FlexlmManager;
import com.sellevia.lmc.utilities.LocaleManager;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.ProductModelData;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;
import com.sellevia.lmc.utilities.VendorStringData;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Request, response and session access all go through pageContext inherited from TagSupport, so
 * those helpers only work while the container has set the page context for the current tag
 * invocation.
 */
public abstract class LmcNoBodyTag extends TagSupport {

    /**
     * Logger and LocaleManager are fetched once when the class loads and shared by every instance.
     */
    private static Logger logger = Logger.getInstance();
    private static LocaleManager localeMgr = LocaleManager.getInstance();
    /**
     * Built in the constructor from the "userDatabaseFile" environment path; it stays null when
     * that path is missing or empty, and automagicLogin and getLocalePreference call parse() on it
     * before their lookups.
     */
    private UserDbParser parser = null;
    private Properties lmc_global_properties = new Properties ();
    /**
     * Static, so each construction reassigns the single manager that all tag instances and
     * setupFlexlm use.
     */
    protected static FlexlmManager flexlm = null;

    /**
     * Both flags are read once at class load and only gate extra debug logging; no result depends
     * on them.
     */
    private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugMessages ();
    private static final boolean DEBUG_LOGIN = ContainerUtilities.debugLogin ();

    /**
     * Set after automagicLogin shows the unauthorized page, so one tag instance shows that page at
     * most once.
     */
    private boolean bErrorCaught = false;

    /**
     * Failures here are logged rather than thrown, so the tag is still created when license or
     * user-database settings are absent; later lookups then run without a parser.
     */
    public LmcNoBodyTag () {
        try {
            // The license folder comes from the XML property "licenseFilesFolder" read through
            // FileManager, the same store setPropertyValue writes to.
            flexlm = FlexlmManager.getInstance ( getPropertyValue ("licenseFilesFolder") );
            String user_database_file = getEnvironmentPath ("userDatabaseFile");

            // Both null and the empty string count as undefined, and only then is the error logged
            // instead of creating a parser.
            if ( (user_database_file == null) || (user_database_file.equals ("")) ) {
                logError (new Throwable (), "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
            }
            else {
                parser = new UserDbParser (user_database_file);

                // prompt the LocaleManager to load the data dictionary
                LocaleManager.getInstance();
            }
        }
        catch (Exception e) {
            // Any exception from the manager lookup or parser construction lands here, which also
            // leaves parser unset if the failure came first.
            logger.logException (e);
            System.err.println ("do you have license manager info in your properties?");
        }
    }

    /**
     * Resolves the container's remote user to a User and stores it in the session: exact database
     * lookup first, then the same name with its domain separator swapped, then a role-less User
     * built from the name itself.
     */
    private final void automagicLogin () {
        String username = null;
        User user = null;
        int separator = 0;
        int slash = 0;

        try {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest ();
            // Runs before anything reads request parameters, since the servlet API applies a
            // character encoding only to parameters not yet parsed.
            request.setCharacterEncoding ("UTF-8");

            // Logs the remote user as raw text and re-encoded in three charsets so differing
            // encodings of a domain user name can be compared in the log.
            if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                logDebugEvent (new Throwable (), "request.getRemoteUser() == null: " + (request.getRemoteUser () == null));
                username = request.getRemoteUser ();
                logDebugEvent (new Throwable (), "username with no encoding: \"" + username + "\"");
                username = new String (Charset.forName ("US-ASCII").encode (request.getRemoteUser ()).array ());
                logDebugEvent (new Throwable (), "username in US-ASCII: \"" + username + "\"");
                username = new String (Charset.forName ("ISO-8859-1").encode (request.getRemoteUser ()).array ());
                logDebugEvent (new Throwable (), "username in ISO-8859-1: \"" + username + "\"");
                username = new String (Charset.forName ("UTF-8").encode (request.getRemoteUser ()).array ());
                logDebugEvent (new Throwable (), "username in UTF-8: \"" + username + "\"");
            }

            // The lookup name is the remote user encoded to ISO-8859-1 bytes and decoded with the
            // same charset, so characters that charset cannot hold are replaced before the name
            // reaches the database.
            username = new String (Charset.forName ("ISO-8859-1").encode (request.getRemoteUser ()).array (), "ISO-8859-1");

            // Shows the unauthorized page at most once per tag instance and returns before any
            // database work or session update.
            if (username == null) {
                // before displaying an error page, we need to be sure that we haven't already displayed one
                if (! bErrorCaught) {
                    if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                        if (user != null) {
                            logDebugEvent (new Throwable (), "in the Unauthorized access page");
                        }
                    }

                    displayErrorPage ("Unauthorized access");
                    bErrorCaught = true;
                }

                return;
            }
            
            // The database is parsed before each login lookup, using whatever the file holds at
            // that moment.
            parser.parse();

            // An empty name skips the exact lookup; neither separator is then found, so it ends as
            // a role-less User with an empty id.
            if (! username.equals ("")) {
                user = parser.getUser (username);

                if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                    if (user != null) {
                        logDebugEvent (new Throwable (), "user \"" + user.getId () + "\" found in db");
                    }
                }

                if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                    if (user != null) {
                        logDebugEvent (new Throwable (), "Username             : " + user.getId ());
                        logDebugEvent (new Throwable (), "Password             : ********");
                        logDebugEvent (new Throwable (), "Locale               : " + user.getLocale ());
                        logDebugEvent (new Throwable (), "LMC Access           : " + user.hasLmcAccessPermission ());
                        logDebugEvent (new Throwable (), "LMC Current Usage    : " + user.hasCurrentUsagePermission ());
                        logDebugEvent (new Throwable (), "LMC Historical Usage : " + user.hasHistoricalUsagePermission ());
                        logDebugEvent (new Throwable (), "LMC Configuration    : " + user.hasConfigurationPermission ());
                        logDebugEvent (new Throwable (), "LMC User Admin       : " + user.hasUserAdminPermission ());
                    }
                    else {
                        logDebugEvent (new Throwable (), "no user \"" + username + "\" found in db");
                    }
                }
            }
            // Example: "CORP\alice" not found exactly is retried as "CORP" + (char)0xa5 + "alice";
            // a name holding (char)0xa5 is retried with a backslash. The 0xa5 test comes first, so
            // a name holding both separators is only tried in the backslash form.
            if (user == null) {
                separator = username.indexOf ((char)0xa5);
                slash = username.indexOf ('\\');

                // check whether the username includes a domain prefix with the backslash, or a domain prefix with yen instead of the backslash
                if (separator != -1) {
                    // The split uses the first occurrence, so any later separators stay inside the
                    // user id part.
                    String domain = username.substring (0, separator);
                    String userid = username.substring (separator + 1);
                    String converted = domain + '\\' + userid;

                    // Only this converted form is tried; a miss leaves user null for the fallback
                    // below.
                    user = parser.getUser (converted);

                    if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                        if (user != null) {
                            logDebugEvent (new Throwable (), "Username             : " + user.getId ());
                            logDebugEvent (new Throwable (), "Password             : ********");
                            logDebugEvent (new Throwable (), "Locale               : " + user.getLocale ());
                            logDebugEvent (new Throwable (), "LMC Access           : " + user.hasLmcAccessPermission ());
                            logDebugEvent (new Throwable (), "LMC Current Usage    : " + user.hasCurrentUsagePermission ());
                            logDebugEvent (new Throwable (), "LMC Historical Usage : " + user.hasHistoricalUsagePermission ());
                            logDebugEvent (new Throwable (), "LMC Configuration    : " + user.hasConfigurationPermission ());
                            logDebugEvent (new Throwable (), "LMC User Admin       : " + user.hasUserAdminPermission ());
                        }
                        else {
                            logDebugEvent (new Throwable (), "no user \"" + converted + "\" found in db");
                        }
                    }
                }
                else {
                    if (slash != -1) {
                        String domain = username.substring (0, slash);
                        String userid = username.substring (slash + 1);
                        // Mirror of the branch above: the backslash is replaced by (char)0xa5 and
                        // everything else is kept.
                        String converted = domain + (char)0xa5 + userid;

                        user = parser.getUser (converted);

                        if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                            if (user != null) {
                                logDebugEvent (new Throwable (), "Username             : " + user.getId ());
                                logDebugEvent (new Throwable (), "Password             : ********");
                                logDebugEvent (new Throwable (), "Locale               : " + user.getLocale ());
                                logDebugEvent (new Throwable (), "LMC Access           : " + user.hasLmcAccessPermission ());
                                logDebugEvent (new Throwable (), "LMC Current Usage    : " + user.hasCurrentUsagePermission ());
                                logDebugEvent (new Throwable (), "LMC Historical Usage : " + user.hasHistoricalUsagePermission ());
                                logDebugEvent (new Throwable (), "LMC Configuration    : " + user.hasConfigurationPermission ());
                                logDebugEvent (new Throwable (), "LMC User Admin       : " + user.hasUserAdminPermission ());

                            }
                            else {
                                logDebugEvent (new Throwable (), "no user \"" + converted + "\" found in db");
                            }
                        }
                    }
                }
            }

            if (user == null) {
                // Names absent from the database still get a User, built with empty strings for
                // the other three constructor arguments, so the permission checks find a session
                // user and use its methods.
                user = new User (username, "", "", "");
                if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                    logDebugEvent (new Throwable (), "new User w/out roles instantiated");
                }
            }

            // The session times out after the web application's configured inactivity period, and
            // the stored user goes with it.
            request.getSession (true).setMaxInactiveInterval (request.getServletContext ().getSessionTimeout () * 60);
            // getSessionTimeout returns minutes while setMaxInactiveInterval takes seconds, hence
            // the times 60 above; a 30-minute setting gives 1800. The user is stored under
            // "LMC.user", the key the permission checks and locale lookup read.
            setSessionValue ("LMC.user", user, request);
        }
        catch (Exception e) {
            // Any exception is logged and leaves no user stored, so the permission checks then
            // fall back to container roles.
            logException (e);
        }
    }

    /**
     * Resolves a dictionary key in the user's locale; if that throws, it is retried with a null
     * locale.
     */
    protected final String dataDictionary (String key) {
        try {
            return (localeMgr.dataDictionary (key, getLocalePreference()));
        }
        catch (Exception e) {
            logException (e);
        }

        // Unlike the first attempt, this retry is not guarded, so an exception here reaches the
        // caller.
        return (localeMgr.dataDictionary (key, null));
    }

    /**
     * The message is set as request attribute "LMC.errorMessage" before forwarding, so
     * errorPage.jsp can read it from the same request; a failed forward is only logged.
     */
    protected final void displayErrorPage (String message) {
        logDebugEvent (new Throwable (), "recieved : \"" + message + "\"");

        try {
            setRequestAttributeValue ("LMC.errorMessage", message);
            forward ("/errorPage.jsp");
        }
        catch (Exception e) {
            logException (e);
        }
    }

    /**
     * Falls back to "/" when the system property cannot be read, for example when a security
     * manager refuses access.
     */
    protected final String fileSeparator () {
        try {
            return (System.getProperty ("file.separator"));
        }
        catch (Exception e) {
            logException (e);
        }

        return ("/");
    }

    /**
     * Each formatting helper below resolves the locale anew through getLocalePreference, which may
     * parse the user database when no session user exists; none catch exceptions from
     * LocaleManager themselves.
     */
    protected final String formatDate (Date date) {
        return (localeMgr.formatDate (date, getLocalePreference()));
    }

    protected final String formatDate (Date date, int style) {
        return (localeMgr.formatDate (date, style, getLocalePreference()));
    }

    protected final String formatDateTime (Date date) {
        return (localeMgr.formatDateTime (date, getLocalePreference()));
    }

    protected final String formatDirectoryPath (String path) {
        return (localeMgr.formatDirectoryPath (path, getLocalePreference()));
    }

    protected final String formatLocalePreferenceForDisplay () {
        return (localeMgr.formatLocalePreferenceForDisplay (getLocalePreference()));
    }

    protected final String formatNumber (int number) {
        return (localeMgr.formatNumber (number, getLocalePreference()));
    }

    protected final String formatNumber (float number) {
        return (localeMgr.formatNumber (number, getLocalePreference()));
    }

    protected final String formatTime (Date date) {
        return (localeMgr.formatTime (date, getLocalePreference()));
    }

    /**
     * Forward errors are logged, not thrown, so the caller keeps running after a failed forward.
     */
    protected final void forward (String uri) {
        try {
            pageContext.forward (uri);
        }
        catch (Exception e) {
            logException (this, "forward(String)", e);
        }
    }

    /**
     * Uses the caller's request and response instead of pageContext, so it can be used where only
     * the servlet objects are at hand.
     */
    protected final void forward (HttpServletRequest request, HttpServletResponse response, String uri) {
        try {
            request.getRequestDispatcher (uri).forward (request, response);
        }
        catch (Exception e) {
            logException (this, "forward(HttpServletRequest, HttpServletResponse, String)", e);
        }
    }

    protected final String getEnvironmentValue (String name) {
        return (ContainerUtilities.getEnvironmentValue (name));
    }

    protected final String getEnvironmentPath (String name) {
        return (ContainerUtilities.getEnvironmentPath (name));
    }

    /**
     * Returns null when the header is absent or the request cannot be read.
     */
    protected final String getHeader (String header) {
        try {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest ();
            return (request.getHeader (header));
        }
        catch (Exception e) {
            logException (e);
        }

        return (null);
    }

    /**
     * The locale preference comes from the session User if one is stored, otherwise from the
     * database entry for the request's user id; determineLocale then combines it with the request
     * locale.
     */
    protected final Locale getLocalePreference() {
        String localePreference = null;
        User thisUser = null;
        HttpServletRequest request = null;
        Object object = null;
        String requestLocale = null;
        String username = null;

        try {
            if (PRINT_DEBUG_MESSAGES)
                logDebugEvent (this, "getLocalePreference() [LmcNoBodyTag]", "called");

            request = (HttpServletRequest)pageContext.getRequest();
            // A non-User object under "LMC.user" makes this cast throw, which lands in the catch
            // and yields Locale.US.
            object = getSessionValue ("LMC.user");
            thisUser = (User)object;

            // With no session user, the id is resolved with the request locale and looked up in a
            // freshly parsed database; an unknown id leaves the preference null.
            if (thisUser == null) {
                username = getUserId (request, request.getLocale ());
                if (PRINT_DEBUG_MESSAGES)
                    logDebugEvent (new Throwable (), "User = " + username);

                parser.parse ();

                thisUser = parser.getUser (username);
                if (thisUser == null) {
                    localePreference = null;
                }
                else {
                    localePreference = thisUser.getLocale ();
                }
            }
            else {
                localePreference = thisUser.getLocale ();
            }

            // Example: no stored preference and a request locale of en_GB passes (null, "en_GB")
            // to determineLocale.
            requestLocale = request.getLocale ().toString ();

            return (localeMgr.determineLocale (localePreference, requestLocale));
        }
        catch (Exception e) {
            logException (e);
        }

        // Any failure, including a parse or lookup exception, falls back to Locale.US.
        return (Locale.US);
    }

    protected final String getLocaleDirectory () {
        return (localeMgr.getLocaleDirectory (getLocalePreference()));
    }

    protected final String getLocaleLanguageCode () {
        return (localeMgr.getLocaleLanguageCode (getLocalePreference()));
    }

    /**
     * Reads the XML property store managed by FileManager; no caching happens here.
     */
    protected final String getPropertyValue (String key) {
        return FileManager.getXMLPropertyValue (key);
    }

    protected final Object getRequestAttributeValue (String name) {
        try {
            return (pageContext.getRequest ().getAttribute (name));
        }
        catch (Exception e) {
            logException (e);
        }

        return (null);
    }

    protected final String getRequestParameter (String name) {
        try {
            return (pageContext.getRequest ().getParameter (name));
        }
        catch (Exception e) {
            logException (e);
        }

        return (null);
    }

    /**
     * Both overloads call request.getSession() with no argument, which creates a session when none
     * exists, so even a read can start one.
     */
    protected final Object getSessionValue (String name) {
        try {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest ();
            return (getSessionValue (name, request));
        }
        catch (Exception e) {
            logException (this, "getSessionValue(String)", e);
        }

        return (null);
    }

    /**
     * Returns null for a missing attribute or any exception, so callers cannot tell the two apart.
     */
    protected final Object getSessionValue (String name, HttpServletRequest request) {
        try {
            return (request.getSession ().getAttribute (name));
        }
        catch (Exception e) {
            logException (this, "getSessionValue(String, HttpServletRequest)", e);
        }

        return (null);
    }

    protected final String getTimeZone () {
        return (localeMgr.getTimeZone (getLocalePreference()));
    }

    /**
     * Resolution order: the session user's id, then "unknown" when the container has no remote
     * user, then the remote user round-tripped through ISO-8859-1 as in automagicLogin.
     */
    protected final String getUserId (HttpServletRequest request) {
        Object sessionValue = null;
        User user = null;
        String username = null;

        try {
            sessionValue = getSessionValue ("LMC.user");
            user = (User)sessionValue;
            if (sessionValue != null) {
                if (PRINT_DEBUG_MESSAGES)
                    logDebugEvent (new Throwable (), "user found in session: \"" + ((User)sessionValue).getId () + "\"");
                return (((User)sessionValue).getId ());
            }
            else {
                if (PRINT_DEBUG_MESSAGES)
                    logDebugEvent (new Throwable (), "user id returned by browser: \"" + ((HttpServletRequest)super.pageContext.getRequest ()).getRemoteUser () + "\"");
                // A missing remote user yields the literal "unknown", the same value any exception
                // yields.
                if (request.getRemoteUser () == null) {
                    return ("unknown");
                }
                // Characters outside ISO-8859-1 are replaced by the encoder before the name is
                // returned.
                username = new String (Charset.forName ("ISO-8859-1").encode (request.getRemoteUser ()).array (), "ISO-8859-1");
                return (username);
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return ("unknown");
    }


    /**
     * Like the one-argument form, but a remote user holding a backslash, with a non-null locale,
     * is rebuilt from its domain and id parts; names without a backslash are returned as the
     * container gives them.
     */
    protected final String getUserId (HttpServletRequest request, Locale locale) {
        Object sessionValue = null;
        User user = null;
        int separator = 0;

        try {
            sessionValue = getSessionValue ("LMC.user");
            user = (User)sessionValue;
            if (sessionValue != null) {
                if (PRINT_DEBUG_MESSAGES)
                    logDebugEvent (new Throwable (), "user found in session: \"" + ((User)sessionValue).getId () + "\"");
                return (((User)sessionValue).getId ());
            }
            else {
                if (PRINT_DEBUG_MESSAGES)
                    logDebugEvent (new Throwable (), "user id returned by browser: \"" + ((HttpServletRequest)super.pageContext.getRequest ()).getRemoteUser () + "\"");

                if (request.getRemoteUser () == null) {
                    return ("unknown");
                }

                // Only the first backslash splits the name; any later ones stay in the id.
                separator = request.getRemoteUser ().indexOf ("\\");

                if (separator != -1) {
                    if (locale != null) {
                        String domain = request.getRemoteUser ().substring (0, separator);
                        String user_id = request.getRemoteUser ().substring (separator + 1);
                        String tmp = new String (Charset.forName ("ISO-8859-1").encode (domain).array (), "ISO-8859-1");
                        domain = tmp;
                        tmp = new String (Charset.forName ("ISO-8859-1").encode (user_id).array (), "ISO-8859-1");
                        user_id = tmp;

                        // Example: "CORP\alice" becomes "CORP/alice" where File.separatorChar is
                        // '/', and stays "CORP\alice" where it is '\'.
                        String converted = domain + File.separatorChar + user_id;
                        if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                            logDebugEvent (new Throwable (), "request.getRemoteUser: " + request.getRemoteUser ());
                            logDebugEvent (new Throwable (), "getLocalePreference  : " + locale);
                            logDebugEvent (new Throwable (), "Converted            : " + converted);
                        }

                        return (converted);
                    }
                    else {
                        if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                            logDebugEvent (new Throwable (), "request.getRemoteUser: " + request.getRemoteUser ());
                            logDebugEvent (new Throwable (), "getLocalePreference  : " + locale);
                        }

                        // A null locale skips the re-encoding and returns the remote user
                        // unchanged.
                        return (((HttpServletRequest)super.pageContext.getRequest ()).getRemoteUser ());
                    }
                }
                else {
                    if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
                        logDebugEvent (new Throwable (), "request.getRemoteUser: " + request.getRemoteUser ());
                        logDebugEvent (new Throwable (), "getLocalePreference  : " + locale);
                    }

                    return (((HttpServletRequest)super.pageContext.getRequest ()).getRemoteUser ());
                }
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return ("unknown");
    }

    protected final String getUserMessage (String key) {
        return (localeMgr.getUserMessage (key, getLocalePreference()));
    }

    protected final String getUserMessage (String key, String substitution) {
        return (localeMgr.getUserMessage (key, substitution, getLocalePreference()));
    }

    /**
     * The logging helpers delegate straight to the shared Logger; the Throwable overloads also
     * return the Logger's string result.
     */
    protected final void logDebugEvent (Object object, String method, String message) {
        logger.logDebugEvent (object, method, message);
    }

    protected final String logDebugEvent (Throwable throwable, String message) {
        return (logger.logDebugEvent (throwable, message));
    }

    protected final void logError (Object object, String method, String message) {
        logger.logError (object, method, message);
    }

    protected final String logError (Throwable throwable, String message) {
        return (logger.logError (throwable, message));
    }

    protected final void logEvent (Object object, String method, String message, int priority) {
        logger.logEvent (object, method, message, priority);
    }

    protected final void logException (Object object, String method, Throwable throwable) {
        logger.logException (object, method, throwable);
    }

    protected final String logException (Throwable throwable) {
        return (logger.logException (throwable));
    }

    protected final void logSecurityEvent (Object object, String method, String message) {
        logger.logSecurityEvent (object, method, message);
    }

    protected final Date parseDate (String input) {
        return (localeMgr.parseDate (input, getLocalePreference()));
    }

    /**
     * Delegates to FileManager, which reads the value for key from the named options file.
     */
    protected final String parseOptionFileValue (String optionsFile, String key) {
        return (FileManager.parseOptionFileValue (optionsFile, key));
    }
    
    /**
     * Uses the page context's session rather than request.getSession(); failures are logged only.
     */
    protected final void removeSessionValue (String name) {
        try {
            pageContext.getSession ().removeAttribute (name);
        }
        catch (Exception e) {
            logException (e);
        }
    }

    /**
     * Sets a UTF-8 HTML content type, marks the request as UTF-8, and adds headers so caches treat
     * the page as fresh on each request.
     */
    protected final void setHeaders () {
        HttpServletResponse response = null;
        HttpServletRequest request = null;

        try {
            response = (HttpServletResponse)pageContext.getResponse ();
            request = (HttpServletRequest)pageContext.getRequest ();

            // Must run before the response writer is obtained, since a content type set later no
            // longer changes the writer's charset.
            response.setContentType("text/html; charset=utf-8");
            request.setCharacterEncoding("UTF-8");
            // The no-cache header is chosen by exact protocol string; any other protocol gets
            // neither header, only Expires.
            if (request.getProtocol().equals ("HTTP/1.0")) {
                response.setHeader("Cache-Control", "no-cache");
            }
            else if (request.getProtocol().equals ("HTTP/1.1")) {
                response.setHeader ("Pragma", "no-cache");
            }
            // An Expires date of 0 is the epoch, so caches treat the page as already expired.
            response.setDateHeader ("Expires", 0);
        }
        catch (Exception e) {
            logException (e);
        }
    }


    /**
     * Stores the raw locale string in the session under "LMC.localePreference".
     */
    protected final void setLocalePreference (String locale) {
        setSessionValue ("LMC.localePreference", locale);
    }

    protected final void setPropertyValue (String key, String value) {
        FileManager.setXMLPropertyValue (key, value);
    }

    protected final void setRequestAttributeValue (String name, Object object) {
        try {
            pageContext.getRequest ().setAttribute (name, object);
        }
        catch (Exception e) {
            logException (e);
        }
    }

    protected final void setSessionValue (String name, Object object) {
        try {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest ();
            setSessionValue (name, object, request);
        }
        catch (Exception e) {
            logException (this, "setSessionValue(String, Object)", e);
        }
    }

    protected final void setSessionValue (String name, Object object, HttpServletRequest request) {
        try {
            request.getSession ().setAttribute (name, object);
        }
        catch (Exception e) {
            logException (this, "setSessionValue(String, Object, HttpServletRequest)", e);
        }
    }

    /**
     * Runs setup on the static manager set by the most recent construction, shared by all
     * instances.
     */
    protected final void setupFlexlm () {
        flexlm.setup ();
    }

    /**
     * Uses the session user if present; otherwise logs in from the remote user and re-reads the
     * session. The other four permission checks follow the same steps with their own User method
     * and role name.
     */
    protected final boolean userHasConfigurationPermission () {
        User thisUser = null;
        Object sessionValue = null;
        try {
            sessionValue = getSessionValue ("LMC.user");
            thisUser = (User)sessionValue;
            if (thisUser == null) {
                // automagicLogin stores a User, even a role-less one, unless it fails or shows the
                // unauthorized page, so the second read usually finds one.
                automagicLogin ();
                sessionValue = getSessionValue ("LMC.user");
                if ( sessionValue != null )
                {
                     return ((User)sessionValue).hasConfigurationPermission ();
                }
                else
                {
                    // Reached only when login stored nothing; the container's role mapping for
                    // "lmc-configuration-role" then decides.
                    return (((HttpServletRequest)super.pageContext.getRequest ()).isUserInRole ("lmc-configuration-role"));
                }
            }
            else {
                return (thisUser.hasConfigurationPermission ());
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }

    /**
     * Same steps as userHasConfigurationPermission, with "lmc-current-usage-role" as the container
     * fallback.
     */
    protected final boolean userHasCurrentUsagePermission () {
        User thisUser = null;
        Object sessionValue = null;
        try {
            sessionValue = getSessionValue ("LMC.user");
            thisUser = (User)sessionValue;
            if (thisUser == null) {
                automagicLogin ();
                sessionValue = getSessionValue ("LMC.user");
                if ( sessionValue != null )
                {
                     return ((User)sessionValue).hasCurrentUsagePermission ();
                }
                else
                {
                    return (((HttpServletRequest)super.pageContext.getRequest ()).isUserInRole ("lmc-current-usage-role"));
                }
            }
            else {
                return (thisUser.hasCurrentUsagePermission ());
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }

    /**
     * Same steps as userHasConfigurationPermission, with "lmc-historical-usage-role" as the
     * container fallback.
     */
    protected final boolean userHasHistoricalUsagePermission () {
        User thisUser = null;
        Object sessionValue = null;
        try {
            sessionValue = getSessionValue ("LMC.user");
            thisUser = (User)sessionValue;
            if (thisUser == null) {
                automagicLogin ();
                sessionValue = getSessionValue ("LMC.user");
                if ( sessionValue != null )
                {
                     return ((User)sessionValue).hasHistoricalUsagePermission ();
                }
                else
                {
                    return (((HttpServletRequest)super.pageContext.getRequest ()).isUserInRole ("lmc-historical-usage-role"));
                }
            }
            else {
                return (thisUser.hasHistoricalUsagePermission ());
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }

    /**
     * Same steps as userHasConfigurationPermission, with "lmc-access-role" as the container
     * fallback.
     */
    protected final boolean userHasLmcAccessPermission () {
        User thisUser = null;
        Object sessionValue = null;
        try {
            sessionValue = getSessionValue ("LMC.user");
            thisUser = (User)sessionValue;
            if (thisUser == null) {
                automagicLogin ();
                sessionValue = getSessionValue ("LMC.user");
                if ( sessionValue != null )
                {
                     return ((User)sessionValue).hasLmcAccessPermission ();
                }
                else
                {
                    return (((HttpServletRequest)super.pageContext.getRequest ()).isUserInRole ("lmc-access-role"));
                }
            }
            else {
                return (thisUser.hasLmcAccessPermission ());
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }

    /**
     * Same steps as userHasConfigurationPermission, with "lmc-user-admin-role" as the container
     * fallback.
     */
    protected final boolean userHasUserAdminPermission () {
        User thisUser = null;
        Object sessionValue = null;
        try {
            sessionValue = getSessionValue ("LMC.user");
            thisUser = (User)sessionValue;
            if (thisUser == null) {
                automagicLogin ();
                sessionValue = getSessionValue ("LMC.user");
                if ( sessionValue != null )
                {
                     return ((User)sessionValue).hasUserAdminPermission ();
                }
                else
                {
                    return (((HttpServletRequest)super.pageContext.getRequest ()).isUserInRole ("lmc-user-admin-role"));
                }
            }
            else {
                return (thisUser.hasUserAdminPermission ());
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }


    /**
     * Extracts the sortColumn value from the raw query string; example:
     * "page=2&sortColumn=name&x=1" gives "name". Returns null when there is no query string or no
     * sortColumn.
     */
    protected final String parseSortColumn () {
        String qs = null;
        int i = 0;

        try {
            qs = ((HttpServletRequest)pageContext.getRequest ()).getQueryString ();

            if (qs == null) {
                return (null);
            }
 
            if (PRINT_DEBUG_MESSAGES)
                logDebugEvent (new Throwable (), "query string: \"" + qs + "\"");

            // A plain substring search, so the first occurrence of the text anywhere in the query
            // string is used.
            i = qs.indexOf ("sortColumn");

            if (i == -1) {
                return (null);
            }

            // The extra 1 skips the '=' after the name: in the example, 7 + 10 + 1 = 18 leaves
            // "name&x=1".
            qs = qs.substring (i + "sortColumn".length () + 1);

            // Cutting at '?' and then '&' leaves only this parameter's value; the value is
            // returned without URL decoding.
            i = qs.indexOf ("?");

            if (i != -1) {
                qs = qs.substring (0, i);
            }

            i = qs.indexOf ("&");

            if (i != -1) {
                qs = qs.substring (0, i);
            }

            if (PRINT_DEBUG_MESSAGES)
                logDebugEvent (new Throwable (), "sort column: \"" + qs + "\"");

            return (qs);
        }
        catch (Exception e) {
            logException (e);
        }

        return (null);
    }


    /**
     * True only when the text after "useCache=" up to the next '?' or '&' is exactly "true", so
     * "useCache=true" gives true. No query string, or no useCache, gives false.
     */
    protected final boolean parseUseCache () {
        String qs = null;
        int i = 0;

        try {
            qs = ((HttpServletRequest)pageContext.getRequest ()).getQueryString ();

            if (qs == null) {
                return (false);
            }

            if (PRINT_DEBUG_MESSAGES)
                logDebugEvent (new Throwable (), "query string: \"" + qs + "\"");

            i = qs.indexOf ("useCache");

            if (i == -1) {
                return (false);
            }

            // Same cutting steps as parseSortColumn; example: "useCache=true&x=1" leaves
            // "true&x=1", then "true".
            qs = qs.substring (i + "useCache".length () + 1);

            i = qs.indexOf ("?");

            if (i != -1) {
                qs = qs.substring (0, i);
            }

            i = qs.indexOf ("&");

            if (i != -1) {
                qs = qs.substring (0, i);
            }

            if (PRINT_DEBUG_MESSAGES)
                logDebugEvent (new Throwable (), "returning: " + qs.equals ("true"));

            return (qs.equals ("true"));
        }
        catch (Exception e) {
            logException (e);
        }

        return (true);
    }


    /**
     * The dictionary entry "<feature>.FEATURE" holds "product|model". A missing model becomes
     * "&nbsp;", presumably so an HTML table cell is not left empty. A missing entry uses the
     * feature name as the product.
     */
    protected final ProductModelData parseProductModelData (String featureName) {
        StringTokenizer st = null;
        ProductModelData pmdata = null;

        try {
            // The dictionary value is split on '|'; "Widget|Pro" gives product "Widget" and model
            // "Pro", and any tokens past the second are ignored.
            st = new StringTokenizer (dataDictionary (featureName + ".FEATURE"), "|");
            pmdata = new ProductModelData ();

            if (st.hasMoreTokens ()) {
                pmdata.product = st.nextToken ();
            }
            else {
                logError (new Throwable (),
                        "missing data dictionary entry for \"" + featureName + "\"?");
                pmdata.product = featureName;
                pmdata.model = "&nbsp;";
                return (pmdata);
            }

            if (st.hasMoreTokens ()) {
                pmdata.model = st.nextToken ();
            }
            else {
                logError (new Throwable (),
                        "missing data dictionary entry for \"" + featureName + "\"?");
                pmdata.model = "&nbsp;";
                return (pmdata);
            }

            return (pmdata);
        }
        catch (Exception e) {
            logException (e);
        }

        // After an exception the result is the same as for a missing entry: the feature name as
        // product and the placeholder model.
        pmdata.product = featureName;
        pmdata.model = "&nbsp;";
        logDebugEvent (new Throwable (), "parse failed so setting product to featureName " + featureName);

        return (pmdata);
    }


    /**
     * Parses ';'-separated KEY=value items: "LT=" sets the license type text and "SA=" the
     * subscription flag; other items are skipped. Example: "LT=trial;SA=1" looks up
     * "trial.LICENSETYPE" and sets the flag true.
     */
    protected final VendorStringData parseVendorStringData (String vendorString) {
        VendorStringData vsdata = null;
        StringTokenizer st = null;
        String datum = null;
        String dummy = null;

        try {
            vsdata = new VendorStringData ();
            st = new StringTokenizer (vendorString, ";");

            while (st.hasMoreTokens ()) {
                datum = st.nextToken ();
                if (PRINT_DEBUG_MESSAGES)
                    logDebugEvent (new Throwable (), "datum: \"" + datum + "\"");

                if (datum.startsWith ("LT=")) {
                    // The code after "LT=" is turned into the dictionary key "<code>.LICENSETYPE".
                    dummy = dataDictionary (datum.substring (3) + ".LICENSETYPE");
                    if (PRINT_DEBUG_MESSAGES)
                        logDebugEvent (new Throwable (), "dummy: \"" + dummy + "\"");
                    // When the lookup gives null, empty text, or the key itself (ignoring case),
                    // the code is resolved as a user message instead.
                    if ((dummy == null) || (dummy.equals ("")) ||
                            (dummy.equalsIgnoreCase (datum.substring (3) + ".LICENSETYPE"))) {
                        if (PRINT_DEBUG_MESSAGES)
                            logDebugEvent (new Throwable (), "calling this.getUserMessage()...");
                        dummy = getUserMessage (datum.substring (3));
                    }

                    vsdata.type = dummy;
                }
                else if (datum.startsWith ("SA=")) {
                    // Only the exact value "1" counts as true; "0", "yes" or an empty value give
                    // false.
                    vsdata.subscriptionAdvantage = (datum.substring (3).equals ("1") ? true : false);
                }
            }

            return (vsdata);
        }
        catch (Exception e) {
            logException (e);
        }

        logDebugEvent (new Throwable (), "datum: \"" + datum + "\"");

        // Any exception yields null rather than a partly filled object, so callers need a null
        // check.
        return (null);
    }


    /**
     * Converts a day-month-year expiration string into year-MM-DD, or returns "permanent";
     * malformed input is returned unchanged.
     */
    protected final String transformExpirationDate (String expirationDate) {
        StringTokenizer st = null;
        String day = null;
        String month = null;
        String year = null;
        StringBuffer buffer = null;

        try {
            // check for "permanent"
            if (expirationDate.indexOf ("permanent") != -1) {
                // Any input containing "permanent" short-circuits before tokenizing.
                return ("permanent");
            }

            // Expects three '-'-separated parts; fewer make nextToken throw, which the catch turns
            // into returning the input unchanged.
            st = new StringTokenizer (expirationDate, "-");
            day = st.nextToken ();
            month = st.nextToken ();
            year = st.nextToken ();

            // check for "0-0-0"
            if (year.equals ("0") || year.equals ("00") || year.equals ("0000")) {
                return ("permanent");
            }

            // A two-digit year gets the prefix "19", so "99" becomes "1999"; other lengths pass
            // through as written.
            if (year.length () == 2) {
                year = "19" + year;
            }

            // Month names must match the lowercase three-letter forms exactly, so "Jan" or "JAN"
            // is not recognized.
            buffer = new StringBuffer ();
            buffer.append (year);

            // month
            if (month.equals ("jan")) {
                buffer.append ("-01-");
            }
            else if (month.equals ("feb")) {
                buffer.append ("-02-");
            }
            else if (month.equals ("mar")) {
                buffer.append ("-03-");
            }
            else if (month.equals ("apr")) {
                buffer.append ("-04-");
            }
            else if (month.equals ("may")) {
                buffer.append ("-05-");
            }
            else if (month.equals ("jun")) {
                buffer.append ("-06-");
            }
            else if (month.equals ("jul")) {
                buffer.append ("-07-");
            }
            else if (month.equals ("aug")) {
                buffer.append ("-08-");
            }
            else if (month.equals ("sep")) {
                buffer.append ("-09-");
            }
            else if (month.equals ("oct")) {
                buffer.append ("-10-");
            }
            else if (month.equals ("nov")) {
                buffer.append ("-11-");
            }
            else if (month.equals ("dec")) {
                buffer.append ("-12-");
            }
            else {
                logError (new Throwable (), "received invalidly-formatted month: \"" + month + "\"");
            }

            // A one-digit day is padded: "7" becomes "07", so input "7-jan-99" yields
            // "1999-01-07".
            if (day.length () == 1) {
                day = "0" + day;
            }

            buffer.append (day);

            return (buffer.toString ());
        }
        catch (Exception e) {
            logException (e);
        }

        // Reached only after an exception; the original text is returned so the caller still has
        // something to show.
        logError (new Throwable (), "received invalidly-formatted input: \"" + expirationDate + "\"");

        return (expirationDate);
    }

    /**
     * Turns "AAAA.BBCC" into "AAAA-BB-CC": four characters before the '.' and four after, the
     * latter split into two pairs.
     */
    protected final String transformSADate (String dateString) {
        String year2 = null;
        String year4 = null;
        String year2char = null;

        try {
            StringBuffer sb = new StringBuffer ();
            int i = 0;

            // With no '.', indexOf gives -1 and substring(0, -1) throws, so the catch returns the
            // input unchanged; parts of the wrong length return null instead.
            i = dateString.indexOf (".");
            year2 = dateString.substring (0, i);
            if (year2.length () != 4 || dateString.substring (i+1).length () != 4 ) {
                return (null);
            }
            // Indices i+1 to i+3 take the first pair after the '.'; the rest from i+3 is the
            // second pair.
            year4 = dateString.substring (i+1, i+3);
            year2char = dateString.substring (i+3);

            sb.append (year2);
            sb.append ("-");
            sb.append (year4);
            sb.append ("-");
            sb.append (year2char);

            return (sb.toString ());
        }
        catch (Exception e) {
            logException (e);
        }

        return (dateString);
    }

    /**
     * Replaces the alt text of an img tag with the user message whose key is the current alt
     * value; example: <img src="x.gif" alt="KEY"> becomes the same tag with the message for KEY as
     * its alt.
     */
    protected final String localizeImgTag (String imgTag) {
        int i = -1;
        String dummy = null;
        String beforeAlt = null;

        try {
            // Lowercase "alt" is searched first, then "ALT"; a tag with neither is returned
            // unchanged.
            i = imgTag.indexOf ("alt");

            if (i == -1) {
                i = imgTag.indexOf ("ALT");
            }

            if (i == -1) {
                return (imgTag);
            }

            // i+4 keeps "alt=" and i+5 skips the opening quote; dropping the last two characters
            // removes the closing quote and '>', so alt must be the tag's last attribute, written
            // as alt="KEY">.
            beforeAlt = imgTag.substring (0, i+4);
            dummy = imgTag.substring (i+5);
            dummy = dummy.substring (0, dummy.length () - 2);

            return (beforeAlt + "\"" + getUserMessage (dummy) + "\">");
        }
        catch (Exception e) {
            logException (e);
        }

        return (imgTag);
    }


    /**
     * Critical means fewer than threshold units, each of length Constants.ONE_DAY, remain before
     * expiration; a date already past gives a negative difference and counts as critical.
     * Permanent dates, a missing property or a non-numeric property give false.
     */
    protected final boolean expirationDateIsCritical (Date expirationDate) {
        String threshold = null;

        try {
            if (expirationDateIsPermanent (expirationDate)) {
                return (false);
            }

            // Read on every call, so a changed property applies to the next check.
            threshold = getPropertyValue ("thresholdExpirationDateCritical");

            if (threshold == null) {
                return (false);
            }

            if (PRINT_DEBUG_MESSAGES) {
                logDebugEvent (new Throwable (), "expirationDate: " + expirationDate.getTime ());
                logDebugEvent (new Throwable (), "current time: " + System.currentTimeMillis ());
                logDebugEvent (new Throwable (), "threshold: " + (Long.parseLong (threshold) * Constants.ONE_DAY));
                logDebugEvent (new Throwable (), "expirationDate - current time: " + (expirationDate.getTime () - System.currentTimeMillis ()));
                logDebugEvent (new Throwable (), "(expirationDate.getTime() - System.currentTimeMillis()) > Long.parseLong(threshold): "
                    + ((expirationDate.getTime () - System.currentTimeMillis ()) > Long.parseLong (threshold)));
            }

            // Example: threshold "30" marks the date critical once less than 30 *
            // Constants.ONE_DAY milliseconds remain.
            if ((expirationDate.getTime () - System.currentTimeMillis ()) <
                    (Long.parseLong (threshold) * Constants.ONE_DAY) ) {
                    return (true);
            }
            else {
                    return (false);
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }


    /**
     * A date counts as permanent when its time is Long.MAX_VALUE or its calendar YEAR field reads
     * 0; a null date throws inside the try and gives false.
     */
    protected final boolean expirationDateIsPermanent (Date expirationDate) {
        try {
            // Checked first so this sentinel never reaches the calendar conversion.
            if (expirationDate.getTime() == Long.MAX_VALUE)
                return true;
            GregorianCalendar cal = new GregorianCalendar ();
            cal.setTime (expirationDate);

            if (cal.get (java.util.Calendar.YEAR) == 0) {
                return (true);
            }
            else {
                return (false);
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }


    /**
     * Same rule as expirationDateIsCritical but with "thresholdExpirationDateWarning"; when that
     * threshold is the larger one, every critical date is also a warning date.
     */
    protected final boolean expirationDateIsWarning (Date expirationDate) {
        String threshold = null;

        try {
            if (expirationDateIsPermanent (expirationDate)) {
                return (false);
            }

            threshold = getPropertyValue ("thresholdExpirationDateWarning");

            if (threshold == null) {
                return (false);
            }

            if (expirationDate.getTime() - System.currentTimeMillis() <
                    Long.parseLong (threshold) * Constants.ONE_DAY) {
                    return (true);
            }
            else {
                return (false);
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }


    /**
     * Same comparison as expirationDateIsCritical against "thresholdVersionDateCritical", but a
     * null date gives false and there is no permanent check.
     */
    protected final boolean subscriptionAdvantageDateIsCritical (Date subscriptionAdvantageDate) {
        String threshold = null;

        try {
            if (subscriptionAdvantageDate == null) {
                return (false);
            }

            threshold = getPropertyValue ("thresholdVersionDateCritical");

            if (threshold == null) {
                return (false);
            }

            if (PRINT_DEBUG_MESSAGES) {
                logDebugEvent (new Throwable (), "subscriptionAdvantageDate: " + subscriptionAdvantageDate.getTime ());
                logDebugEvent (new Throwable (), "current time: " + System.currentTimeMillis ());
                logDebugEvent (new Throwable (), "threshold: " + (Long.parseLong (threshold) * Constants.ONE_DAY));
                logDebugEvent (new Throwable (), "expirationDate - current time: " + (subscriptionAdvantageDate.getTime () - System.currentTimeMillis ()));
                logDebugEvent (new Throwable (), "(expirationDate.getTime() - System.currentTimeMillis()) > Long.parseLong(threshold): "
                    + ((subscriptionAdvantageDate.getTime () - System.currentTimeMillis ()) > Long.parseLong (threshold)));
            }

            if ((subscriptionAdvantageDate.getTime () - System.currentTimeMillis ()) <
                    (Long.parseLong (threshold) * Constants.ONE_DAY) ) {
                return (true);
            }
            else {
                return (false);
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }


    /**
     * Same comparison against "thresholdVersionDateWarning"; a null date, missing property or
     * non-numeric threshold gives false.
     */
    protected final boolean subscriptionAdvantageDateIsWarning (Date subscriptionAdvantageDate) {
        String threshold = null;

        try {
            if (subscriptionAdvantageDate == null) {
                return (false);
            }

            threshold = getPropertyValue ("thresholdVersionDateWarning");

            if (threshold == null) {
                return (false);
            }

            if (subscriptionAdvantageDate.getTime () - System.currentTimeMillis () <
                    Long.parseLong (threshold) * Constants.ONE_DAY) {
                return (true);
            }
            else {
                return (false);
            }
        }
        catch (Exception e) {
            logException (e);
        }

        return (false);
    }
}
