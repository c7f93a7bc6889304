package com.sellevia.lmc.common;

import com.sellevia.lmc.Constants;

/**
  * These constants are used for JSP interactions with the common JSP
  * pages, struts configurations, and software.
  * <P>
  * @see com.sellevia.lmc.Constants
  */

interface CommonConstants extends Constants{


	// Name of the role attribute.

	public final static String ROLE_NAME = "roleName";

}
