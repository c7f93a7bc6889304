package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays a string, using the "key" string to find
  * in the internationalization resource bundle.
  */

public final class DisplayInternationalizedTextTag extends LmcNoBodyTag{

	/**
	  * Text key for the internationalization resource bundle.
	  */

	private String text = null;


	/**
	  * Displays the internationalized text for the text key.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Get the internationalized text.

			pageContext.getOut().print(super.getUserMessage(text));


		}catch(Exception exp){
		    // Any failure while looking up or writing the text is only logged, and the page goes
		    // on without it.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}


	/**
	  * Getter for the text string.
	  *
	  * @return a text key for the internationalization resource bundle.
	  */

	public String getText(){
		return(text);
	}


	/**
	  * Setter for the text string.
	  *
	  * @param a_text a text key for the internationalization resource bundle.
	  */

	public void setText(String a_text){
		// The key is only stored here. It is looked up through getUserMessage each time doStartTag
		// runs.
		text = a_text;
	}
}
