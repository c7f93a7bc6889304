package com.sellevia.lmc.historicalusage;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet that is used to add all named users in the server 
 * to the list of named users that are to be used in the report. 
 *
 */
public final class AddAllNamedUserToListServlet extends LmcHistoricalUsageServlet {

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
            // GET is not served. The call is logged as a security event with the caller's user id
            // and answered with the 404 page. Only POST changes session state.
            super.logSecurityEvent
               ( this,
                 "doGet()",
                 "called by: " + getUserId(request) );
            super.forward( request,
                           response,
                           "/404.jsp" );
        }
        catch (Exception ex) {
            // A failure while logging or forwarding is only logged, and nothing further is written
            // to the response.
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
        TreeSet masterList = null;
        TreeSet namedUserList = null;
        Object obj = null;
        Iterator namedUserIterator = null;
        String namedUser = null;
        try {

            // The source is the usage-log named user list. If it is absent, an empty set is used
            // locally and not stored, so the temp list gets nothing added.
            obj = super.getSessionValue("LMC.usageLogNamedUserList",
                                        request);

            Object temp_obj = super.getSessionValue("LMC.namedUserListTemp",
                                        request);

            if (obj != null) {
                masterList = (TreeSet)obj;
            }
            else {
                masterList = new TreeSet();
            }

            if (temp_obj != null) {
                namedUserList = (TreeSet)temp_obj;
            }
            else {
                // A new temp list is stored under the same key it was read from, so the next
                // servlet in the flow finds it. The names are added after this point, with no
                // second store.
                namedUserList = new TreeSet();
                super.setSessionValue("LMC.namedUserListTemp",
                                      namedUserList, 
                                      request);

            }
                             
            
            // TreeSet iterates in sorted order. A non-String entry fails the cast below and ends
            // in the catch with no page forwarded.
            namedUserIterator = masterList.iterator();
             
            /*
             * An entry may hold several names separated by spaces.
             * Each name is added to the namedUser TreeSet as its own entry.
             */
            while (namedUserIterator.hasNext()) {
                String tmpNamedUserName = null;
                namedUser = (String)namedUserIterator.next();
                
                if (namedUser != null ) {
	                // Only the plain space character splits; tabs do not. Example: "ann bob carl"
	                // adds "ann", "bob" and "carl". Two spaces in a row add an empty string, and a
	                // trailing space leaves "" as the last piece.
	                if ((namedUser.indexOf(" ")) != (-1)) {
	                	while  ((namedUser.indexOf(" ")) != (-1)) {
	                		int endIndex = (-1);
	                		endIndex = namedUser.indexOf(" ");
	                		tmpNamedUserName = namedUser.substring(0,endIndex);
	                		namedUserList.add(tmpNamedUserName.trim());
	                		
	                		 // reduce the entry by the entry just added
	                        namedUser = namedUser.substring(endIndex + 1);
	
	                	}
            			namedUserList.add(namedUser.trim());
	                }
	                else {
	                	// An entry without a space is stored as it is, without trimming.
	                	namedUserList.add(namedUser);
	                }
                }
                
            }
            
            // This is only reached when nothing above threw. After an exception no page is
            // forwarded.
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
        	// The literal text "null" is treated like a missing parameter, and editNamedUsers.jsp
        	// is used.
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


}
