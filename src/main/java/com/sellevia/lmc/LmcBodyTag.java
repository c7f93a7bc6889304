/*
 * Serves as the base for JSP body tags, giving subclasses one place to reach the request, the
 * session, logging, locale-aware formatting, XML properties and the current user's permissions.
 * The constructor sets a FlexLM manager shared by all instances and builds a user-database parser
 * from a container environment entry. Permission checks read a User from the session key
 * "LMC.user"; when none is there, automagicLogin maps the container's remote user to a database
 * record, trying the other domain separator when the exact name misses, and stores the result.
 * Every locale-dependent helper asks getLocalePreference, which prefers the session user's locale,
 * then the database user's, and lets LocaleManager combine it with the browser's locale.
 */
package com.sellevia.lmc;

import com.sellevia.lmc.utilities.CharsetTools;
import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.FlexlmManager;
import com.sellevia.lmc.utilities.LocaleManager;
import com.sellevia.lmc.utilities.Logger;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Most helpers read pageContext, which the container sets only while the tag is being processed,
 * so they must not be called from a subclass constructor; getPropertyValue and getEnvironmentPath
 * do not need it.
 */
public abstract class LmcBodyTag extends BodyTagSupport 
{

	// ****************************************************************************
	// * GLOBAL VARIABLES
	// ****************************************************************************

	private static Logger       logger     = Logger.getInstance(); 
	/**
	 * One LocaleManager is shared by every tag instance and every thread.
	 */
	private static LocaleManager localeMgr = LocaleManager.getInstance();
    /**
     * Static, and reassigned each time any tag instance is constructed, so all instances use
     * whatever manager the latest construction obtained.
     */
    protected static FlexlmManager flexlm = null;

	// ----------------------------------------------------------------------------

    private UserDbParser parser=null;
    
	private Properties  lmc_global_properties = new Properties(); 

    
	/**
	 * Both flags are read once when the class loads; either flag on its own turns on the login
	 * tracing in automagicLogin and getUserId.
	 */
	private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugMessages();
	private static final boolean DEBUG_LOGIN = ContainerUtilities.debugLogin();
	
	/**
	 * Per instance: once set, automagicLogin will not forward to the error page again for this tag
	 * object.
	 */
	private boolean bErrorCaught = false;
	
	// ****************************************************************************
	// * CONSTRUCTOR
	// ****************************************************************************

	public LmcBodyTag() 
	{
	    // ------------------------------------------------------------------------
		// Set up the FlexLM manager and the user database parser
		// ------------------------------------------------------------------------
		
		try
		{
    		// getPropertyValue goes through FileManager and does not use pageContext, which is why
    		// it can run here before the container has set the page context.
    		flexlm = FlexlmManager.getInstance(getPropertyValue("licenseFilesFolder"));
    		// The user database path is a container environment entry; a null or empty value stops
    		// setup before the parser is created.
    		String userdb = getEnvironmentPath("userDatabaseFile"); 
    		if( userdb == null || userdb.equals("") )
    		{
    			logError(this, "constructor()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
    			// parser stays null, so later parse() calls throw: automagicLogin's catch then
    			// stores no User, and getLocalePreference returns Locale.US.
    			return;
    		}
    		parser = new UserDbParser(userdb);
    		LocaleManager.getInstance();
	    }
	    catch( Exception e )
	    {
	        // Any failure is only logged, so the tag object is still created with whatever fields
	        // were set before the exception.
	        Logger.getInstance().logException(LmcBodyTag.class, "constructor()", e);
	        System.err.println("do you have license manager info in your properties?");	    	
	    }
		
	}
	
	// ****************************************************************************
	// * AUTOMAGICLOGIN()
	// ****************************************************************************

	// ----------------------------------------------------------------------------
	
    private final void automagicLogin()
    {
    	
    	// charset drives the round trip used for the database lookup; enc is used only to build
    	// the name shown in the debug log.
    	String charset = "ISO-8859-1";
    	String enc = "UTF-8";
    	String username = null;
    	User user = null;
    	
    	try
        {
    	    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    	    // This converted name appears only in the debug output; the lookups below use goodWay.
    	    username = CharsetTools.convertToCharset(request.getRemoteUser(), enc);
            if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
            {
    	        logDebugEvent(this, "automagicLogin()", "username: \"" + username + "\"");
            }
            if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
            {
                // Logs the remote user as received and after encoding it with three different
                // charsets, so the forms can be compared in the debug log.
                String badWay = request.getRemoteUser();
                logDebugEvent(this, "automagicLogin()", "username in with no encoding: \"" + badWay + "\"");
                badWay = new String(Charset.forName( "US-ASCII" ).encode( request.getRemoteUser() ).array());
                logDebugEvent(this, "automagicLogin()", "username in US-ASCII: \"" + badWay + "\"");
                badWay = new String(Charset.forName( "ISO-8859-1" ).encode( request.getRemoteUser() ).array());
                logDebugEvent(this, "automagicLogin()", "username in ISO-8859-1: \"" + badWay + "\"");
                badWay = new String(Charset.forName( "UTF-8" ).encode( request.getRemoteUser() ).array());
                logDebugEvent(this, "automagicLogin()", "username in UTF-8: \"" + badWay + "\"");
            }

            // The remote user is encoded to ISO-8859-1 and decoded back with ISO-8859-1.
            // Characters ISO-8859-1 cannot hold become the encoder's replacement byte.
            // With no remote user, encode throws here at the latest, and the catch below leaves
            // the session without a User.
            String goodWay = new String(Charset.forName( charset ).encode( request.getRemoteUser() ).array(), charset);

    		if (goodWay == null)
    		{
    			if(bErrorCaught == false)
    			{
	    			if ((PRINT_DEBUG_MESSAGES || DEBUG_LOGIN ) && (user!=null) )
			        {
			            logDebugEvent(this, "automagicLogin()", "in the Unauthorized access page");
			        }
			        displayErrorPage("Unauthorized access");
	    			bErrorCaught = true;
    			}
    			return;
    		}
    		//------------------------------------------
    		// read the user database and look for the username
    		//------------------------------------------
        	parser.parse();
    		// An empty name skips the exact lookup; user stays null, the separator retries below
    		// find nothing, and a default User with an empty id is stored.
    		if( goodWay.equals("") == false )
    		{ 
    			// Exact match first; the separator variants are tried only when this returns null.
    			user = parser.getUser( goodWay );
    			if ((PRINT_DEBUG_MESSAGES || DEBUG_LOGIN ) && (user!=null) )
		        {
		            logDebugEvent(this, "automagicLogin()", "user \"" + user.getId() + "\" found in db");
		        }        			
    			
    			if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
    			{
	    			if (user != null )
	    			{
	    				logDebugEvent(this, "automagicLogin()", "Username             : " + user.getId() );
		    			logDebugEvent(this, "automagicLogin()", "Password             : ********");
		    			logDebugEvent(this, "automagicLogin()", "Locale               : " + user.getLocale() );
		    			logDebugEvent(this, "automagicLogin()", "LMC Access           : " + user.hasLmcAccessPermission() );
		    			logDebugEvent(this, "automagicLogin()", "LMC Current Usage    : " + user.hasCurrentUsagePermission() );
		    			logDebugEvent(this, "automagicLogin()", "LMC Historical Usage : " + user.hasHistoricalUsagePermission() );
		    			logDebugEvent(this, "automagicLogin()", "LMC Configuration    : " + user.hasConfigurationPermission() );
		    			logDebugEvent(this, "automagicLogin()", "LMC User Admin       : " + user.hasUserAdminPermission() );
	    			}
	    			else
	    			{
	    				logDebugEvent(this, "automagicLogin()", "no user \"" + goodWay + "\" found in db");
	    			}
	    				
	    		}
    		}
    		// Retries with the domain separator swapped, so a name stored in the database with
    		// either separator still matches.
    		if( user == null )
    		{
				// Both positions are computed up front, and character 165 is checked first; a name
				// containing both is only tried with 165 replaced by a backslash.
				int delimAcc = goodWay.indexOf((char) 165); // localised domain separator
    			int delim = goodWay.indexOf((char) 92); // domain separator '\'
				if ( delimAcc != -1 )
    			{
				 	// The split is at the first separator only; anything after it, further
				 	// separators included, stays in the user part.
				 	String dm = goodWay.substring(0,delimAcc);
				 	String un = goodWay.substring(delimAcc+1) ;
				 
				 	// Example: a remote user made of "DOM", character 165 and "alice" is looked up
				 	// as "DOM\alice".
				 	String domainUser = dm+'\\'+un ;
					user = parser.getUser(domainUser);
    				if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
    				{
    					if (user != null )
    					{
    						logDebugEvent(this, "automagicLogin()", "Username             : " + user.getId() );
    						logDebugEvent(this, "automagicLogin()", "Password             : ********");
    						logDebugEvent(this, "automagicLogin()", "Locale               : " + user.getLocale() );
    						logDebugEvent(this, "automagicLogin()", "LMC Access           : " + user.hasLmcAccessPermission() );
    						logDebugEvent(this, "automagicLogin()", "LMC Current Usage    : " + user.hasCurrentUsagePermission() );
    						logDebugEvent(this, "automagicLogin()", "LMC Historical Usage : " + user.hasHistoricalUsagePermission() );
    						logDebugEvent(this, "automagicLogin()", "LMC Configuration    : " + user.hasConfigurationPermission() );
    						logDebugEvent(this, "automagicLogin()", "LMC User Admin       : " + user.hasUserAdminPermission() );
    					}
    					else
    					{
    						logDebugEvent(this, "automagicLogin()", "no user \"" + domainUser + "\" found in db");
    					}
    				}
    				
    			}
        		else if ( delim != -1 )
        		{
					    // Example: "DOM\alice" gives delim 3, dm "DOM" and un "alice", and is
					    // looked up as "DOM" followed by character 165 and "alice".
					    String dm = goodWay.substring(0,delim);
					    String un = goodWay.substring(delim+1) ;

						String domainUser = dm+(char)165+un ;
			
						user = parser.getUser( domainUser );
        				if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
        				{
        					if (user != null )
        					{
        						logDebugEvent(this, "automagicLogin()", "Username             : " + user.getId() );
        						logDebugEvent(this, "automagicLogin()", "Password             : ********");
        						logDebugEvent(this, "automagicLogin()", "Locale               : " + user.getLocale() );
        						logDebugEvent(this, "automagicLogin()", "LMC Access           : " + user.hasLmcAccessPermission() );
        						logDebugEvent(this, "automagicLogin()", "LMC Current Usage    : " + user.hasCurrentUsagePermission() );
        						logDebugEvent(this, "automagicLogin()", "LMC Historical Usage : " + user.hasHistoricalUsagePermission() );
        						logDebugEvent(this, "automagicLogin()", "LMC Configuration    : " + user.hasConfigurationPermission() );
        						logDebugEvent(this, "automagicLogin()", "LMC User Admin       : " + user.hasUserAdminPermission() );
        					}
        					else
        					{
        						logDebugEvent(this, "automagicLogin()", "no user \"" + domainUser + "\" found in db");
        					}
        				}
        				
        			}
    		
    		}
    		
    		// Because this default User is stored in the session, later permission checks find a
    		// User and read its permissions, so they neither retry the database nor fall back to
    		// container roles for the rest of the session.
    		if( user == null )
    		{
    			// a launch case --> a default user (with no permissions)
    			user = new User( goodWay, "", "", "" );
			    	if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
    				logDebugEvent(this, "automagicLogin()", "new User w/out roles instantiated");
    		}

    	    // The session times out after the web application's configured inactivity period, and the
    	    // User stored next goes with it.
    	    request.getSession().setMaxInactiveInterval(request.getServletContext().getSessionTimeout() * 60);
    	    // The same key is read by getLocalePreference, both getUserId overloads and every
    	    // userHas* check.
    	    setSessionValue("LMC.user", user, request); 
            
        }
        catch( Exception e)
        {
        	// Any failure, including a missing remote user, leaves "LMC.user" unset, so the next
        	// permission check runs automagicLogin again and, if it still finds nothing, asks the
        	// container's role check.
        	logException(this, "automagicLogin()", e);
        }

    }  // end automagicLogin()
    
	// ----------------------------------------------------------------------------

	protected final String dataDictionary( String key )
	{
		// getLocalePreference catches its own errors, so this catch mainly covers the dictionary
		// lookup; the retry is outside any try, so an exception from it reaches the caller.
		try
		{
			return localeMgr.dataDictionary( key, getLocalePreference() );
		}
		catch( Exception e )
		{
			logException(this, "dataDictionary()", e);
			return localeMgr.dataDictionary( key, null );	// just try the default locale
		}
	}

	// ----------------------------------------------------------------------------

	protected final void displayErrorPage( String msg )
	{
		try
		{
			// The message must be set before forwarding, because the forward passes this same
			// request to errorPage.jsp, which can read it as "LMC.errorMessage".
			setRequestAttributeValue("LMC.errorMessage", msg);
			forward( "/errorPage.jsp" );
		}
		catch( Exception e )
		{
			logException(this, "displayErrorPage()", e);
		}
	}

	// ----------------------------------------------------------------------------

	protected final String fileSeparator()
	{
		try
		{
			// getProperty can throw SecurityException under a security manager; "/" is then
			// returned.
			return System.getProperty("file.separator");
		}
		catch( Exception e )
		{
			logException(this, "fileSeparator()", e);
			return "/";
		}
	}

	// ----------------------------------------------------------------------------

	protected final String formatDate( Date value )
	{
		// This and every other locale-dependent helper call getLocalePreference on each use, so
		// while no User is in the session each call parses the user database again.
		return localeMgr.formatDate( value, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------

	protected final String formatDate( Date value, int style )
	{
		return localeMgr.formatDate( value, style, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------

	protected final String formatDateTime( Date value )
	{
		return localeMgr.formatDateTime( value, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------

	protected final String formatDirectoryPath( String path )
	{
		return localeMgr.formatDirectoryPath( path, getLocalePreference() );
	}
	
	// ----------------------------------------------------------------------------

	protected final String formatLocalePreferenceForDisplay()
	{
		return localeMgr.formatLocalePreferenceForDisplay( getLocalePreference() );
	}
	
	// ----------------------------------------------------------------------------

	protected final String formatNumber( int number )
	{
		return localeMgr.formatNumber( number, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------

	protected final String formatNumber( float number )
	{
		return localeMgr.formatNumber( number, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------

	protected final String formatTime( Date time )
	{
		return localeMgr.formatTime( time, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------
	
	protected final void forward( String URI )
	{
		try
		{
			// PageContext.forward throws IllegalStateException when the response cannot be
			// forwarded; failures are logged, not rethrown, so the caller continues after a failed
			// forward.
			pageContext.forward( URI );
		}
		catch( IllegalStateException ise )
		{
			// For "/login.jsp" that IllegalStateException is dropped without logging; any other
			// URI is logged.
			if( (URI.equals( "/login.jsp" )) == false )
				logException(this, "forward(string)", ise);
		}
		catch( Exception e )
		{
			logException(this, "forward(String)", e);
		}
	}
	
    // ----------------------------------------------------------------------------

	protected final void forward( HttpServletRequest request, HttpServletResponse response, String URI )
	{
		try
		{
			// Uses the given request and response rather than pageContext, so it also works where
			// no page context is available.
			RequestDispatcher rd = request.getRequestDispatcher(URI);
			rd.forward(request, response);
		}
		catch( Exception e )
		{
			logException(this, "forward(HttpServletRequest, HttpServletResponse, String)", e);
		}
	}
	

	// ----------------------------------------------------------------------------

	protected final String getEnvironmentValue(String key)
	{
		// Both environment helpers just delegate to ContainerUtilities and need no page context.
		return ContainerUtilities.getEnvironmentValue(key);
	}


	// ----------------------------------------------------------------------------

	protected final String getEnvironmentPath(String key)
	{
		return ContainerUtilities.getEnvironmentPath(key);
	}


	// ----------------------------------------------------------------------------

	protected final String getHeader( String name )
	{
		try
		{
			// Returns "" when reading the request fails, but request.getHeader itself returns null
			// for an absent header, so callers can get either value.
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();	
			return request.getHeader( name );
		}
		catch( Exception e )
		{
			logException(this, "getHeader()", e);
			return "";
		}
	}	// end getHeader()

	// ----------------------------------------------------------------------------
	
	protected final Locale getLocalePreference()
	{
	    String userId = null;
	    String locale = null;
	    User user = null;
		try
		{
			if( PRINT_DEBUG_MESSAGES )
				logDebugEvent(this, "getLocalePreference() [LmcBodyTag]", "called");
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			// A User already in the session decides the locale, and the database is not read.
			User sessionUser = (User)getSessionValue("LMC.user");			 
			if( sessionUser == null )
			{
			    // Calls the overload that takes a locale, which does not call back into
			    // getLocalePreference, so the two methods do not recurse into each other.
			    userId = getUserId( request, request.getLocale() );
			    if( PRINT_DEBUG_MESSAGES )
			        logDebugEvent(this, "getLocalePreference()", "User = " + userId);			    	            
	            // The user database is parsed again on each call that reaches this branch.
	            parser.parse();
				user = parser.getUser( userId );
				// An unknown user gives a null locale, leaving the choice to LocaleManager and the
				// request locale.
				if( user == null )
				    locale = null;
				else
				{
				    locale = user.getLocale();						
				}						 
			}
			else
			{
				locale = sessionUser.getLocale();
			}
			// The servlet API returns the server's default locale when the browser sends none, so
			// this does not fail for lack of an Accept-Language header.
			String requestLocale = request.getLocale().toString();
			return localeMgr.determineLocale(locale, requestLocale);
		}
		catch( Exception e )
		{
			logException(this, "getLocalePreference()", e);
			// Any failure, including a parser that was never created, falls back to US English.
			return Locale.US;
		}
		
	}	// end getLocalePreference()

	// ----------------------------------------------------------------------------

	protected final String getLocaleCharset()
	{
		return localeMgr.getLocaleCharset( getLocalePreference() );
	}
	
	// ----------------------------------------------------------------------------

	protected final String getLocaleDirectory()
	{
		return localeMgr.getLocaleDirectory( getLocalePreference() );
	}
	
	// ----------------------------------------------------------------------------

	protected final String getLocaleLanguageCode()
	{
		return localeMgr.getLocaleLanguageCode( getLocalePreference() );
	}

	// ----------------------------------------------------------------------------
    
	protected final String getPropertyValue( String key )
	{
		// Static FileManager access, which makes this usable from the constructor.
		return FileManager.getXMLPropertyValue( key );
	}

	// ----------------------------------------------------------------------------

	protected final Object getRequestAttributeValue( String key )
	{
		try
		{
			// A failure returns null, the same value as an absent attribute, so callers cannot
			// tell the two apart.
			return pageContext.getRequest().getAttribute( key );
		}
		catch( Exception e )
		{
			logException(this, "getRequestAttributeValue(String)", e);
		}
		return null;
	}
    
	// ----------------------------------------------------------------------------

	protected final String getRequestParameter( String paramName )
	{
		try
		{
			// As with attributes, null means either a missing parameter or a failed read.
			return pageContext.getRequest().getParameter( paramName );
		}
		catch( Exception e )
		{
			logException(this, "getRequestParameter(String)", e);
		}
		return null;
	}
	// ----------------------------------------------------------------------------

	protected final Object getSessionValue( String key )
	{
		try
		{
			// Delegates to the request-based overload using the page's request.
			return getSessionValue( key, (HttpServletRequest)pageContext.getRequest() );
		}
		catch( Exception e )
		{
			logException(this, "getSessionValue(String)", e);
		}
		return null;
	}
    
    
	// ----------------------------------------------------------------------------

	protected final Object getSessionValue( String key, HttpServletRequest request )
	{
		try
		{
			// getSession() creates a session when none exists, so even a read starts a session.
			return request.getSession().getAttribute( key );
		}
		catch( Exception e )
		{
			logException(this, "getSessionValue(String, HttpServletRequest)", e);
		}
		return null;
	}

	// ----------------------------------------------------------------------------

	protected final String getTimeZone()
	{
		return localeMgr.getTimeZone( getLocalePreference() );
	}
	

	// ----------------------------------------------------------------------------

	protected final String getUserId( HttpServletRequest request )
	{
		String userId = "";
		Locale locale = null;
		try {
			// A User in the session wins, and its id is returned unchanged.
			Object obj = getSessionValue("LMC.user");
			if( obj == null )
			{

				if( PRINT_DEBUG_MESSAGES )
					logDebugEvent(this, "getUserID()", "user id returned by browser: \"" +
							((HttpServletRequest)pageContext.getRequest()).getRemoteUser()+  "\"");
				// With no authenticated remote user the id is the literal "unknown", which is also
				// the value returned after any exception.
				if( request.getRemoteUser() == null )
				{
					return "unknown";
				}
				// This goes through getLocalePreference, which calls the other getUserId overload,
				// not this one.
				locale = getLocalePreference();

				// Only the first backslash splits the name into domain and user parts.
				int offset = request.getRemoteUser().indexOf("\\") ;
				if( offset != -1 )
				{
					if(locale != null) {
						String baseName = request.getRemoteUser().substring(0,offset) ;
						String username = request.getRemoteUser().substring( offset + 1 );

						String charset = "ISO-8859-1";

						// Each part makes a round trip through ISO-8859-1, so characters that
						// charset cannot hold are replaced before the parts are joined.
						baseName = new String(Charset.forName( charset ).encode( baseName ).array(), charset);
						username = new String(Charset.forName( charset ).encode( username ).array(), charset);
						// The parts are joined with the platform's file separator: "DOM\alice"
						// stays "DOM\alice" where that separator is a backslash and becomes
						// "DOM/alice" where it is '/'.
						userId = baseName+File.separatorChar+username;

						if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
						{
							logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " + request.getRemoteUser() )	;
							logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " + locale) ;
							logDebugEvent(this, "automagicLogin()", "Converted            : " + userId) ;
						}
					}
					else
					{
						if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
						{
							logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " + request.getRemoteUser() );
							logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " + locale) ;
						}
						// With no locale the remote user is returned exactly as the container gave
						// it.
						userId=((HttpServletRequest)pageContext.getRequest()).getRemoteUser();
					}
				}
				else
				{
					if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
					{
						logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " + request.getRemoteUser() );
						logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " + locale) ;
					}
					userId=((HttpServletRequest)pageContext.getRequest()).getRemoteUser();
				}
			}
			else
			{
				if( PRINT_DEBUG_MESSAGES )
					logDebugEvent(this, "getUserId()", "user found in session: \"" +
							((User)obj).getId() + "\"");
				userId = ((User)obj).getId();
			}
		} catch( Exception e ) {
			logException(this, "getUserId()", e);
			userId = "unknown";
		}
		return userId;
	}

	protected final String getUserId( HttpServletRequest request, Locale locale )
	{
		// Same steps as the single-argument overload, but the locale comes from the caller, which
		// lets getLocalePreference use it without calling back into itself.
		String userId = "";
		try {
			Object obj = getSessionValue("LMC.user");
			if( obj == null )
			{
				if( PRINT_DEBUG_MESSAGES )
					logDebugEvent(this, "getUserID()", "user id returned by browser: \"" +
							((HttpServletRequest)pageContext.getRequest()).getRemoteUser()+  "\"");
				if( request.getRemoteUser() == null )
				{
					return "unknown";
				}
				int offset = request.getRemoteUser().indexOf("\\") ;
				if( offset != -1 )
				{
					if(locale != null) {
						String baseName = request.getRemoteUser().substring(0, offset) ;
						String username = request.getRemoteUser().substring(offset + 1 );

						String charset = "ISO-8859-1";

						baseName = new String(Charset.forName(charset).encode(baseName).array(), charset);
						username = new String(Charset.forName(charset).encode(username).array(), charset);
						userId = baseName + File.separatorChar + username;

						if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
							logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " + request.getRemoteUser());
							logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " + locale);
							logDebugEvent(this, "automagicLogin()", "Converted            : " + userId);
						}
					} else {
						if (PRINT_DEBUG_MESSAGES || DEBUG_LOGIN) {
							logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " + request.getRemoteUser());
							logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " + locale);
						}
						userId = ((HttpServletRequest) pageContext.getRequest()).getRemoteUser();
					}

				}
				else
				{
					if( PRINT_DEBUG_MESSAGES || DEBUG_LOGIN )
					{
						logDebugEvent(this, "automagicLogin()", "request.getRemoteUser: " + request.getRemoteUser());
						logDebugEvent(this, "automagicLogin()", "getLocalePreference  : " + locale);
					}

					userId=((HttpServletRequest)pageContext.getRequest()).getRemoteUser();
				}
			}
			else
			{
				if( PRINT_DEBUG_MESSAGES )
					logDebugEvent(this, "getUserId()", "user found in session: \"" +
							((User)obj).getId() + "\"");
				userId = ((User)obj).getId();
			}
		} catch( Exception e ) {
			logException(this, "getUserId()", e);
			userId = "unknown";
		}
		return userId;
	}

	
	// ----------------------------------------------------------------------------

	protected final String getUserMessage(String key)
	{
		// The message is looked up for the locale chosen at the moment of the call.
		return localeMgr.getUserMessage( key, getLocalePreference() );
	}

	// ----------------------------------------------------------------------------
	
	protected final String getUserMessage( String key, String substitution )
	{
		return localeMgr.getUserMessage( key, substitution, getLocalePreference() );
	}
	
	// ----------------------------------------------------------------------------

	protected final void logDebugEvent(Object object, String methodName, String message)
	{
		// Every logging helper forwards to the shared Logger; the overloads that return a String
		// pass back whatever the Logger returns.
		logger.logDebugEvent(object, methodName, message);
	}
	
	// ----------------------------------------------------------------------------

	protected final String logDebugEvent( Throwable e, String message )
	{
		return logger.logDebugEvent(e, message);
	}
	
	// ----------------------------------------------------------------------------
	
	protected final void logError(Object object, String methodName, String message )
	{
		logger.logError(object, methodName, message);
	}
	
	// ----------------------------------------------------------------------------

	protected final String logError( Throwable e, String message )
	{
		return logger.logError(e, message);
	}
	
	// ----------------------------------------------------------------------------
	
	protected final void logEvent(Object object, String methodName, String message, int messageLevel )
	{
		logger.logEvent(object, methodName, message, messageLevel );
	}

	// ----------------------------------------------------------------------------
    
	protected final void logException( Object object, String methodName, Throwable e )
	{
		logger.logException(object, methodName, e);
	}
	
	// ----------------------------------------------------------------------------

	protected final String logException( Throwable e )
	{
		return logger.logException(e);
	}

	// ----------------------------------------------------------------------------
    
	protected final void logSecurityEvent(Object object, String methodName, String message)
	{
		logger.logSecurityEvent(object, methodName, message);
	}
	
	// ----------------------------------------------------------------------------

	protected final Date parseDate( String value )
	{
		return localeMgr.parseDate( value, getLocalePreference() );
	}	
	
	// ----------------------------------------------------------------------------

	protected final void removeSessionValue( String key )
	{
		try
		{
			// PageContext.getSession() returns null on a page without a session; the resulting
			// NullPointerException is caught and logged here.
			this.pageContext.getSession().removeAttribute( key );
		}
		catch( Exception e )
		{
			logException(this, "removeSessionValue()", e);
		}
	}
    
	// ----------------------------------------------------------------------------

    /**
     * Sets the UTF-8 content type and request encoding, and the
     * headers that keep the page from being cached.
     */
    protected final void setHeaders()
    {
        try 
        {
            HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            // Content type and request encoding are set before anything is written or any
            // parameter is read; request encoding set after a parameter has been read has no
            // effect on it.
            response.setContentType("text/html; charset=utf-8");
            request.setCharacterEncoding("UTF-8");
            // Only one of the two cache headers is sent, chosen by the exact protocol string; any
            // other protocol gets neither.
            if (request.getProtocol().equals("HTTP/1.0")) 
            {
                response.setHeader("Cache-Control", "no-cache");
            } 
            else if (request.getProtocol().equals("HTTP/1.1")) 
            {
                response.setHeader("Pragma", "no-cache");
            }
            // Expires set to 0 is the epoch, a date in the past, so the page counts as already
            // expired.
            response.setDateHeader("Expires", 0);
        } catch( Exception e ) {
            logException(this, "doStartTag()", e);
        }
    }   // end setHeaders()

	// ----------------------------------------------------------------------------
    
    protected final void setLocalePreference( String locale )
    {
        // Stores the raw locale string in the session under "LMC.localePreference".
        setSessionValue("LMC.localePreference", locale ); 
    }
    	// ----------------------------------------------------------------------------

	protected final void setPropertyValue( String key, String key_value )
	{
		// Writes through FileManager, the same store getPropertyValue reads.
		FileManager.setXMLPropertyValue(key, key_value);
	}

	// ----------------------------------------------------------------------------

	protected final void setRequestAttributeValue( String key, Object object )
	{
		try
		{
			pageContext.getRequest().setAttribute( key, object );
		}
		catch( Exception e )
		{
			logException(this, "setRequestAttributeValue(String, Object)", e);
		}
	}
    
	// ----------------------------------------------------------------------------

	protected final void setSessionValue( String key, Object value )
	{
		try
		{
			// Delegates to the request-based overload using the page's request.
			setSessionValue( key, value, (HttpServletRequest)pageContext.getRequest() );
		}
		catch( Exception e )
		{
			logException(this, "setSessionValue(String, Object)", e);
		}
	}

	// ----------------------------------------------------------------------------	

	protected final void setSessionValue( String key, Object value, HttpServletRequest request )
	{
		try
		{
			// getSession() creates a session if needed, so the value is stored even on a request's
			// first visit.
			request.getSession().setAttribute( key, value );	
		}
		catch( Exception e )
		{
			logException(this, "setSessionValue(String, Object, HttpServletRequest)", e);
		}
	}
	
	// ----------------------------------------------------------------------------	

	protected final void setupFlexlm()
	{
	    // Uses the static manager; if no constructor managed to set it, flexlm is null and the
	    // NullPointerException goes to the caller uncaught.
	    flexlm.setup();
	}
	
	
	// ----------------------------------------------------------------------------
	
	protected final boolean userHasConfigurationPermission()
	{
		try
		{
		    // Order of checks: a User already in the session, then one created by automagicLogin,
		    // and the container role only if both leave no User; any exception denies the
		    // permission.
		    User user = (User)getSessionValue("LMC.user");
		    
		    if( user == null )
			{
			    // automagicLogin writes to the session rather than returning the User, so the
			    // session has to be read again afterwards.
			    automagicLogin();
			    user = (User)getSessionValue("LMC.user");
			}
		    
		    if( user != null )
		    	return user.hasConfigurationPermission();
		    else 
			    return ((HttpServletRequest) pageContext.getRequest()).isUserInRole("lmc-configuration-role");
		}
		catch( Exception e )
		{
			logException(this, "userHasConfigurationPermission()", e);
			return false;		
		}
	}
    
	// ----------------------------------------------------------------------------

	protected final boolean userHasCurrentUsagePermission()
	{
		try
		{
		    // Same order as the configuration check; only the permission read and the fallback
		    // role name differ.
		    User user = (User)getSessionValue("LMC.user");
		    
		    if( user == null )
			{
			    automagicLogin();
			    user = (User)getSessionValue("LMC.user");
			}
		    
		    if( user != null )
		    	return user.hasCurrentUsagePermission();
		    else 
			    return ((HttpServletRequest) pageContext.getRequest()).isUserInRole("lmc-current-usage-role");
		}
		catch( Exception e )
		{
			logException(this, "userHasCurrentUsagePermission()", e);
			return false;		
		}
	}
	
	// ----------------------------------------------------------------------------
	
	protected final boolean userHasHistoricalUsagePermission()
	{
		try
		{
		    // Same order as the configuration check, with "lmc-historical-usage-role" as the
		    // container fallback.
		    User user = (User)getSessionValue("LMC.user");
		    
		    if( user == null )
			{
			    automagicLogin();
			    user = (User)getSessionValue("LMC.user");
			}
		    
		    if( user != null )
		    	return user.hasHistoricalUsagePermission();
		    else 
			    return ((HttpServletRequest) pageContext.getRequest()).isUserInRole("lmc-historical-usage-role");
		}
		catch( Exception e )
		{
			logException(this, "userHasHistoricalUsagePermission()", e);
			return false;		
		}
	}
	
	// ----------------------------------------------------------------------------
	
	protected final boolean userHasLmcAccessPermission()
	{
		try
		{
		    // Same order as the configuration check, with "lmc-access-role" as the container
		    // fallback.
		    User user = (User)getSessionValue("LMC.user");
		    
		    if( user == null )
			{
			    automagicLogin();
			    user = (User)getSessionValue("LMC.user");
			}
		    
		    if( user != null )
		    	return user.hasLmcAccessPermission();
		    else 
			    return ((HttpServletRequest) pageContext.getRequest()).isUserInRole("lmc-access-role");
		}
		catch( Exception e )
		{
			logException(this, "userHasLmcAccessPermission()", e);
			return false;		
		}
	}
	
	// ----------------------------------------------------------------------------
	
	protected final boolean userHasUserAdminPermission()
	{
		try
		{
		    // Same order as the configuration check, with "lmc-user-admin-role" as the container
		    // fallback; the default User that automagicLogin stores is checked before any
		    // container role.
		    User user = (User)getSessionValue("LMC.user");
		    
		    if( user == null )
			{
			    automagicLogin();
			    user = (User)getSessionValue("LMC.user");
			}
		    
		    if( user != null )
		    	return user.hasUserAdminPermission();
		    else 
			    return ((HttpServletRequest) pageContext.getRequest()).isUserInRole("lmc-user-admin-role");
		}
		catch( Exception e )
		{
			logException(this, "userHasUserAdminPermission()", e);
			return false;		
		}
	}
    
	// ----------------------------------------------------------------------------

    
}
