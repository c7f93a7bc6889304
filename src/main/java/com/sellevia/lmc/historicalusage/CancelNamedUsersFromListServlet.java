package com.sellevia.lmc.historicalusage;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet that is used to cancel selected named users from 
 * the displayed list back to the list of all named users .
 * 
 * 
 */
public final class CancelNamedUsersFromListServlet extends LmcHistoricalUsageServlet {

    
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
     * This method handles the HTTP <code>POST</code> method.
     *
     * @param   request       The HTTP request parameters.
     * @param   response      The HTTP response parameters.
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response)
    {
        TreeSet masterList = null;
        TreeSet namedUserList = null;
        Object  obj = null;
        
        // The temp list is dropped before it is rebuilt from LMC.namedUserList. Earlier working
        // edits are therefore replaced, not merged.
        try {
          	// remove existing temp object
	    	super.removeSessionValue("LMC.namedUserListTemp",
                                      request);

            // The master list uses key "LMC.namedUserList", not the usage-log key that
            // AddAllNamedUserToListServlet reads. A missing master list is created empty and
            // stored, so the temp list ends up empty.
            obj = super.getSessionValue("LMC.namedUserList",
                                        request);

            if (obj != null) {
            	masterList = (TreeSet)obj;
            }
            else {
            	masterList = new TreeSet();
            	super.setSessionValue("LMC.namedUserList",
                                      masterList, 
                                      request);
                
            }
            
            obj = super.getSessionValue("LMC.namedUserListTemp",
                                        request);

            if (obj != null) {
            	namedUserList = (TreeSet)obj;
            }
            else {
            	namedUserList = new TreeSet();
            	super.setSessionValue("LMC.namedUserListTemp",
                                      namedUserList, 
                                      request);
                
            }
                             
            // Entries are copied verbatim. Unlike the add servlets, a name containing spaces is
            // not split here.
            Iterator namedUserIterator = masterList.iterator();
                      
            while (namedUserIterator.hasNext()) {
                String namedUser = (String)namedUserIterator.next();
                namedUserList.add(namedUser);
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
        	// The literal text "null" counts as unset. Both pages default to
        	// generateNamedUserReport.jsp.
        	if ((successPagePath != null) && !successPagePath.equals("null")) {
            	this.successPage = successPagePath;
        	}
        	else {
            	this.successPage = "generateNamedUserReport.jsp";
       	 	}

        	// Get  the failure or error page.
        	failurePagePath = config.getInitParameter("failurePage");
        	if ((failurePagePath != null) && !failurePagePath.equals("null")) {
            	this.failurePage = failurePagePath;
        	}
        	else {
            	this.failurePage = "generateNamedUserReport.jsp";
        	}

        }

        catch(Exception ex) {
            super.logException(this,
                               "init()",
                               ex);
        }
    }




}
