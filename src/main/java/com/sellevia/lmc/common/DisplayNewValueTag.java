package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;

/**
  * This tag displays a string, contained in the
  * "LMC.displayNewValue." + name" attribute.
  * <P>
  * If there is not a "LMC.displayNewValue." + name attribute,
  * then the output will be an empty string.
  */

public final class DisplayNewValueTag extends LmcNoBodyTag {

	/**
	  * Name of the attribute to display.
	  *
	  * @see #getName
	  * @see #setName
	  */

	private String name = "";


	/**
	  * Displays the "LMC.displayNewValue."<name> attribute and removes it
	  * from the request.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag() {

		HttpServletRequest l_request     = null;
		Object             l_newValue    = null;
		String             l_attributeName = null;

		try {

			super.setHeaders();


			// Get the new value.

			l_request       = (HttpServletRequest) pageContext.getRequest();
			// name defaults to "". Without setName the key is "LMC.displayNewValue." alone. With
			// name "port", the key is "LMC.displayNewValue.port".
			l_attributeName = "LMC.displayNewValue." + getName();
			l_newValue      = l_request.getAttribute(l_attributeName);

			if (l_newValue != null) {
				// The value must be a String. Another type makes the cast throw, which is logged,
				// and the attribute then stays in the request.
				pageContext.getOut().print((String) l_newValue);
			}
			else {
				pageContext.getOut().print("");
			}

			// Removing the attribute shows the value only once per request.
			l_request.removeAttribute(l_attributeName);
		}
		catch (Exception l_exp) {
			super.logException(this,
			                   "doStartTag()",
			                   l_exp);
		}

		return (SKIP_BODY);
	}


	/**
	  * Returns the name of the attribute to display.
	  *
	  * @return the name of the attribute to display.
	  * @see #setName
	  */

	public String getName() {
		return (name);
	}


	/**
	  * Sets the name of the attribute to display.
	  *
	  * @param a_name the name of the attribute to display.
	  * @see #getName
	  */

	public void setName(String a_name) {
		name = a_name;
	}
}
