/*
 * Checks permission on each request before any dispatch. A denied request is logged as a security
 * event with the user id, answered with 401, and never reaches super.service.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.LmcServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
All servlets for the LMC current usage module should extend this class.
	It rejects requests from users without current usage permission.

@see LmcCurrentUsageNoBodyTag
*/
abstract class LmcCurrentUsageServlet
extends LmcServlet
{
	/**
	 * Final, so subclasses cannot replace the check; the return after sendError stops a denied
	 * request from also being handled.
	 */
	protected final void service(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException
	{
		if(super.userHasCurrentUsagePermission(request) == false)
		{
			super.logSecurityEvent(this, "service()", "User " + super.getUserId(request) + " attempted unauthorized access");
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
			return;
		}

		super.service(request, response);
	}
}
