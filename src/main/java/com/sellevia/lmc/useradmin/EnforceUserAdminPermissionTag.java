package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.Tag;

/**
 * EnforceUserAdminPermissionTag is a custom tag that is inserted into a jsp
 * or tag library to ensure only authorized users access that page.<br>
 */
public final class EnforceUserAdminPermissionTag extends LmcNoBodyTag {

	//-------------------------------------------------------------------------
	/**
	 * Determines if the authenticated user is authorized to access the page on
	 * which this tag was inserted.<br>
	 * If the authenticated user does <em>not</em> have User Admin permission,
	 * a 401 error will be sent back to the client.<br>
	 * This method is called when the web container encounters the start of the
	 * EnforceUserAdminPermission tag.<br>
	 *
	 * @return           Zero causes the container to <em>not</em> process the body of the tag.
	 */
	public int doStartTag() {
		if ( !userHasUserAdminPermission() ) { // user is not authorized?
			// The attempt is logged before the error is sent, so it is recorded even if sending
			// fails.
			super.logSecurityEvent(this, "doStartTag()",
				"User "
				+ getUserId((HttpServletRequest)pageContext.getRequest())
				+ " attempted unauthorized access"
				);
			try {
                // Headers are set before sendError, since sendError commits the response and later
                // header changes would have no effect.
                super.setHeaders();
			    ((HttpServletResponse)pageContext.getResponse()).sendError(
                    HttpServletResponse.SC_UNAUTHORIZED, "LMC");
			}
			catch (Exception e) {
				logException(this, "doStartTag()", e);
			}
		}
		// SKIP_BODY is returned whether or not access was denied.
		return ( Tag.SKIP_BODY );
	}
}
