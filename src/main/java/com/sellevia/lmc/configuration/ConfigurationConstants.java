/*
 * Holds the shared string constants for the configuration servlets and tags: request parameter
 * names, property keys, a session key, file extensions and validation tags. The servlets in this
 * package use them without qualification. The interface is package-private and adds to the
 * application-wide Constants.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.lmc.Constants;

interface ConfigurationConstants extends Constants {

   // Servlet parameter names.
   static final String BACKUP_USAGE_LOG_FILE = "backupUsageLogFile";
   /**
    * This is used as a session key, not as a form parameter. It is the fully qualified servlet
    * name followed by .error.
    */
   static final String BACKUP_USAGE_LOG_FILE_ERROR = "com.sellevia.lmc.configuration.BackupUsageLogFileServlet.error";
   static final String CURRENT_USAGE_LOG_LOCATION = "currentUsageLogLocation";
   static final String CITRIX_DOWNLOAD_LICENSE_FILE_URL = "citrixDownloadURL";
   static final String DEBUG_LOG_FILE = "debugLogFile";
   static final String NEW_REPORT_LOG_FILE = "newReportLogFile";
   static final String OPTIONS_FILE_PATH = "optionsFilePath";
   static final String OPTIONS_FILE_DEFAULT_PATH = "c:\blah";
   static final String REREAD_IDENTIFIER_FILE_LOCATIONS = "fileLocations";
   static final String REREAD_IDENTIFIER_LICENSE_FILES = "licenseFiles";
   static final String REREAD_IDENTIFIER_PARAM = "identifier";


   // Arrays used to control file filtering during upload of license files.
   static final String[] DATA_DICTIONARY_LICENSE_FILE_EXTENTIONS = {"lic", "dat"};

   /**
    * These are standard Java charset names, so each can be handed to the JDK charset lookups as
    * written.
    */
   static final String[] DATA_DICTIONARY_LICENSE_FILE_ENCODINGS = {"US-ASCII",
                                                                          "ISO-8859-1",
                                                                           "UTF-8",
                                                                           "UTF-16BE",
                                                                           "UTF-16LE",
                                                                           "UTF-16"};


   // Usage log constants.
   static final String USAGE_LOG_FILE_EXT = ".rl";
   static final String USAGE_LOG_FILE_BAK = ".bak";


   // Constants used in the validation of HTML fields.
   static final String BACKUP_LOG_VALIDATION_TAG = "validateBackupLogFile";
   /**
    * Each validation tag names the slot that a validation error is stored under.
    * BackupUsageLogFileServlet, for example, uses BACKUP_LOG_VALIDATION_TAG.
    */
   static final String CHANGE_LOG_VALIDATION_TAG = "validateChangeLogFile";
   static final String REREAD_VALIDATION_TAG = "validateReRead";
   static final String SPOOL_FILE_VALIDATION_TAG = "validateSpoolFile";
   /**
    * This is a request attribute name. DisplayLicenseFileUploadSuccessMessageTag checks only
    * whether it is present, never its value.
    */
   static final String UPLOAD_SUCCESS = "lmc.uploadSuccess";
   static final String UPLOAD_VALIDATION_TAG = "validateUpload";


}
