/*
 * Backs up the current usage log file when a form is posted. doPost reads the location parameter,
 * turns each char 165 into a backslash, runs validateInput, and only then calls
 * FileManager.backupUsageLogFile. It forwards to failurePage or successPage depending on the
 * result. GET requests are logged as security events and answered with the 404 page. The two page
 * fields are set once in init from servlet parameters, and doPost depends on them being set there.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.InputValidator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class BackupUsageLogFileServlet extends LmcConfigurationServlet {

   /**
    * Both pages are chosen in init and fall back to fileLocations.jsp when the init parameter is
    * absent or is the literal text "null".
    */
   private String successPage = null;
   private String failurePage = null;

   private static final boolean PRINT_DEBUG_MESSAGES = false;


   /**
   * Display a 404 page for GET requests and log the caller.
         */
   protected void doGet(HttpServletRequest request, HttpServletResponse response) {

      try {

         // The caller's user id is recorded in the security log before the request is sent to the
         // 404 page.
         super.logSecurityEvent(this,
                                "doGet()",
                                "called by: " + getUserId(request));
              super.forward(request, response, "/404.jsp");

      } catch(Exception e) {
         // A failure here is only logged, and no other page is forwarded.
         super.logException(this, "doGet()", e);
      }

   }


   /**
    * Call file manager to backup usage log file.
    */
   protected void doPost(HttpServletRequest request, HttpServletResponse response) {

      String currentUsageLogLocation = null;

      try {

              String currentUsageLogLocationFromHTML = request.getParameter(CURRENT_USAGE_LOG_LOCATION);

              // Backslashes in the file name can come back from the HTML page as char 165.
              // The file system needs them as char 92, so find all the char 165 values
              // and replace them with char 92.
              char[] fileNameCharArray = currentUsageLogLocationFromHTML.toCharArray();
              int i;
              for(i = 0; i < fileNameCharArray.length; i++) {

                 if(fileNameCharArray[i] == 165)
                    fileNameCharArray[i] = 92;
              }

              currentUsageLogLocation = new String(fileNameCharArray);

              // Validation runs on the converted path. On failure validateInput has already stored
              // its message on the request, so only a log line and the forward are needed here.
              if (!validateInput(request, currentUsageLogLocation)) {
                 logError(this, "doPost()", "validateInput() failed");
                 forward(request, response, failurePage);
                 return;
              }


              // Call FileManager to make the backup.
              if (!FileManager.backupUsageLogFile(currentUsageLogLocation)) {
                 logError(this, "doPost()", "backup() failed");
                 super.setSessionValue(BACKUP_USAGE_LOG_FILE_ERROR, "config0016",request);
                 forward(request, response, failurePage);
                 return;
              }

      forward(request, response, successPage);

      } catch(Exception e) {
         logException(this, "doPost()", e);
      }
   }


   /**
    * Validate the usage log file name, in particular, make sure that the
    * the location specified is a real place on disk that we can write to.
    */
   private boolean validateInput(HttpServletRequest request, String proposedFileName) {

      try {

              // Catch a null file name before anything else is done with it.

              String candidate = proposedFileName;
              if(proposedFileName == null) {

                 super.setValidationError(request,
                                   BACKUP_LOG_VALIDATION_TAG,
                                   super.getUserMessage("config0030", request));
                 return false;
              }


              // Strip off any quotation marks or a leading +.
              if(candidate.startsWith("+")) {
                 candidate = candidate.substring("+".length());
              }

              if(candidate.startsWith("\"")) {
                 candidate = candidate.substring(1);
              }

              if(candidate.endsWith("\"")) {
                 candidate = candidate.substring(0, candidate.length() - 1);
              }


              if((InputValidator.isReadWriteFile(candidate)) == true)
                 return true;

              else {
                 super.setValidationError(request,
                                          BACKUP_LOG_VALIDATION_TAG,
                                          super.getUserMessage("config0031", request));
                 return false;
              }

      } catch(Exception e) {
         super.logException(this, "validateInput()", e);
         super.setValidationError(request,
                              BACKUP_LOG_VALIDATION_TAG,
                              super.getUserMessage("config0032", request));
         return false;
      }
   }


   /**
    * Initialize the servlet.
    */
   public void init(ServletConfig config) throws ServletException {

      super.init(config);

      String value = null;

      try {

         value = config.getInitParameter("successPage");
         // A parameter whose text is "null" is treated the same as a missing one.
         if( value == null || value.equals("null")) {
            successPage = "fileLocations.jsp";
         }
         else {
            successPage = value;
         }

         value = config.getInitParameter("failurePage");
         if(value == null || value.equals("null")) {
            failurePage = "fileLocations.jsp";
         }
         else {
            failurePage = value;
         }

      } catch (Exception e) {
         super.logException(this, "init()", e);
      }
   }

}
