package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import java.util.Date;

/**
  * This tag displays the web server's current time.
  */

public final class DisplayCurrentTimeTag extends LmcNoBodyTag{

	/**
	  * Displays the current time.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Add the current time to the HTML.

			pageContext.getOut().print(super.formatTime(new Date()));


		}catch(Exception exp){
		    // A failure is only logged. The page keeps rendering without the time.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
