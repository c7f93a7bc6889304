/*
 * Provides one shared, eagerly built instance that turns user-message and data-dictionary keys
 * into text for six supported locales, and formats dates, times, numbers and directory paths for
 * them. Construction loads five user-message bundles, then asks CitrixHelper to write
 * LMCDataDictionaryBundle property files into the web application's classes folder, then loads
 * five data-dictionary bundles, so an exception at any step leaves the later bundles null. Lookup
 * and mapping methods choose a bundle by comparing the given Locale by reference against the held
 * Locale fields, so callers should obtain locales from determineLocale, which maps strings onto
 * those exact instances. refreshDataDictionary later reloads the data-dictionary bundles straight
 * from the property files. Most public methods catch their own exceptions, log them, and return a
 * fallback such as the key, "ERROR", "EN" or null instead of throwing.
 */
package com.sellevia.lmc.utilities;

import com.citrix.vendorhelper.CitrixHelper;
import com.citrix.vendorhelper.CitrixHelperErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Final with a private constructor, so INSTANCE is the only object of this type.
 */
public final class LocaleManager
{

           /**
            * Created during class initialization, so the bundle loading and the helper call in the
            * constructor run the first time any code touches this class; getInstance hands out
            * this same object.
            */
           private static final LocaleManager INSTANCE = new LocaleManager();
           private static final boolean       PRINT_DEBUG_MESSAGES = false;
           /**
            * Set from Logger.getInstance in the constructor; every error and fallback path in this
            * class reports through it.
            */
           private       Logger               logger               = null;

           /**
            * Locale.US is the same object held in us, so a null locale replaced by this default
            * passes the reference tests for us and selects the US English bundles.
            */
           private       Locale               defaultLocale        = Locale.US;
           /**
            * Captured once from the JVM default at construction; parseDate builds its calendars in
            * this zone and getTimeZone names it.
            */
           private       TimeZone             timeZone             = null;
           /**
            * User-message bundles, one per language, loaded only in the constructor; the uk locale
            * shares us_english.
            */
           private ResourceBundle             us_english           = null;
           private ResourceBundle             french               = null;
           private ResourceBundle             german               = null;
           private ResourceBundle             japanese             = null;
           private ResourceBundle             spanish              = null;
           
           /**
            * Data-dictionary bundles, loaded in the constructor and replaced by
            * refreshDataDictionary. Any of them can be null when its bundle or file was not found;
            * lookups against a null bundle throw inside their try and return the key.
            */
           private ResourceBundle             dd_us_english        = null;
           private ResourceBundle             dd_french            = null;
           private ResourceBundle             dd_german            = null;
           private ResourceBundle             dd_japanese          = null;
           private ResourceBundle             dd_spanish           = null;
           
           /**
            * Reference points for every locale test in this class. Comparisons use ==, so only
            * these instances select a bundle; de, fr, ja, uk and us hold the shared Locale
            * constants, but es is a fresh instance, so a Spanish Locale built elsewhere falls into
            * the invalid-locale branches.
            */
           private       Locale               de                   = null;
           private       Locale               es                   = null;
           private       Locale               fr                   = null;
           private       Locale               ja                   = null;
           private       Locale               uk                   = null;
           private       Locale               us                   = null;

/**
 * Class objects passed to the logger as the source of an entry; null until first needed, then
 * resolved through loadClass and cached.
 */
static Class fileManagerClass, localeManagerClass;


/**
 * Builds a "|"-separated list of the prefixes of US English data-dictionary keys that contain
 * ".FEATURE" after at least one character, each prefix cut at the first occurrence. For keys
 * "A.FEATURE" and "B.FEATURE.x" the result is "A|B" or "B|A", in the order the bundle enumerates
 * its keys; two keys with the same prefix give that prefix twice.
 */
public String 
           getLMCallFeatures()
{
       Enumeration  keys = null;
       int               idx = -1;
       String key = null;
       StringBuffer feature_buffer = null;
       feature_buffer = new StringBuffer();
       try
       {
            // A null bundle makes this throw; the catch logs it and the method returns an empty
            // string.
            keys = dd_us_english.getKeys();
            while(keys.hasMoreElements()) 
           {
               key = (String) keys.nextElement();
               // Requiring idx > 0 skips both keys without the marker (-1) and keys that start
               // with it (0), which would give an empty prefix.
               idx = key.indexOf(".FEATURE");
              if(idx > 0) 
              {
                   feature_buffer.append(key.substring(0, idx));
                   feature_buffer.append("|");
              }
           } 
       }
       catch(Exception e)
       {
           // Logs with the FileManager class object as the source, resolving it and caching it in
           // the static field on first use.
           logger.logException(
                  (fileManagerClass == (null) ? (fileManagerClass = 
				  loadClass("com.sellevia.lmc.utilities.FileManager")) : fileManagerClass),
                    "getLMCallFeatures()",
                     e);
        }
       // drop the trailing separator
       if(feature_buffer.length() > 0)
          feature_buffer.setLength(feature_buffer.length() - 1);

       return feature_buffer.toString();
}


/**
 * Reloads the five data-dictionary bundles directly from LMCDataDictionaryBundle_us, _de, _fr, _ja
 * and _es .properties files under catalinaHome/webapps/lmc/WEB-INF/classes, in that order. Reading
 * the files itself, rather than calling ResourceBundle.getBundle, means the result reflects the
 * files as they are now and not a cached bundle.
 */
public void 
           refreshDataDictionary()
{
       String                 pathname  = null;
       File                     folder  = null;
       File                      file;
       FileInputStream inputstream = null;

       // All five are cleared first, so when catalinaHome is empty, the folder fails a check, a
       // file is absent or a read throws, the affected languages stay null and dataDictionary
       // returns keys unchanged for them.
       dd_us_english = dd_french = dd_german = dd_japanese = dd_spanish = null;
       pathname  = ContainerUtilities.getEnvironmentValue("catalinaHome");
       // A null or empty catalinaHome value skips the reload, leaving every bundle null.
       if(pathname == null ? false : !pathname.equals(""))
       {
           pathname = pathname + File.separator +
                                  "webapps" + File.separator +
                                  "lmc" + File.separator +
                                  "WEB-INF" + File.separator +
                                  "classes";
           folder = new File(pathname);
           if(folder != null)
           {
                // The folder must be readable and writable, the same test callCitrixHelper makes
                // before the helper writes these files.
                if(folder.exists()  &&
                   folder.isDirectory() &&
                   folder.canRead() &&
                   folder.canWrite())
                {
                    try
                    {
                           pathname = pathname + File.separator +
                                      "LMCDataDictionaryBundle_us" +
                                      ".properties";
                           file = new File(pathname);
                           if(file.exists() & file.isFile())
                           {
                                    inputstream = new FileInputStream(file);
                                    // The bundle is built from the stream alone and has no parent,
                                    // so a key absent from this file throws rather than falling
                                    // back to another language.
                                    dd_us_english = new PropertyResourceBundle(inputstream);
                                    inputstream = null;
                                    file = null;
                           }
                           // Cuts the previous file name off the path and appends the next one;
                           // searching for the separator plus the name keeps the folder part
                           // exactly as built above.
                           pathname = pathname.substring(0, pathname.indexOf(File.separator + "LMCDataDictionaryBundle_us" +
                                                                              ".properties")) +
                                      File.separator +
                                      "LMCDataDictionaryBundle_de" +
                                      ".properties";
                           file = new File(pathname);
                           if(file.exists()  & file.isFile())
                           {
                                    inputstream = new FileInputStream(file);
                                    dd_german     = new PropertyResourceBundle(inputstream);
                                    inputstream  = null;
                                    file         = null;
                           }
                           pathname = pathname.substring(0, pathname.indexOf(File.separator + "LMCDataDictionaryBundle_de" +
                                                                              ".properties")) +
                                      File.separator +
                                      "LMCDataDictionaryBundle_fr" +
                                      ".properties";
                           file = new File(pathname);
                           if(file.exists() & file.isFile())
                           {
                                    inputstream = new FileInputStream(file);
                                    dd_french   = new PropertyResourceBundle(inputstream);
                                    inputstream = null;
                                    file        = null;
                           }
                           pathname = pathname.substring(0, pathname.indexOf(File.separator + "LMCDataDictionaryBundle_fr" +
                                                                              ".properties")) +
                                      File.separator +
                                      "LMCDataDictionaryBundle_ja" +
                                      ".properties";
                           file = new File(pathname);
                           if(file.exists() & file.isFile())
                           {
                                    inputstream    = new FileInputStream(file);
                                    dd_japanese = new PropertyResourceBundle(inputstream);
                                    inputstream = null;
                                    file        = null;
                           }
                           pathname = pathname.substring(0, pathname.indexOf(File.separator + "LMCDataDictionaryBundle_ja" +
                                                                              ".properties")) +
                                      File.separator +
                                      "LMCDataDictionaryBundle_es" +
                                      ".properties";
                           file = new File(pathname);
                           if(file.exists() & file.isFile())
                           {
                                    inputstream = new FileInputStream(file);
                                    dd_spanish    = new PropertyResourceBundle(inputstream);
                                    inputstream = null;
                                    file        = null;
                           }
                    }
                    catch(MissingResourceException mre)
                    {
                       logger.logException(this, "refreshDataDictionary()", mre);
                    }
                    catch(Exception e)
                    {
                       // An exception part way through ends the chain, so the languages after the
                       // failing file stay null.
                       logger.logException(this, "refreshDataDictionary()", e);
                    }
                }
           }
       }
}


/**
 * Asks CitrixHelper to build LMCDataDictionaryBundle files in the web application's classes
 * folder, passing the licenseFilesFolder XML property as the first argument. Returns true only
 * when the helper reports code 0; a missing property, a missing catalinaHome or an unusable folder
 * returns false without calling the helper.
 */
private boolean 
           callCitrixHelper()
{
       CitrixHelper helper = new CitrixHelper();
       int              errorCode = 0;
       String       errorMessage  = null;
       String licenseServerHostName = null;
       String     applicationPath = null, applicationsFolderLocation = null;
       File                 folder  = null;

       // Assigns and tests in one expression: a null or empty property value counts as false.
       if((licenseServerHostName = FileManager.getXMLPropertyValue("licenseFilesFolder"))  == null ? false : !licenseServerHostName.equals(""))
       {
           if((applicationPath = ContainerUtilities.getEnvironmentValue("catalinaHome")) == null ? false : !applicationPath.equals(""))
           {
               applicationsFolderLocation = applicationPath + File.separator +
                                            "webapps" + File.separator +
                                            "lmc" + File.separator +
                                            "WEB-INF" + File.separator +
                                            "classes";
               // Same folder that refreshDataDictionary reads from, so files written here are the
               // ones it reloads.
               folder = new File(applicationsFolderLocation);
               if(folder != null)
               {
                   if(folder.exists()  &&
                      folder.isDirectory() &&
                      folder.canRead() &&
                      folder.canWrite())
                   {
                      // The helper writes into applicationsFolderLocation using
                      // "LMCDataDictionaryBundle" as the file base name; the two trailing
                      // arguments are passed as null.
                      errorCode = helper.buildDataDictionary(licenseServerHostName,
                                                             applicationsFolderLocation,
                                                             "LMCDataDictionaryBundle",
                                                             null,
                                                             null);
                      if(errorCode != 0) //non-zero means the helper reported an error
                      {
                          helper = null;
                          // The message table is indexed from code 100, so code 103 reads entry 3.
                          errorMessage = CitrixHelperErrorCode.ErrorMsg[errorCode - 100];
                          logger.logError(this,
                                          "callCitrixHelper()",
                                          "Error returned : "
                                          + errorCode
                                          + " : "
                                          + errorMessage);
                          // The constructor ignores this result; the data-dictionary bundles
                          // loaded afterwards come from whatever files are found on the classpath.
                          return false;
                      }
                      else
                         return true;
                   }
                   else
                        return false;
               }
               else
                    return false;
           }
           else
                return false;
       }
       else
            return false;
}


/**
 * Loads the data-dictionary bundles through ResourceBundle.getBundle. With _inherit_resources true
 * each uses the base name with its locale, so the standard search runs from the locale-specific
 * file back to LMCDataDictionaryBundle itself; otherwise the suffixed name such as
 * LMCDataDictionaryBundle_fr is the base name. A missing bundle throws MissingResourceException to
 * the caller and leaves the remaining fields as they were.
 */
private void 
           initializeDataDictionary(boolean _inherit_resources)
{
       dd_us_english = ResourceBundle.getBundle((_inherit_resources) ? "LMCDataDictionaryBundle" : "LMCDataDictionaryBundle_us", us);
       dd_french     = ResourceBundle.getBundle((_inherit_resources) ? "LMCDataDictionaryBundle" : "LMCDataDictionaryBundle_fr", fr);
       dd_german     = ResourceBundle.getBundle((_inherit_resources) ? "LMCDataDictionaryBundle" : "LMCDataDictionaryBundle_de", de);
       dd_japanese   = ResourceBundle.getBundle((_inherit_resources) ? "LMCDataDictionaryBundle" : "LMCDataDictionaryBundle_ja", ja);
       dd_spanish    = ResourceBundle.getBundle((_inherit_resources) ? "LMCDataDictionaryBundle" : "LMCDataDictionaryBundle_es", es);
}


/**
 * Runs once from the INSTANCE initializer. The order matters: user-message bundles load first,
 * then callCitrixHelper writes the data-dictionary files, then initializeDataDictionary loads
 * them, so the files exist before getBundle searches for them. Any exception stops the remaining
 * steps and is only logged, leaving the bundles those steps would set null.
 */
private           LocaleManager()
{
       logger    = Logger.getInstance();
       timeZone = TimeZone.getDefault();

       try
       {
           de = Locale.GERMAN;
           // Built here rather than taken from a constant, so this instance is the only Spanish
           // Locale the reference tests accept.
           es = new Locale("es");
           fr = Locale.FRENCH;
          ja = Locale.JAPANESE;
          uk = Locale.UK;
          us = Locale.US;

          // Only the presence of the system property counts; any value, even an empty string,
          // turns inheritance on.
          boolean b_inherit_resources = (System.getProperty("LMC_INHERIT_RESOURCES") != null);
          logger.logEvent(this, "constructor()", "inherit resources: " + b_inherit_resources, 5);
          us_english = ResourceBundle.getBundle((b_inherit_resources) ? "LMCUserMessagesBundle" : "LMCUserMessagesBundle_us", us);
          french     = ResourceBundle.getBundle((b_inherit_resources) ? "LMCUserMessagesBundle" : "LMCUserMessagesBundle_fr", fr);
          german     = ResourceBundle.getBundle((b_inherit_resources) ? "LMCUserMessagesBundle" : "LMCUserMessagesBundle_de", de);
          japanese   = ResourceBundle.getBundle((b_inherit_resources) ? "LMCUserMessagesBundle" : "LMCUserMessagesBundle_ja", ja);
          spanish    = ResourceBundle.getBundle((b_inherit_resources) ? "LMCUserMessagesBundle" : "LMCUserMessagesBundle_es", es);
          callCitrixHelper();
          // Receives the same flag, so user-message and data-dictionary bundles always use the
          // same naming scheme.
          initializeDataDictionary(b_inherit_resources);
       }
       catch(MissingResourceException mre)
       {
           logger.logException(this, "contructor()", mre);
           // Also records the working directory at debug level alongside the missing-bundle
           // exception.
           logger.logDebugEvent(this,
                                "constructor()",
                                "current working directory: " + System.getProperty("user.dir"));
       }
       catch(Exception e)
       {
           logger.logException(this, "constructor()", e);
       }
}


/**
 * Returns the object built during class initialization; no locking is needed because the JVM
 * completes that initialization before any caller sees the class.
 */
public static LocaleManager 
                           getInstance()
{
       return INSTANCE;
}


/**
 * Looks up _key in the data-dictionary bundle for the locale, with uk sharing US English. A null
 * locale is logged and replaced by the default; an empty key or one InputValidator rejects gives
 * an empty string; a missing key or a null bundle gives the key itself. An unrecognised locale,
 * compared by reference, is logged and US English is used.
 */
public String 
           dataDictionary(String _key, Locale _locale)
{
       try
       {
           if(_locale == null)
          {
              logger.logError(this, "dataDictionary()", "received null locale, using default");
              _locale = defaultLocale;
           }
           // Checked after the locale fallback, so a rejected key returns "" whatever locale was
           // passed.
           if(_key == null  || _key.equals("") || InputValidator.containsOutlawCharacter(_key))
              return "";
           if(_locale == us  ||
              _locale == uk)
              return dd_us_english.getString(_key);
          else
               if(_locale == fr)
                  return dd_french.getString(_key);
          else
               if(_locale == de)
                  return dd_german.getString(_key);
          else
               if(_locale == ja)
                  return dd_japanese.getString(_key);
          else
               if(_locale == es)
                  return dd_spanish.getString(_key);
          else
          {
                 logger.logError(this,
                                 "dataDictionary()",
                                 "\"locale\" is an invalid value: \"" + _locale.toString() + "\"");
             return dd_us_english.getString(_key);
          }
       }
       catch(MissingResourceException mre)
       {
           logger.logError(this,
                           "dataDictionary()",
                           "missing data dictionary resource for key "
                           + "\""
                           + _key
                           + "\"");
          // Returning the raw key lets callers still show something when the dictionary has no
          // entry.
          return _key;
       }
       catch(Exception e)
       {
           logger.logException(this, "dataDictionary()", e);
           return _key;
       }
}


/**
 * Maps a locale string, or failing that a language string, onto one of the held Locale instances,
 * falling back to US English. Both are compared, ignoring case, against the full strings "de",
 * "en_US", "en_GB", "es", "fr" and "ja", so a language of "en" never matches and leads to the
 * fallback.
 */
public Locale 
           determineLocale(String _locale, String _language)
{
       Locale locale = null, locale2 = null;

       try
       {
           if(_locale != null && (_locale.equalsIgnoreCase(de.toString()) || _locale.equalsIgnoreCase(us.toString()) ||
                                  _locale.equalsIgnoreCase(uk.toString()) || _locale.equalsIgnoreCase(es.toString()) ||
                                  _locale.equalsIgnoreCase(fr.toString()) || _locale.equalsIgnoreCase(ja.toString())))
          {
              // findLocale compares case-sensitively, so "EN_us" passes the test above but
              // findLocale logs it and returns null, and _language is tried next.
              locale = findLocale(_locale);
              if(locale != null)
                 return locale;
           }
           if(_language != null &&
              (_language.equalsIgnoreCase(de.toString()) || _language.equalsIgnoreCase(us.toString()) ||
               _language.equalsIgnoreCase(uk.toString()) || _language.equalsIgnoreCase(es.toString()) ||
               _language.equalsIgnoreCase(fr.toString()) || _language.equalsIgnoreCase(ja.toString())))
          {
              locale2 = findLocale(_language);
              if(locale2 != null)
                 return locale2;
           }
           // "en_US" equals us.toString(), so findLocale returns the us instance here.
           return (getInstance()).findLocale("en_US");
       }
       catch(Exception e)
       {
           logger.logDebugEvent(this,
                                "determineLocale()",
                                "Exception." + e);
       }
       return (getInstance()).findLocale("en_US");
}


/**
 * Returns the held instance whose toString equals the argument exactly, or logs and returns null
 * for anything else. A null argument throws inside the try, is logged against the LocaleManager
 * class object and also gives null.
 */
private Locale 
           findLocale(String _locale)
{
       try
       {
           if(_locale.equals(us.toString()))
               return us;
          else
               if(_locale.equals(uk.toString()))
                  return uk;
          else
               if(_locale.equals(de.toString()))
                  return de;
          else
               if(_locale.equals(fr.toString()))
                  return fr;
          else
               if(_locale.equals(es.toString()))
                  return es;
          else
               if(_locale.equals(ja.toString()))
                  return ja;
          else
          {
                 logger.logError(this,
                                 "findLocale()",
                                 "received unsupported localeCode: "
                                 + "\"" + _locale + "\"");
             return null;
          }
       }
       catch(Exception e)
       {
           Logger.getInstance().logException((localeManagerClass == (null) ? (localeManagerClass = 
				   loadClass("com.sellevia.lmc.utilities.LocaleManager")) : localeManagerClass),
                               "findLocale()",
                               e);
       }
       return null;
}



/**
 * Formats the date part only, in DateFormat.MEDIUM style; a null locale uses US English and any
 * exception is logged and gives "ERROR".
 */
public String 
           formatDate(Date _date, Locale _locale)
{
       DateFormat formatter = null;

       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, _locale);
           return formatter.format(_date);
       }
       catch(Exception e)
       {
           logger.logException(this, "formatDate(Date)", e);
           return "ERROR";
       }
}


/**
 * _format_style must be one of DateFormat's style constants SHORT, MEDIUM, LONG or FULL; any other
 * value makes getDateInstance throw IllegalArgumentException, which is logged and gives "ERROR".
 */
public String 
           formatDate(Date _date, int _format_style, Locale _locale)
{
       DateFormat formatter = null;

       try
       {
           if(_locale == null)
              _locale = defaultLocale;
           formatter = DateFormat.getDateInstance(_format_style, _locale);
           return formatter.format(_date);
       }
       catch(Exception e)
       {
           logger.logException(this, "formatDate(Date, int)", e);
           return "ERROR";
       }
}


/**
 * LONG date with LONG time. The formatter takes the JVM default time zone at the time of the call,
 * not the timeZone field captured at construction.
 */
public String 
           formatDateTime(Date _date, Locale _locale)
{
       DateFormat formatter = null;

       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           formatter = DateFormat.getDateTimeInstance(DateFormat.LONG,
                    DateFormat.LONG,
                    _locale);
           return formatter.format(_date);
       }
       catch(Exception e)
       {
           logger.logException(this, "formatDateTme()", e);
           return "ERROR";
       }
}


/**
 * Only locales whose language is "ja", tested by language code rather than by reference, get both
 * backslashes and forward slashes replaced; every other locale gets the path back unchanged. A
 * null locale or path throws inside the try and the path is returned as given.
 */
public String 
           formatDirectoryPath(String _path, Locale _locale)
{
       try
       {
           if(!_locale.getLanguage().equals("ja"))
              return _path;
           StringBuffer buffer         = null;
           char[]             cArray         = null;
           String         separator = null;
           buffer         = new StringBuffer(_path.length());
           cArray         = _path.toCharArray();
           // This is the HTML character reference for the yen sign, which Japanese fonts show in
           // place of a backslash. It only displays that way where the result is read as HTML. For
           // example, "C:\lic/a" becomes "C:&#xA5;lic&#xA5;a".
           separator = "&#xA5;";
           for(int i = 0; i < cArray.length; i++)
           {
                if(cArray[i] == '\\')
                  buffer.append(separator);
              else
                   if(cArray[i] == '/')
                  buffer.append(separator);
              else
                  buffer.append(cArray[i]);
           }
           return buffer.toString();
       }
       catch(Exception e)
       {
           logger.logException(this, "formatDirectoryPath()", e);
           return _path;
       }
}


/**
 * Returns the name of the locale as text from that locale's own user-message bundle, using keys
 * locale0001 to locale0006, so the French name is read from the French bundle. An unrecognised
 * locale gives "ERROR"; a missing key gives the key, through getUserMessage.
 */
public String 
           formatLocalePreferenceForDisplay(Locale _locale)
{
       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           if(_locale == us)
                return getUserMessage("locale0006", _locale);
           else
               if(_locale == uk)
                  return getUserMessage("locale0005", _locale);
           else
               if(_locale == fr)
                  return getUserMessage("locale0001", _locale);
           else
               if(_locale == de)
                  return getUserMessage("locale0002", _locale);
           else
               if(_locale == ja)
                  return getUserMessage("locale0003", _locale);
           else
               if(_locale == es)
                  return getUserMessage("locale0004", _locale);
           else
              return "ERROR";
       }
       catch(Exception e)
       {
           logger.logException(this, "formatLocalePreferenceForDisplay()", e);
           return "ERROR";
       }
}


/**
 * Uses the locale's grouping, so 1234567 becomes "1,234,567" for US English and "1.234.567" for
 * German.
 */
public String 
           formatNumber(int _number, Locale _locale)
{
       NumberFormat formatter = null;

       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           formatter = NumberFormat.getNumberInstance(_locale);
           return formatter.format(_number);
       }
       catch(Exception e)
       {
           logger.logException(this, "formatNumber(int)", e);
           return "ERROR";
       }
}


/**
 * Keeps at most one fraction digit, so 3.14159f becomes "3.1" for US English and "3,1" for French
 * or German; a whole value such as 2.0f shows no fraction.
 */
public String 
           formatNumber(float _number, Locale _locale)
{
       NumberFormat formatter = null;

       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           formatter                 = NumberFormat.getNumberInstance(_locale);
           // NumberFormat rounds half-even by default, so a value exactly halfway between two
           // tenths goes to the one ending in an even digit.
           formatter.setMaximumFractionDigits(1);
           return formatter.format(_number);
       }
       catch(Exception e)
       {
           logger.logException(this, "formatNumber(float)", e);
           return "ERROR";
       }
}


/**
 * LONG time style, which includes a time-zone name; the formatter uses the JVM default time zone
 * at the time of the call.
 */
public String 
           formatTime(Date _date, Locale _locale)
{
       DateFormat formatter = null;

       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           formatter = DateFormat.getTimeInstance(DateFormat.LONG, _locale);
           return formatter.format(_date);
       }
       catch(Exception e)
       {
           logger.logException(this, "formatTime()", e);
           return "ERROR";
       }
}


/**
 * Returns "utf-8" for every locale; the argument is not read.
 */
public String 
           getLocaleCharset(Locale _locale)
{
       return "utf-8";
}


/**
 * Maps a held locale to its directory name, such as "en-gb" for uk. A null locale becomes US
 * English and gives "en-us"; an unrecognised locale is logged and, like any exception, reaches the
 * final return.
 */
public String 
           getLocaleDirectory(Locale _locale)
{
       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           if(_locale == us)
               return "en-us";
          else
               if(_locale == uk)
                  return "en-gb";
          else
               if(_locale == fr)
                  return "fr";
          else
               if(_locale == de)
                  return "de";
          else
               if(_locale == ja)
                  return "ja";
          else
               if(_locale == es)
                  return "es";
          else
          {
                 logger.logError(this,
                                 "getLocaleDirectory()",
                                 "received unkown Locale: \"" + _locale.toString() + "\"");
          }
       }
       catch(Exception e)
       {
           logger.logException(this, "getLocaleDirecetory()", e);
       }
       return "en_US";
}


/**
 * Gives a two-letter upper-case code, with both English locales giving "EN". For an unrecognised
 * locale it maps defaultLocale's string instead; with defaultLocale as Locale.US that string is
 * "en_US", which gives "EN". Exceptions also give "EN".
 */
public String 
           getLocaleLanguageCode(Locale _locale)
{
       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           if(_locale == us  ||
              _locale == uk)
              return "EN";
          else
               if(_locale == fr)
                  return "FR";
          else
               if(_locale == de)
                  return "DE";
          else
               if(_locale == ja)
                  return "JA";
          else
               if(_locale == es)
                  return "ES";
          else
          {
                 logger.logError(this,
                                 "getLocaleLanguageCode(String, String, Locale)",
                                 "\"locale\" is an invalid value: \"" + _locale.toString() + "\"");
             if(defaultLocale != null)
             {
                logger.logEvent(this,
                                "getLocaleLanguageCode(String, Locale)",
                                "using default locale",
                                 5);
                 // Matches by string rather than by reference, so any Locale whose toString equals
                 // one of these names is accepted; other strings give "EN".
                 if(defaultLocale.toString().equals("en_US"))
                    return "EN";
                else
                     if(defaultLocale.toString().equals("en_GB"))
                    return "EN";
              else
                   if(defaultLocale.toString().equals("fr"))
                    return "FR";
              else
                   if(defaultLocale.toString().equals("de"))
                    return "DE";
              else
                   if(defaultLocale.toString().equals("ja"))
                    return "JA";
              else
                   if(defaultLocale.toString().equals("es"))
                    return "ES";
               else
                  return "EN"; //default value
             }
             else
                return "EN";
          }
       }
       catch(Exception e)
       {
           logger.logException(this, "getLocaleLanguageCode()", e);
           return "EN";
       }
}


/**
 * Names the zone captured at construction in the locale's language. getDisplayName(Locale) returns
 * the long standard-time name, so the result does not switch to the daylight name during summer.
 */
public String 
           getTimeZone(Locale _locale)
{
       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           return timeZone.getDisplayName(_locale);
       }
       catch(Exception e)
       {
           logger.logException(this, "getTimeZone()", e);
           return "ERROR";
       }
}


/**
 * Looks up _key in the locale's user-message bundle, with uk sharing US English. An unrecognised
 * locale is logged and the lookup is repeated with defaultLocale. A missing key returns the key
 * itself, and a null key throws inside the try and returns null.
 */
public String 
           getUserMessage(String _key, Locale _locale)
{
       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           if(_locale == us  ||
              _locale == uk)
               return us_english.getString(_key);
          else
               if(_locale == fr)
                  return french.getString(_key);
          else
               if(_locale == de)
                  return german.getString(_key);
          else
               if(_locale == ja)
                  return japanese.getString(_key);
          else
               if(_locale == es)
                  return spanish.getString(_key);
          else
          {
                 logger.logError(this,
                                 "getUserMessage(String, Locale)",
                                 "\"locale\" is an invalid value: \"" + _locale.toString() + "\"");
             if(defaultLocale != null)
             {
                logger.logEvent(this,
                                "getUserMessage(String, Locale)",
                                "using default locale",
                                 5);
                // The second call ends at once because defaultLocale holds the Locale.US object,
                // which matches us by reference.
                return getUserMessage(_key, defaultLocale);
             }
             else
                return us_english.getString(_key);
          }
       }
       catch(MissingResourceException mre)
       {
           logger.logError(this,
                           "getUserMessage(String, Locale)",
                           "missing user message resource for key "
                           + "\""
                           + _key
                           + "\"");
          return _key;
       }
       catch(Exception e)
       {
           logger.logException(this, "getUserMessage(String, Locale)", e);
           return _key;
       }
}


/**
 * Formats the message with _substitution as argument {0}: the pattern "File {0} not found" with
 * "a.lic" gives "File a.lic not found". Unlike the two-argument form, a missing key or any other
 * failure returns "ERROR" rather than the key. Single quotes in a pattern follow MessageFormat
 * quoting, so a literal apostrophe must be written twice.
 */
public String 
           getUserMessage(String _key, String _substitution, Locale _locale)
{
       Object[] sub            = null;
       MessageFormat formatter = null;

       try
       {
           if(_locale == null)
                _locale = defaultLocale;
           sub           = new Object[1];
		   sub[0] = _substitution;
           formatter = new MessageFormat("");
           // Set before applyPattern because number and date elements in the pattern take the
           // formatter's locale when the pattern is applied.
           formatter.setLocale(_locale);
           if(_locale == us  ||
              _locale == uk)
               formatter.applyPattern(us_english.getString(_key));
          else
               if(_locale == fr)
                  formatter.applyPattern(french.getString(_key));
          else
               if(_locale == de)
                  formatter.applyPattern(german.getString(_key));
          else
               if(_locale == ja)
                  formatter.applyPattern(japanese.getString(_key));
          else
               if(_locale == es)
                  formatter.applyPattern(spanish.getString(_key));
          else
          {
                 // For an unrecognised locale the bundle is chosen by defaultLocale's string, and
                 // any other string falls back to US English.
                 logger.logError(this,
                                 "getUserMessage(String, String, Locale)",
                                 "\"locale\" is an invalid value: \"" + _locale.toString() + "\"");
             if(defaultLocale != null)
             {
                logger.logEvent(this,
                                "getUserMessage(String, Locale)",
                                "using default locale",
                                 5);
                 if(defaultLocale.toString().equals("en_US"))
                     formatter.applyPattern(us_english.getString(_key));
                else
                     if(defaultLocale.toString().equals("en_GB"))
                     formatter.applyPattern(us_english.getString(_key));
              else
                   if(defaultLocale.toString().equals("fr"))
                     formatter.applyPattern(french.getString(_key));
              else
                   if(defaultLocale.toString().equals("de"))
                     formatter.applyPattern(german.getString(_key));
              else
                   if(defaultLocale.toString().equals("ja"))
                     formatter.applyPattern(japanese.getString(_key));
              else
                   if(defaultLocale.toString().equals("es"))
                     formatter.applyPattern(spanish.getString(_key));
                  else
                     formatter.applyPattern(us_english.getString(_key));
             }
             else
                 formatter.applyPattern(us_english.getString(_key));
          }
          // Only one argument is supplied, so a placeholder such as {1} in the pattern appears in
          // the output as written.
          return formatter.format(sub);
       }
       catch(Exception e)
       {
           logger.logException(this, "getUserMessage(String, String, Locale)", e);
           return "ERROR";
       }
}


/**
 * Parses a "year-month-day" string with a 1-based month into midnight of that day in the timeZone
 * field; "permanent" gives a Date later than any parsed one. A null or empty string, one
 * InputValidator rejects, one with no hyphen, or one with fewer than three numeric parts gives
 * null.
 */
public Date 
           parseDate(String _date_str, Locale _locale)
{
       Date                  parsed_date = null;
       TimeZone                      zone = null;
       GregorianCalendar         calendar = null;
       StringTokenizer      date_tokens = null;
       int dtmp = -1, mtmp = -1, ytmp = -1;

       // These checks run before the try, ahead of the "permanent" test.
       if(_date_str == null || _date_str.equals("") || InputValidator.containsOutlawCharacter(_date_str))
           return null;
       try
       {
           // A Date at Long.MAX_VALUE milliseconds, so it compares after every date this method
           // can parse.
           if(_date_str.equals("permanent"))
              return new Date(Long.MAX_VALUE);
          // Catches a single-part string early; other malformed input fails later in the tokenizer
          // or in Integer parsing and is handled by the catch.
          if(_date_str.indexOf("-") == -1)
          {
                 logger.logError(this,
                                 "parseDate()",
                                 "received input in invalid "
                                 + "format: \"" + _date_str + "\"");
             return null;
          }
          if(_locale == null)
           _locale = defaultLocale;
          // The locale affects only calendar rules such as the first day of the week, not how the
          // string is read.
          calendar = new GregorianCalendar(timeZone, _locale);
          // clear resets every field, including the time of day, so the result is midnight instead
          // of the current time.
          calendar.clear();
          // Consecutive hyphens count as one separator and parts after the third are ignored; a
          // missing part throws NoSuchElementException and a non-numeric one
          // NumberFormatException, both ending in null.
          date_tokens = new StringTokenizer(_date_str, "-");
          ytmp = ((new Integer(date_tokens.nextToken())).intValue());
          // Calendar months are 0-based, so an input month of 1 becomes 0, which is JANUARY.
          mtmp = ((new Integer(date_tokens.nextToken())).intValue()) - 1;
          dtmp = ((new Integer(date_tokens.nextToken())).intValue());
          // The calendar is lenient by default, so out-of-range values roll over: month 13 becomes
          // January of the following year, and day 32 of a 31-day month becomes the 1st of the
          // next month.
          calendar.set(Calendar.YEAR, ytmp);
          calendar.set(Calendar.MONTH, mtmp);
          calendar.set(Calendar.DAY_OF_MONTH, dtmp);
          parsed_date = new Date(calendar.getTimeInMillis());
          date_tokens = null;
          calendar    = null;
       }
       catch(Exception e)
       {
           logger.logException(this, "parseDate()", e);
           return null;
       }
       return parsed_date;
}


    /**
    * Resolves a class by name, converting a missing class into an Error.
    */
    static Class 
                loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Turning the checked exception into an Error lets the lazy class lookups inside
            // logging calls run without a try block.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
