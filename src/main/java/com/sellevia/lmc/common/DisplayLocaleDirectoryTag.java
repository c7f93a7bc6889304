package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays the location where localized files reside for the current locale.
  * <P>
  * @see DisplayLocaleLanguageCodeTag
  * @see DisplayLocaleCharsetTag
  */

public final class DisplayLocaleDirectoryTag extends LmcNoBodyTag{

	/**
	  * Displays the current locale directory.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Display the locale directory.

			pageContext.getOut().print(super.getLocaleDirectory());


		}catch(Exception exp){
		    // If the lookup fails, the exception is logged and the tag prints nothing, so any path
		    // built around it is incomplete.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
