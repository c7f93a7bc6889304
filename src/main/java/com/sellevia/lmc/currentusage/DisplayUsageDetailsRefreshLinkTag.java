/*
 * Prints a relative usageDetails.jsp URL whose query repeats the current product, model and
 * featureName request parameters, so the usage details for the same feature can be reloaded. Only
 * the URL text is printed, so the page must place it inside its own link. A missing parameter
 * leaves its value empty, for example product=&model=M&featureName=F.
 */
package com.sellevia.lmc.currentusage;

/**
 * This tag is used to display the refresh link on the usage details page.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayUsageDetailsRefreshLinkTag extends LmcCurrentUsageNoBodyTag
{   
    public DisplayUsageDetailsRefreshLinkTag()
    {
    }
    
    void insertContentHere()
    {
        String product = null, model = null, featureName = null;
        StringBuffer body = null;
        try
        {
            product = super.getRequestParameter("product");
            model = super.getRequestParameter("model");
            featureName = super.getRequestParameter("featureName");
            body = new StringBuffer();
            body.append("usageDetails.jsp?");
            body.append("product=");
            if (product != null)
                body.append(escapeHtml(product));
            else
                body.append("");
            body.append("&");
            body.append("model=");
            if (model != null)
                body.append(escapeHtml(model));
            else
                body.append("");
            body.append("&");
            body.append("featureName=");
            if (featureName != null)
                body.append(escapeHtml(featureName));
            else
                body.append("");
            pageContext.getOut().print(body.toString());
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }
    
    // Escapes characters with a special meaning in HTML text and attribute values.
    private static String escapeHtml(String value)
    {
        // Null is returned as null. The characters & < > " ' become entities and all others are
        // copied, so the URL can sit inside an HTML attribute. Example: "a&b" prints as "a&amp;b",
        // which the browser reads back as "a&b".
        if (value == null)
            return null;
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
