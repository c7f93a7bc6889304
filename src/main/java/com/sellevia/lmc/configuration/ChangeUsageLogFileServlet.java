/*
 * Lets a user point the usage log at a new file. doPost first has the base class test the options
 * file, then turns each char 165 into a backslash in the submitted name and runs testProposedFile.
 * Only after both pass does it call FileManager.changeUsageLogFile. Every failure forwards to
 * failurePage, and on success the new path is put on the request for display before forwarding to
 * successPage. init reads the options file path from the properties and the two pages from servlet
 * parameters.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.lmc.utilities.FileManager;
import com.sellevia.lmc.utilities.InputValidator;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ChangeUsageLogFileServlet extends LmcConfigurationServlet {

   private static final boolean PRINT_DEBUG_MESSAGES = false;
   /**
    * This is the options file path from the optionsFileName property. It is set to the literal
    * ERROR when that property is missing or empty.
    */
   private String optionFileName = null;
   private String successPage = null;
   private String failurePage = null;

   /**
    * Display a 404 page for GET requests and log the caller.
    */
   protected void doGet(HttpServletRequest request, HttpServletResponse response) {

      try {

         super.logSecurityEvent(this,
                                "doGet()",
                                "called by: " + getUserId(request));
         super.forward(request, response, "/404.jsp");

      } catch(Exception e) {
         super.logException(this, "doGet()", e);
      }

   }


   /**
    * Test the option file and check to see if the proposed file name is legal,
    * then change the usage log file.
    */
   protected void doPost(HttpServletRequest request, HttpServletResponse response) {

         char[] fileNameCharArray = null;
         int i = 0;
         String newHTMLString = null;
         String proposedFile = null;

      try {

              // The options file is tested before the submitted name is read, so a failure here
              // skips every check on the new name.
              if (!super.testOptionFile(optionFileName, request)) {
                 super.forward(request, response, failurePage);
                 return;
              }

              // Backslashes in the file name can come back from the HTML page as char 165.
              // The file system needs them as char 92, so find all the char 165 values
              // and replace them with char 92.

              newHTMLString = request.getParameter(NEW_REPORT_LOG_FILE);

              fileNameCharArray = newHTMLString.toCharArray();
              for(i = 0; i < fileNameCharArray.length; i++) {

                 if(fileNameCharArray[i] == 165)
                    fileNameCharArray[i] = 92;
              }

              proposedFile = new String(fileNameCharArray);

              if (!testProposedFile(proposedFile, request)) {
                 super.forward(request, response, failurePage);
                 return;
              }

              // This is only reached after every test in testProposedFile passes. A false return
              // is reported as config0016 under the usageLogFile field.
              if (!FileManager.changeUsageLogFile(new File(optionFileName), proposedFile, "")) {
                 super.setValidationError(request, "usageLogFile", super.getUserMessage("config0016", request));
                 super.forward(request, response, failurePage);
                 return;
              }

      // The attribute name joins a fixed prefix and the parameter name, giving
      // LMC.displayNewValue.newReportLogFile, and it holds the path after char conversion.
      request.setAttribute("LMC.displayNewValue." + NEW_REPORT_LOG_FILE, proposedFile);
      super.forward(request, response, successPage);

      } catch(Exception e) {
         logException(this, "doPost()", e);
      }

   }


   /**
    * Initialize the servlet.
    */
   public void init(ServletConfig config) throws ServletException {

      super.init(config);
      String value = null;

      try {

         // The options file path comes from the application properties, not from servlet
         // parameters. When it is missing or empty, init logs the bad entry, stores ERROR, and
         // returns before the page parameters are read.
         value = super.getPropertyValue("optionsFileName");
         if(value == null || value.equals("")) {

            super.logError(this, "init()", "Bad properties file entry in lmc.properties: \"" + value + "\"");
            optionFileName = "ERROR";
            return;
         }

         optionFileName = value;

         value = config.getInitParameter("successPage");
         if( value == null || value.equals("null")) {
            successPage = "changeFileLocation.jsp";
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


   /**
    * Another security method. Here we make sure the proposed new file name can be used as
    *  a log file and that the file lmc has permission to it's parent directory for
    * write access.
    */
   private boolean testProposedFile(String proposedFile, HttpServletRequest request) {

      String encodedFileName = null;
      // location is raised before each step so the exception log names the step that was running.
      // It only goes to the log, not to the user.
      int location = 0;
      File file = null;

      try {

              // encodedFileName is an encoded copy of the file name, used in the error messages.

              encodedFileName = InputValidator.encodeString(InputValidator.decodeString(proposedFile, "utf-8"));

              if(proposedFile == null || proposedFile.equals("") || proposedFile.equals("null")) {
                 super.setValidationError(request,
                                       "usageLogFile",
                                       super.getUserMessage("config0003", request));
                 return false;
              }


        // Make sure the file name ends with the usage log extension, ".rl".

              location = 0;
              // endsWith is case-sensitive, so u.rl passes and U.RL fails with config0004.
              if(!proposedFile.endsWith(USAGE_LOG_FILE_EXT)) {
                 super.setValidationError(request,
                                    "usageLogFile",
                                    super.getUserMessage("config0004",
                                                          encodedFileName,
                                                          request));
                 return false;
              }


              // Next, make sure the new file name is all int he alphabet, doesn't look like it'
              // got-me-a-dagger-in-him-eye.rl

              location = 1;
              if(InputValidator.containsOutlawCharacter(proposedFile) == true) {
                 super.setValidationError(request,
                                    "usageLogFile",
                                    super.getUserMessage("config0004",
                                                          encodedFileName,
                                                          request));
                 return false;
              }

              location = 2;

              file = new File(proposedFile);

				        // Look for cretins that want the option button to point to a directory withthe htm file name,
				        // as in C:\Program Files\Common Files\Macrovision\FlexLM\test.rl\test.rl

              location = 3;
                 if(file == null) {
                 super.setValidationError(request,
                                    "usageLogFile",
                                    super.getUserMessage("config0004",
                                                          encodedFileName,
                                                          request));
                 return false;
              }


              location = 4;
              // A path that names an existing directory, such as a folder named test.rl, is
              // rejected, and the message shows its canonical path.
              if(file.isDirectory()) {
                 super.setValidationError(request,
                                    "usageLogFile",
                                    super.getUserMessage("config0008", file.getCanonicalPath(), request));
                 return false;
              }


				// Test to see if the parent directory exists.
              location = 5;
              // A bare name such as u.rl has no parent, so getParentFile returns null and this
              // call throws. The catch then reports common0001 and logs location 5.
              if( !(file.getParentFile().exists())) {
                 super.setValidationError(request,
                                    "usageLogFile",
                                    super.getUserMessage("config0005", file.getParentFile().getCanonicalPath(), request));
                 return false;
              }

              // Can't write to the parent directory of the file.
              else {

                 location = 6;
                 if( ! file.getParentFile().canWrite()) {
                    super.setValidationError(request,
                                       "usageLogFile",
                                       super.getUserMessage("config0006", file.getParentFile().getCanonicalPath(), request));
                    return false;
                 }

              }

              // Everything checks out, give 'er the nod.
              return true;

        } catch(Exception e) {
           // The log line carries the last location reached, while the user only sees the generic
           // common0001 message.
           logException(this, "testProposedFile() location: " + location, e);
           super.setValidationError(request,
                                 "usageLogFile",
                                 super.getUserMessage("common0001", request));
           return false;
        }
   }

}
