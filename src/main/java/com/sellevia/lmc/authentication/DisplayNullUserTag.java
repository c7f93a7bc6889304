/*
 * Tag handler that prints the user message for key "auth0004" when the request's user id is null,
 * empty, "unknown" or "null", prints nothing otherwise, and logs any exception.
 */
package com.sellevia.lmc.authentication;

import com.sellevia.lmc.LmcNoBodyTag;

import javax.servlet.http.HttpServletRequest;

public final class DisplayNullUserTag extends LmcNoBodyTag implements AuthenticationConstants {

    public int doStartTag() {
        String userId = null;
        try {
            super.setHeaders();
            userId = super.getUserId((HttpServletRequest)pageContext.getRequest());
            if ((userId == null) || userId.equals(UNKNOWN) || userId.equals(EMPTY_STRING) || userId.equals(NULL))  pageContext.getOut().print(super.getUserMessage("auth0004"));
        } catch (Exception e) {
            super.logException(this, DO_START_TAG, e);
        }
        return (SKIP_BODY);
    }
}
