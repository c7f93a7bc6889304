/*
 * Body tags for user-administration pages extend this base, which checks the user-admin permission
 * in doStartTag before any body is handled. On failure it logs a security event with the user id
 * and request URL, sends a 401, and skips the body. On success the body is buffered for the
 * subclass's abstract doAfterBody. doStartTag is final, so subclasses cannot skip the check.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.LmcBodyTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

abstract class LmcUserAdminBodyTag extends LmcBodyTag
{
    /**
     * Perform role based authentication before processing the tag.
     * 
     */

    public final int doStartTag()
    {
        // setHeaders runs before the permission check, so it happens on both the denied and the
        // allowed path.
        super.setHeaders();

        if (super.userHasUserAdminPermission() == false)
        {
            super.logSecurityEvent(this, "doStartTag()",
                "User " + super.getUserId((HttpServletRequest)this.pageContext.getRequest()) +
                " attempted unauthorized access to page " +
                                    ((HttpServletRequest)this.pageContext.getRequest()).getRequestURL());

            try
            {
                ((HttpServletResponse)this.pageContext.getResponse()).sendError(HttpServletResponse.SC_UNAUTHORIZED, "LMC");
            }
            catch (Exception anException)
            {
                // If sendError itself fails, the failure is only logged and the body is still
                // skipped below.
                super.logException(this, "doStartTag()", anException);
            }
            return SKIP_BODY;
        }

        // The body is evaluated only when the check passes.
        return EVAL_BODY_BUFFERED;
    }

    public abstract int doAfterBody() throws JspException;
}
