package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

/**
  * This tag displays a user preference.
  * <P>
  * As an example, following is a small piece of a JSP page that calls this
  * tag:
  * <PRE>

  *   &lt;table&gt;
  *     &lt;tr&gt;
  *       &lt;th&gt;
  *         &lt;input value="Immediate" type="radio" name="Update"&gt;
  *       &lt;/th&gt;
  *       &lt;td&gt;
  *          <lm:displayUserPreference name="Update" isDefault="true" title="@tip000@" type="radio" value="Immediate"></lm:displayUserPreference>Immediate
  *       &lt;/td&gt;
  *     &lt;/tr&gt;
  *   &lt;/table&gt;
  * </PRE>
  */

public final class DisplayUserPreferenceTag extends LmcNoBodyTag {


	/**
	  * Flag to be set to true to make this question the default.
	  */

	private String isDefault = null;


	/**
	  * Name of this field.
	  */

	private String name = null;


	/**
	  * Title - a summary of the panel. This appears when the user
	  * hovers over the input area.
	  */

	private String title = null;


	/**
	  * Input type - what style of input field this is.
	  * Options include:
	  * <UL>
	  * <LI> 'radio' - a single radio button.
	  * </UL>
	  */

	private String type = null;


	/**
	  * Value of this field. This will appear in the HTML as the "value" field.
	  */

	private String value = null;


	/**
	  * Set to true to print debug messages in the web server log.
	  */

	private final static boolean PRINT_DEBUG_MESSAGES = false;


	/**
	  * Decides if this user preference should be the default.
	  *
	  * @return true if this user preference may be the default.
	  * @return false if this user preference clearly should not be the default.
	  */

	private boolean displayAsDefault() {
		// This is the default only when isDefault is "true" and the session holds no value yet
		// under name. A stored preference always wins over the default. Any exception gives false.
		try {

			if (isDefault == null) {
				return (false);
			}
			else if (isDefault.equalsIgnoreCase("true") == false) {
				return (false);
			}
			else if (super.getSessionValue(name) != null) {
				return (false);
			}

			return (true);
		}
		catch (Exception l_exp) {
			super.logException(this,
			                   "displayAsDefault()",
			                   l_exp);

			return (false);
		}
	}


	/**
	  * Displays the user preference as an HTML input field.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag() {

		try {

			super.setHeaders();


			// Prepare the HTML output.

			StringBuffer l_output = new StringBuffer();

			// The output is built in full before anything is written. For value "Immediate", type
			// "radio" and name "Update" it gives <input value="Immediate" type=radio CHECKED
			// name="Update" title="...">, with CHECKED only when selected.
			l_output.append("<input value=\"");
			l_output.append(value);
			l_output.append("\" type=");

			// type is written without quotes, so it has to be a single word such as radio.
			l_output.append(type);
			l_output.append(" ");

			Object l_checked = super.getSessionValue(name);
			// The session value must be a String, or the cast throws and nothing is printed.
			// displayAsDefault is only consulted when the stored value does not match this one.
			if (((l_checked != null) && ((String) l_checked).equals(value)) ||
			    displayAsDefault()) {
				l_output.append("CHECKED ");
			}

			l_output.append("name=\"");
			l_output.append(name);
			l_output.append("\"");

			l_output.append(" title=\"");
			// title is a message key. The localized text is written, not the key itself.
			l_output.append(super.getUserMessage(title));
			l_output.append("\">");


			// Print the userPreference.

			pageContext.getOut().print(l_output.toString());
		}
		catch (Exception l_exp) {
			// Because the buffer is printed in one call, a failure anywhere above leaves no
			// partial input tag on the page.
			super.logException(this,
			                   "doStartTag()",
			                   l_exp);
		}

		return (SKIP_BODY);
	}


	/**
	  * Getter for the user preference name. The input field's name.
	  *
	  * @return the user preference name.
	  * @see #setName
	  */

	public String getName() {
		return (name);
	}


	/**
	  * Getter for the user preference default flag.
	  * Examples of returned strings include true and false.
	  * <P>
	  * Note - users of this method should test for "true" and "false" by using
	  * String.equalsIgnoreCase() (not a String.equals()).
	  *
	  * @return the user preference isDefault flag.
	  * @see #setIsDefault
	  */

	public String isDefault() {
		return (isDefault);
	}


	/**
	  * Getter for the user preference title. This will appear as the html "title" field.
	  *
	  * @return the user preference title.
	  * @see #setTitle
	  */

	public String getTitle() {
		return (title);
	}


	/**
	  * Getter for the user preference type - the HTML "type" field.
	  *
	  * @return the user preference type.
	  * @see #setType
	  */

	public String getType() {
		return (type);
	}


	/**
	  * Getter for the user preference value.
	  *
	  * @return the user preference value.
	  * @see #setValue
	  */

	public String getValue() {
		return (value);
	}


	/**
	  * Setter for the user preference name.
	  * The input field's name.
	  * <P>
	  * @see #getName
	  */

	public void setName(String a_name) {
		name = a_name;
	}


	/**
	  * Setter for the user preference default flag.
	  * Examples of values include true and false.
	  * <P>
	  * @see #isDefault
	  */

	public void setIsDefault(String a_isDefault) {
		// Any value other than "true", ignoring case, including null, means this choice is not the
		// default.
		isDefault = a_isDefault;
	}


	/**
	  * Setter for the user preference title. This will appear as the html "title" field.
	  * <P>
	  * @see #getTitle
	  */

	public void setTitle(String a_title) {
		title = a_title;
	}


	/**
	  * Setter for the user preference type - the HTML "type" field.
	  * <P>
	  * @see #getType
	  */

	public void setType(String a_type) {
		type = a_type;
	}


	/**
	  * Setter for the user preference value.
	  * <P>
	  * @see #getValue
	  */

	public void setValue(String a_value) {
		value = a_value;
	}
}
