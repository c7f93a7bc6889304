/*
 * Prints the value stored in the session under the key named by the request's product parameter. A
 * missing value prints nothing, and exceptions are only logged, so the page still renders.
 */
package com.sellevia.lmc.currentusage;

/**
 * Display the name of the product to which this usage detail data belongs.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayUsageDetailsProductTag extends LmcCurrentUsageNoBodyTag
{
    public DisplayUsageDetailsProductTag()
    {
    }    

    void insertContentHere()
    {
        String product = null, sessionKey = null;
        try
        {
            sessionKey = pageContext.getRequest().getParameter("product");
            product = (String)super.getSessionValue(sessionKey);
            if (product != null)
                pageContext.getOut().print(product);
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }
}
