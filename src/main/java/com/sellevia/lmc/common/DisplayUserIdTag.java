package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;

/**
  * This tag displays the user id.
  */

public final class DisplayUserIdTag extends LmcNoBodyTag{

	/**
	  * Displays the user ID.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Display the user ID.

			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			pageContext.getOut().print(super.getUserId(request));


		}catch(Exception exp){
		    // A failure to read or print the user ID is only logged, and the tag then writes
		    // nothing.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
