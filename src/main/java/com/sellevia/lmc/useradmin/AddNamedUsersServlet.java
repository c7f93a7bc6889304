/*
 * Appends "INCLUDE <feature> USER <name>" lines to the option file named by the optionsFileName
 * property. init resolves the option file and the forward targets once. doPost reads the pasted
 * user list from the request and takes the feature name from the session, where
 * DisplayEditNamedUserProductTag stored it. It removes that session value, filters each line and
 * passes the sorted set to FileManager. A second post that does not revisit the edit page finds no
 * feature name and goes to the failure page. GET requests are logged as security events and sent
 * to the not-found page.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.Constants;
import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.InputValidator;

import java.io.File;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*<p> Adds named users to an option file.</p>
*
*<p> This servlet is called with a POST method. In doPost(), it:</p>
*<ol>
*	<li>Gets the "newNamedUsers" parameter from the request.</li>
*	<li>Gets the "LMC.namedUsersCurrentFeatureName" value from the session.</li>
*	<li>Removes the "LMC.namedUsersCurrentFeatureName" value from the session.</li>
*	<li>Tests to see if optionFileName (retrieved from the lmc.properties file in init())
*		can be read and written.</li>
*	<li>Splits the users from newNamedUsers on newline </li>
*	<li>For each newNamedUser: </li>
*	<ol>
*		<li>Add the entry to a TreeSet, unless it contains an outlawed character or a space</li>
*	</ol>
*	<li>Add the entries into the options file: FileManager.addNamedUsersToOptionFile( File optionFileName, TreeSet namedUsers ).</li>
*	<li>If FileManager.addNamedUsersToOptionFile( File optionFileName, TreeSet namedUsers ) == true:</li>
*	<ol>
*		<li>Forward to successPage, with the form field "featureName == $featureName$".</li>
*	</ol>
*	<li>If FileManager.addNamedUsersToOptionFile( File optionFileName, TreeSet namedUsers ) == false:</li>
*	<ol>
*		<li>Forward to failurePage, with the form field "featureName == $featureName$".</li>
*	</ol>
*	</li>
*</ol>
*
*<p> This servlet is called with a GET method. In this case, it:</p>
*<ol>
*	<li>Logs a security event.</li>
*	<li>Forwards to the JSP page "/404.jsp".</li>
*</ol>
*
*/
public final class AddNamedUsersServlet extends LmcUserAdminServlet
{
	/**
	 * Taken from the optionsFileName property in init; holds the marker "ERROR" when that property
	 * is missing or empty, and that marker is what testOptionFile receives in doPost.
	 */
	private String optionFileName = null;
	private String successPage = null;
	private String failurePage = null;
	private static final boolean PRINT_DEBUG_MESSAGES = false;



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
		String newNamedUsers = null;
		String featureName = null;
		String userName = null;
		StringTokenizer tokens = null;
		TreeSet namedUsers = null;

try
{
			newNamedUsers = request.getParameter("newNamedUsers");
			// Only an absent parameter fails here; an empty string produces no tokens, so an empty
			// set reaches FileManager.
			if ( newNamedUsers == null ) { super.forward(request, response, failurePage); return; }

			featureName = (String)super.getSessionValue("LMC.namedUsersCurrentFeatureName", request);
			if ( featureName == null ) { super.forward(request, response, failurePage); return; }

			// The feature name is removed before the option file is tested, so it is used up on
			// this post whether or not the file write succeeds.
			super.removeSessionValue("LMC.namedUsersCurrentFeatureName", request);

			if ( !super.testOptionFile(optionFileName, request) ) { super.forward(request, response, failurePage); return; }

			// Every carriage return and Constants.NEWLINE character is a delimiter, and
			// StringTokenizer returns no empty tokens, so CRLF input and blank lines yield no
			// empty user names.
			tokens = new StringTokenizer(newNamedUsers, "\r" + Constants.NEWLINE);
			// The TreeSet sorts the lines and drops duplicates, so pasting "bob" twice gives a
			// single line for bob.
			namedUsers = new TreeSet();
			while ( tokens.hasMoreTokens() )
			{
				userName = tokens.nextToken();
				// Lines with an outlawed character or a space are dropped without any message. For
				// example, "bob" with feature f1 becomes "INCLUDE f1 USER bob", while "bob smith"
				// is skipped.
				if (		!InputValidator.containsOutlawUsernameCharacter(userName)	&&
						userName.indexOf(" ") == -1		)
				{
					namedUsers.add("INCLUDE " + featureName + " USER " + userName);
				}
			}
			// The feature name is appended as given to the query string, so the page reached on
			// either outcome can show the same feature again.
			if ( FileManager.addNamedUsersToOptionFile(new File(optionFileName), namedUsers) == true )
				{super.forwardWithParameter(request, response, successPage + "?" + "featureName" + "=" + featureName);}
			else
				{super.forwardWithParameter(request, response, failurePage + "?" + "featureName" + "=" + featureName);}
		}
		catch( Exception e ) { logException( this, "doPost()", e ); }
	}



	public void init( ServletConfig config ) throws ServletException
	{
		super.init( config );
		String temp = null;
		try
		{
			temp = super.getPropertyValue("optionsFileName");
			if (		temp == null	||
					temp.equals("")	)
			{
				super.logError(this, "init()", "Bad properties file entry in lmc.properties: \"" + temp + "\"");
				optionFileName = "ERROR";
				return;
			}
			optionFileName = temp;

			temp = config.getInitParameter("successPage");
			// The default is used only when the parameter is absent or is the literal text "null";
			// an empty value is kept as it is.
			if (		temp == null	||
					temp.equals("null")	)
				{successPage = "changeFileLocation.jsp";}
			else
				{successPage = temp;}

			temp = config.getInitParameter("failurePage");
			if (		temp == null	||
					temp.equals("null")	)
				{failurePage = "fileLocations.jsp";}
			else
				{failurePage = temp;}
}
		catch( Exception e ) { super.logException(this, "init()", e); }
	}
}
