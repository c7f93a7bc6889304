package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.InputValidator;

import java.util.Collection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is a servlet used to accept chart settings from the form on
 * the Chart Settings page.
 *
 * 
 */
public final class ChangeChartSettingsServlet extends LmcHistoricalUsageServlet {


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
        String chartColors = null;
        String chartFontSize = null;
        String chartFontFace = null;
        String chartThickLines = null;
        String chartAvailableLicenses = null;

        try {
            // The raw value is read first so that a rejected value can be quoted in the security
            // log.
            chartColors = request.getParameter("LMC.chartColors");
            // Each value must be one of the allowed strings in HistoricalUsageConstants. The first
            // failure logs, shows the failure page and returns. All checks run before any
            // setSessionValue, so a rejected form leaves every earlier setting as it was.
            if (!InputValidator.parameterIsStringWithinRange(request, "LMC.chartColors", HistoricalUsageConstants.COLORS)) {
                super.logSecurityEvent(this, "doPost()","received out-of-range input for parameter \"LMC.chartColors\": \"" + chartColors + "\"");
                super.forward(request, response, failurePage);
                return;
            }

            chartFontSize = request.getParameter("LMC.chartFontSize");
            if (!InputValidator.parameterIsStringWithinRange(request, "LMC.chartFontSize", HistoricalUsageConstants.FONT_SIZE)) {
                super.logSecurityEvent(this, "doPost()", "received out-of-range input for parameter \"LMC.chartFontSize\": \"" + chartFontSize + "\"");
                super.forward(request, response, failurePage);
                return;
            }

            chartFontFace = request.getParameter("LMC.chartFontFace");
            if (!InputValidator.parameterIsStringWithinRange(request, "LMC.chartFontFace", HistoricalUsageConstants.FONT_FACE)) {
                super.logSecurityEvent(this, "doPost()", "received out-of-range input for parameter \"LMC.chartFontFace\": \"" + chartFontFace + "\"");
                super.forward(request, response, failurePage);
                return;
            }

            chartThickLines = request.getParameter("LMC.chartThickLines");
            // This parameter is optional. A null value skips the check and is passed to
            // setSessionValue below as null.
            if (chartThickLines != null) {
                if (!InputValidator.parameterIsStringWithinRange(request, "LMC.chartThickLines", HistoricalUsageConstants.CHART_THICKNESS)) {
                    super.logSecurityEvent( this,
                                            "doPost()",
                                            "received out-of-range input for parameter \"LMC.chartThickLines\": \"" + chartThickLines + "\"" );
                    super.forward( request, response, failurePage );
                    return;
                }
            }

            chartAvailableLicenses = request.getParameter("LMC.chartAvailableLicenses");
            // This parameter is optional too, on the same terms as LMC.chartThickLines.
            if (chartAvailableLicenses != null) {
                if (!InputValidator.parameterIsStringWithinRange(request, "LMC.chartAvailableLicenses", HistoricalUsageConstants.CHART_AVIALIABLE_LICENSES)) {
                    super.logSecurityEvent( this,
                                            "doPost()",
                                            "received out-of-range input for parameter \"LMC.chartAvailableLicenses\": \"" + chartAvailableLicenses + "\"" );
                    super.forward( request, response, failurePage );
                    return;
                }
            }


            // Save the values obtained from the form in session variables.
            super.setSessionValue("LMC.chartColors", chartColors, request);
            super.setSessionValue("LMC.chartFontSize", chartFontSize, request);
            super.setSessionValue("LMC.chartFontFace", chartFontFace, request);
            super.setSessionValue("LMC.chartThickLines", chartThickLines, request);
            super.setSessionValue("LMC.chartAvailableLicenses", chartAvailableLicenses, request);

            // Forward control to the success page.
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
            // The literal text "null" counts as unset. The defaults differ: success goes to
            // chartSettings.jsp, and failure goes to changeChartSettings.jsp.
            if ((successPagePath != null) && !successPagePath.equals("null")) {
                successPage = successPagePath;
            }
            else {
                this.successPage = "chartSettings.jsp";
            }

            // Get  the failure or error page.
            failurePagePath = config.getInitParameter("failurePage");
            if ((failurePagePath != null) && !failurePagePath.equals("null")) {
                failurePage = failurePagePath;
            }
            else {
                this.failurePage = "changeChartSettings.jsp";
            }
        }

        catch(Exception ex) {
            // An exception here is logged but not rethrown, so init completes. A page that was not
            // yet assigned stays null.
            super.logException(this,
                               "init()",
                               ex);
        }
    }


}
