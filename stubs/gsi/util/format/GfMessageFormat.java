// Stands in for the gsi utility library's column formatter: fills {i} and {i,width,W} fields of a
// pattern with the arguments' text, padded with spaces to |W| columns (W>0 right-justifies, W<0
// left-justifies); all other text is literal.
package gsi.util.format;

public class GfMessageFormat {

    /**
     * Example: "{0,width,-5}|{1,width,4}" with "ab" and 7 gives "ab   |   7". A longer value is
     * not cut. A field that cannot be read, or whose index has no argument, is copied as it
     * stands.
     */
    public static String format(String pattern, Object[] args) {
        StringBuffer out = new StringBuffer();
        int pos = 0;
        int open;
        while ((open = pattern.indexOf('{', pos)) >= 0) {
            int close = pattern.indexOf('}', open);
            if (close < 0)
                break;
            out.append(pattern.substring(pos, open));
            String field = pattern.substring(open, close + 1);
            String value = fill(pattern.substring(open + 1, close), args);
            out.append(value != null ? value : field);
            pos = close + 1;
        }
        out.append(pattern.substring(pos));
        return out.toString();
    }

    // The text for one field "i" or "i,width,W", or null if it is not one.
    private static String fill(String field, Object[] args) {
        String[] parts = field.split(",", -1);
        int index;
        int width = 0;
        try {
            index = Integer.parseInt(parts[0].trim());
            if (parts.length == 3 && parts[1].trim().equals("width"))
                width = Integer.parseInt(parts[2].trim());
            else if (parts.length != 1)
                return null;
        } catch (NumberFormatException e) {
            return null;
        }
        if (args == null || index < 0 || index >= args.length)
            return null;
        String text = String.valueOf(args[index]);
        StringBuffer padded = new StringBuffer();
        if (width < 0)
            padded.append(text);
        for (int i = text.length(); i < Math.abs(width); i++)
            padded.append(' ');
        if (width >= 0)
            padded.append(text);
        return padded.toString();
    }
}
