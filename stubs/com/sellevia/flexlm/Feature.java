// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * One FEATURE, INCREMENT or UPGRADE line of a license file, as one line of text (continuation
 * lines already joined):
 * <pre>
 * FEATURE|INCREMENT name vendor version expiry count [KEY=value ...] [FLAG ...]
 * UPGRADE name vendor from_version version expiry count [KEY=value ...] [FLAG ...]
 * </pre>
 * expiry is d-mon-yyyy, "permanent" or a year 0; count is a number or "uncounted" (0).
 * Values with spaces are quoted ("..."). Known keys: VENDOR_STRING, OVERDRAFT; flag USER_BASED.
 */
public class Feature {

    public Feature(String text) throws FlexlmException {
        this.text = text;
        List<String> tokens = tokenize(text);
        int first = tokens.size() > 0 && tokens.get(0).equalsIgnoreCase("UPGRADE") ? 4 : 3;
        if (tokens.size() < first + 3)
            throw new FlexlmException(-2, 1, "Invalid license line: " + text);
        name = tokens.get(1);
        vendorName = tokens.get(2);
        version = tokens.get(first);
        expirationDate = tokens.get(first + 1);
        String count = tokens.get(first + 2);
        try {
            intCount = count.equalsIgnoreCase("uncounted") ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            throw new FlexlmException(-2, 2, "Invalid license count \"" + count + "\": " + text);
        }
        for (int i = first + 3; i < tokens.size(); i++) {
            String token = tokens.get(i);
            int equals = token.indexOf('=');
            String key = equals < 0 ? token : token.substring(0, equals);
            String value = equals < 0 ? "" : unquote(token.substring(equals + 1));
            if (key.equalsIgnoreCase("VENDOR_STRING"))
                vendorString = value;
            else if (key.equalsIgnoreCase("OVERDRAFT")) {
                try {
                    overdraft = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    throw new FlexlmException(-2, 3, "Invalid OVERDRAFT \"" + value + "\": " + text);
                }
            }
        }
        expirationDateObject = Expiry.parse(expirationDate);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * The expiry, or null when the date cannot be read.
     */
    public Expiry getExpirationDateObject() {
        return expirationDateObject;
    }

    public String getVendorName() {
        return vendorName;
    }

    /**
     * The VENDOR_STRING value without quotes, or null when the line has none.
     */
    public String getVendorString() {
        return vendorString;
    }

    public int getIntCount() {
        return intCount;
    }

    public int getOverdraft() {
        return overdraft;
    }

    /**
     * The whole license line.
     */
    public String toString() {
        return text;
    }

    /**
     * Splits on blanks; a double-quoted part (also after KEY=) stays in one token.
     */
    static List<String> tokenize(String line) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder token = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"')
                quoted = !quoted;
            if (!quoted && Character.isWhitespace(c)) {
                if (token.length() > 0)
                    tokens.add(token.toString());
                token.setLength(0);
            } else
                token.append(c);
        }
        if (token.length() > 0)
            tokens.add(token.toString());
        return tokens;
    }

    private static String unquote(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
            return value.substring(1, value.length() - 1);
        return value;
    }

    /**
     * An expiry date: the end of its day, or never for a permanent license.
     */
    public static final class Expiry {

        private Expiry(Calendar endOfDay) {
            this.endOfDay = endOfDay;
        }

        /**
         * Parses d-mon-yyyy (a 2-digit year is 19yy); "permanent" or a year 0 never expires.
         * Returns null for anything else.
         */
        static Expiry parse(String date) {
            if (date.toLowerCase().indexOf("permanent") != -1)
                return new Expiry(null);
            String[] parts = date.split("-");
            if (parts.length != 3)
                return null;
            int month = MONTHS.indexOf(parts[1].toLowerCase());
            try {
                int day = Integer.parseInt(parts[0]);
                int year = Integer.parseInt(parts[2]);
                if (year == 0)
                    return new Expiry(null);
                if (parts[1].length() != 3 || month < 0 || month % 4 != 0)
                    return null;
                if (parts[2].length() == 2)
                    year += 1900;
                Calendar endOfDay = new GregorianCalendar(year, month / 4, day, 23, 59, 59);
                return new Expiry(endOfDay);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public boolean isPast() {
            return endOfDay != null && endOfDay.getTimeInMillis() < System.currentTimeMillis();
        }

        private final Calendar endOfDay;
        private static final String MONTHS = "jan.feb.mar.apr.may.jun.jul.aug.sep.oct.nov.dec";
    }

    private final String text;
    private final String name;
    private final String vendorName;
    private final String version;
    private final String expirationDate;
    private final Expiry expirationDateObject;
    private final int intCount;
    private int overdraft = 0;
    private String vendorString = null;
}
