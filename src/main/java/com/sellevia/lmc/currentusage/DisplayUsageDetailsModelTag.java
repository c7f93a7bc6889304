/*
 * Prints the value stored in the session under the key named by the request's model parameter. A
 * missing value prints nothing, and exceptions are only logged, so the page still renders.
 */
package com.sellevia.lmc.currentusage;

/**
 * Used to display the name of the model to which the usage details table belong.
 * 
 *  
 * @see com.sellevia.lmc.currentusage.LmcCurrentUsageNoBodyTag
 */
public final class DisplayUsageDetailsModelTag extends LmcCurrentUsageNoBodyTag
{   
    public DisplayUsageDetailsModelTag()
    {
    }    

    void insertContentHere()
    {
        String sessionKey = null, model = null;
        try
        {         
            sessionKey = pageContext.getRequest().getParameter("model");
            model = (String)super.getSessionValue(sessionKey);
            if (model != null)
                pageContext.getOut().print(model);
        }
        catch (Exception e)
        {
            super.logException(this,"insertContentHere()",e);
        }
    }
}
