/*
 * Prints the "Show Expired Licenses" label: as a popup link when the superclass reports at least
 * one expired license, and as plain text otherwise. Both HTML builders log and return an empty
 * string on failure, so the tag then prints nothing visible.
 */
package com.sellevia.lmc.currentusage;

/**
 * This tag shows a link to the expired licenses window if there are expired
 * licenses; if there are no expired licenses then the label is shown without
 * a link.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayShowExpiredLicensesLinkTag extends LmcCurrentUsageNoBodyTag
{
    public DisplayShowExpiredLicensesLinkTag()
    {
    }
    
    /**
     * The anchor's href is "#", and its onclick opens expiredLicenses.jsp in an 800 by 480 window
     * with scrollbars and resizing. The onclick then returns false, so the browser does not follow
     * "#". Because the window name "_expired_licenses" is fixed, repeated clicks load into the
     * same window. The label is followed by two non-breaking spaces and the popup icon.
     */
    private String generateHyperlinkedOutput()
    {
        StringBuffer buffer = null;
        String result = null;
        try
        {
            buffer = new StringBuffer();
            buffer.append("<p>");
            buffer.append("<a href=" + "\"" + "#" + "\"" + " " + "onclick=" + "\"" + "window.open(" + "'" + "expiredLicenses.jsp" + "'" + ", ");
            buffer.append("'" + "_expired_licenses" + "'" + ", ");
            buffer.append("'" + "width=800,");
            buffer.append("height=480,");
            buffer.append("scrollbars=yes," +
            "resizable=yes" + "'" + "); ");
            buffer.append("return false;" + "\"" + " ");
            buffer.append("class=" + "\"" + "popup" + "\"" + ">");
            buffer.append(super.getUserMessage("Show Expired Licenses"));
            buffer.append("&nbsp;");
            buffer.append("&nbsp;");
            buffer.append("<img height=11 width=11 src=" + "\"" + "../assets/images/popup_icon.gif" + "\"" + " vspace=0 hspace=0 align=" + "\"" + "MIDDLE" + "\"" + " border=0 alt=" + "\"" + "\"" + ">");
            buffer.append("</a>");
            buffer.append("</p>");
            result = buffer.toString();
        }
        catch (Exception e)
        {
            super.logException(this,"generateHyperlinkedOutput()",e);
            result = "";
        }
        return result;
    }
    
    /**
     * Same label in a paragraph with class lmcLabel and no link.
     */
    private String generateNonHyperlinkedOutput()
    {
        StringBuffer buffer = null;
        String result = null;
        try
        {
            buffer = new StringBuffer();
            buffer.append("<p class=" + "\"" + "lmcLabel" + "\"" + ">");
            buffer.append(super.getUserMessage("Show Expired Licenses"));
            buffer.append("</p>");
            result = buffer.toString();
        }
        catch (Exception e)
        {
            super.logException(this,"generateNonHyperlinkedOutput()",e);
            result = "";
        }
        return result;
    }
    
    void insertContentHere()
    {
        int expiredLicenseCount = 0;
        try
        {
            // A count of zero or below takes the plain-text branch.
            expiredLicenseCount = super.countExpiredLicenses();
            if (expiredLicenseCount > 0)
                pageContext.getOut().print(this.generateHyperlinkedOutput());
            else 
                pageContext.getOut().print(this.generateNonHyperlinkedOutput());
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }
}
