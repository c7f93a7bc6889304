package com.sellevia.samreport;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits a breakdown key into values. Spaces separate values, double quotes enclose a value that
 * may hold spaces, and backslashes escape.
 */
public class BreakdownDescriptor {
    Vector values;

    String origId;

    public BreakdownDescriptor(String keyid) {
        super();
        origId = keyid;
        // The delimiters come back as single-character tokens, so each one is handled on its own.
        StringTokenizer st = new StringTokenizer(keyid, new String(" \"\\"), true);      
        StringBuffer toke = new StringBuffer();
        values = new Vector();
        while (st.hasMoreTokens()) {            
            String tok = st.nextToken();
            // Every space closes a value. "a  b" yields "a", "" and "b", and a leading space
            // yields a leading "".
            if (tok.equals(new String(" "))) {
                if (toke.length() > 0) {
                    values.addElement(toke.toString());
                    toke = new StringBuffer();
                }
                else {
                    // a null breakdown value still gets stored in the buffer so that
                    // we know that the user desires a breakdown by that value, otherwise, why would
                    // that field be included in the breakdown string
                    values.addElement(new String(""));
                }
            }
            else if (tok.equals("\"")) {
                // The value has to be delimited with matching double-quote
                // characters.  If we've reached the end of the string without
                // finding a matched closing quote, we'll just assume the input
                // is broken in some unrecoverable way.
                if (!st.hasMoreTokens()) return;
                
                tok = st.nextToken();
                boolean escaped = false;
                if (tok.equals("\\")) {
                    // We don't *need* any more tokens unless the "token"
                    // we got was a backslash, which basically just a predicate
                    // for the next real token
                    escaped = true;
                }
                else {
                  if (!st.hasMoreTokens()) {
                      // the special case of only one token.
                      toke.append(tok);
                      // A quote followed by exactly one final token keeps that token, so an
                      // unclosed "abc gives abc.
                      continue;
                  }
                }
                
                // We are going to consume tokens till we find a double quote 
                // that is *not* preceded by a backslash, or until we run out
                // of tokens.
                while (st.hasMoreTokens() && (!tok.equals(new String("\"")) || escaped)) {
                    // Spaces inside the quotes stay part of the value: "a b" gives a b. The
                    // closing quote ends the loop and is not appended.
                    if (tok.equals("\\")) escaped = true;
                    else escaped = false;
                    
                    // Won't append the backslash character
                    if (!escaped) toke.append(tok);
                    tok = st.nextToken();
                }
            }
            else if (tok.equals("\\")) {
                // The backslash itself is dropped; the token after it is
                // appended to the current value.
                if (st.hasMoreTokens()) {
                    tok = st.nextToken();
                    toke.append(tok);
                }
                if (tok.equals("\"") || tok.equals("\\") || tok.equals(" ")) {
                    // After an escaped special character, the following
                    // token is also kept in the same value.
                    if (st.hasMoreTokens()) {
                        tok = st.nextToken();
                        toke.append(tok);
                    }
                }
            }
            else {
                // A plain token starts a new value; store whatever
                // was collected so far.
                if (toke.length() > 0) {
                    // This runs when text is already held from a quoted or escaped part, so that
                    // text becomes its own value.
                    values.addElement(toke.toString());
                    toke = new StringBuffer();
                }

                toke.append(tok);
            }
        }

        if (toke.length() > 0) values.addElement(toke.toString());
    }
    
    public String keyAt(int i) {
        // Indexes start at 0, in the order the values appeared in the key.
        return (String) values.elementAt(i);
    }
    
    // Rebuild the key string through the formatter, writing UNKN for empty values

    public String keyString(FieldFormatter f) {
          
        StringBuffer b = new StringBuffer();
        Enumeration vs = values.elements();
        String v;
        while (vs.hasMoreElements()) {
            v = (String) vs.nextElement();
            // Only the last value goes through endField, and the rest go through middleField. A
            // descriptor with no values yields an empty string.
            if (vs.hasMoreElements())
                if (v.length() == 0) {
                    // i.e., there exists a breakdown value for whom we have no data
               	    
                    b.append(f.middleField("UNKN"));
                }
                else {
                    b.append(f.middleField(v));
                }
            else if (v.length() == 0) {
                // i.e., the breakdown ends in a missing value
                b.append(f.endField("UNKN"));
            }
            else {
                b.append(f.endField(v));
            }
        }
        return new String(b);
    }

    public String keyString() {
        return keyString(new FieldFormatter());
    }
}
