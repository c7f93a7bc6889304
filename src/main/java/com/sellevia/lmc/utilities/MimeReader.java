/*
 * Reads MIME multipart text line by line from a BufferedReader or a String, with push-back of one
 * line and one character. readInputLineWithEol collects characters up to a carriage return,
 * turning CRLF and LF into Constants.NEWLINE. readLine serves a pushed-back line first and returns
 * null at any boundary line for the given strings, leaving that line pushed back for a caller at
 * an outer level. readLineTrim also strips line ends and trailing spaces, and MimeHeaderField uses
 * putBackLine to return a line it read too far.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.lmc.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 *  Utility wrapper over BufferedReader for parsing MIME multi-part data.
 */

public final class MimeReader {
    /*-----------------------------------------------------------------------*/

    // Members

    /** The character input stream. */
    protected BufferedReader in;

    /** At most one line can be pushed back from input. */
    protected String pushedBackLine;

    /** At most one character can be pushed back from input. */
    protected int pushBackChar;

    /*-----------------------------------------------------------------------*/

    // Constructors, initialization

    {
        // -1 means no character is pending, since 0 is a valid character.
        pushBackChar = -1;
    }

    public MimeReader (BufferedReader in) {
        this.in = in;
    }

    public MimeReader (String str) {
        StringReader stringReader = new StringReader(str);
        this.in = new BufferedReader(stringReader);
    }

    /*-----------------------------------------------------------------------*/

    // Getters

    /**
     *  Read a line as readLine() does, with trailing line feeds, carriage
     *  returns and spaces removed. Returns null at the end of the stream
     *  or at a boundary line.
     *  Throws an IOException if an I/O error occurs.
     */
    public String readLineTrim (String[] boundaryStrings) throws IOException {
        String nonTrimmedLine = readLine(boundaryStrings);
        if (nonTrimmedLine == null) {
            return null;
        }

        int lineEnd = nonTrimmedLine.length();

        // Strips CR, LF and spaces from the end only, so "abc \r\n" gives "abc"; tabs are kept.
        while (lineEnd > 0) {
            char ch = nonTrimmedLine.charAt(lineEnd-1);
            if (ch != '\n' && ch != '\r' && ch != ' ') {
                break;
            }
            lineEnd--;
        }

        if (lineEnd < nonTrimmedLine.length()) {
            return nonTrimmedLine.substring(0, lineEnd);
        }
        else {
            return nonTrimmedLine;
        }
    }

    /**
     * Read a line from FormData. Returns null at the end of the stream or
     *   if we found a boundary line that matches one of the boundary strings
     *   (the boundary line is then pushed back).
     */
    public String readLine (String[] boundaryStrings) throws IOException {
        String resultLine;

        // A pushed-back line is served before new input and is tested for being a boundary like
        // any other line.
        if (pushedBackLine != null) {
            resultLine = pushedBackLine;
            pushedBackLine = null;
        }
        else {
            resultLine = readInputLineWithEol();
            if (resultLine == null) {
                return null;
            }
        }

        // requiresEndLine true makes both "--b" and the closing "--b--" count; because the line is
        // pushed back, each later call with the same boundary strings returns null again until the
        // line is consumed.
        if (lineIsBoundary(resultLine, boundaryStrings, true)) {
            putBackLine(resultLine);
            return null;
        }

        return resultLine;
    }

    protected String readInputLineWithEol () throws IOException {
        StringBuffer buf = new StringBuffer();
        int c;

        while (true) {
            if (pushBackChar >= 0) {
                c = pushBackChar;
                pushBackChar = -1;
            }
            else {
                c = in.read();
            }
            if (c < 0) {
                break;
            }
            else if (c == '\n') {
                buf.append(Constants.NEWLINE);
            }
            else if (c == '\r') {
                // Reads directly from the input to see whether the CR starts a CRLF pair.
                c = in.read();
                if (c == '\n') {
                    buf.append(Constants.NEWLINE);
                }
                else {
                    buf.append('\r');
                    // A lone CR is kept and the character after it starts the next line; at end of
                    // input this stores -1, meaning nothing pending.
                    pushBackChar = c;
                }
                break;
            }
            else {
                buf.append((char)c);
            }
        }

        // A last line without a line end is still returned; null comes only when input ends before
        // any character is read.
        if (c < 0 && buf.length() == 0) {
            return null;
        }
        else {
            return buf.toString();
        }
    }

    /*-----------------------------------------------------------------------*/

    // Setters

    public void putBackLine (String line) {
        pushedBackLine = line;
    }

    /*-----------------------------------------------------------------------*/

    // Helpers

    public boolean readBoundaryLine (String boundaryString, String[] outerBoundaries, boolean mustEndLine) {
        String line;
        try {
            // Outer boundaries stop the read with null, giving false without consuming anything.
            line = readLine(outerBoundaries);
        } catch (IOException ex) {
            throw new RuntimeException("", ex);
        }
        if (line == null) {
            return false;
        }

        // Consumes the line only when it is the wanted boundary; any other line is pushed back for
        // the next read.
        if (lineIsBoundary(line, boundaryString, mustEndLine)) {
            return true;
        }
        else {
            putBackLine(line);
            return false;
        }
    }

    public boolean lineIsBoundary (String line, String[] multipartBoundaryStrings, boolean requiresEndLine) {
        // The "--" test is repeated here so most content lines are rejected before the loop runs.
        if (! line.startsWith("--")) {
            return false;
        }

        for (int i = 0; i < multipartBoundaryStrings.length; i++) {
            String str = multipartBoundaryStrings[i];

            if (lineIsBoundary(line, str, requiresEndLine)) {
                return true;
            }
        }

        return false;
    }

    /**
     * For boundary "xyz", "--xyz" matches either way, while "--xyz--" matches only when
     * requiresEndLine is true.
     */
    public boolean lineIsBoundary (String line, String boundary, boolean requiresEndLine) {
        if (! line.startsWith("--")) {
            return false;
        }
        else if (! line.startsWith(boundary, 2)) {
            return false;
        }
        else if (requiresEndLine) {
            return true;
        }
        else {
            return ! line.startsWith("--", 2+boundary.length());
        }
    }
}
