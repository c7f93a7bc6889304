/*
 * Process-wide console logger reached through getInstance, which creates one shared instance on
 * its first call. Each log method first checks its own switch (logEvent instead compares the level
 * with eventLogLevel), then builds one line of the form "[date]: KIND: source.method: message" and
 * prints it. Error and exception lines go to the err stream; debug, event and security lines go to
 * the out stream. These default to System.err and System.out and can be replaced by code in the
 * same package. getClassName turns the source argument into a name, so callers may pass an object,
 * a Class, a String or null.
 */
package com.sellevia.samreport.logging;

import java.io.PrintStream;
import java.util.Date;

final
public 
class   Logger
{
    /**
     * Stays null until the first getInstance call creates the instance; every later call returns
     * that same object.
     */
    private static      Logger      INSTANCE = null;

    /**
     * Threshold for logEvent: an event prints when its level is at most this value, so with the
     * default 0 only levels 0 and below appear.
     */
    private             int         eventLogLevel         = 0;
    private             boolean     logDebugEvents        = true;
    /**
     * Read only by logException; with the default false, an exception prints as a single line with
     * no stack trace.
     */
    private             boolean     logTracebacks         = false;
    private             boolean     logErrors             = true;
    private             boolean     logExceptions         = true;
    private             boolean     logSecurityEvents     = true;
    private             PrintStream out                   = System.out;
    private             PrintStream err                   = System.err;

    private
    Logger()
    {
        //Do nothing
    }

    public
    static
    Logger
    getInstance()
    {
        if( INSTANCE == null ) {
            INSTANCE = new Logger();
        }

        return INSTANCE;
    }

    public
    int
    getEventLogLevel()
    {
        return this.eventLogLevel;
    }

    public
    void
    logDebugEvent(
        Object source, 
        String method, 
        String message)
    {
        if( logDebugEvents ) {
            // Example output: "[<Date.toString()>]: DEBUG: Foo.run: started" for source Foo,
            // method "run" and message "started".
            this.outPrintln(new StringBuffer("[")
            .append(new Date())
            .append("]: DEBUG: ")
            .append(getClassName(source))
            .append(".")
            .append(method)
            .append(": ")
            .append(message)
            .toString()); 
        }
    }
    
    public
    boolean
    logDebugEvents()
    {
        return this.logDebugEvents;
    }

    public
    void
    logError(
            Object  source,
            String  method,
            String  message)
    {
        if( this.logErrors ) {
            // Errors use the err stream while debug, event and security lines use out, so the two
            // kinds can be redirected separately.
            this.errPrintln(new StringBuffer("[")
                    .append(new Date())
                    .append("]: ERROR: ")
                    .append(getClassName(source))
                    .append(".")
                    .append(method)
                    .append(": ")
                    .append(message)
                    .toString());
        }
    }
    
    public
    boolean
    logErrors()
    {
        return this.logErrors;
    }

    public
    void
    logEvent(
        Object source, 
        String method, 
        String message,
        int    level)
    {
        // Example: with the level set to 2, events of level 0, 1 and 2 print and level 3 is
        // dropped.
        if( level <= this.eventLogLevel ) {
            this.outPrintln(new StringBuffer("[")
            .append(new Date())
            .append("]: EVENT level ")
            .append(level)
            .append(": ")
            .append(getClassName(source))
            .append(".")
            .append(method)
            .append(": ")
            .append(message)
            .toString());
        }
    }
    
    public
    void
    logException(
        Object      source, 
        String      method, 
        Throwable   exception)
    {
        if( this.logExceptions ) {
            // StringBuffer.append(Object) writes the throwable's toString, normally its class name
            // followed by its message.
            this.errPrintln(new StringBuffer("[")
                    .append(new Date())
                    .append("]: EXCEPTION: ")
                    .append(getClassName(source))
                    .append(".")
                    .append(method)
                    .append(": caught: ")
                    .append(exception)
                    .toString());
            // The stack trace goes to the same err stream, directly after the summary line.
            if( this.logTracebacks ) {
                exception.printStackTrace(this.err);
            }
        }
    }
    
    public
    boolean
    logExceptions()
    {
        return this.logExceptions;
    }

    public
    void
    logSecurityEvent(
            Object source,
            String method,
            String message)
    {
        if( this.logSecurityEvents ) {
            this.outPrintln(new StringBuffer("[")
                    .append(new Date())
                    .append("]: SECURITY EVENT: ")
                    .append(getClassName(source))
                    .append(".")
                    .append( method)
                    .append(": ")
                    .append(message)
                    .toString());
        }
    }
    
    public
    boolean
    logSecurityEvents()
    {
        return this.logSecurityEvents;
    }
    
    public
    void
    setEventLogLevel(
        int level)
    {
        this.eventLogLevel = level;
    }
    
    public
    void
    setLogDebugEvents(
        boolean lde)
    {
        this.logDebugEvents = lde;
    }
    
    public
    void
    setLogErrors(
            boolean le)
    {
        this.logErrors = le;
    }
    
    public
    void
    setLogExceptions(
        boolean le)
    {
        this.logExceptions = le;
    }

    public
    void
    setLogSecurityEvents(
            boolean  lse)
    {
        this.logSecurityEvents = lse;
    }

    private
    String
    getClassName(Object source)
    {
        String className;
        
        // A null source is logged as the text "null" rather than failing.
        if (source == null) {
            className = "null";
        }
        else if (source instanceof String) {
            // A String is used as the name itself, so callers can pass any label they choose.
            className = ((String)source);
        }
        else if (source instanceof Class) {
            className = ((Class)source).getName();
        }
        else {
            // Any other object reports its runtime class, so a subclass logs its own name.
            className = source.getClass().getName();
        }
        
        return className;
    }

    void
    setOutStream(PrintStream out)
    {
        // A null argument restores System.out instead of being stored, so outPrintln is not left
        // without a stream.
        if( out == null ) {
            out = System.out;
        }
        this.out = out;
    }

    void
    setErrStream(PrintStream err)
    {
        // A null argument restores System.err, the same fallback that setOutStream uses.
        if( err == null ) {
            err = System.err;
        }
        this.err = err;
    }

    private
    void
    outPrintln(String str)
    {
    	this.out.println( str );
    }

    private
    void
    errPrintln(String str)
    {
    	this.err.println( str );
    }

} // class Logger
