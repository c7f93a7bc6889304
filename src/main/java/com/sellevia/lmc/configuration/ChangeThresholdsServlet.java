/*
 * Accepts a form post of six alert thresholds, checks them, and writes them as properties through
 * the base class. doPost calls validateInput first and calls updatePropertiesFile only if every
 * check passes, so nothing is written when any field is bad. validateInput stops at the first
 * failure and records a single validation error keyed by that field's name. GETs are logged and
 * sent to the 404 page. init sets the pages, with thresholdOptions.jsp as the default success page
 * and changeThresholds.jsp as the default failure page.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.lmc.utilities.InputValidator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ChangeThresholdsServlet extends LmcConfigurationServlet {


   private static final boolean PRINT_DEBUG_MESSAGES = false;
   /**
    * Both pages are set in init, and an init parameter spelled "null" counts as absent.
    */
   private String successPage = null;
   private String failurePage = null;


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
         super.logException(this, "doGet()", e);
      }

   }


   /**
    * Validate new values for threshold options, update lmc.properties
    * file with the new values.
    */
   protected void doPost(HttpServletRequest request, HttpServletResponse response) {

      try {

              // validateInput has already stored the message, so a validation failure writes no
              // log entry, unlike the update failure below.
              if (!validateInput(request)) {
                 forward(request, response, failurePage);
                 return;
              }

              // The update runs only after full validation, so values that fail validation are
              // never written.
              if (!updatePropertiesFile(request)) {
                 logError(this, "doPost()", "updatePropertiesFile failed");
                 forward(request, response, failurePage);
                 return;
              }

      forward(request, response, successPage);

      } catch(Exception e) {
         super.logException(this, "doPost()", e);
      }

   }

   /**
    * Validate threshold settings.
    */
   private boolean validateInput(HttpServletRequest request) {

      try {

              // Usage warning level must be present and within range of 0-100.
              if(InputValidator.parameterIsPresent(request, "thresholdLicenseUsageWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdLicenseUsageWarning",
                                    super.getUserMessage("config0100", request));
                 return false;
              }

              if(InputValidator.parameterIsValidInt(request, "thresholdLicenseUsageWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdLicenseUsageWarning",
                                    super.getUserMessage("config0110", request));
                 return false;
              }

              // The bounds 0 and 100 are passed to InputValidator, which decides whether they are
              // inclusive.
              if(InputValidator.parameterIsIntWithinRange(request, "thresholdLicenseUsageWarning", 0, 100) == false) {
                 super.setValidationError(request,
                                    "thresholdLicenseUsageWarning",
                                    super.getUserMessage("config0120", request));
                 return false;
              }

              // Usage Critical level must be present, numeric and in range 0-100.
              if(InputValidator.parameterIsPresent(request, "thresholdLicenseUsageCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdLicenseUsageCritical",
                                    super.getUserMessage("config0101", request));
                 return false;
              }

              if(InputValidator.parameterIsValidInt(request, "thresholdLicenseUsageCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdLicenseUsageCritical",
                                    super.getUserMessage("config0111", request));
                 return false;
              }

              if(InputValidator.parameterIsIntWithinRange(request, "thresholdLicenseUsageCritical", 0, 100) == false) {
                 super.setValidationError(request,
                                    "thresholdLicenseUsageCritical",
                                    super.getUserMessage("config0121", request));
                 return false;
              }

              // Version Date Warning Level must be present, numeric and greater than zero.
              if(InputValidator.parameterIsPresent(request, "thresholdVersionDateWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdVersionDateWarning",
                                    super.getUserMessage("config0102", request));
                 return false;
              }

              if(InputValidator.parameterIsValidInt(request, "thresholdVersionDateWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdVersionDateWarning",
                                    super.getUserMessage("config0112", request));
                 return false;
              }

              // Unlike the usage percentages, the date thresholds get no upper bound, only the
              // positivity test.
              if(InputValidator.parameterIsPositiveInt(request, "thresholdVersionDateWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdVersionDateWarning",
                                    super.getUserMessage("config0122", request));
                 return false;
              }

              // Version Date Critical Level must be present, numeric and >0
              if(InputValidator.parameterIsPresent(request, "thresholdVersionDateCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdVersionDateCritical",
                                    super.getUserMessage("config0103", request));
                 return false;
              }

              if(InputValidator.parameterIsValidInt(request, "thresholdVersionDateCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdVersionDateCritical",
                                    super.getUserMessage("config0113", request));
                 return false;
              }

              if(InputValidator.parameterIsPositiveInt(request, "thresholdVersionDateCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdVersionDateCritical",
                                    super.getUserMessage("config0123", request));
                 return false;
              }

              // Expiration Date Warning Level must be present, numeric and >0.
              if(InputValidator.parameterIsPresent(request, "thresholdExpirationDateWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdExpirationDateWarning",
                                    super.getUserMessage("config0104", request));
                 return false;
              }

              if(InputValidator.parameterIsValidInt(request, "thresholdExpirationDateWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdExpirationDateWarning",
                                    super.getUserMessage("config0114", request));
                 return false;
              }

              if(InputValidator.parameterIsPositiveInt(request, "thresholdExpirationDateWarning") == false) {
                 super.setValidationError(request,
                                    "thresholdExpirationDateWarning",
                                    super.getUserMessage("config0124", request));
                 return false;
              }

              // Expiration Date Critical Level must be present, numeric and >0
              if(InputValidator.parameterIsPresent(request, "thresholdExpirationDateCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdExpirationDateCritical",
                                    super.getUserMessage("config0105", request));
                 return false;
              }

              if(InputValidator.parameterIsValidInt(request, "thresholdExpirationDateCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdExpirationDateCritical",
                                    super.getUserMessage("config0115", request));
                 return false;
              }

              if(InputValidator.parameterIsPositiveInt(request, "thresholdExpirationDateCritical") == false) {
                 super.setValidationError(request,
                                    "thresholdExpirationDateCritical",
                                    super.getUserMessage("config0125", request));
                 return false;
              }

              // The following tests need to have the parameters converted to int.

              // Usage Warning level must be < or = the Critical level.

              if(Integer.parseInt(request.getParameter("thresholdLicenseUsageWarning")) > Integer.parseInt(request.getParameter("thresholdLicenseUsageCritical"))) {
                 super.setValidationError(request,
                            "thresholdLicenseUsageWarning",
                            super.getUserMessage("config0126", request));
                 return false;
              }

              // Version Date Warning must be >= version date critical.

              if(Integer.parseInt(request.getParameter("thresholdVersionDateWarning")) < Integer.parseInt(request.getParameter("thresholdVersionDateCritical"))) {
                 super.setValidationError(request,
                            "thresholdVersionDateWarning",
                            super.getUserMessage("config0127", request));
                 return false;
              }

              // Expiration Date Warning must be >= Expiration Date Critical.

              if(Integer.parseInt(request.getParameter("thresholdExpirationDateWarning")) < Integer.parseInt(request.getParameter("thresholdExpirationDateCritical"))) {
                     super.setValidationError(request,
                                "thresholdExpirationDateWarning",
                                super.getUserMessage("config0128", request));
                     return false;
              }

              return true;

      } catch(Exception e) {
         // Any unexpected exception rejects the whole input with the generic common0001 message.
         logException(this, "testProposedFile()", e);
         super.setValidationError(request,
                              "usageLogFile",
                              super.getUserMessage("common0001", request));
         return false;
      }
   }

   /**
    * Update lmc.properties file with new threshold values.
    */
   private boolean updatePropertiesFile(HttpServletRequest request) {

      // The raw parameter strings are written, not the parsed ints, so each value is stored
      // exactly as submitted. Writes happen one at a time. If one throws, the ones before it are
      // already written, and the failure is reported under the changeThresholds tag with
      // config0107.
      try {

              super.setPropertyValue("thresholdLicenseUsageWarning", (request.getParameter("thresholdLicenseUsageWarning")));
              super.setPropertyValue("thresholdLicenseUsageCritical", (request.getParameter("thresholdLicenseUsageCritical")));
              super.setPropertyValue("thresholdVersionDateWarning", (request.getParameter("thresholdVersionDateWarning")));
              super.setPropertyValue("thresholdVersionDateCritical", (request.getParameter("thresholdVersionDateCritical")));
              super.setPropertyValue("thresholdExpirationDateWarning", (request.getParameter("thresholdExpirationDateWarning")));
              super.setPropertyValue("thresholdExpirationDateCritical", (request.getParameter("thresholdExpirationDateCritical")));

              return true;

      } catch(Exception e) {

         logException(this, "updatePropertiesFile()", e);
         super.setValidationError(request, "changeThresholds", super.getUserMessage("config0107", request));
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
         // A parameter whose text is "null" is treated as missing.
         if( value == null || value.equals("null")) {
            successPage = "thresholdOptions.jsp";
         }
         else {
            successPage = value;
         }

         value = config.getInitParameter("failurePage");
         if(value == null || value.equals("null")) {
            failurePage = "changeThresholds.jsp";
         }
         else {
            failurePage = value;
         }

      } catch (Exception e) {
         super.logException(this, "init()", e);
      }
   }


}
