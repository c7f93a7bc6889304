package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays the HTML language code for the user locale.
  * <P>
  * @see DisplayLocaleDirectoryTag
  * @see DisplayLocaleCharsetTag
  */

public final class DisplayLocaleLanguageCodeTag extends LmcNoBodyTag{

	/**
	  * Displays the language code for the user locale.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Get the language code for the user locale.

			pageContext.getOut().print(super.getLocaleLanguageCode());


		}catch(Exception exp){
		    // If the lookup fails, the exception is logged and the tag writes nothing in place of
		    // the language code.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
