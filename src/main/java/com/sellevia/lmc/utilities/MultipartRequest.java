/*
 * Saves one uploaded file from a multipart HTTP request body into a directory. The constructor
 * reads the first body line as the boundary and has MimeEntity parse the part after it through a
 * MimeReader. It then takes the filename parameter of the Content-Disposition header, drops any
 * directory path and writes the part's body text under that name in UTF-8. A missing or empty
 * filename raises FileNotFoundException and an empty body raises IOException, and in both cases
 * nothing is written.
 */
package com.sellevia.lmc.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;

/**
 * Parses a multipart request and writes the uploaded file it carries
 * to a directory.
 */
public final class MultipartRequest {
    /*-----------------------------------------------------------------------*/

    // Static methods and members

    /** Character set used to write the uploaded file. */
    private static final Charset  UTF8 = Charset.forName("UTF-8");


    /** Our logger. */
    private static Logger logger = Logger.getInstance();

    /*-----------------------------------------------------------------------*/

    // Members

    private boolean printDebugMessages = false;

    /*-----------------------------------------------------------------------*/

    // Constructors and initialization

    /**
     * Call to save the contents of a multi-part formatted HTTP request to
     * a file in a directory of a web server.
     *
     * @param request The multi-part formatted HTTP request.
     * @param directory The directory to which to write the file.
     * @throws FileNotFoundException when the request names no file, or
     *      the target file cannot be opened.
     * @throws IOException when the file body is empty, or for any other
     *      IO related errors.
     */
    public MultipartRequest (HttpServletRequest request, String directory) throws FileNotFoundException, IOException {
        // Runs only when printDebugMessages is true, which nothing in this class sets.
        if (printDebugMessages) logger.logDebugEvent(this, "constructor()", "request.getParameter(\"filename\"): \"" + request.getParameter("filename") + "\"");

        // getReader gives the request body as characters decoded in the request's character
        // encoding.
        MimeReader reader = new MimeReader(request.getReader());

        // The multi-part boundary
        String boundary = reader.readLine(new String[0]).trim();
        // The opening line "--abc" becomes "abc", the form lineIsBoundary expects, since it adds
        // the "--" itself; the empty array passed above keeps this first line from being treated
        // as a boundary.
        if (boundary.startsWith("--"))
            boundary = boundary.substring(2);
        String[] boundaries = { boundary };

        MimeEntity entity = new MimeEntity();

        entity.parseMessage(reader, boundaries);

        // The uploaded file's name, possibly including directory parts.
        String fileName = entity.getHeaderFieldParameter("Content-Disposition", "filename");
        // A name ending in File.separator names a directory, not a file, and is refused.
        if (fileName != null && !fileName.equals("") && !fileName.endsWith(File.separator)) {
            // Strip any directory info (UNIX, Windows, etc.)
            int index = fileName.lastIndexOf('/');
            // Forward slashes are stripped first and backslashes second, so "C:\docs/sub\a.txt"
            // and "dir/a.txt" both end as "a.txt".
            if (index >= 0)
                fileName = fileName.substring(index+1);
            index = fileName.lastIndexOf('\\');
            if (index >= 0)
                fileName = fileName.substring(index+1);

            String input;
            input = entity.getBodyString();

            if (input != null && !input.equals("")) {
                BufferedWriter out = new BufferedWriter(
                    new OutputStreamWriter( new FileOutputStream(new File(directory, fileName)), UTF8));

                // The decoded body text is written re-encoded as UTF-8, whatever the request's
                // encoding was.
                out.write(input, 0, input.length());
                out.flush();
                out.close();
            }
            else {
                throw new IOException();
            }
        }
        else {
            throw new FileNotFoundException();
        }
    }
}
