package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcBodyTag;

/**
  * This tag displays its body if the user is authorized for a particular role.
  */

public final class DisplayBodyIfAuthorizedTag extends LmcBodyTag{

	/**
	  * String to be displayed if the user is not authorized to see the body.
	  */

	private String altHtml = null;


	/**
	  * Name of the role.
	  */

	private String roleName = null;


	/**
	  * Set to true to print debug messages in the web log.
	  */

	private final static boolean PRINT_DEBUG_MESSAGES = false;


	/**
	  * called after the tag body is processed, but before the body is included
	  * in the generated output Allows for alternative text for unauthorized users
	  *
	  */

	public int doAfterBody(){
		super.setHeaders();
		try{

			// Without a role name nothing is printed, not even altHtml.
			if(roleName == null){
				// skip body
				return(SKIP_BODY);
			}

			// Each known role name is paired with its own permission check. An unknown name, or a
			// known one whose check fails, falls through to altHtml.
			if(roleName.equals("lmc-configuration-role")  && userHasConfigurationPermission()){
					super.getPreviousOut().print(super.getBodyContent().getString()) ;

			}else if(roleName.equals("lmc-current-usage-role") &&  userHasCurrentUsagePermission()){
					super.getPreviousOut().print(super.getBodyContent().getString());

			}else if(roleName.equals("lmc-historical-usage-role") &&  userHasHistoricalUsagePermission()){
					super.getPreviousOut().print(super.getBodyContent().getString());

			}else if(roleName.equals("lmc-access-role") &&  userHasLmcAccessPermission()){
					super.getPreviousOut().print(super.getBodyContent().getString());

			}else if(roleName.equals("lmc-user-admin-role") &&  userHasUserAdminPermission()){
					super.getPreviousOut().print(super.getBodyContent().getString());

			}else if(altHtml != null){
				// altHtml is written exactly as given. When it is null, an unauthorized user sees
				// nothing.
				super.getPreviousOut().print(altHtml);
			}

		}catch(Exception exp){
		    super.logException(this, "doAfterBody()", exp);
		}

		// The body has already been copied to the enclosing writer above. SKIP_BODY stops it from
		// being evaluated again.
		return(SKIP_BODY);
	}

	/**
	* getter for the altHtml String
	*
	*/

	public String getAltHtml(){
		return altHtml;
	}

	/**
	* getter for the roleName String
	*
	*/

	public String getRoleName(){
		return roleName;
	}

	/**
	* setter for the altHtml String
	*
	*/

	public void setAltHtml(String a_altHtml){
		altHtml = a_altHtml;
	}

	/**
	* setter for the roleName String
	*
	*/

	public void setRoleName(String a_roleName){
		roleName = a_roleName;
	}
}
