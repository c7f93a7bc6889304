// Stands in for the gsi utility library's template filler: replaces each @@NAME@@ field of a
// template text with the value the field table holds for NAME.
package gsi.util;

import java.util.Hashtable;

public class TemplateHandler {

    /**
     * True: a field the table has no value for is replaced by nothing. False: it is left in the
     * text as it stands.
     */
    private boolean dropUnknownFields;

    public TemplateHandler(boolean dropUnknownFields) {
        this.dropUnknownFields = dropUnknownFields;
    }

    /**
     * Fills the template in one pass, so values are not searched for fields again. A field name
     * is letters, digits and '_'; any other text between two "@@" is literal. Example: with
     * BODY=hi, "<P>@@BODY@@</P>" gives "<P>hi</P>". The context is not used.
     */
    public String replace(Object context, String template, Hashtable fields)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        StringBuffer out = new StringBuffer();
        int pos = 0;
        int start;
        while ((start = template.indexOf("@@", pos)) >= 0) {
            int end = template.indexOf("@@", start + 2);
            if (end < 0)
                break;
            String name = template.substring(start + 2, end);
            Object value = (fields == null || !isFieldName(name)) ? null : fields.get(name);
            if (value == null && !(dropUnknownFields && isFieldName(name))) {
                // Not a field to fill: keep the first "@@"; the second may open a field.
                out.append(template.substring(pos, start + 2));
                pos = start + 2;
                continue;
            }
            out.append(template.substring(pos, start));
            if (value != null)
                out.append(value.toString());
            pos = end + 2;
        }
        out.append(template.substring(pos));
        return out.toString();
    }

    private static boolean isFieldName(String s) {
        if (s.length() == 0)
            return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_')
                return false;
        }
        return true;
    }
}
