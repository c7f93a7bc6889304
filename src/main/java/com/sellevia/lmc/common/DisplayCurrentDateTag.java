package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import java.util.Date;

/**
  * This tag displays the web server's current date.
  */

public final class DisplayCurrentDateTag extends LmcNoBodyTag{

	/**
	  * Displays the current date.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Add the current date.

			pageContext.getOut().print(super.formatDate(new Date()));


		}catch(Exception exp){
		    // A failure is only logged. The page keeps rendering without the date.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
