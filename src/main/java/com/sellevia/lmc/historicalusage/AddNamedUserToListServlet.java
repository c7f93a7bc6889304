package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.util.Collection;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet that is used to add a named user to the list of 
 * named users that are to be used to filter on historical usuage reports. 
 * 
 * 
 */
public final class AddNamedUserToListServlet extends LmcHistoricalUsageServlet {

    /* ------------------ Debug Constants ------------------ */
    private static final boolean PRINT_DEBUG_MESSAGES = false;


    /*----------------- Pages ------------------- */
    private String successPage = null;
    private String failurePage = null;



    /* =============================== Implementation ======================= */


    /**
     *This method handles the HTTP <code>GET</code> method.
     *
     * @param   request       The HTTP request parameters.
     * @param   response      The HTTP response parameters.
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response)
    {
        try {
            super.logSecurityEvent
               ( this,
                 "doGet()",
                 "called by: " + getUserId(request) );
            super.forward(request,
                          response,
                          "/404.jsp");
        }
        catch (Exception ex) {
            super.logException(this,
                               "doGet()",
                               ex);
        }
    }


    /**
     * This method handles the HTTP <code>POST</code> method.
     *
     * @param   request       The HTTP request parameters.
     * @param   response      The HTTP response parameters.
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response)
    {
        TreeSet namedUserList = null;
        Object temp_obj = null;

        String[] namedUser = null;

        try {
            // This stops before the session is touched when no namedUser parameter is present. The
            // message is set here as well as inside validateSelections.
            if(!validateSelections(request)) {
                super.setValidationError(request,
                                         "addNamedUserToList",
                                         super.getUserMessage("Enter a valid user name before clicking Add",
                                         request));
                super.forward(request, response, failurePage);
                return;
            }

            // All values of repeated namedUser fields are handled. The array is null when the
            // parameter is absent.
            namedUser = request.getParameterValues("namedUser");
            String decodedString;
            String encodedSpecialCharStr;

            if (namedUser != null) {
              for (int i=0; i<namedUser.length; i++) {
              }
            }


            // The same temp list is built by the other named-user servlets under this key, so
            // names from several requests accumulate in it.
            temp_obj = super.getSessionValue("LMC.namedUserListTemp",
                                             request);

            if (temp_obj != null) {
                namedUserList = (TreeSet)temp_obj;
            }
            else {
                namedUserList = new TreeSet();

                super.setSessionValue("LMC.namedUserListTemp",
                                      namedUserList,
                                      request);

            }


            if (namedUser != null) {
                for (int i=0; i<namedUser.length; i++) {

                    encodedSpecialCharStr = namedUser[i].toString();

                    // A value with an outlawed character is skipped and flagged. The remaining
                    // values are still added, and the success page is still used.
                    if(!InputValidator.containsOutlawUsernameCharacter(encodedSpecialCharStr)) {
                        //If the name contains no outlawed character, proceed
                        decodedString = InputValidator.decodeString(encodedSpecialCharStr, "utf-8");
                        // The value is decoded as UTF-8 and then encoded again. The splitting
                        // below works on this re-encoded text, not on the raw parameter.
                        String userNames = InputValidator.encodeString(decodedString);
                        /*
                         * An entry may hold several names separated by spaces.
                         * Each name is added to the namedUser TreeSet as its own entry.
                         */
                        if ((userNames.indexOf(" ")) != (-1)) {
                            // Example: "ann bob carl" adds "ann", "bob" and "carl". A trailing or
                            // doubled space adds an empty string.
                            while  ((userNames.indexOf(" ")) != (-1)) {
                                int endIndex = (-1);
                                endIndex = userNames.indexOf(" ");
                                String userName = userNames.substring(0,endIndex);
                                namedUserList.add((userName).trim());
                                
                                // reduce the entry by the entry just added
                                userNames = userNames.substring(endIndex + 1);
    
                            }
                            namedUserList.add((userNames.trim()));
                        }
                        else {
                            // Without a space, the raw request value is stored rather than the
                            // decoded and re-encoded userNames.
                            namedUserList.add(namedUser[i]);
                        }
                    }
                    else {
                        super.setValidationError(request, 
                                                 "addNamedUserToList", 
                                                 super.getUserMessage
                                                 ("Enter a valid user name before clicking Add", request));
                    }
                }
            }

            // This forwards to the success page even when some values were rejected at the
            // outlawed-character check.
            super.forward(request, response, successPage);
        }
        catch (Exception ex) {
            super.logException(this,
                               "doPost()",
                               ex);
        }
    }



    /**
     * This method initializes this servlet.  It first calls the servlet super
     * class's init() method to allow it to perform its initialization.  Then
     * it extracts init parameters from the servlet context that have been
     * placed there by the deployment descriptor loader.
     *
     * @param   config                          The servlet configuration object
     *                                          passed to this servlet.
     * @exception   javax.servlet.ServletException  Thrown if there is an error.
     */

    public void init(ServletConfig config)
        throws ServletException
    {
        // Call the super class's init method to allow it to initialize itself.
        super.init(config);

        Collection auditTrailColl = null;
        Object temp = null;

        String successPagePath;
        String failurePagePath;


        try {
            // Get the success page
       		successPagePath = config.getInitParameter("successPage");
        	// The literal text "null" counts as unset. Both pages default to editNamedUsers.jsp.
        	if ((successPagePath != null) && !successPagePath.equals("null")) {
            	this.successPage = successPagePath;
        	}
        	else {
            	this.successPage = "editNamedUsers.jsp";
       	 	}

        	// Get  the failure or error page.
        	failurePagePath = config.getInitParameter("failurePage");
        	if ((failurePagePath != null) && !failurePagePath.equals("null")) {
            	this.failurePage = failurePagePath;
        	}
        	else {
            	this.failurePage = "editNamedUsers.jsp";
        	}

        }

        catch(Exception ex) {
            super.logException(this,
                               "init()",
                               ex);
        }
    }


    /**
     * Validate that a named user was entered.
     *
     * @param request          The servlet request
     * @return -               status
     */

    private boolean validateSelections(HttpServletRequest request) {
        // This only checks that namedUser is present, not what it contains. If the check throws,
        // the error is logged, message common0001 is set, and false is returned.
        try {
            if (!InputValidator.parameterIsPresent(request, 
                                          "namedUser")) {
                super.setValidationError(request, 
                                         "addNamedUserToList", 
                                         super.getUserMessage("Enter a valid user name before clicking Add", request));
                return false;
            }
            else {
                return true;
            }
        }
        catch(Exception ex) {
            super.logException(this,
                               "validateSelections()",
                               ex);
            super.setValidationError(request,
                                     "addNamedUserToList",
                                     super.getUserMessage("common0001", request));
            return false;
        }

    }


}
