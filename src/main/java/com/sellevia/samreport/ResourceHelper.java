/*
 * Gives each thread its own ResourceHelper through an InheritableThreadLocal, so that threads
 * started later inherit their parent's instance. setLocale loads the resource bundle for a given
 * locale. Without it, the default-locale bundle is loaded lazily on first lookup. A missing key
 * yields the key itself, and the formatted variants pass the looked-up pattern to MessageFormat.
 */
package com.sellevia.samreport;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceHelper {
    private static final boolean PRINT_DEBUG_STATEMENTS = false;

    private ResourceBundle resourceBundle;
    private Locale locale;

    private ResourceHelper() {
    }

    /**
     * Created lazily inside the synchronized getResourceHelper, so only one holder is ever made.
     */
    private static InheritableThreadLocal threadInstance = null;

    /**
     * Set the locale for the thread that we're running in.
     */
    public static void setLocale(Locale locale) {
        ResourceHelper resourceHelper = getResourceHelper();
        // Replaces any bundle loaded earlier; getBundle throws MissingResourceException if no
        // bundle exists for this base name.
        resourceHelper.resourceBundle = ResourceBundle.getBundle("com.sellevia.samreport.Resources", locale);
        resourceHelper.locale = locale;
        return;
    }

    public static synchronized ResourceHelper getResourceHelper() {
        // There may be one ResourceHelper object per thread.
        ResourceHelper returnThis = null;
        if (threadInstance == null) {
            threadInstance = new InheritableThreadLocal();
        }
        returnThis = (ResourceHelper) threadInstance.get();

        if (returnThis == null) {
            returnThis = new ResourceHelper();
            threadInstance.set(returnThis);
        }
        return returnThis;
    }

    private Locale getLocale() {
        return locale;
    }

    public static Locale getThreadLocale() {
        ResourceHelper resourceHelper = getResourceHelper();
        return resourceHelper.getLocale();
    }

    private synchronized ResourceBundle getResourceBundle() {
        if (resourceBundle == null) {
            resourceBundle = ResourceBundle.getBundle("com.sellevia.samreport.Resources");
        }
        return resourceBundle;
    }

    /**
     * Falls back to the key itself, so getResourceString("x") gives "x" when x is not defined.
     */
    public String getResourceString(String key) {
        try {
            return getResourceBundle().getString(key);
        } catch (MissingResourceException mre) {
            return key;
        }
    }

    /**
     * For example, a pattern "{0} files" with args {3} gives "3 files".
     */
    public String getResourceFormatted(String key, Object[] args) {
        return MessageFormat.format(getResourceString(key), args);
    }

    public String getResourceFormatted(String key, Object arg) {
        return getResourceFormatted(key, new Object[] { arg });
    }

}
