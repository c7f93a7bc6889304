package com.sellevia.lmc.authentication;

import com.sellevia.lmc.Constants;

/**
 * Static data used by the authentication classes is stored in this Interface.
 */
interface AuthenticationConstants extends Constants {
   static final java.lang.String DEFAULT_LOGIN_PAGE = "login.jsp";
   static final java.lang.String LOGIN_PAGE = "loginPage";
   static final java.lang.String NULL_USER_MESSAGE = "auth0004";
   /**
    * Same values as in Constants. They hide the inherited fields for types that use this
    * interface, so keep the two copies equal.
    */
   static final java.lang.String PASSWORD = "password";
   static final java.lang.String USERNAME = "username";
}
