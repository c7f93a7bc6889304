package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.util.Collection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet that is used to add a named user (UI-Ready)to a 
 * master list of TreeSet named users. 
 *
 */
public final class AddUsageLogNamedUserToListServlet extends LmcHistoricalUsageServlet {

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
        Enumeration names = null;
        String[] tokens = null;
        TreeSet namedUserList = null;
        StringTokenizer stringTokenizer = null;
        Object namedUser_obj = null;
        Object temp_obj = null;
        String objName = "LMC.namedUserListTemp";

        String selectedBox = null ;
        String selectedUsageLogs = null;
        String selectedNamedUser = null;


        try {

            // Parameters named "LMC|<user>" carry the selected named users
            names =  request.getParameterNames();
            // The user is carried in the parameter name, not its value. For example, "LMC|user1"
            // adds "user1". Names without the prefix are ignored.
            while (names.hasMoreElements()) {
                selectedBox = (String)names.nextElement();
                if (selectedBox.startsWith("LMC|")) {

                    // Only the second token is used, so "LMC|a|b" adds "a". A bare "LMC|" has no
                    // second token, and nextToken throws. The catch then logs it with no page
                    // forwarded, and names added earlier in the loop stay in the set.
                    stringTokenizer = new StringTokenizer(selectedBox, "|");
                    stringTokenizer.nextToken();
                    selectedNamedUser = stringTokenizer.nextToken();

                    // The session is read on each match. After the first store, the lookup returns
                    // the set stored there.
                    temp_obj = super.getSessionValue(objName,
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

                    // The name is added untrimmed and unvalidated. A repeat collapses into the
                    // existing TreeSet entry.
                    namedUserList.add(selectedNamedUser);
                }
            }
            // The success page is used even when no "LMC|" parameter was sent.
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
         * Validate the selections entered.
         * 
         * @param request          The servlet request
         * @return -               status
         */

        private boolean validateSelections(HttpServletRequest request) {
            try {
                if (!InputValidator.parameterIsPresent(request, 
                                              "namedUser")) {
                    super.setValidationError(request, 
                                             "addNamedUserToList",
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
                                         "addNamedUserToList",
                                         super.getUserMessage("common0001", request));
                return false;
            }

        }


    }
