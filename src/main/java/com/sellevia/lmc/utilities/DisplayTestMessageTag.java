/*
 * A bodiless tag that prints a fixed sentence, showing the page that custom tags run; write errors
 * are logged.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.lmc.LmcNoBodyTag;

public final class DisplayTestMessageTag extends LmcNoBodyTag
{
    public int doStartTag()
    {
        try
        {
            super.setHeaders();

            pageContext.getOut().print("JSP is correctly configured.");
        }
        catch (Exception anException)
        {
            super.logException(this, "doStartTag()", anException);
        }

        return SKIP_BODY;
    }
}
