/*
 * Holds one header field of a MIME body part: its name, the raw value text, the value without
 * parameters and parenthesised comments, and a map of parameters. parse reads one logical header
 * line from a MimeReader, joining continuation lines that begin with a space or tab, splits it at
 * the first colon and passes the value text to setFullValue. setFullValue resets the parameter
 * map, sends everything after the first semicolon to readParameters and strips comments from what
 * is left. parse returns false at a blank line, a boundary or the end of input, which marks the
 * end of a header block.
 */
package com.sellevia.lmc.utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *  A multi-part MIME header field for a body part or message.
 */
public final class MimeHeaderField {
    /*-----------------------------------------------------------------------*/

    // Static members and initialization

    private static final int OPEN_PARENTHESIS  = '(';
    /**
     * Kept as int so they can be passed straight to String.indexOf.
     */
    private static final int CLOSE_PARENTHESIS = ')';

    /*-----------------------------------------------------------------------*/

    // Members

    /** The header field name. */
    protected String name;

    /**
     * For "form-data; name=\"file\"" this holds "form-data".
     */
    protected String value;     // the value part without parameters and comments
    protected String fullValue; // the value part ("value;parameter-list")

    /**
     * Maps parameter names, with their case as written, to String values; replaced by a new map on
     * every setFullValue.
     */
    protected Map parameters;

    /*-----------------------------------------------------------------------*/

    // Constructors and initialization

    {
        // Runs before either constructor body, so getParameter and setParameter work even before
        // any value is set.
        parameters = new HashMap();
    }

    /*-----------------------------------------------------------------------*/

    // Getters and setters

    public void setName (String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setFullValue (String fullValue) {
        this.fullValue = fullValue;

        // A fresh map keeps parameters of an earlier value from surviving into the new one.
        parameters = new HashMap();

        // Only the first semicolon splits value from parameters, so "text/plain; charset=UTF-8"
        // gives value "text/plain" and charset "UTF-8".
        int semicolon = fullValue.indexOf(';');

        if (semicolon >= 0) {
            this.value = fullValue.substring(0, semicolon);
            readParameters(fullValue.substring(semicolon+1));
        }
        else {
            this.value = fullValue;
        }

        // Comments are stripped from the bare value only, not from parameters; "attachment
        // (saved)" becomes "attachment " with its trailing space kept.
        this.value = stripComments(value);
    }

    public String getFullValue() {
        return fullValue;
    }

    public void setParameter (String name, String value) {
        parameters.put(name, value);
    }

    public String getParameter (String name) {
        return (String) parameters.get(name);
    }

    /*-----------------------------------------------------------------------*/

    public boolean isName (String name) {
        // Look up the header name in a case insensitive manner
        //   (the message formats define the name as case insensitive)

        if (this.name == name) {
            return true;
        }
        else if (this.name == null) {
            return false;
        }
        else {
            return this.name.equalsIgnoreCase(name);
        }
    }

    /**
     *  Returns true if we got a header, false if no more headers.
     *  Throws a RuntimeException on IO error or malformed message.
     */
    public boolean parse (MimeReader reader, String[] boundaryStrings) {
        String line;

        try {
            line = readUnfoldedLine(reader, boundaryStrings);
        } catch (IOException ex) {
            // The IOException is wrapped as unchecked, so callers of parse need not declare it.
            throw new RuntimeException("", ex);
        }
        // readUnfoldedLine returns null at a blank line, a boundary or end of input.
        if (line == null) {
            return false;
        }
        // Only the first colon separates name from value, so "Content-Type: a:b" gives name
        // "Content-Type" and value "a:b".
        int colon = line.indexOf(':');

        // XXBUG what if colon < 0

        setName(line.substring(0, colon));

        int valueStart = colon + 1;

        // Skip leading white space after the colon.
        char c;

        // Only spaces and tabs are skipped here; trailing blanks were already removed by
        // readLineTrim.
        while (valueStart < line.length() &&
                ((c = line.charAt(valueStart)) == ' ' || c == '\t')) {
            valueStart++;
        }

        setFullValue(line.substring(valueStart));

        return true;
    }

    /** Parse the "parameter;parameter" part of the header line. */
    public void readParameters (String parametersLine) {
        // Walks paramIndex across name=value pairs separated by semicolons, e.g. ` name="file";
        // filename="a.txt"` yields name=file and filename=a.txt.
        int parametersLineLength = parametersLine.length();

        for (int paramIndex = 0; paramIndex < parametersLineLength; ) {
            char c;
            while (paramIndex < parametersLineLength &&
                    ((c=parametersLine.charAt(paramIndex)) == ' ' || c == '\t')) {
                paramIndex++;
            }

            // The name runs from the first non-blank character to the next '='; with none left it
            // runs to the end of the line and the value becomes "".
            int equal = parametersLine.indexOf('=', paramIndex);
            if (equal < 0) {
                equal = parametersLineLength;
            }

            String name =
                parametersLine.substring(paramIndex, equal);
            int valueIndex = equal+1;

            String value;
            int nameIndex;

            // An '=' as the last character, or no '=' at all, gives an empty value and sets
            // paramIndex to the length or beyond, ending the loop.
            if (valueIndex >= parametersLineLength) {
                value = "";
                paramIndex = valueIndex;
            }
            else if (parametersLine.charAt(valueIndex) == '"') {
                // A quoted string value.

                valueIndex++;
                // The quoted value ends at the next double quote with no escape handling, or at
                // the end of the line when the quote is never closed.
                nameIndex = parametersLine.indexOf('"', valueIndex);
                if (nameIndex < 0) {
                    nameIndex = parametersLine.length();
                }
                value = parametersLine.substring(valueIndex, nameIndex);
                paramIndex = nameIndex+1;

                // Skip past the semicolon delimiter.
                while (
                    paramIndex < parametersLineLength &&
                    parametersLine.charAt(paramIndex) != ';')
                {
                    paramIndex++;
                }
                // Steps over the semicolon so the next pass starts at the following pair.
                paramIndex++;
            }
            else {
                // An unquoted value, up to the next semicolon.
                nameIndex = parametersLine.indexOf(';', valueIndex);
                if (nameIndex < 0) {
                    nameIndex = parametersLineLength;
                }
                value = parametersLine.substring(valueIndex, nameIndex);
                paramIndex = nameIndex+1;
            }
            // A name seen twice keeps the later value, since HashMap.put replaces it.
            setParameter(name, value);
        }
    }

    /**
     * Pairs each '(' with the first ')' after it and copies only the text between comments, so
     * "a(b)c" gives "ac" and "a(b(c)d)e" gives "ad)e".
     */
    protected String stripComments (String value) {
        int openParenIndex = value.indexOf(OPEN_PARENTHESIS);
        if (openParenIndex < 0) {
            return value;
        }

        StringBuffer buf = new StringBuffer();
        int closeParenIndex = -1;

        do {
            buf.append( value.substring(closeParenIndex+1, openParenIndex) );

            closeParenIndex = value.indexOf(CLOSE_PARENTHESIS, openParenIndex);
            // An unclosed comment drops everything after its '(', so "x (y" gives "x ".
            if (closeParenIndex < 0) {
                return buf.toString();
            }

            openParenIndex = value.indexOf(OPEN_PARENTHESIS, closeParenIndex);
        } while (openParenIndex >= 0);

        buf.append( value.substring(closeParenIndex+1) );
        return buf.toString();
    }

    protected String readUnfoldedLine (MimeReader reader, String[] boundaryStrings) throws IOException {
        String firstLine = reader.readLineTrim(boundaryStrings);
        if (firstLine == null) {
            return null;
        }
        else if (firstLine.length() == 0) {
            return null;
        }

        StringBuffer buf = new StringBuffer(firstLine);

        for (;;) {
            String additionalLine = reader.readLineTrim(boundaryStrings);

            if (additionalLine == null || additionalLine.length() == 0) {
                // The line that ended the header is pushed back, so a blank line makes the next
                // parse call return false as well.
                reader.putBackLine(additionalLine);
                break;
            }

            char ch = additionalLine.charAt(0);

            if (ch == ' ' || ch == '\t') {
                buf.append(' ');
                // The continuation keeps its own leading blank after the added space, so "a;"
                // followed by "\tb=c" becomes "a; \tb=c".
                buf.append(additionalLine);
            }
            else {
                // A line starting with another character begins the next header, so it is returned
                // for the next parse call.
                reader.putBackLine(additionalLine);
                break;
            }
        }

        return buf.toString();
    }
}
