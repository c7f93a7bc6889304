package com.sellevia.samreport;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * This class intercepts the System.out and System.err streams and sends them
 * to a text area.  In order for System.out to write to
 * the text area, the following call must be made:
 * <pre>
 * PrintStream out = new PrintStream(new TextAreaOutputStream(console));
 * System.setOut(out);
 * PrintStream err = new PrintStream(new TextAreaOutputStream(console));
 * System.setErr(err);
 * </pre>
 */
public class TextAreaOutputStream extends OutputStream {
    // *********************************************************************************************
    // CONSTRUCTORS
    // *********************************************************************************************
    public TextAreaOutputStream(JTextArea console) {
        this.console = console;
    }
    
    // *********************************************************************************************
    // INSTANCE METHODS
    // *********************************************************************************************
    public void write(int b) throws IOException
    {
        StringBuffer s = new StringBuffer();
        // Each byte becomes one char in the range 0 to 255, so no charset decoding is done on this
        // path.
        s.append((char)(b & 0xFF));
        console.append(new String(s));
    }
    
    public void write(byte[] b) throws IOException
    {
        byte[] newbuf = new byte[b.length+1];
        newbuf[b.length] = 0;
        for (int i=0; i<b.length; i ++)
        {
            newbuf[i] = b[i];
        }        
        // The bytes are decoded with the platform default charset.
        console.append(new String(newbuf, 0, b.length));
    }
    
    public void write(byte[] b, int off, int len) throws IOException
    {
        byte[] newbuf = new byte[len+1];
        newbuf[len] = 0;
        int j=0;
        // This copies b[off] through b[off+len-1] to the front of newbuf; for example, off=4 and
        // len=3 copies b[4..6]. Out-of-range values throw from the loop.
        for (int i=off; i<off+len; i++)
        {
            newbuf[j++] = b[i];
        }        
        console.append(new String(newbuf, 0, len));        
    }
    
    /**
     * Nothing is buffered, because every write appends at once.
     */
    public void flush() throws IOException
    {
        
    }
    
    /**
     * The text area is not touched, so writes after close still appear.
     */
    public void close() throws IOException
    {
        
    }
    // *********************************************************************************************
    // INSTANCE VARIABLES
    // *********************************************************************************************
    JTextArea console;
}
