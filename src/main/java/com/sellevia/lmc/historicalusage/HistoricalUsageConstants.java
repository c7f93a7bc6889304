/*
 * Collects the string and number constants the historical usage classes share, so that a servlet,
 * a tag and a page that agree on a name all use one value. Values starting with "LMC." are session
 * keys, bare short names are request or init parameter names, and the arrays list the values a
 * parameter may take or the labels for chart display choices. In the classes shown,
 * NAMED_USER_LIST_TEMP and LOG_FILES_LIST each hold a TreeSet in the session, which is built up
 * elsewhere and shrunk by the removal servlets.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

/**
 * The interface is package-private and extends Constants, so any class in this package that
 * implements or names it sees both sets of values; interface fields are public, static and final
 * by the language rules even where the modifiers are left off.
 */
interface HistoricalUsageConstants extends Constants
{

 //----------------------------------------------------------------------
 //                         Constants
 //----------------------------------------------------------------------

    public static final String ADD_USAGE_LOGS = "addUsageLogs";
	public static final String ALL_FEATURES = "LMC.allFeatures";
	public static final String ALL_FEATURES_DATA = "LMC.allFeaturesData";
    public static final String CHART_AVAILABLE_LICENSES_PREFERENCE = "LMC.chartAvailableLicenses";
    public static final String CHART_COLORS_PREFERENCE = "LMC.chartColors";
    public static final String CHART_FONT_FACE_PREFERENCE = "LMC.chartFontFace";
    public static final String CHART_FONT_SIZE_PREFERENCE = "LMC.chartFontSize";
    public static final String CHART_THICK_LINES_PREFERENCE = "LMC.chartThickLines";
	/**
	 * RemoveUsageLogFromListServlet casts this session value to a TreeSet, removes each selected
	 * log from it, and removes the key itself once the set is empty, so an absent key means no
	 * logs are listed.
	 */
	public static final String LOG_FILES_LIST = "LMC.logFilesList";
    public static final int MAX_ERROR_MESSAGE_LENGTH = 10000;
	public static final String USAGE_LOG_NAMED_USER_LIST = "LMC.usageLogNamedUserList";
	public static final String USAGE_LOG_NAMED_USER_LIST_COMPLETE = "LMC.usageLogNamedUserListComplete";
	public static final String NAMED_USERS_FILENAME = "namedUsersFileName";

	public static final String NAMED_USER_SELECTED_PRODUCT = "LMC.namedUserSelectedProduct";
	public static final String NAMED_USER_SELECTED_DATETYPE = "LMC.namedUserSelectedDateType";
	public static final String NAMED_USER_SELECTED_CUSTOM_STARTDATE = "LMC.namedUserSelectedCustomStartDate";
	public static final String NAMED_USER_SELECTED_CUSTOM_STARTDATE_MONTH = "LMC.namedUserSelectedCustomStartDateMonth";
	public static final String NAMED_USER_SELECTED_CUSTOM_STARTDATE_DAY = "LMC.namedUserSelectedCustomStartDateDay";
	public static final String NAMED_USER_SELECTED_CUSTOM_STARTDATE_YEAR = "LMC.namedUserSelectedCustomStartDateYear";
	public static final String NAMED_USER_SELECTED_CUSTOM_ENDDATE = "LMC.namedUserSelectedCustomEndDate";
	public static final String NAMED_USER_SELECTED_CUSTOM_ENDDATE_MONTH = "LMC.namedUserSelectedCustomEndDateMonth";
	public static final String NAMED_USER_SELECTED_CUSTOM_ENDDATE_DAY = "LMC.namedUserSelectedCustomEndDateDay";
	public static final String NAMED_USER_SELECTED_CUSTOM_ENDDATE_YEAR = "LMC.namedUserSelectedCustomEndDateYear";

	public static final String NAMED_USER_LICENSE_TYPE_FEATURE_KEY = "NCCU";
	public static final String NAMED_USER_LIST = "LMC.namedUserList";
	public static final String NAMED_USER_MENU_DISPLAY_PROPERTY_TAG =
		"displayNamedUserMenu";
	/**
	 * Holds a TreeSet of named users; RemoveNamedUserFromListServlet stores a new empty set here
	 * when none exists, then removes the key again if the set ends up empty, while
	 * RemoveAllNamedUsersFromListServlet removes the key outright.
	 */
	public static final String NAMED_USER_LIST_TEMP = "LMC.namedUserListTemp";

	public static final String NAMED_USER_TO_ADD = "namedUser";
	/**
	 * SELECTED_NAMED_USERS and NAMED_USER_TO_REMOVE both hold "namedUsers", so they name the same
	 * request parameter; changing only one of them would make the two read different form fields.
	 */
	public static final String SELECTED_NAMED_USERS = "namedUsers";

	/**
	 * RemoveNamedUserFromListServlet reads all values of this parameter and removes each from the
	 * temporary set; when the parameter is absent nothing is removed.
	 */
	public static final String NAMED_USER_TO_REMOVE = "namedUsers";

	public static final String NAMED_USER_ALL_USERS_USAGE_DATA = "All";

	public static final String NEW_USAGE_LOG_DIRECTORY = "newUsageLogDirectory";

	public static final String SUMMARY_REPORT_OUTPUT_PATTERN = "summary_report";

	public static final String PRODUCT_REPORT_OUTPUT_PATTERN = "product_report";

	/**
	 * Names ending in _ATTRIBUTE carry the "com.sellevia.lmc." prefix, so they never equal the
	 * short names beside them, such as "endDate" and "startDate".
	 */
	public static final String REPORT_ARGUMENTS_ATTRIBUTE = "com.sellevia.lmc.reportArguments";

	public static final String REPORT_CACHE_FOLDER_COUNT = "reportCacheFolderCount";

	public static final String REPORT_CACHE_FOLDER = "reportCacheFolder";

	public static final String REPORT_CACHE_TTL = "reportCacheTTL";

	public static final String REPORT_CREATE_CSV = "submit_csv";

	public static final String REPORT_END_DATE = "endDate";

	public static final String REPORT_END_DATE_ATTRIBUTE = "com.sellevia.lmc.endDate";

	public static final String REPORT_FEATURE_NAME = "featureName";

	public static final String REPORT_GENERATOR_ERRORS = "LMC.reportGeneratorErrors";

	public static final String REPORT_LAST_HOURS = "lastHours";

	public static final String REPORT_LAST_HOURS_ATTRIBUTE = "com.sellevia.lmc.lastHours";

	/**
	 * This "-1" value is placed in both REPORT_LAST_HOURS_VALID_VALUES and
	 * REPORT_TYPE_VALID_VALUES, so changing it changes both lists of allowed values.
	 */
	public static final String REPORT_LAST_HOURS_CUSTOM = "-1";

	/**
	 * Apart from "default" and the custom marker, the entries are hour counts as strings: 24 is
	 * one day, 168 is 7 x 24, 720 is 30 x 24, 2160 is 90 x 24 and 8760 is 365 x 24.
	 */
	public static final String[] REPORT_LAST_HOURS_VALID_VALUES = {"default", "24", "168", "720"
			, "2160", "8760", REPORT_LAST_HOURS_CUSTOM};

	public static final String REPORT_LOG_FILES_ATTRIBUTE = "com.sellevia.lmc.reportLogFiles";

	public static final String REPORT_MODEL_ATTRIBUTE = "com.sellevia.lmc.model";

	public static final String REPORT_OUTPUT_NAME_ATTRIBUTE = "com.sellevia.lmc.outputName";

	public static final String REPORT_PRODUCT_ATTRIBUTE = "com.sellevia.lmc.product";

	public static final String REPORT_REQUEST_TIME = "LMC.reportRequestTime";

	public static final String REPORT_START_DATE = "startDate";

	public static final String REPORT_START_DATE_ATTRIBUTE = "com.sellevia.lmc.startDate";

	public static final String REPORT_START_DATE_MONTH = "startDateMonth";

	public static final String REPORT_START_DATE_DAY = "startDateDay";

	public static final String REPORT_START_DATE_YEAR = "startDateYear";

	public static final String REPORT_END_DATE_MONTH = "endDateMonth";

	public static final String REPORT_END_DATE_DAY = "endDateDay";

	public static final String REPORT_END_DATE_YEAR = "endDateYear";

	public static final String REPORT_SUMMARY_PERIOD = "summaryPeriod";

	/**
	 * After "default" the periods run from longest to shortest, month down to minute.
	 */
	public static final String[] REPORT_SUMMARY_PERIOD_VALID_VALUES =
		{"default", "month", "semi-month", "week", "day", "hour", "minute"};

	public static final String REPORT_SUMMARY_PERIOD_ATTRIBUTE =
		"com.sellevia.lmc.summaryPeriod";

	public static final String REPORT_PAGE = "reportPage";

	/**
	 * These entries repeat the literals of REPORT_PAGE_PRODUCT, REPORT_PAGE_SUMMARY and
	 * REPORT_PAGE_USER rather than referring to them, so a change to one of those constants must
	 * also be made here.
	 */
	public static final String[] REPORT_PAGE_VALID_VALUES =
		{"product", "summary", "namedUser"};

	public static final String REPORT_PAGE_PRODUCT = "product";

	public static final String REPORT_PAGE_SUMMARY = "summary";

	public static final String REPORT_PAGE_USER = "namedUser";

	public static final String REPORT_TYPE = "reportType";

	/**
	 * The first six entries repeat the REPORT_TYPE_* literals declared further down instead of
	 * referring to them, so both places have to be kept in step.
	 */
	public static final String[] REPORT_TYPE_VALID_VALUES =
		{"num_lic", "perc_installed", "num_hours_used", "perc_hours_used",
       "peak_count", "usage_time", REPORT_LAST_HOURS_CUSTOM};

	/**
	 * RemoveUsageLogFromListServlet treats a missing value for this parameter as a validation
	 * failure and sends the user to its failure page; otherwise each value is removed from the
	 * LOG_FILES_LIST set.
	 */
	public static final String SELECTED_USAGE_LOGS = "selectedUsageLogs";

	/**
	 * RemoveUsageLogFromListServlet uses this name as the field that its "nothing selected"
	 * validation error is attached to.
	 */
	public static final String USAGE_LOGS = "usageLogs";

	public static final String USAGE_LOGS_FOLDER = "usageLogsFolder";

    //session key for the directory selected by the user for searching
    //usage logs.
    public static final String USAGE_LOGFILES_DIRECTORY_SELECTION =
    														"LMC.usageLogfilesDirectorySelection";

	public static final String ERROR_PAGE = "errorPage";
	public static final String WAIT_PAGE = "waitPage";

	public static final String REPORT_TYPE_NUM_LIC = "num_lic";
	public static final String REPORT_TYPE_NUM_HRS_USED = "num_hours_used";
	public static final String REPORT_TYPE_PERC_HOURS_USED = "perc_hours_used";
	public static final String REPORT_TYPE_PERC_INSTALLED = "perc_installed";
	public static final String REPORT_TYPE_PEAK_COUNT = "peak_count";
	public static final String REPORT_TYPE_USAGE_TIME = "usage_time";

    //Sorting options for the list of named users.
    public static final String SORT_USERNAME_ASCENDING = "usernameAscending";
    public static final String SORT_USERNAME_DESCENDING = "usernameDescending";
    public static final int STATE_USERNAME_ASCENDING = 1;
    /**
     * This works out to 1 + 10 = 11, keeping the two sort states as distinct integers.
     */
    public static final int STATE_USERNAME_DESCENDING = STATE_USERNAME_ASCENDING + 10;


    public static final String SPOOL_FILE_VALIDATION_TAG = "validateSpoolFile";

    //Token marking the end of the header section of a spool file.
    public static final String HEADER_TOKEN = "#END HEADER";

    public static final String HEADER_USER_TOKEN = "user_vendor_def";


    //----------------------------------------------------------------------
    //                     Color scheme property constants
    //----------------------------------------------------------------------

    public static final String[] COLORS = {"Default", "Black Background",
        "High Contrast White", "High Contrast Black"};


    //----------------------------------------------------------------------
    //                     Font size property constants
    //----------------------------------------------------------------------
    public static final String[] FONT_SIZE = {"Default", "Large", "Very Large"};


    //----------------------------------------------------------------------
    //                     Font face property constants
    //----------------------------------------------------------------------
    public static final String[] FONT_FACE = {"Times Roman", "Arial"};


    //----------------------------------------------------------------------
    //                     Chart thickness property constants
    //----------------------------------------------------------------------
    public static final String[] CHART_THICKNESS = {"Thick Lines"};


    //----------------------------------------------------------------------
    //                     Chart license avail property constants
    //----------------------------------------------------------------------
    public static final String[] CHART_AVIALIABLE_LICENSES = {"Do not show available licenses line"};
}
