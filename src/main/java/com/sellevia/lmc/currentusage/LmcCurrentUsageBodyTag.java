/*
 * Sets response headers on every request, then decides whether the tag body runs. A permitted user
 * gets EVAL_BODY_BUFFERED, so a subclass's doAfterBody works on buffered body content. A denied
 * user is logged as a security event with the user id and request URL, answered with 401, and the
 * body is skipped.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.LmcBodyTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
This is an abstract class which is the parent class of the LMC body tags for
  displaying current usage.  It rejects users without current usage permission.

@see LmcCurrentUsageNoBodyTag
*/
abstract class LmcCurrentUsageBodyTag
extends LmcBodyTag
{
	public abstract int doAfterBody()
	throws JspException;

	/**
	 * Final, so no subclass can skip the permission check.
	 */
	public final int doStartTag()
	{
		super.setHeaders();
		if(super.userHasCurrentUsagePermission() == false)
		{
			super.logSecurityEvent(this, "doStartTag()", "User " + super.getUserId((HttpServletRequest)this.pageContext.getRequest()) + " attempted unauthorized access to page " + ((HttpServletRequest)this.pageContext.getRequest()).getRequestURL());
			// If sendError fails, the failure is only logged and the body is still skipped.
			try
			{
				((HttpServletResponse)this.pageContext.getResponse()).sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
			}
			catch(Exception exception)
			{
				super.logException(this, "doStartTag()", exception);
			}
			return(Tag.SKIP_BODY);
		}

		return(EVAL_BODY_BUFFERED);
	}
}
