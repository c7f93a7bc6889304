package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays the time zone for the user preferences.
  * <P>
  */

public final class DisplayTimeZoneTag extends LmcNoBodyTag{

	/**
	  * Displays the time zone.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Display the time zone.

			pageContext.getOut().print(super.getTimeZone());


		}catch(Exception exp){
		    // A failure is only logged. The page keeps rendering without the time zone.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
