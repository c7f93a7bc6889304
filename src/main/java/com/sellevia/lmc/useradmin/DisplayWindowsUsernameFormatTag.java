/*
 * Writes the localized message "user0005" into the page only when the server's operating-system
 * name contains "Win"; on any other system the tag outputs nothing.
 */
package com.sellevia.lmc.useradmin;

import javax.servlet.jsp.JspWriter;

public final class DisplayWindowsUsernameFormatTag extends LmcUserAdminNoBodyTag {

    //-------------------------------------------------------------------------
    void insertContentHere() {
		JspWriter out = null;
        try {
			// Get OS name, e.g. "Windows 2000".  Print only on
			// Windows.
            if ( System.getProperty("os.name").indexOf("Win") != -1 ) {
				out = pageContext.getOut();
                out.print(getUserMessage("user0005"));
            }
        }
        catch ( Exception e ) {
            // A failed write, or a missing os.name property, is only logged, so the page still
            // renders without the message.
            logException(this, "insertContentHere()", e);
        }
    }
}
