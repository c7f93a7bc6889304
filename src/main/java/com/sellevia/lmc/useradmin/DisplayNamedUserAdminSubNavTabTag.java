/*
 * Writes the Named User Administration entry of a sub-navigation menu, or nothing. Output appears
 * only when the "displayNamedUserMenu" property equals "true", ignoring case. A separator row is
 * then written, and the status attribute picks either a link to namedUserAdministration.jsp or an
 * unlinked current-page entry.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.Constants;

public final class DisplayNamedUserAdminSubNavTabTag extends LmcUserAdminNoBodyTag
{

    /**
     * Set from the tag attribute; only "link" and "current", matched with case, add a menu row,
     * and any other value leaves just the separator.
     */
    private String              status       = null;

    void insertContentHere()
    {

        StringBuffer    buffer  = new StringBuffer();

        try
        {   
            // A missing, empty or non-"true" property writes an empty string, which hides the menu
            // entry.
            String pageFrom = super.getPropertyValue("displayNamedUserMenu");
            if (pageFrom != null && !pageFrom.equals(""))  
            {
            	if (pageFrom.equalsIgnoreCase("true")) {

					// The separator row comes before either entry whenever the menu is enabled.
					buffer.append("<tr>")
                        .append(Constants.NEWLINE)
                        .append("<td width=10></td>")
                        .append(Constants.NEWLINE)
                        .append("<td colspan=2><img src=\"../assets/images/subpage_bar_sep.gif\" alt=\"\"></td>")
                        .append(Constants.NEWLINE)
                        .append("</tr>");


					//show namedUserAdministration.jsp link
					if (status.equals("link")) {
						buffer.append("<tr>")
							.append(Constants.NEWLINE)
							.append("<td width=10></td>")
							.append(Constants.NEWLINE)
							.append("<td width=16 class=\"subNavBox\">&nbsp;</td>")
							.append(Constants.NEWLINE)
							.append("<td class=\"subNavLink\"><p><a href=\"namedUserAdministration.jsp\" class=\"subNavigation\">")
							.append("&nbsp;")
							.append(super.getUserMessage("Named User Administration"))
							.append("</a></p></td>")
							.append(Constants.NEWLINE)
							.append("</tr>");
					}
					//show text only
					else if (status.equals("current")) {
						// The current page gets an arrow icon and plain text without an anchor.
						buffer.append("<tr>")
							.append(Constants.NEWLINE)
							.append("<td width=10></td>")
							.append(Constants.NEWLINE)
							.append("<td width=16 class=\"subNavBox\"><img height=7 width=4 src=\"../assets/images/black_arrow.gif\" border=0 alt=\"\"></td>")
							.append(Constants.NEWLINE)
							.append("<td class=\"subNavCurrent\"><p class=\"subNavCurrent\">")
							.append("&nbsp;")
							.append(super.getUserMessage("Named User Administration"))
							.append("</p></td>")
							.append(Constants.NEWLINE)
							.append("</tr>");
					}           		
            	}
            	else {
            		buffer.append("");            		
            	}
            }
            else {
            	buffer.append("");            		
            }
            
            // Printed once; the page receives an empty string when the menu is off.
            pageContext.getOut().print(buffer.toString());

        }
        catch (Exception e) { super.logException(this, "insertContentHere()", e); }
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
