/*
 * Applies a full-table edit of user permissions and deletions. parseRequestParameters turns
 * checkbox names of the form LMC|username|token into one UserPermissionData per user.
 * FileManager.changeUserAccess applies that map together with the requesting user's id. On
 * success, automagicReLogin reloads the requester's User from the database into the session, so
 * the session matches the stored record. The parser field is built once in the constructor and
 * shared by all requests.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;
import com.sellevia.lmc.utilities.UserPermissionData;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*<p> Re-sets access rights for existing users.</p>
*
*<p> This servlet is called with a POST method. In doPost(), it:</p>
*<ol>
*	<li>Calls parseRequestParameters() to read the request parameters. parseRequestParameters():</li>
*	<ol>
*		<li>Instatiates a HashMap called "users".</li>
*		<li>Gets all request parameter names.</li>
*		<li>For each parameter name:</li>
*		<ol>
*			<li>Checks to see if the parameter name starts with "LMC|". If not,  continue.</li>
*			<li>Create a tokenizer using "|" on the parameter.</li>
*			<li>Split out the username.</li>
*			<li>If "users" contains a key for this name:</li>
*			<ol>
*				<li>Gets the UserPermissionData data object for that user.</li>
*			</ol>
*			<li>Else:</li>
*			<ol>
*				<li>Creates a data object for that user.</li>
*				<li>Puts the data object in "users", keyed on the username.</li>
*			</ol>
*			<li>Compares the field value for that role and username to "on" ("on" means the box was
*				checked when the checkbox form field came across). If not, continue.</li>
*			<li>If the token = "currentUsage", "historicalUsage", "configuration", or "userAdmin":</li>
*			<ol>
*				<li>Sets the permission for this role in the data object.</li>
*			</ol>
*			<li>If the token = "DELETE" AND the user is not the one making the request:</li>
*			<ol>
*				<li>Sets the deleteUser field in the object for that user to "true".</li>
*			</ol>
*		</ol>
*	</ol>
*	<li>If FileManager.changeUserAccess( HashMap users, String userId ) returned OK:</li>
*	<ol>
*		<li>Call automagicReLogin().</li>
*		<ol>
*			<li>Gets user name from "LMC.user" in session.</li>
*			<li>Parses the user database.</li>
*			<li>If the ID is not null or "", gets the user object from the user database.</li>
*			<li>If the user object was null:</li>
*			<ol>
*				<li>Instantiates a new user object with that ID.</li>
*			</ol>
*			<li>Puts the user object into the session as "LMC.user".</li>
*			<li>Logs a debug message that the user ID has been re-written into the session.</li>
*		</ol>
*		<li>Forwards to the value "successPage" obtained from the config object.</li>
*		<li>Return.</li>
*	</ol>
*	<li>Else:</li>
*	<ol>
*		<li>Forwards to the error page.</li>
*		<li>Return.</li>
*	</ol>
*</ol>
*
*<p> This servlet is called with a GET method. In this case, it:</p>
*<ol>
*	<li>Logs a security event.</li>
*	<li>Forwards to the JSP page "/404.jsp".</li>
*</ol>
*
*/
public final class ChangeUserAccessServlet extends LmcUserAdminServlet
{
	private String successPage = null;
	private String failurePage = null;
	/**
	 * Built once in the constructor from the userDatabaseFile environment path and reused by every
	 * request; it stays null when that path is missing or empty.
	 */
	private UserDbParser parser = null;
	private static final boolean PRINT_DEBUG_MESSAGES = false;



	/**
	 * Runs when the container creates the servlet, before init(config), so only getEnvironmentPath
	 * is used here.
	 */
	public ChangeUserAccessServlet()
	{
		String filePath = null;

		try
		{
			filePath = super.getEnvironmentPath("userDatabaseFile");
			if (		filePath == null	||
					filePath.equals("")	)
			{
				logError(this, "ChangeUserAccessServlet()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
				return;
			}
			parser = new UserDbParser(filePath);
		}
		catch ( Exception e ) { super.logException(this, "ChangeUserAccessServlet()", e); }
	}



	/**
	 * Reads the session User's id, parses the database again and replaces the session entry with
	 * the stored record. If the id is empty or is no longer found, it stores a bare User carrying
	 * only that id. When there is no session User, getId throws, the error is logged and the
	 * session is left unchanged.
	 */
	private void automagicReLogin( HttpServletRequest request )
	{
		String id = null;
		User u = null;

		try
		{
			u = (User)super.getSessionValue ("LMC.user", request);
			id = u.getId();

			// The database is parsed again on each call, after changeUserAccess has written it,
			// and only then does getUser look up the id; the return value of parse is not used.
			parser.parse();
			if (		id != null	&&
					!(id.equals(""))	)
				{u = parser.getUser(id);}
			if ( u == null )
				{u = new User(id, "", "", "");}

			super.setSessionValue("LMC.user", u, request);
			super.logEvent(this, "automagicReLogin()", "User \"" + u.getId() + "\" re-created", 6);
		}
		catch( Exception e ) { logException(this, "automagicReLogin()", e); }
	}



	/**
	 * Works like the AddUserServlet version, except that lmc-user-admin-role is always added when
	 * info.username equals the requesting user's id, whatever that user's admin checkbox shows.
	 */
	private String computeRolesString( UserPermissionData info, HttpServletRequest request )
	{
		StringBuffer s = null;

try {
			s = new StringBuffer();

			s.append("lmc-access-role"); s.append(',');
			if ( info.hasCurrentUsagePermission )
				{ s.append("lmc-current-usage-role"); s.append(','); }
			if ( info.hasHistoricalUsagePermission )
				{ s.append("lmc-historical-usage-role"); s.append(','); }
			if ( info.hasConfigurationPermission )
				{ s.append("lmc-configuration-role"); s.append(','); }
			if (		info.hasUserAdminPermission ||
					info.username.equals(super.getUserId(request))	)
				{ s.append("lmc-user-admin-role"); s.append(','); }

			// Strip off the trailing comma if we put one on.
			if ( s.charAt(s.length()-1) == ',' ) { s.deleteCharAt(s.length()-1); }

			return s.toString();
		}
		catch( Exception e ) { super.logException( this, "computeRoleString()", e ); return null; }
	}



	protected void doGet( HttpServletRequest request, HttpServletResponse response )
	{
		try
		{
			super.logSecurityEvent( this, "doGet()", "called by: " + super.getUserId(request) );
			super.forward( request, response, "/404.jsp" );
		}
		catch( Exception e ) { super.logException( this, "doGet()", e ); }
	}



	protected void doPost( HttpServletRequest request, HttpServletResponse response )
	{
		HashMap users = null;

try
{
			// A null result comes only from an exception while parsing; an empty map is still
			// passed on to FileManager.
			users = this.parseRequestParameters(request);
			if ( users == null )
			{
				super.logError(this, "doPost()", "Error parsing request parameters");
				super.forward(request, response, failurePage);
				return;
			}
			// automagicReLogin runs only after a successful write, so a failed change leaves the
			// session User as it was.
			if ( FileManager.changeUserAccess(users,super.getUserId(request)) )
			{
				automagicReLogin(request);
				super.forward(request, response, successPage);
			}
			else
			{
				super.forward(request, response, failurePage);
			}
		}
		catch( Exception e ) { logException( this, "doPost()", e ); }
	}



	public void init( ServletConfig config ) throws ServletException
	{
		super.init( config );
		String temp = null;
		try
		{
			temp = config.getInitParameter("successPage");
			if (		temp == null	||
					temp.equals("null")	)
				{successPage = "userAccess.jsp";}
			else
				{successPage = temp;}

			temp = config.getInitParameter("failurePage");
			if (		temp == null	||
					temp.equals("null")	)
				{failurePage = "changeUserAccess.jsp";}
			else
				{failurePage = temp;}
}
		catch( Exception e ) { super.logException(this, "init()", e); }
	}



	/**
	 * Expects parameters named LMC|username|token. For example, "LMC|bob|configuration"=on and
	 * "LMC|bob|DELETE"=on give one entry for bob with configuration and deleteUser set. An entry
	 * is created for any LMC| name that mentions a user, even when its value is not "on", so that
	 * user's unset permissions stay false. A name with fewer than three parts throws, which makes
	 * the method return null.
	 */
	private HashMap parseRequestParameters( HttpServletRequest request )
	{
		Enumeration paramNames = null;
		String paramName = null;
		HashMap users = null;
		UserPermissionData info = null;
		StringTokenizer stokens = null;
		String token = null;

		try
		{
			users = new HashMap();
			paramNames = request.getParameterNames();

			while ( paramNames.hasMoreElements() )
			{
				paramName = (String)paramNames.nextElement();

				if ( !paramName.startsWith("LMC|") ) { continue; }

				stokens = new StringTokenizer(paramName, "|");
				token = stokens.nextToken(); // Just toss "LMC"
				// Next token is the username
				token = stokens.nextToken();
				if ( users.containsKey(token) )
				{
					info = (UserPermissionData) users.get(token);
				}
				else
				{
					info = new UserPermissionData();
					info.username = token;
					users.put(token, info);
				}
				token = stokens.nextToken();
				// getParameter returns only the first value when a name is repeated; any value
				// other than "on" sets nothing, and tokens that are not recognised are ignored.
				if ( !request.getParameter(paramName).equals("on") )
				{
					continue;
				}
				if ( token.equals("currentUsage") )
				{
					info.hasCurrentUsagePermission = true;
				}
				else if ( token.equals("historicalUsage") )
				{
					info.hasHistoricalUsagePermission = true;
				}
				else if ( token.equals("configuration") )
				{
					info.hasConfigurationPermission = true;
				}
				else if ( token.equals("userAdmin") )
				{
					info.hasUserAdminPermission = true;
				}
				else if (		token.equals("DELETE")							&&
								!(info.username.equalsIgnoreCase(super.getUserId(request)))	)
				{
					info.deleteUser = true;
				}
			}
			return users;
		}
		catch( Exception e ) { super.logException(this, "parseRequestParameters()", e); return null; }
	}



	/**
	 * Skips the word "username" plus two more characters and returns the text up to the next
	 * double quote. For example, in x username="bob" y the offset lands after =", s2 becomes bob"
	 * y, and "bob" is returned. Null is returned when either the word or a closing quote is
	 * missing.
	 */
	private String parseUsernameString( String s )
	{
		int pos = -1;
		String s2 = null;

		try
		{
			pos = s.indexOf("username");
			if ( pos == -1 ) { return null; }
			s2 = s.substring(pos+10);
			pos = s2.indexOf("\"");
			if ( pos == -1 ) { return null; }

			return s2.substring(0,pos);
		}
		catch (Exception e) { super.logException(this, "parseUsernameString()", e); return null; }
	}
}
