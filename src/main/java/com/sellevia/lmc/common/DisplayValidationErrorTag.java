package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;

/**
  * This tag displays a validation error. If there is no validation
  * error, the "textIfValid" text is displayed. If there is one, the
  * "textIfInvalid" text is displayed, or the validation error itself
  * when "textIfInvalid" is null or empty.
  *
  */

public final class DisplayValidationErrorTag extends LmcNoBodyTag{

	/**
	  * Name of the validation error attribute.
	  */

	private String name = "";


	/**
	  * Text to be returned if there is a validation error.
	  */

	private String textIfInvalid = "";


	/**
	  * Text to be returned if there is no validation error.
	  */

	private String textIfValid = "";


	/**
	  * Set to true to print debug messages in the web log file.
	  */

	private final static boolean PRINT_DEBUG_MESSAGES = false;


	/**
	  * Displays the "LMC.displayValidationError." + name attribute,
	  * and sends different text for valid and invalid user input.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){


		HttpServletRequest l_request            = null;
		Object             l_validationErrorObj = null;
		String             l_attributeName      = null;
		// Any error containing this text anywhere is replaced by the localized message
		// "current0004" instead of its own text.
		String             l_errorString        = "Can't Connect to License Server (-15,3002)";

		try{

			super.setHeaders();


			// Get the validation error.

			l_request       = (HttpServletRequest) pageContext.getRequest();
			// name defaults to "". With name "port", the key is "LMC.displayValidationError.port".
			l_attributeName = "LMC.displayValidationError." + name;
			l_validationErrorObj    = l_request.getAttribute(l_attributeName);

			// The checks run in this order: no error gives textIfValid; then the connection error
			// gives the localized message even when textIfInvalid is set; then textIfInvalid is
			// used, or the raw error when textIfInvalid is null or empty. The attribute must be a
			// String, or the cast throws and is logged.
			if (l_validationErrorObj == null) {
				pageContext.getOut().print(getTextIfValid());
			}
			// A license server connection error is shown as the localized message.
			else if (((String) l_validationErrorObj).indexOf(l_errorString) != -1) {
				pageContext.getOut().print(super.getUserMessage("current0004"));
			}
			else if ((getTextIfInvalid() == null) || (getTextIfInvalid().equals(""))) {
				pageContext.getOut().print((String) l_validationErrorObj);
			}
			else {
				pageContext.getOut().print(getTextIfInvalid());
			}

			// Removing the attribute shows the error once. A second tag with the same name on this
			// request prints textIfValid.
			l_request.removeAttribute(l_attributeName);
		}catch(Exception exp){
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}


	/**
	  * Returns the name of the attribute to display.
	  *
	  * @return the name of the attribute to display.
	  * @see #setName
	  */

	public String getName(){
		return(name);
	}


	/**
	  * Getter for the text if invalid.
	  *
	  * @return the text for an invalid field.
	  * @see #setTextIfInvalid
	  */

	public String getTextIfInvalid(){
		return(textIfInvalid);
	}


	/**
	  * Getter for the text for a valid field.
	  *
	  * @return the text for a valid field.
	  * @see #setTextIfValid
	  */

	public String getTextIfValid(){
		return(textIfValid);
	}


	/**
	  * Sets the name of the attribute to display.
	  *
	  * @param a_name the name of the attribute to display.
	  * @see #getName
	  */

	public void setName(String a_name){
		name = a_name;
	}


	/**
	  * Setter for the text if invalid.
	  *
	  * @param a_textIfInvalid the text for an invalid field.
	  * @see #getTextIfInvalid
	  */

	public void setTextIfInvalid(String a_textIfInvalid){
		textIfInvalid = a_textIfInvalid;
	}


	/**
	  * Setter for the text for a valid field.
	  *
	  * @param a_textIfValid the text for a valid field.
	  * @see #getTextIfValid
	  */

	public void setTextIfValid(String a_textIfValid){
		textIfValid = a_textIfValid;
	}
}
