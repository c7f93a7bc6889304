/*
 * Builds a readable dump of every request parameter, one line per name in ascending name order,
 * with each of the name's values in quotes. Names are first collected into a sorted set, and then
 * each name is looked up again for its values. Any failure is logged against a Class object that
 * is loaded once and cached. The failure then turns the whole result into the string "ERROR".
 */
package com.sellevia.lmc.utilities;

import com.sellevia.lmc.Constants;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Unit for utility methods that work with HttpRequest parameters.
 *
 */
public final class RequestUtilities
{
    // Lazily loaded Class object used when logging exceptions:
    static Class requestUtilitiesClass = null;

    /**
     *  List all of the parameters contained in an HttpServlet-API
     * request object, sorted by parameter name.
     *
     * Note that the return value might be very long.
     *
     */
    public static String listRequestParameters(HttpServletRequest p_request)
    {
        Enumeration e = null;
        String name = null;
        String values[] = null;
        StringBuffer sb = null;
        TreeSet parameterList = null;
        
        try
        {
            // The TreeSet sorts names in natural String order and drops duplicates, so each name
            // is reported once even if the enumeration repeats it.
            parameterList = new TreeSet();
            sb = new StringBuffer();
            e = p_request.getParameterNames();
            
            
            while (e.hasMoreElements())
            {
                name = (String) e.nextElement();
                parameterList.add(name);
            }
            
            Iterator parameterIterator = parameterList.iterator();
            while (parameterIterator.hasNext())
            {
                name = (String) parameterIterator.next();
        
                sb.append("Parameter: \"");
                sb.append(name);
                sb.append("\"");
                
                // All values for one name go on the same line, e.g. a=1&a=2 gives Parameter: "a"
                // value="1" value="2" followed by a newline.
                values = p_request.getParameterValues(name);
                if (values != null)
                {
                    for (int i=0; i < values.length; i++)
                    {
                        sb.append(" value=\"");
                        sb.append(values[i]);
                        sb.append("\"");
                    }
                }
                else
                {
                    sb.append("null");
                }
                sb.append(Constants.NEWLINE);
            }
        	return sb.toString();
        }
        catch (Exception exception)
        {
            // The Class object is resolved only on the first failure and is reused afterwards. A
            // NoClassDefFoundError from loadClass is thrown from inside this catch, so it
            // propagates to the caller instead of producing "ERROR".
            if (requestUtilitiesClass == null)
            {
                requestUtilitiesClass = loadClass("com.sellevia.lmc.utilities.RequestUtilities");
            }
            Logger l = Logger.getInstance();
            l.logException(requestUtilitiesClass, "iterateRequestParameters()", exception);
            return "ERROR";
        }
    }
    
    /**
     * Load a Class by name, turning a missing class into a NoClassDefFoundError.
     *
     */
    static Class loadClass(String p_name)
    {
        Class result = null;
        
        try
        {
            // Class.forName loads and initialises the class if needed. Its checked
            // ClassNotFoundException is rethrown as an unchecked error, so callers need no throws
            // clause.
            result = Class.forName(p_name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
        return result;
    }
}
