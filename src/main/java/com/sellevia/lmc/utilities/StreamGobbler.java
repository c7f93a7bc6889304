/*
 * Drains an input stream line by line on its own thread. Each line is echoed to standard output
 * with the type and ">" in front, and is also copied to the redirect stream when one is given.
 * Start it with start() so that reading does not block the caller; the thread ends at end of
 * input.
 */
package com.sellevia.lmc.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public final class StreamGobbler extends Thread
{
    InputStream is;
    String type;
    OutputStream os;
    
    public StreamGobbler(InputStream is, String type)
    {
        this(is, type, null);
    }
    
    public StreamGobbler(InputStream is, String type, OutputStream redirect)
    {
        this.is = is;
        this.type = type;
        this.os = redirect;
    }
    
    public void run()
    {
        try
        {
            PrintWriter pw = null;
            if (os != null)
            pw = new PrintWriter(os);
            // InputStreamReader here decodes with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            while ( (line = br.readLine()) != null)
            {
                if (pw != null)
                    pw.println(line);
                // The echo happens whether or not a redirect is set, e.g. type "ERR" and line "x"
                // print ERR>x.
                System.out.println(type + ">" + line);
            }
            // The writer is flushed once at end of input, not after each line, and it is never
            // closed, so the redirect stream stays open for its owner.
            if (pw != null)
                pw.flush();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
