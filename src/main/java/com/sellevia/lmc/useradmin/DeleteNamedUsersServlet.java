/*
 * Removes "INCLUDE <feature> USER <name>" lines from the option file, as the inverse of
 * AddNamedUsersServlet. doPost takes the feature name from the session value set by
 * DisplayEditNamedUserProductTag, removes it, and checks the option file through testOptionFile.
 * It then builds the exact lines to remove from the checkbox parameter names and passes them to
 * FileManager.deleteNamedUsersFromOptionFile. Either outcome forwards with the feature name as a
 * query parameter. GET requests are logged and sent to the not-found page.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.utilities.FileManager;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*<p> Deletes  named users from an option file.</p>
*
*<p> This servlet is called with a POST method. In doPost(), it:</p>
*<ol>
*	<li>Gets and removes the "LMC.namedUsersCurrentFeatureName" value from the session.</li>
*	<li>Tests to see if optionFileName can be read and written.</li>
*	<li>Calls parseRequestParameters() to read the request parameters. parseRequestParameters():</li>
*	<ol>
*		<li>Instatiates a TreeSet called "namedUsers".</li>
*		<li>Gets all request parameter names.</li>
*		<li>For each parameter name:</li>
*		<ol>
*			<li>Checks to see if the parameter name starts with "LMC|". If not,  continue.</li>
*			<li>Create a tokenizer using "|" on the parameter.</li>
*			<li>Splits out the username.</li>
*			<li>Put the user into the namedUsers TreeSet.</li>
*		</ol>
*	</ol>
*	<li>If FileManager.deleteNamedUsersFromOptionFile(File optionFileName, TreeSet namedUsers) returns OK:</li>
*	<ol>
*		<li>Forwards to the value "successPage" obtained from the config object.</li>
*		<li>Return.</li>
*	</ol>
*	<li>Else:</li>
*	<ol>
*		<li>Forwards to the value "failurePage" obtained from the config object.</li>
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
public final class DeleteNamedUsersServlet extends LmcUserAdminServlet
{
	/**
	 * Taken from the optionsFileName property in init, or the marker "ERROR" when that property is
	 * missing or empty.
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
		TreeSet namedUsers = null;
		String featureName = null;

try
{
			featureName = (String)super.getSessionValue("LMC.namedUsersCurrentFeatureName", request);
			// The feature name is missing if an earlier post already removed it or if the edit
			// page was never shown in this session; the failure page then gets no featureName
			// parameter.
			if ( featureName == null ) { super.forward(request, response, failurePage); return; }

			super.removeSessionValue("LMC.namedUsersCurrentFeatureName", request);

			if ( !super.testOptionFile(optionFileName, request) ) { super.forward(request, response, failurePage); return; }

			// Parameter values are never read: the name alone selects a user, and browsers submit
			// only checked checkboxes.
			namedUsers = this.parseRequestParameters(featureName, request);
			if ( FileManager.deleteNamedUsersFromOptionFile(new File(optionFileName), namedUsers) == true )
				{super.forwardWithParameter(request, response, successPage + "?" + "featureName" + "=" + featureName);}
			else
				{super.forwardWithParameter(request, response, failurePage + "?" + "featureName" + "=" + featureName);}
		}
		catch( Exception e ) { logException(this, "doPost()", e); }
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



	/**
	 * Builds lines in the same form that AddNamedUsersServlet writes, so they match the file
	 * entries exactly. For example, "LMC|bob" with feature f1 gives "INCLUDE f1 USER bob", and
	 * anything after a second "|" is ignored. A bare "LMC|" has no username token, which throws
	 * and makes the method return null.
	 */
	private TreeSet parseRequestParameters( String featureName, HttpServletRequest request )
	{
		Enumeration paramNames = null;
		String paramName = null;
		String username = null;
		StringTokenizer stokens = null;
		String token = null;
		TreeSet namedUsers = null;

		try
		{
			namedUsers = new TreeSet();
			paramNames = request.getParameterNames();

			while ( paramNames.hasMoreElements() )
			{
				paramName = (String)paramNames.nextElement();

				if ( !paramName.startsWith("LMC|") ) { continue; }

				stokens = new StringTokenizer(paramName, "|");
				token = stokens.nextToken(); // Just toss "LMC"
				// Next token is the username
				token = stokens.nextToken();
				username = token;
				namedUsers.add("INCLUDE " + featureName + " USER " + username);
			}
			return namedUsers;
		}
		catch( Exception e ) { super.logException(this, "parseRequestParameters()", e); return null; }
	}
}
