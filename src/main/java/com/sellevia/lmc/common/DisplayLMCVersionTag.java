package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays the LMC version number.
  */

public final class DisplayLMCVersionTag extends LmcNoBodyTag{

	/**
	  * Displays the current LMC version.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();

			// The version and build text is fixed here and does not come from any setting.
			pageContext.getOut().print("1.8.1\nBuild 200807100232 for EXAMPLECORP\n");

		}catch(Exception exp){
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
