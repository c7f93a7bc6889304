/*
 * Reads settings from the JNDI environment under java:comp/env. getEnvironmentValue looks up a key
 * and returns null when the key is missing or the lookup fails. It expands ${name} placeholders in
 * the value from system properties through replaceEnvVars. getEnvironmentPath then applies
 * fixSlashes to match the local file separator. The three debug flags are true only when their
 * entry equals "true" in any letter case. Errors are logged with this class as the source, loaded
 * by name and cached in containerUtilitiesClass on first use.
 */
package com.sellevia.lmc.utilities;

import java.io.File;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public final class ContainerUtilities
{
    /**
     * Any exception is logged and treated as false, including a ClassCastException from a
     * non-String entry, which getEnvironmentValue does not catch. debugLogin and debugReports
     * follow the same pattern with their own entry names.
     */
    public static boolean debugMessages()
    {
        String value = null;

        try
        {
            value = getEnvironmentValue("debugMessages");

            return value == null ? false : value.equalsIgnoreCase("true");
        }
        catch (Exception anException)
        {
            Logger.getInstance().
                logException(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                             "debugMessages()", anException);

            return false;
        }
    }

    public static boolean debugLogin()
    {
        String value = null;

        try
        {
            value = getEnvironmentValue("debugLogin");

            return value == null ? false : value.equalsIgnoreCase("true");
        }
        catch (Exception anException)
        {
            Logger.getInstance().
                logException(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                                "debugLogin()", anException);

            return false;
        }
    }

    public static boolean debugReports()
    {
        String value = null;

        try
        {
            value = getEnvironmentValue("debugReports");

            return value == null ? false : value.equalsIgnoreCase("true");
        }
        catch (Exception anException)
        {
            Logger.getInstance().
                logException(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                            "debugReports()", anException);

            return false;
        }
    }

    /**
     * Returns null for a null key (logged) or a missing entry. Otherwise it returns the expanded
     * value with separators fixed, so on Windows "a/b" becomes "a\b".
     */
    public static String getEnvironmentPath(String keyName)
    {
        String value = null;

        if (keyName == null)
        {
            Logger.getInstance().
                logError(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                         "getEnvironmentPath()", "received null input");

            return null;
        }

        value = getEnvironmentValue(keyName);

        if (value == null)
        {
            return null;
        }

        return fixSlashes(value);
    }

    /**
     * Builds a new InitialContext on every call, so nothing is cached between lookups.
     */
    public static String getEnvironmentValue(String keyName)
    {
        InitialContext            initialContext = null;
        javax.naming.Context      context        = null;
        Object                    contextObject  = null;

        if (keyName == null)
        {
            Logger.getInstance().
                logError(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                         "getEnvironmentValue()", "received null input");

            return null;
        }

        try
        {
            initialContext = new InitialContext();
                
            context = (javax.naming.Context)initialContext.lookup("java:comp/env");

            contextObject = context.lookup(keyName);
        
            if (contextObject == null)
            {
                return null;
            }

            // The cast assumes a String entry; any other type throws ClassCastException, which
            // reaches the caller.
            return replaceEnvVars((String)contextObject);
        }
        catch (NameNotFoundException aNotFoundException)
        {
            // This catch has to come before the NamingException one, because NameNotFoundException
            // is its subclass. A missing key returns null without logging; other naming errors are
            // logged below.
            return null;
        }
        catch (NamingException aNamingException)
        {
            Logger.getInstance().
                logException(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                             "getEnvironmentValue()", aNamingException);

            return null;
        }
    }

    /**
     * Each pass takes the first ${...} in the current string and replaces it with the system
     * property of that name. For example, with user.home set to /home/u, "${user.home}/data"
     * becomes "/home/u/data". The loop stops when no ${ remains, or when last, set past the old
     * closing brace, reaches the new string's length.
     */
    public static String replaceEnvVars(String str)
    {
        String varName, tail;
        String prop;
        int last, start, end;

        if (str == null)
        {
            Logger.getInstance().
                logError(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                         "replaceEnvVars()", "received null input");

            return null;
        }

        last = 0;

        while (last < str.length())
        {
            start = str.indexOf("${");
            if (start < 0)
            {
                break;
            }

            end = str.indexOf("}");
            if (end < 0)
            {
                end = str.length() + 1;
                tail = "";
            }
            else
            {
                tail = str.substring(end+1);
            }

            varName = str.substring(start+2, end);
            prop = System.getProperty(varName);

            // An unset property is replaced by an empty string rather than left in place.
            if (prop == null)
            {
                prop = "";
            }

            str = str.substring(0,start) + prop + tail;
            last = end+1;
        }

        return str;
    }

    /**
     * This method will check for inconsistent forward slashes and back slashes, and convert
     * the property to the correct separator character according to the filesystem type.
     * 
     */

    public static String fixSlashes(String path)
    {
        char separator;
        char wrongSeparator;

        if (path == null)
        {
            Logger.getInstance().
                logError(containerUtilitiesClass == null ? containerUtilitiesClass = loadClass("com.sellevia.lmc.utilities.ContainerUtilities") : containerUtilitiesClass,
                         "fixSlashes()", "received null input");

            return null;
        }

        // The separator that is not the platform's own is replaced. For example, on Windows
        // "C:/lmc/logs" becomes "C:\lmc\logs", and on Unix-style systems backslashes become
        // slashes.
        separator      = File.separatorChar;
        wrongSeparator = separator == '/' ? '\\' : '/';

        path = path.replace(wrongSeparator, separator);

        return path;
    }

    public static boolean platformIsWindows()
    {
        // The "null" default means a missing os.name property gives false instead of throwing.
        String osName = System.getProperty("os.name", "null");

        return osName.startsWith("Windows");
    }

	/**
	 * Logging-source Class, filled lazily by the conditional expression in each method that logs.
	 */
	static Class containerUtilitiesClass;

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    private static Properties lmc_global_properties = new Properties();
}
