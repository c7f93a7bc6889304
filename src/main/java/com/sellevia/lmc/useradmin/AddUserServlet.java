/*
 * Creates new user records from a form with several numbered rows, processing as many rows as the
 * addNewUsersCount property gives (default 3). Row i is read from parameters ending in i.
 * validateInput checks the username for outlawed characters and against the existing user
 * database. doPost then applies the password rules and passes the username, password and four
 * checkbox flags to FileManager.addUser. A row with both username and password empty is skipped. A
 * validation failure only marks the request invalid, so later rows are still added, while a
 * password-rule or write failure stops processing at once. Messages are recorded under the key
 * "addUser" before the forward.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.utilities.ContainerUtilities;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.InputValidator;
import com.sellevia.lmc.utilities.User;
import com.sellevia.lmc.utilities.UserDbParser;
import com.sellevia.lmc.utilities.UserFileException;

import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*<p>Creates a new user and sets the new user's access rights.</p>
*
*<p> This servlet is called with a POST method. In doPost(), it:</p>
*<ol>
*	<li>Puts number of users to add from lmc.properties into local integer variable count.</li>
*	<li>For i = 1 TO count:</li>
*	<ol>
*		<li>Puts "username" + i from the request into "username".</li>
*		<li>Validates the username.</li>
*		<li>If the username is valid:</li>
*		<ol>
*			<li>Puts "password" + i from the request into "password".</li>
*			<li>If  username != null  AND  username != ""  OR  password != null  AND  password != "":</li>
*			<li>Puts "currentUsage" + i from the request into "currentUsage".</li>
*			<li>If  currentUsage = "on":</li>
*			<ol>
*				<li>Set hasCurrentUsagePermission = true.</li>
*			</ol>
*			<li>End If.</li>
*			<li>Puts "historicalUsage" + i from the request into "historicalUsage".</li>
*			<li>If  historicalUsage = "on":</li>
*			<ol>
*				<li>Set hasHistoricalUsagePermission = true.</li>
*			</ol>
*			<li>End If.</li>
*			<li>Puts "configuration" + i from the request into "configuration".</li>
*			<li>If  configuration = "on":</li>
*			<ol>
*				<li>Set hasConfigurationPermission = true.</li>
*			</ol>
*			<li>End If.</li>
*			<li>Puts "userAdmin" + i from the request into "userAdmin".</li>
*			<li>If  userAdmin = "on":</li>
*			<ol>
*				<li>Set hasUserAdminPermission = true.</li>
*			</ol>
*			<li>End If.</li>
*			<li>Calls FileManager.addUser(username, password, hasCurrentUsagePermission, hasHistoricalUsagePermission,
*				hasConfigurationPermission, hasUserAdminPermission).</li>
*			<li>If addUser() returns false:</li>
*			<ol>
*				<li>Set validation error in session using key "addUser".</li>
*				<li>Forwards to the value "failurePage" passed in from the config object.</li>
*				<li>Return.</li>
*			</ol>
*			<li>End If.</li>
*		</ol>
*		<li>End If.</li>
*	</ol>
*	<li>If something didn't validate above:</li>
*	<ol>
*		<li>Forwards to failurePage.</li>
*		<li>Return.</li>
*	</ol>
*	<li>Else (everything validated OK):</li>
*	<ol>
*		<li>Forwards to successPage.</li>
*		<li>Return.</li>
*	</ol>
*	<li>Catch block:</li>
*	<ol>
*		<li>Writes the exception to the log.</li>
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
public final class AddUserServlet extends LmcUserAdminServlet
{
	private String successPage = null;
	private String failurePage = null;
	private static final boolean PRINT_DEBUG_MESSAGES = false;



	/**
	 * Builds a comma-separated role list that always starts with lmc-access-role and adds one role
	 * for each true flag, in a fixed order. For example, current usage and user admin set to true
	 * give "lmc-access-role,lmc-current-usage-role,lmc-user-admin-role". Any exception is logged
	 * and null is returned.
	 */
	private String computeRolesString( boolean hasCurrentUsagePermission,
			boolean hasHistoricalUsagePermission,
			boolean hasConfigurationPermission,
			boolean hasUserAdminPermission)
	{
		StringBuffer s = null;

try {
			s = new StringBuffer();

			s.append("lmc-access-role"); s.append(',');
			if ( hasCurrentUsagePermission )
				{ s.append("lmc-current-usage-role"); s.append(','); }
			if ( hasHistoricalUsagePermission )
				{ s.append("lmc-historical-usage-role"); s.append(','); }
			if ( hasConfigurationPermission )
				{ s.append("lmc-configuration-role"); s.append(','); }
			if ( hasUserAdminPermission )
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
		String addNewUsersCount = null;
		String username = null;
		String password = null;
		String currentUsage = null;
		String historicalUsage = null;
		String configuration = null;
		String userAdmin = null;
		int count = 0;
		boolean rc = false;
		boolean invalidData = false;
		boolean hasCurrentUsagePermission = false;
		boolean hasHistoricalUsagePermission = false;
		boolean hasConfigurationPermission = false;
		boolean hasUserAdminPermission = false;

try
{
			// An absent or empty property means three rows; a non-numeric value throws in
			// parseInt, and the outer catch logs it without forwarding anywhere.
			addNewUsersCount = super.getPropertyValue("addNewUsersCount");
			if (		addNewUsersCount == null	||
					addNewUsersCount.equals("")	)
				{addNewUsersCount ="3";}
			count = Integer.parseInt( addNewUsersCount );

			// Rows are numbered from 1, so a count of 3 reads username1 through username3 and the
			// matching password and checkbox parameters.
			for (int i=1; i<=count; i++)
			{
				// The flags are cleared for each row so that a box checked on one row does not
				// carry over to the next.
				hasCurrentUsagePermission = false;
				hasHistoricalUsagePermission = false;
				hasConfigurationPermission = false;
				hasUserAdminPermission = false;

				username = request.getParameter("username"+i);
				// A row that fails validation only sets invalidData; the loop goes on, so valid
				// later rows are still written before the forward to the failure page.
				if ( !validateInput(username, request) )
				{
					invalidData = true;
				}
				else
				{
					password = request.getParameter("password" + i);

					// A row is processed only if it has a non-empty username or a non-empty
					// password; fully empty rows are ignored.
					if (		(username != null	&&
							!username.equals(""))	||
							(password != null	&&
							!password.equals("")) )
					{
						// A password without a username is rejected with user0001 unless the
						// password is the literal "none". For example, username "" with password
						// "x" fails here, while username "" with password "none" goes on to
						// addUser.
						if (		(username == null	||
								username.equals(""))	&&
								(password != null	&&
								!(password.equals("none") ))	)
						{
							super.setValidationError(request, "addUser", super.getUserMessage("user0001", request));
							super.forward(request, response, failurePage);
							return;
						}
						// An empty password is accepted only when
						// ContainerUtilities.platformIsWindows() is true, and is then replaced by
						// "none"; on other platforms the row fails with user0002.
						if (		(password == null	||
								password.equals(""))	&&
								username != null	)
						{
							if ( !ContainerUtilities.platformIsWindows() )
							{
								super.setValidationError(request, "addUser", super.getUserMessage("user0002", request));
								super.forward(request, response, failurePage);
								return;
							}
							password = "none";
						}
						// A checked HTML checkbox without a value attribute submits "on" and an
						// unchecked one submits nothing, so any value other than "on" leaves the
						// permission false.
						currentUsage = request.getParameter("currentUsage" + i);
						if (		currentUsage != null	&&
								currentUsage.equals("on")	)
							{hasCurrentUsagePermission = true;}

						historicalUsage = request.getParameter("historicalUsage" + i);
						if (		historicalUsage != null	&&
								historicalUsage.equals("on")	)
							{hasHistoricalUsagePermission = true;}

						configuration = request.getParameter("configuration" + i);
						if (		configuration != null	&&
								configuration.equals("on")	)
							{hasConfigurationPermission = true;}

						userAdmin = request.getParameter("userAdmin" + i);
						if (		userAdmin != null	&&
								userAdmin.equals("on")	)
							{hasUserAdminPermission = true;}

						// A thrown UserFileException and a false return are handled the same way,
						// with user0004 and a stop; rows added before this one stay added.
						try
						{
							rc = FileManager.addUser(username, password, hasCurrentUsagePermission, hasHistoricalUsagePermission, hasConfigurationPermission, hasUserAdminPermission);
						}
						catch ( UserFileException e )
						{
							super.setValidationError(request, "addUser", super.getUserMessage("user0004", request));
							super.forward(request, response, failurePage);
							return;
						}

						if ( !rc )
						{
							super.setValidationError(request, "addUser", super.getUserMessage("user0004", request));
							super.forward(request, response, failurePage);
							return;
						}
					}
				}
			}
			// One invalid row sends the whole request to the failure page, even when other rows
			// were added.
			if ( invalidData  == true )
				{ super.forward( request, response, failurePage ); return; }

			super.forward(request, response, successPage);
			return;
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
				{failurePage = "addNewUser.jsp";}
			else
				{failurePage = temp;}
}
		catch( Exception e ) { super.logException(this, "init()", e); }
	}



	/**
	 * Returns true only when the name has no outlawed character and no existing user id equals it
	 * when case is ignored; for example, an existing "Admin" rejects "admin" with user0003. The
	 * user database is parsed again on every call. A missing userDatabaseFile path returns false
	 * without setting a message, and any exception sets common0001.
	 */
	private boolean validateInput( String username,
			HttpServletRequest request)
	{
		String upUsername = null;
		String filePath = null;
		UserDbParser parser = null;
		Iterator i = null;
		User user = null;
		String message = null;

		try{
			if ( InputValidator.containsOutlawUsernameCharacter(username) )
			{
				// The rejected name is decoded as UTF-8 and then passed through encodeString
				// before it is placed in the user0006 message.
				message = super.getUserMessage("user0006", InputValidator.encodeString(InputValidator.decodeString(username, "utf-8")), request);
				super.setValidationError(request, "addUser", message);
				return false;
			}

			upUsername = username;

			filePath = super.getEnvironmentPath("userDatabaseFile");
			if (		filePath == null	||
					filePath.equals("")	)
			{
				super.logError(this, "validateInput()", "FAILURE: env-entry \"userDatabaseFile\" undefined in web.xml");
				return false;
			}
			parser = new UserDbParser(filePath);
			i = parser.parse();

			while ( i.hasNext() )
			{
				user = (User)i.next();
				if ( user.getId().equalsIgnoreCase(upUsername) )
				{
					message = super.getUserMessage("user0003", request);
					super.setValidationError(request, "addUser", message);
					return false;
				}
			}

			return true;
		}
		catch ( Exception e )
		{
			logException(this, "validateInput()", e);
			message = super.getUserMessage("common0001", request);
			super.setValidationError(request, "addUser", message);
			return false;
		}
	}
}
