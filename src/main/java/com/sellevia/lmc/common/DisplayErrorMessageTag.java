package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;

/**
  * This tag displays the HTTP request's error attribute.
  * <P>
  * If there is no error attribute, then the output will be an
  * empty string.
  *
  */

public final class DisplayErrorMessageTag extends LmcNoBodyTag{

	/**
	  * Displays the "LMC.errorMessage" error attribute and removes it
	  * from the request.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){

	    HttpServletRequest l_request = null;
	    Object l_errorMessage        = null;


		try{

			super.setHeaders();


			// Get the error message.

			l_request      = (HttpServletRequest) pageContext.getRequest();
			// The attribute must be a String. Another type makes the cast throw, and the attribute
			// is then left in the request.
			l_errorMessage = l_request.getAttribute("LMC.errorMessage");

			if (l_errorMessage != null) {
				pageContext.getOut().print((String) l_errorMessage);
			}
			else {
				pageContext.getOut().print("");
			}

			// Removing the attribute shows the message once per request. A second tag later on the
			// page prints nothing.
			l_request.removeAttribute("LMC.errorMessage");
		}catch(Exception exp){
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
