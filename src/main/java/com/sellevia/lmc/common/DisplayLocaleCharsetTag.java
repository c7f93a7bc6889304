package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays the character set, which is always utf-8.
  * <P>
  * @see DisplayLocaleDirectoryTag
  * @see DisplayLocaleLanguageCodeTag
  */

public final class DisplayLocaleCharsetTag extends LmcNoBodyTag{

	/**
	  * Displays the locale character set.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			// The charset is fixed. Unlike the directory and language code tags, it is not taken
			// from the user locale.
			super.setHeaders();


			// Add the locale charset to the HTML.

			pageContext.getOut().print("utf-8");


		}catch(Exception exp){
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
