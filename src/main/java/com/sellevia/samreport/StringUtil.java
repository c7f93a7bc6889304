/*
 * Static text helpers for splitting and joining separated lists, parsing numbers with unit
 * suffixes, wrapping and eliding text, and formatting dates and durations. The methods are
 * independent of each other, except that stringToIntArray builds on stringToArray and elideString
 * reuses one shared static buffer across calls.
 */
package com.sellevia.samreport;

import java.io.IOException;
import java.io.InputStream;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class StringUtil {
    
    /**
     * Seconds in a day, used by durationString to split off whole days.
     */
    static final int             oneDay    = 86400;
    static final String          lineSep   = System.getProperties().getProperty("line.separator");
    
    
    
    /**
     *************************************************************************
     * Converts strings like "a/b/" to string[] = {"a","b"}
     *************************************************************************
     */
    public static String[] stringToArray(String str, char sep) {
        Vector tmp = new Vector();
        int prev,next;
    
        // Each pass skips separators, then takes the text up to the next separator, and the loop
        // increment steps past that separator. For "a//b/" with '/', the first pass yields "a" and
        // the second skips both slashes and yields "b", so empty fields never appear and the
        // result can be an empty array.
        for (next=0; next<str.length(); next=next + 1) {
            prev = next;
    
            // fast forward past leading separator characters
            while (prev < str.length() && str.charAt(prev) == sep)
                prev++;
            if (prev >= str.length())
                break;
    
            next = str.indexOf(sep,prev+1);
            if (next == -1)
                next = str.length();
    
            if (next > prev) {
                String s = str.substring(prev,next);
                tmp.addElement(s);
            }
        }
    
        String [] array = new String[tmp.size()];
        tmp.copyInto(array);
    
        return array;
    }
    
    
    
    /**
     * Null or empty input gives null rather than an empty string, and a single element is returned
     * as it is; otherwise the elements are joined with the separator between them and none at the
     * ends.
     */
    public static String arrayToString(String[] arrayIn, char seperator) {
        if (arrayIn == null)
            return null;
        if (arrayIn.length == 0)
            return null;
        if (arrayIn.length == 1)
            return arrayIn[0];
        StringBuffer stringOut = new StringBuffer();
        for (int i=0; i<arrayIn.length; i++) {
            if (i > 0)
                stringOut.append(seperator);
            stringOut.append(arrayIn[i]);
        }
        return stringOut.toString();
    }
    
    /**
     * Same joining rules as arrayToString, but toString is called on each element, so elements
     * must be non-null.
     */
    public static String objectArrayToString(Object[] arrayIn, char seperator) {
        if (arrayIn == null)
            return null;
        if (arrayIn.length == 0)
            return null;
        if (arrayIn.length == 1)
            return arrayIn[0].toString();
        StringBuffer stringOut = new StringBuffer();
        for (int i=0; i<arrayIn.length; i++) {
            if (i > 0)
                stringOut.append(seperator);
            stringOut.append(arrayIn[i].toString());
        }
        return stringOut.toString();
    }
    
    
    
    public static int[] stringToIntArray(String input, char seperator) {
        
        String[] stringInts = stringToArray(input,seperator);
        int[]    ints       = new int[stringInts.length];
        
        for (int i=0; i<stringInts.length; i++) {
            // Every token must be a decimal integer, or parseInt throws NumberFormatException;
            // empty fields were already dropped by stringToArray.
            ints[i] = Integer.parseInt(stringInts[i]);
        }
        
        return ints;
    }
    
    
    
    /**
    ***************************************************************************
    * Reads an input stream into a string.
    ***************************************************************************
    */
    public static String getStreamString(InputStream inputStream) {
        StringBuffer outputStringBuffer = new StringBuffer();
        try {
            // Reads one byte at a time and maps each byte to the char with the same value, so no
            // character decoding takes place; a read result of -1 marks end of stream.
            for (int nextChar=inputStream.read(); nextChar != -1; nextChar=inputStream.read() )
                outputStringBuffer.append((char)nextChar);
        } catch(IOException e) {
            // Only the message is carried into the unchecked exception, so callers need not
            // declare IOException.
            throw new RuntimeException(e.getMessage());
        }
        return outputStringBuffer.toString();
    }
    
    
    
    /**
    ***************************************************************************
    * Counts the newline characters in a string.
    ***************************************************************************
    */
    public static int countLines(String s) {
        int lineCount=0,x=-1,h;
        if ((s==null) || (s.equals("")))
            return 0;
        // The loop stops once a newline is found at or past the last index. For "a\nb\n" it finds
        // indexes 1 and 3 and returns 2; a final line with no trailing newline is not counted.
        h = s.length()-1;
        do {
            x = s.indexOf('\n',(x+1));
            if (x == -1)
                break;
            else
                lineCount++;
        } while(x<h);
        return lineCount;
    }
    
    
    
    public static String[] getPropertiesDirectories(String propertyName) {
        return FileUtil.getPropertiesDirectories(propertyName);
    }
    
    
    
    /**
    ***************************************************************************
    * Grabs the first word of a sentence.
    * If there are no spaces in the sentence, the entire sentence is returned.
    ***************************************************************************
    */
    public static String firstWordOf(String in) {
        // Only the space character counts as a break; tabs do not.
        int firstSpace = in.indexOf(' ');
        if (firstSpace <0)
            return in;
        return in.substring(0,firstSpace);
    }
    
    
    
    /**
    ***************************************************************************
    *  If the input string need not be trimmed, the original String returned.
    *  The elided string always includes "..." even when it doesn't leave space
    *  for any of the original input String.
    ***************************************************************************
    */
    private static StringBuffer elideStringBuffer;

    public static String elideString(String in, int maxLength) {
        
        // The result is exactly maxLength characters long: "abcdefghij" with maxLength 6 keeps
        // "abc" and appends "...". A limit of 3 or less yields just "...".
        if (in.length() <= maxLength)
            return in;
        if (maxLength <= 3)
            return "...";
        // The static buffer is reset on later calls rather than reallocated; the returned String
        // is built from it with toString, so later calls do not change earlier results.
        if (elideStringBuffer == null)
            elideStringBuffer = new StringBuffer();
        else
            elideStringBuffer.setLength(0);
        elideStringBuffer.append(in.substring(0,maxLength-3));
        elideStringBuffer.append("...");
        return elideStringBuffer.toString();
    }
    
    
    
    /**
    ***************************************************************************
    * Whether the array holds the item; a null item matches a null element.
    ***************************************************************************
    */
    public static boolean arrayContains(String[] values, String item) {
        int i;
        // A null item is matched by identity, so equals is never called on null; values itself
        // must be non-null.
        if (item == null) {
            for (i=0; i<values.length; i++) {
                if (values[i] == null)
                    return true;
            }
            return false;
        } else {
            for (i=0; i<values.length; i++) {
                if (item.equals(values[i]))
                    return true;
            }
            return false;
        }
    }
    
    
    
    /**
     *************************************************************************
     * Parses a number followed by unit suffixes; returns -1 on an unknown
     * suffix, or the number times the multiplier when there is no suffix.
     *************************************************************************
     */
    public static int intSwitch(String input, int multiplier) {

        // Check for multipliers such as k (1024*k) or m (60*m)
        int digitNum;

        // The input must begin with at least one digit; otherwise the substring is empty and
        // parseInt throws NumberFormatException.
        for (digitNum=0; digitNum<input.length(); digitNum++)
            if (!Character.isDigit(input.charAt(digitNum)))
                break;
        

        int numericPart = Integer.parseInt(input.substring(0,digitNum));
        // With no suffix, the caller's multiplier sets the unit: "10" with multiplier 60 gives
        // 600.
        if (digitNum == input.length())
            return numericPart * multiplier;


        // Each suffix character multiplies the value in turn, so suffixes combine: "2k" gives
        // 2048, "5m" gives 300 and "3h" gives 10800. Lowercase k is 1024, while K, M and G are
        // powers of 1000, and s leaves the value unchanged. Any other character returns -1 at
        // once.
        for (int len=input.length(); digitNum < len; ) {
            char c = input.charAt(digitNum++);
            switch(c) {
            case 'k':
                numericPart = numericPart * 1024;
                break;
            case 'K':
                numericPart = numericPart * 1000;
                break;
            case 'M':
                numericPart = numericPart *1000 * 1000;
                break;
            case 'G':
                numericPart = numericPart * 1000 * 1000 * 1000;
                break;
            case 's':
                break;
            case 'm':
                numericPart = numericPart * 60;
                break;
            case 'h':
                numericPart = numericPart * 60 * 60;
                break;
            case 'd':
                numericPart = numericPart * 60 * 60 * 24;
                break;
            default:
                return -1;
            }
        }
        return numericPart;
    }
    
    
    
    public static String dateToString(Date date) {
        if (date == null)
            return "null";
        // Uses a 12-hour clock with an AM/PM marker; a null date yields the text "null".
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ssa");
        StringBuffer s = new StringBuffer();
        df.format(date, s, new FieldPosition(0));
        return new String(s);
    }


    public static String wrapLine(String stringIn, int columnWidth) {
        // A width of 0 turns wrapping off. The first line takes width-1 characters, each
        // continuation line is indented two spaces and holds width-3 characters, and the last line
        // holds up to width-2. For 25 characters at width 10, the lines carry 9, 7, 7 and 2
        // characters.
        if ((columnWidth == 0) || (stringIn.length() <= columnWidth))
            return stringIn;
        StringBuffer result = new StringBuffer();
        result.append(stringIn.substring(0,columnWidth-1)+lineSep);
        for (String sub = stringIn.substring(columnWidth-1);
                    sub.length() > 0;
                    sub = sub.substring(columnWidth-3)) {
            if (sub.length() <= columnWidth-2) {
                result.append("  "+sub);
                return result.toString();
            }
            result.append("  "+sub.substring(0,columnWidth-3)+lineSep);
        }
        return result.toString();
    }
    
    
    
    
    /**
    ***************************************************************************
    * Take any duration (in seconds) and turn it into a string
    ***************************************************************************
    */
    public static String durationString(String in, long durationSeconds) {
        int  seconds     = (int)durationSeconds;
        int  minutes     = 0;
        int  hours      = 0;
        int  days        = 0;
        StringBuffer out = new StringBuffer();
        
        // Days are split off only above one full day; below that, all seconds go to hours, minutes
        // and seconds. For 90061 seconds this gives 1 day with 3661 seconds left, which becomes 1
        // hours 1 mins 1 secs.
        if (durationSeconds > oneDay) {
            days         = (int)(durationSeconds / oneDay);
            seconds      = (int)(durationSeconds - (days * oneDay));
        }
        hours           = seconds / 3600;
        seconds         -= hours * 3600;
        minutes          = seconds / 60;
        seconds         -= minutes * 60;
        
        // Leading zero units are omitted, but smaller units are always shown: 61 seconds gives the
        // prefix followed by "1 mins 1 secs".
        if (days > 0)
            return in+" "+days+" days "+hours+" hours "+minutes+" mins "+seconds+" secs";
        if (hours > 0)
            return in+" "+hours+" hours "+minutes+" mins "+seconds+" secs";
        if (minutes > 0)
            return in+" "+minutes+" mins "+seconds+" secs";
        return in+" "+seconds+" secs";
    }
    
    
    
    public static String globalReplace(String source, char target, char replacement) {
        // Returns the same instance when the target char is absent, so no copy is made.
        if (source.indexOf(target) == -1)
            return source;
        char[] chars = source.toCharArray();
        for (int i=0; i<chars.length; i++)
            if (chars[i] == target)
                chars[i] = replacement;
        return new String(chars);
    }
}
