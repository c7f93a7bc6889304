/*
 * Holds the string and numeric constants shared by the application: keys for request and session
 * attributes, configuration properties and environment entries, role names, HTTP header names and
 * values, HTML doctypes, resource bundle names, locale codes and charsets, sort states and a time
 * span. Classes use them by implementing the interface, as the authentication classes do through
 * AuthenticationConstants, which extends it. Apart from NEWLINE, which reads a system property
 * when the interface is initialized, every value is fixed here, and several property keys are
 * aliases that share a value with another constant.
 */
package com.sellevia.lmc;

/**
 * Static data shared across the application is stored in this Interface.
 */
public interface Constants {
   /**
    * _VERSION and _BUILDNUMBER are plain label strings; nothing in this interface parses them, so
    * their format is free text.
    */
   public static final java.lang.String _VERSION = "1.8.1";
   public static final java.lang.String _BUILDNUMBER = "Build 200807100232";

   /*
   * Logging levels
   */
   public static final int LOG_LEVEL_STARTUP = 1;
   /**
    * The log levels are plain int values (STARTUP 1, INFO 10, WARNING 20) rather than an enum, so
    * they are stored and compared as numbers.
    */
   public static final int LOG_LEVEL_INFO = 10;
   public static final int LOG_LEVEL_WARNING = 20;

    /**
     * Single-character separators are kept as strings so they concatenate directly with other
     * strings.
     */
    public static final java.lang.String AMPERSAND = "&";
    public static final java.lang.String APPEND_CHAR = "+";
    /**
     * Keys with the "LMC." prefix (this one, CANCELABLE_OBJECT, ERROR_MESSAGE, LOCALE_PREFERENCE,
     * USER, USER_ID) name attributes; LoginServlet stores the authenticated User object under USER
     * through setSessionValue.
     */
    public static final java.lang.String AUTHENTICATION_TYPE = "LMC.authenticationType";
    public static final java.lang.String BR = "<BR>";
    /**
     * Holds the key name "catalinaHome" used for a lookup, not a directory path.
     */
    public static final java.lang.String CATALINA_HOME = "catalinaHome";
    public static final java.lang.String CACHE_CONTROL = "Cache-Control";
    public static final java.lang.String CANCELABLE_OBJECT = "LMC.cancelable";
    public static final java.lang.String CONFIGURATION = "configuration";
    public static final java.lang.String CURRENT_USAGE = "currentUsage";
    /**
     * DB_LOCALE holds "fullName", so a lookup by this key reads whatever is stored under fullName;
     * change the value only together with the data that uses it.
     */
    public static final java.lang.String DB_LOCALE = "fullName";
    /**
     * DB_PASSWORD and DB_USERNAME have the same values as PASSWORD and USERNAME, while DB_ROLE and
     * DB_ROLES differ only by a trailing s, so mixing them up reads a different key without any
     * error.
     */
    public static final java.lang.String DB_PASSWORD = "password";
    public static final java.lang.String DB_ROLE = "role";
    public static final java.lang.String DB_ROLES = "roles";
    public static final java.lang.String DB_USER = "user";
    /**
     * These two end with a dot, unlike the complete LMC. keys, so a name has to be appended to
     * form a full key.
     */
    public static final java.lang.String DISPLAY_NEW_VALUE = "LMC.displayNewValue.";
    public static final java.lang.String DISPLAY_VALIDATION_ERROR = "LMC.displayValidationError.";
    public static final java.lang.String DB_USERNAME = "username";
    /**
     * Method label passed to logException by the tag handlers, as DisplayNullUserTag and
     * DisplayUserRoleAccessMenuTag do when doStartTag fails.
     */
    public static final java.lang.String DO_START_TAG = "doStartTag()";
    /**
     * Three different doctypes: DOCTYPE is HTML 4.0 Transitional with no system identifier,
     * STRICT_DOCTYPE is HTML 4.01 Strict with a line break before its identifier, and
     * LOOSE_DOCTYPE is HTML 4.01 Transitional on one line.
     */
    public static final java.lang.String DOCTYPE =  "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">";
    public static final java.lang.String STRICT_DOCTYPE = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"\n\"http://www.w3.org/TR/html4/strict.dtd\">";
    public static final java.lang.String LOOSE_DOCTYPE = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">";
    /**
     * DisplayNullUserTag treats a user id equal to this empty string, to UNKNOWN or to NULL the
     * same as a missing id.
     */
    public static final java.lang.String EMPTY_STRING = "";
    /**
     * Standard JNDI name of the component environment context, under which values declared as
     * env-entry in web.xml are bound; LoginServlet expects userDatabaseFile to be such an entry.
     */
    public static final java.lang.String ENVIRONMENT_CONTEXT = "java:comp/env";
    public static final java.lang.String ERROR = "ERROR";
    public static final java.lang.String ERROR_MESSAGE = "LMC.errorMessage";
    /**
     * ERROR_PAGE is an absolute path starting with a slash, while FAILURE_PAGE and SUCCESS_PAGE
     * are only key names.
     */
    public static final java.lang.String ERROR_PAGE = "/errorPage.jsp";
    public static final java.lang.String EXPIRES = "Expires";
    public static final java.lang.String FAILURE_PAGE = "failurePage";
    public static final java.lang.String FALSE = "false";
    public static final java.lang.String DOT_FEATURE = ".FEATURE";
    public static final java.lang.String FEATURE_NAME = "featureName";
    public static final java.lang.String FORWARD_SLASH = "/";
    /**
     * Built from FORWARD_SLASH, so the value is "/404.jsp"; both parts are constants, so it is
     * still a compile-time constant and is inlined into users such as LoginServlet.doGet, which
     * forwards GET requests here.
     */
    public static final java.lang.String FOUR_OH_FOUR_PAGE_NAME = FORWARD_SLASH + "404.jsp";
    /**
     * ELTETRA holds "historicalUsage" and ROLE_ELTETRA holds "lmc-historical-usage-role", the same
     * pairing as CURRENT_USAGE with ROLE_CURRENT_USAGE and CONFIGURATION with ROLE_CONFIGURATION.
     */
    public static final java.lang.String ELTETRA = "historicalUsage";
    public static final java.lang.String HTTP_1DOT0 = "HTTP/1.0";
    public static final java.lang.String HTTP_1DOT1 = "HTTP/1.1";
    public static final java.lang.String INSERT_CONTENT_HERE = "insertContentHere()";
    public static final java.lang.String LICENSE_FILES_FOLDER = "licenseFilesFolder";
    public static final java.lang.String LMC = "LMC";
    /**
     * Each bundle family has a base name without a suffix, followed by full names that already
     * carry their suffix (_fr, _de, _es, _ja, _en_UK, _us) as part of the string.
     */
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE = "LMCDataDictionaryBundle";
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE_FR = "LMCDataDictionaryBundle_fr";
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE_DE = "LMCDataDictionaryBundle_de";
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE_ES = "LMCDataDictionaryBundle_es";
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE_JA = "LMCDataDictionaryBundle_ja";
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE_UK = "LMCDataDictionaryBundle_en_UK";
    public static final java.lang.String LMC_DATA_DICTIONARY_BUNDLE_US = "LMCDataDictionaryBundle_us";
    /**
     * Ends with a vertical bar, so text appended to it follows "LMC" after a bar separator.
     */
    public static final java.lang.String LMC_IDENTIFIER = "LMC|";
    public static final java.lang.String LMC_PROPERTIES_FILE_LOCATION = "LMCPropertiesFileLocation";
    public static final java.lang.String LMC_XML_PROPERTIES_FILE_LOCATION = "LMCXMLPropertiesFileLocation";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE = "LMCUserMessagesBundle";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE_FR = "LMCUserMessagesBundle_fr";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE_DE = "LMCUserMessagesBundle_de";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE_ES = "LMCUserMessagesBundle_es";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE_JA = "LMCUserMessagesBundle_ja";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE_UK = "LMCUserMessagesBundle_en_UK";
    public static final java.lang.String LMC_USER_MESSAGES_BUNDLE_US = "LMCUserMessagesBundle_us";

    /**
     * Only the two English codes carry a country part (en_GB, en_US); their help-path forms use a
     * hyphen and lower case instead (en-gb, en-us).
     */
    public static final java.lang.String LOCALE_DE = "de";
    public static final java.lang.String LOCALE_EN_GB_HELP_PATH = "en-gb";
    public static final java.lang.String LOCALE_EN_US_HELP_PATH = "en-us";
    public static final java.lang.String LOCALE_EN_GB = "en_GB";
    public static final java.lang.String LOCALE_EN_US = "en_US";
    public static final java.lang.String LOCALE_ES = "es";
    public static final java.lang.String LOCALE_FR = "fr";
    public static final java.lang.String LOCALE_JA = "ja";

    /**
     * German, US English, Spanish and French share ISO-8859-1, Japanese has its own charset name,
     * and there is no charset entry for en_GB.
     */
    public static final java.lang.String LOCALE_CHARSET_DE = "ISO-8859-1";
    public static final java.lang.String LOCALE_CHARSET_EN_US = "ISO-8859-1";
    public static final java.lang.String LOCALE_CHARSET_ES = "ISO-8859-1";
    public static final java.lang.String LOCALE_CHARSET_FR = "ISO-8859-1";
    public static final java.lang.String LOCALE_CHARSET_JA = "x-sjis";

    /**
     * Upper-case two-letter language codes; the US English one is just "EN", with no country part,
     * so it does not tell US from UK English.
     */
    public static final java.lang.String LOCALE_LANGUAGE_CODE_DE = "DE";
    public static final java.lang.String LOCALE_LANGUAGE_CODE_EN_US = "EN";
    public static final java.lang.String LOCALE_LANGUAGE_CODE_ES = "ES";
    public static final java.lang.String LOCALE_LANGUAGE_CODE_FR = "FR";
    public static final java.lang.String LOCALE_LANGUAGE_CODE_JA = "JA";

    public static final java.lang.String LOCALE_PREFERENCE = "LMC.localePreference";
    public static final java.lang.String MODEL = "model";
    /**
     * Month abbreviations indexed from zero, the same base as java.util.Calendar.MONTH, so
     * Calendar.MARCH (2) gives MONTHS[2] = "Mar"; a one-based month number m needs MONTHS[m - 1].
     */
    public static final java.lang.String MONTHS[] = new java.lang.String[]{"Jan", "Feb", "Mar", "Apr",
                                                                         "May", "Jun", "Jul", "Aug",
                                                                         "Sep", "Oct", "Nov", "Dec"};
    public static final java.lang.String MIMETYPE_HTML = "text/html";
    public static final java.lang.String NBSP = "&nbsp;";
    /**
     * Read from the line.separator system property when the interface is initialized, so it is
     * "\n" on Unix-like systems and "\r\n" on Windows; the method call keeps it from being a
     * compile-time constant, so it is not inlined into other classes.
     */
    public static final java.lang.String NEWLINE = System.getProperty("line.separator");
    public static final java.lang.String NO_CACHE = "no-cache";
    public static final java.lang.String NONE = "none";
    /**
     * NULL is the four-letter text "null", not a null reference; LoginServlet treats a loginPage
     * init parameter with this text as unset and falls back to login.jsp.
     */
    public static final java.lang.String NULL = "null";
    public static final java.lang.String ON = "on";
    public static final java.lang.String OPTIONS_FILE_NAME = "optionsFileName";
    public static final java.lang.String PERMANENT = "permanent";
    public static final java.lang.String PASSWORD = "password";
    public static final java.lang.String PRAGMA = "Pragma";
    public static final java.lang.String PRODUCT = "product";
    /**
     * Five role name strings, each starting "lmc-" and ending "-role".
     */
    public static final java.lang.String ROLE_CONFIGURATION = "lmc-configuration-role";
    public static final java.lang.String ROLE_CURRENT_USAGE = "lmc-current-usage-role";
    public static final java.lang.String ROLE_ELTETRA = "lmc-historical-usage-role";
    public static final java.lang.String ROLE_LMC_ACCESS = "lmc-access-role";
    public static final java.lang.String ROLE_USER_ADMIN = "lmc-user-admin-role";
    /**
     * SORT_COLUMN is a key name, and the four SORT_ values name the choices of two columns times
     * two directions.
     */
    public static final java.lang.String SORT_COLUMN = "sortColumn";
    public static final java.lang.String SORT_MODEL_ASCENDING = "modelAscending";
    public static final java.lang.String SORT_MODEL_DESCENDING = "modelDescending";
    public static final java.lang.String SORT_PRODUCT_ASCENDING = "productAscending";
    public static final java.lang.String SORT_PRODUCT_DESCENDING = "productDescending";
    /**
     * Each descending state repeats its ascending digit (5 and 55, 8 and 88), so the four states
     * are distinct and none is zero.
     */
    public static final int STATE_MODEL_ASCENDING = 5;
    public static final int STATE_MODEL_DESCENDING = 55;
    public static final int STATE_PRODUCT_ASCENDING = 8;
    public static final int STATE_PRODUCT_DESCENDING = 88;
    public static final java.lang.String SUCCESS_PAGE = "successPage";
    /**
     * Threshold property keys, each in a warning and a critical form, for license usage, version
     * date and expiration date.
     */
    public static final java.lang.String THRESHOLD_LICENSE_USAGE_WARNING = "thresholdLicenseUsageWarning";
    public static final java.lang.String THRESHOLD_LICENSE_USAGE_CRITICAL = "thresholdLicenseUsageCritical";
    public static final java.lang.String THRESHOLD_VERSION_DATE_WARNING = "thresholdVersionDateWarning";
    public static final java.lang.String THRESHOLD_VERSION_DATE_CRITICAL = "thresholdVersionDateCritical";
    public static final java.lang.String THRESHOLD_EXPIRATION_DATE_WARNING = "thresholdExpirationDateWarning";
    public static final java.lang.String THRESHOLD_EXPIRATION_DATE_CRITICAL = "thresholdExpirationDateCritical";
    public static final java.lang.String TRUE = "true";
    public static final java.lang.String UNKNOWN = "unknown";
    public static final java.lang.String USAGE_LOG_KEY = "REPORTLOG";
    public static final java.lang.String USE_CACHE = "useCache";
    public static final java.lang.String USE_HTTP_BASIC_AUTHENTICATION = "useHttpBasicAuthentication";
    public static final java.lang.String USER = "LMC.user";
    public static final java.lang.String USER_ADMIN = "userAdmin";
    /**
     * Name of the environment entry LoginServlet.init reads to find the user database; if it is
     * missing or empty the servlet logs a failure and creates no parser.
     */
    public static final java.lang.String USER_DATABASE_FILE = "userDatabaseFile";
    public static final java.lang.String USER_ID = "LMC.userId";
    /**
     * AuthenticationConstants declares USERNAME and PASSWORD again with the same values, hiding
     * these in the authentication classes without changing what is read.
     */
    public static final java.lang.String USERNAME = "username";
    /**
     * Lower-case charset name; Java charset lookup ignores case, so it matches UTF-8.
     */
    public static final java.lang.String UTF8 = "utf-8";
    public static final java.lang.String VENDOR_NAME_CITRIX = "CITRIX";

    /**
     * Each LMC_PROPERTY_ name assigned from another constant has that constant's value, so both
     * names read the same property.
     */
    public static final java.lang.String LMC_PROPERTY_THRESHOLD_LICENSE_USAGE_WARNING = THRESHOLD_LICENSE_USAGE_WARNING;
    public static final java.lang.String LMC_PROPERTY_THRESHOLD_LICENSE_USAGE_CRITICAL = THRESHOLD_LICENSE_USAGE_CRITICAL;
    public static final java.lang.String LMC_PROPERTY_THRESHOLD_EXPIRATION_DATE_WARNING = THRESHOLD_EXPIRATION_DATE_WARNING;
    public static final java.lang.String LMC_PROPERTY_THRESHOLD_EXPIRATION_DATE_CRITICAL = THRESHOLD_EXPIRATION_DATE_CRITICAL;
    public static final java.lang.String LMC_PROPERTY_THRESHOLD_VERSION_DATE_WARNING = THRESHOLD_VERSION_DATE_WARNING;
    public static final java.lang.String LMC_PROPERTY_THRESHOLD_VERSION_DATE_CRITICAL = THRESHOLD_VERSION_DATE_CRITICAL;
    public static final java.lang.String LMC_PROPERTY_LICENSE_FILE_FOLDER = LICENSE_FILES_FOLDER;
    /**
     * These property keys have their own literal values and no alias.
     */
    public static final java.lang.String LMC_PROPERTY_REPORT_CACHE_TIMEOUT = "reportCacheTTL";
    public static final java.lang.String LMC_PROPERTY_NEW_USER_ADD = "addNewUsersCount";
    public static final java.lang.String LMC_PROPERTY_DEBUG_LOG_FILE = "debugLogFile";
    public static final java.lang.String LMC_PROPERTY_OPTION_FILE = OPTIONS_FILE_NAME;
    public static final java.lang.String LMC_PROPERTY_DISPLAY_NAMED_USER = "displayNamedUserMenu";
    public static final java.lang.String LMC_PROPERTY_CITRIX_DOWNLOAD_URL = "citrixDownloadURL";

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; it is a long so multiples do not
     * overflow, e.g. 30 days is 2,592,000,000, above the int maximum of 2,147,483,647.
     */
    public static final long ONE_DAY = 86400000L;
 }
