/*
 * A bodiless tag that writes every request header into the page as HTML. doStartTag builds one
 * line per header, in the form name: "value" followed by <BR>, in a buffer and prints it in one
 * call. escapeHtml encodes markup characters in both names and values, since both come from the
 * client. Exceptions are logged, and the body is always skipped.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.lmc.LmcNoBodyTag;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public final class DisplayAllHeadersTag extends LmcNoBodyTag
{
    public int doStartTag()
    {
        JspWriter   out = null;
        String      aKey = null;
        StringBuffer aBuffer = null;
        java.util.Enumeration enumeration = null;

        try
        {
            super.setHeaders();

            enumeration = ((HttpServletRequest)pageContext.getRequest()).getHeaderNames();
            aBuffer = new StringBuffer(500); // initial capacity for the header text;
                                             // the buffer grows if needed.

            while (enumeration.hasMoreElements() == true)
            {
                aKey = (String)enumeration.nextElement();

                aBuffer.append(escapeHtml(aKey));
                aBuffer.append(": \"");
                // escapeHtml goes through String.valueOf, so a null header value prints as the
                // text null.
                aBuffer.append(escapeHtml(super.getHeader(aKey)));
                aBuffer.append("\"<BR>");
            }

            out = pageContext.getOut();

            // Printing once after the loop means an exception while collecting headers writes
            // nothing to the page.
            out.print(aBuffer.toString());
        }
        catch (Exception anException)
        {
            super.logException(this, "doStartTag()", anException);
        }

        return SKIP_BODY;
    }

    /**
     * Replaces each of < > & " ' with its entity and copies other characters unchanged. For
     * example, <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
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
