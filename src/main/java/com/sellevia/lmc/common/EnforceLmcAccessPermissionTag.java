package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;

/**
  * This tag inserts page content if the user has LMC Access permission,
  * or logs a security event if the user does not have permission.
  */

public final class EnforceLmcAccessPermissionTag extends LmcNoBodyTag{

	private boolean accessDenied;

	/**
	  * If the user has lmc-access role, then the content is inserted,
	  * or else a security event is logged.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public final int doStartTag(){

		String securityException;
		String userId;

		// Headers are set before the permission check, so a denied user gets them too.
		super.setHeaders();


		// Check permissions.

		accessDenied = (super.userHasLmcAccessPermission() == false);
		if (accessDenied){
			userId = super.getUserId((HttpServletRequest) pageContext.getRequest());
			securityException = "User " +
			                    userId +
			                    " attempted unauthorized access to page " +
			                    ((HttpServletRequest) pageContext.getRequest()).getRequestURL();

			// A denied user causes a logged security event. The tag writes nothing, and
			// doEndTag() then skips the rest of the page.
			super.logSecurityEvent(this,
			                       "doStartTag()",
			                       securityException);
		}
		else {
			insertContentHere();
		}

		return(SKIP_BODY);
	}


	/**
	  * Skips the rest of the page if the user lacks LMC Access permission.
	  *
	  * @return SKIP_PAGE if access was denied, otherwise EVAL_PAGE.
	  */

	public int doEndTag(){
		return(accessDenied ? SKIP_PAGE : EVAL_PAGE);
	}


	/**
	  * Inserts the page content. Called only if the user has LMC Access
	  * permission; this implementation inserts nothing.
	  */

	void insertContentHere(){
		return;
	}
}
