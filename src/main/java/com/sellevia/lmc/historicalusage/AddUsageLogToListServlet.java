package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.util.Collection;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet that is used to add a usage log to the list of 
 * objects that are to be used in the report. 
 *
 */
public final class AddUsageLogToListServlet extends LmcHistoricalUsageServlet {

    /* ------------------ Debug Constants ------------------ */
    private static final boolean PRINT_DEBUG_MESSAGES = false;


    /*----------------- Pages ------------------- */
    private String successPage = null;
    private String failurePage = null;

    

    /* =============================== Implementation ======================= */


    /**
     * This method handles the HTTP <code>GET</code> method.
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
            super.forward( request,
                           response,
                           "/404.jsp" );
        }
        catch (Exception ex) {
            super.logException
               ( this,
                 "doGet()",
                 ex );
        }
    }


    /**
     *This method handles the HTTP <code>POST</code> method.
     * 
     * @param   request       The HTTP request parameters.
     * @param   response      The HTTP response parameters.
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response)
    {
        String[] usageLogs = null;
        TreeSet logFilesList = null;
        Object temp_obj = null;

        try {
            // On failure, message hist0006 is set under "usageLogs" and the failure page is shown.
            // The session list is left untouched.
            if(!validateSelections(request)) {
                super.setValidationError(request, "usageLogs", super.getUserMessage("hist0006", request));
                super.forward(request, response, failurePage);
                return;
            }

            
            // This relies on the check above for at least one value. A null array would end in the
            // catch with no page forwarded.
            usageLogs = request.getParameterValues("addUsageLogs");

            // The selected logs accumulate across requests in this session set. Being a TreeSet, a
            // repeated log name is stored once, and iteration is in sorted order.
            temp_obj = super.getSessionValue("LMC.logFilesList",
                                        request);

            if (temp_obj != null) {
            	logFilesList = (TreeSet)temp_obj;
            }
            else {
            	logFilesList = new TreeSet();
            	super.setSessionValue("LMC.logFilesList",
                                      logFilesList, 
                                      request);
                
            }
            

            // Each value is added exactly as sent, with no splitting or trimming.
            for (int i = 0; i < usageLogs.length; i++) {
            	logFilesList.add(usageLogs[i]);
            }
            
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
        	// The literal text "null" counts as unset. Both pages default to addUsageLogs.jsp.
        	if ((successPagePath != null) && !successPagePath.equals("null")) {
            	this.successPage = successPagePath;
        	}
        	else {
            	this.successPage = "addUsageLogs.jsp";
       	 	}

        	// Get  the failure or error page.
        	failurePagePath = config.getInitParameter("failurePage");
        	if ((failurePagePath != null) && !failurePagePath.equals("null")) {
            	this.failurePage = failurePagePath;
        	}
        	else {
            	this.failurePage = "addUsageLogs.jsp";
        	}

        }

        catch(Exception ex) {
            super.logException(this,
                               "init()",
                               ex);
        }
    }



        /**
         * Validate the selections entered.
         * 
         * @param request          The servlet request
         * @return -               status
         */

        private boolean validateSelections(HttpServletRequest request) {
            try {
                // This checks presence only. If the check throws, the error is set under
                // "addUsageLogToList" instead of "addUsageLogs".
                if (!InputValidator.parameterIsPresent(request, 
                                              "addUsageLogs")) {
                    super.setValidationError(request, 
                                             "addUsageLogs",
                                             super.getUserMessage("common0001", request));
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
                                         "addUsageLogToList",
                                         super.getUserMessage("common0001", request));
                return false;
            }

        }


    }
