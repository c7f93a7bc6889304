/*
 * A bodiless tag that prints the request's authorization header into the page, HTML-escaped. A
 * null header prints as the text null. Errors are logged, and the body is skipped.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.lmc.LmcNoBodyTag;

public final class DisplayAuthorizationHeaderTag extends LmcNoBodyTag
{
    public int doStartTag()
    {
        try
        {
            super.setHeaders();

            pageContext.getOut().print(escapeHtml(super.getHeader("authorization")));
        }
        catch (Exception anException)
        {
            super.logException(this, "doStartTag()", anException);
        }

        return SKIP_BODY;
    }

    /**
     * Same escaping as DisplayAllHeadersTag: each of < > & " ' becomes an entity, so a"b becomes
     * a&quot;b.
     */
    private static String escapeHtml(Object aValue)
    {
        String text = String.valueOf(aValue);
        StringBuffer escaped = new StringBuffer(text.length());

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);

            switch (c)
            {
                case '<':  escaped.append("&lt;");   break;
                case '>':  escaped.append("&gt;");   break;
                case '&':  escaped.append("&amp;");  break;
                case '"':  escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;");  break;
                default:   escaped.append(c);
            }
        }

        return escaped.toString();
    }
}
