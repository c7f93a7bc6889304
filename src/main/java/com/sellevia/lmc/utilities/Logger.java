/*
 * Writes timestamped log lines for debug, error, exception, security and levelled events to two
 * PrintStreams, standard output and standard error by default. One shared instance is built lazily
 * by getInstance; its constructor reads optional String settings from the "java:comp/env" naming
 * context and then reports the settings in force as startup events. Each log method checks its own
 * flag, or compares the message level with eventLogLevel, before formatting anything. The
 * Throwable variants take the class and method from the throwable's top stack frame and also
 * return the formatted line, or null when that kind of logging is off. The setters and the
 * package-level stream setters change this state for all later calls.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.lmc.Constants;

import java.io.PrintStream;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Logger
 *
 */
public final class Logger {
    /*-----------------------------------------------------------------------*/

    // Static methods and members

    private static Logger INSTANCE = null;

    /*-----------------------------------------------------------------------*/

    // Constructors and initialization

    /**
     * Obtains and returns a "java:comp/env" context naming context.
     * Returns null if one is not available.
     *
     * @return a "java:comp/env" context naming context
     */
    private static Context getDefaultInitialContext() {
        try {
            InitialContext initialContext = new InitialContext();
            // Any NamingException, for example when no naming provider is configured, makes this
            // return null, which the constructor treats as "use the field defaults".
            return (Context)initialContext.lookup("java:comp/env");
        } catch (NamingException ex) {
            return null;
        }
    }

    private static Object lookupOrNull(Context context, String name) throws NamingException {
        try {
            // Only a missing name maps to null; any other NamingException propagates to the
            // constructor, whose catch logs it and keeps the settings read up to that point.
            return context.lookup(name);
        } catch (NameNotFoundException ex) {
            return null;
        }
    }

    /**
     * An event prints only when its level is at most this value, so with the default 0 only levels
     * of 0 or below appear, and the startup lines at Constants.LOG_LEVEL_STARTUP appear only if
     * that constant is not above it; with 3, a level 5 parser warning is dropped.
     */
    private int     eventLogLevel      = 0;
    private boolean logDebugEvents     = true;
    /**
     * Has no setter and no naming-context key, so it stays true; it decides whether
     * logException(Object, String, Throwable) also prints the stack trace.
     */
    private boolean logTracebacks      = true;
    private boolean logErrors          = true;
    private boolean logExceptions      = true;
    private boolean logSecurityEvents  = true;

    /**
     * Both streams can be replaced through setOutStream and setErrStream; outPrintln and
     * errPrintln always write to whichever stream is current.
     */
    private PrintStream out = System.out;
    private PrintStream err = System.err;

    // Private so that ONLY the singleton is created.
    //
    private Logger () {
        // A null context, when the lookup failed, sends the other constructor down its
        // default-settings branch.
        this(getDefaultInitialContext());
    }

    // Package access so that a naming context can be supplied directly.
    //
    Logger (Context initialContext) {
        // A NumberFormatException from eventLogLevel, a ClassCastException from a non-String entry
        // or another naming failure is caught below and logged, keeping the fields already read
        // and the defaults for the rest.
        try {
            // Read the logging settings from the naming context, if any.
            //
            if (initialContext != null) {
                if (lookupOrNull(initialContext, "eventLogLevel") != null) {
                    // The entry is looked up twice, once to test presence and once to read it; a
                    // value of "3" sets the level to 3.
                    this.eventLogLevel = Integer.parseInt((String)initialContext.lookup("eventLogLevel"));
                }
                if (lookupOrNull(initialContext, "logDebugEvents") != null) {
                    // Only the exact lower-case string "true" turns the flag on, so "TRUE" or
                    // "yes" turns it off.
                    this.logDebugEvents = ((String)initialContext.lookup("logDebugEvents")).equals("true");
                }
                if (lookupOrNull(initialContext, "logErrors") != null) {
                    this.logErrors = ((String)initialContext.lookup("logErrors")).equals("true");
                }
                if (lookupOrNull(initialContext, "logExceptions") != null) {
                    this.logExceptions = ((String)initialContext.lookup("logExceptions")).equals("true");
                }
                if (lookupOrNull(initialContext, "logSecurityEvents") != null) {
                    this.logSecurityEvents = ((String)initialContext.lookup("logSecurityEvents")).equals("true");
                }
                // Logged after the settings are read, so the configured eventLogLevel decides
                // whether these startup lines print at all.
                logEvent(this, "constructor()", "Startup: using Tomcat env settings", Constants.LOG_LEVEL_STARTUP);
            } else {
                logEvent(this, "constructor()", "Startup: using default settings", Constants.LOG_LEVEL_STARTUP);
            }
            logEvent(this, "constructor()", "Startup: LMC Version = 1.8.1", Constants.LOG_LEVEL_STARTUP);
            logEvent(this, "constructor()", "Startup: eventLogLevel: " +    this.getEventLogLevel(), Constants.LOG_LEVEL_STARTUP);
            logEvent(this, "constructor()", "Startup: logDebugEvents: " +   this.logDebugEvents(),  Constants.LOG_LEVEL_STARTUP);
            logEvent(this, "constructor()", "Startup: logErrors: " +        this.logErrors(),       Constants.LOG_LEVEL_STARTUP);
            logEvent(this, "constructor()", "Startup: logExceptions: " +    this.logExceptions(),   Constants.LOG_LEVEL_STARTUP);
            logEvent(this, "constructor()", "Startup: logSecurityEvents: " + this.logSecurityEvents(), Constants.LOG_LEVEL_STARTUP);
        }
        catch (Exception ex) {
            // Calls back into this half-built object, which works because the fields and streams
            // already hold their values.
            logException(this, "constructor()", ex);
        }
    }


    public static Logger getInstance() {
        // Created on first use, so the naming context is read once and later changes to it are not
        // seen.
        if (INSTANCE == null) {
		    INSTANCE = new Logger();
		}
        return INSTANCE;
    }

    /*-----------------------------------------------------------------------*/

    // Getters and setters

    public int getEventLogLevel() {
        return this.eventLogLevel;
    }

    public void logDebugEvent (Object source, String methodName, String message) {
        if (this.logDebugEvents) {
            outPrintln("[" + new java.util.Date().toString() + "]: DEBUG: " +
                              computeClassName(source) + '.' + methodName + ": " +
                              message);
        }
    }

    /**
     * Takes the location from the throwable's top frame, so a Throwable created inside
     * MimeReader.readLine reports "MimeReader.readLine()"; returns the printed line, or null when
     * debug logging is off.
     */
    public String logDebugEvent (Throwable source, String message) {
        if (logDebugEvents()) {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(new java.util.Date().toString());
            buf.append("]: DEBUG: ");
            buf.append(computeClassNameFromThrowable(source));
            buf.append(".");
            buf.append(computeMethodNameFromThrowable(source));
            buf.append(": ");
            buf.append(message);
            outPrintln(buf.toString());
            // A second toString gives a String equal to the one just printed.
            return buf.toString();
        }
        else {
            return null;
        }
    }


    public boolean logDebugEvents() {
        return this.logDebugEvents;
    }

    public void logError (Object source, String methodName, String message) {
        if (this.logErrors) {
            errPrintln("[" + new java.util.Date().toString() + "]: ERROR: " +
                              computeClassName(source) + '.' + methodName + ": " +
                              message);
        }
    }

    /**
     * Same as the debug form but checks logErrors and writes to the err stream.
     */
    public String logError (Throwable source, String message) {
        if (this.logErrors()) {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(new java.util.Date().toString());
            buf.append("]: ERROR: ");
            buf.append(computeClassNameFromThrowable(source));
            buf.append(".");
            buf.append(computeMethodNameFromThrowable(source));
            buf.append(": ");
            buf.append(message);
            errPrintln(buf.toString());
            return buf.toString();
        }
        else {
            return null;
        }
    }

    public boolean logErrors() {
        return this.logErrors;
    }

    public void logEvent (Object source, String methodName, String message, int messageLevel) {
        // With eventLogLevel 3, messages at levels 2 and 3 print and a message at level 5 does
        // not.
        if (messageLevel <= this.eventLogLevel) {
            outPrintln("[" + new java.util.Date().toString() + "]: EVENT level " +
                              messageLevel + ": " + computeClassName(source) +
                              '.' + methodName + ": " + message);
        }
    }

    public void logException(Object source, String methodName, Throwable exception) {
        if (this.logExceptions) {
            errPrintln("[" + new java.util.Date().toString() + "]: EXCEPTION: " +
                              computeClassName(source) + '.' + methodName + ": caught: " +
                              exception);
            if (logTracebacks) {
                // The trace goes to the same err stream as the header line, so a redirected err
                // captures both.
                exception.printStackTrace(err);
            }
        }
    }

    /**
     * Prints the throwable itself after "caught:", with its top frame as the location and no stack
     * trace, and returns the line or null when exception logging is off.
     */
    public String logException(Throwable source) {
        if (this.logExceptions()) {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            buf.append(new java.util.Date().toString());
            buf.append("]: EXCEPTION: ");
            buf.append(computeClassNameFromThrowable(source));
            buf.append(".");
            buf.append(computeMethodNameFromThrowable(source));
            buf.append(": caught: ");
            buf.append(source);
            errPrintln(buf.toString());
            return buf.toString();
        }
        else {
            return null;
        }
    }

    public boolean logExceptions() {
        return this.logExceptions;
    }

    public void logSecurityEvent (Object source, String methodName, String message) {
        if (this.logSecurityEvents) {
            outPrintln("[" + new java.util.Date().toString() + "]: SECURITY EVENT: " +
                              computeClassName(source) + '.' + methodName + ": " +
                              message);
        }
    }

    public boolean logSecurityEvents() {
        return this.logSecurityEvents;
    }

    public void setEventLogLevel (int level) {
        this.eventLogLevel = level;
    }

    public void setLogDebugEvents (boolean logDebugEvents) {
        this.logDebugEvents = logDebugEvents;
    }

    public void setLogErrors (boolean logErrors) {
        this.logErrors = logErrors;
    }

    public void setLogExceptions (boolean logExceptions) {
        this.logExceptions = logExceptions;
    }

    public void setLogSecurityEvents (boolean logSecurityEvents) {
        this.logSecurityEvents = logSecurityEvents;
    }

    /*-----------------------------------------------------------------------*/

    // Helpers

    private String computeClassName(Object source) {
        String className = "";

        // A String source is used as the name itself; a Class or any other
        // object gives its fully-qualified class name.
        //
        if (source == null) {
            // A null source gives the literal "null" instead of failing, so a log call without a
            // source still prints.
            className = "null";
        }
        else if (source instanceof String) {
            className = (String)source;
        }
        else if (source instanceof Class) {
            // Without this branch, a Class argument would be reported as java.lang.Class rather
            // than as the class it stands for.
            className = ((Class)source).getName();
        }
        else {
            className = source.getClass().getName();
        }
        return className;
    }

    /**
     * Keeps only the part after the last dot of the top frame's class, so
     * "com.sellevia.lmc.utilities.MimeReader" becomes "MimeReader"; a name without a dot gives
     * lastIndexOf -1 and is kept whole.
     */
    private String computeClassNameFromThrowable(Throwable source) {
        String className;
        StackTraceElement[] frames = null;

        try {
            frames = source.getStackTrace();
            className = frames[0].getClassName();
            int start = className.lastIndexOf(".");
            className = className.substring(start+1);
        }
        catch (Exception ex) {
            if (this.logExceptions()) {
                System.err.println("[" +
                                         new java.util.Date().toString() +
                                         "]: EXCEPTION: " +
                                         computeClassName(this) +
                                         "." +
                                         "computeClassNameFromThrowable()" +
                                         ": caught: " +
                                         source);
            }
            className = "unknown()";
        }

        return className;
    }

    private String computeMethodNameFromThrowable(Throwable source) {
        StackTraceElement[] frames = null;

        try {
            frames = source.getStackTrace();
            // Appends "()" so the result reads like a call, e.g. "parse()".
            return frames[0].getMethodName() + "()";
        }
        catch (Exception ex) {
            if (this.logExceptions()) {
                System.err.println("[" +
                                         new java.util.Date().toString() +
                                         "]: EXCEPTION: " +
                                         computeClassName(this) +
                                         "." +
                                         "computeMethodNameFromThrowable()" +
                                         ": caught: " +
                                         source);
            }
            return "unknown()";
        }
    }

    /**
     * Passing null restores System.out instead of storing null, so outPrintln never writes to a
     * null stream.
     */
    void setOutStream (PrintStream out) {
        if (out == null) {
            out = System.out;
        }
        this.out = out;
    }

    /**
     * Passing null restores System.err, as setOutStream does for out.
     */
    void setErrStream (PrintStream err) {
        if (err == null) {
            err = System.err;
        }
        this.err = err;
    }

    private void outPrintln (String message) {
        out.println(message);
    }

    private void errPrintln (String message) {
        err.println(message);
    }
}
