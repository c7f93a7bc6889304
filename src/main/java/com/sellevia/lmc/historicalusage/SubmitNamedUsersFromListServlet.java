package com.sellevia.lmc.historicalusage;

import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*****************************************************************************

  The SubmitNamedUsersFromList servlet copies the named users held in the
  temporary session slot into the named user list, and then forwards to
  the success page (generateNamedUserReport.jsp by default).
  
  Parameters:  none
  
*****************************************************************************/

public final class SubmitNamedUsersFromListServlet
    extends LmcHistoricalUsageServlet {

/*****************************************************************************
    
    Fields
        
*****************************************************************************/

    private static final boolean PRINT_DEBUG_MESSAGES
                                 = false;

    /**
     * Both pages are set once in init. Each defaults to generateNamedUserReport.jsp when its init
     * parameter is missing or is the literal string "null".
     */
    private String
            successPage            = null,
            failurePage            = null;

/*****************************************************************************

    Method: doGet

    Description: 
    
        Reports any requests to this servlet which use the GET method as 
        security events, and forwards those requests to an error page.
    
*****************************************************************************/

    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) {
        // Any GET is refused. It is logged as a security event with the caller's user id and sent
        // to /404.jsp, so the list can only be changed by POST.
        try {
            super.logSecurityEvent(this, 
                                   "doGet()", 
                                   "called by: " + getUserId(request));
            super.forward(request, response, "/404.jsp");
        }
        catch (Exception e) {
            // If logging or forwarding fails, the exception is only logged and nothing more is
            // written to the response here.
            super.logException(this, "doGet()", e);
        }
    }



/*****************************************************************************

    Method: doPost

    Description: 
    
        Clears the named user list, copies the names from the temporary
        session slot into it, and then forwards to the success page.
        
    Parameters: none

*****************************************************************************/

    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) {
        TreeSet newList1 = null,
                newList2 = null;

        // Order matters here. The old list is removed first, so the later lookup of
        // LMC.namedUserList finds nothing and a fresh TreeSet is stored. The result then holds
        // only the names from the temporary slot.
        try {
            //Clear the existing user list.
            
            removeSessionValue("LMC.namedUserList", request);

            //Get the contents of the temporary session slot.

            Object obj = getSessionValue("LMC.namedUserListTemp", request);

            if (obj != null) {
                // A session value of any other type throws ClassCastException, which is caught
                // below, so nothing is copied and no forward is made.
                newList1 = (TreeSet)obj;
            }
            else {
                // With no temporary slot, an empty set is stored there and the named user list
                // ends up empty.
                newList1 = new TreeSet();
                setSessionValue("LMC.namedUserListTemp", newList1, request);
            }

            //Get existing user list (already emptied).

            obj = getSessionValue("LMC.namedUserList", request);

            if (obj != null) {
                newList2 = (TreeSet)obj;
            }
            else {
                newList2 = new TreeSet();
                setSessionValue("LMC.namedUserList", newList2, request);
            }

            //Copy the names into the existing user list.

            String theName = null;

            // The temporary set is read but not cleared. The target is a TreeSet, so names stay in
            // natural String order, e.g. {"bob", "amy"} becomes [amy, bob]. A non-String element
            // throws ClassCastException.
            for (Iterator i = newList1.iterator(); i.hasNext(); ) {
                theName = (String)i.next();
                newList2.add(theName);
            }

            //Forward to the success page.

            super.forward(request, response, successPage);
        }
        catch (Exception e) {
            logException(this, "doPost()", e);
        }
    }

/*****************************************************************************

    Method: init

    Description:
    
        Reads the success and failure pages from the servlet's init
        parameters, falling back to generateNamedUserReport.jsp.
        
    Parameters:
    
        config
            Information about this servlet object, as passed in by the servlet
            container.
    
    Members modified:
    
        successPage:    Input parsing succeeded, so this servlet forwards to
                        the JSP page specified by this string.
        
        failurePage:    Input parsing failed, so this servlet forwards to the
						JSP page specified by this string.

    Throws:     javax.servlet.ServletException
  
*****************************************************************************/

    public void init(ServletConfig config)
                                 throws ServletException      {

        super.init(config);
        String isSuccessPage = null;
        String isFailurePage = null;

        try {
            //Initialize information pertaining to the web.xml file.

            isSuccessPage = config.getInitParameter("successPage");
            isFailurePage = config.getInitParameter("failurePage");

            // The literal string "null" in web.xml is treated the same as a missing parameter.
            if ((isSuccessPage != null) && !isSuccessPage.equals("null")) {
                successPage = isSuccessPage;
            }
            else {
                successPage = "generateNamedUserReport.jsp";
            }

            if ((isFailurePage != null) && !isFailurePage.equals("null")) {
                failurePage = isFailurePage;
            }
            else {
                failurePage = "generateNamedUserReport.jsp";
            }
        }
        catch (Exception e) {
            super.logException(this, "init()", e);
        }
    }
}
