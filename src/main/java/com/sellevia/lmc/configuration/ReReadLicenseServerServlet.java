/*
 * Handles a POST that makes the license server re-read its files, choosing the success and failure
 * pages by the identifier parameter. For licenseFiles it first rebuilds the data dictionary
 * through launchVendorHelper and stops if that fails; for fileLocations it goes straight to the
 * re-read. The four page paths are read once in init from init parameters, with defaults when a
 * parameter is missing or is the string "null", and doPost only reads them. GET requests are
 * logged and answered with the 404 page.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.lmc.utilities.InputValidator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** This servlet is invoked when LMC opts to force the LMS to re-read the configuration
 * files. LMC typically does this after re-configuring either the contents of the files
 * or their locations.
 **/

public final class ReReadLicenseServerServlet extends LmcConfigurationServlet {

    //--------------//
    //--- fields ---//
    //--------------//

    private String successPageLicenseFiles = null;
    private String failurePageLicenseFiles = null;
    private String successPageFileLocations = null;
    private String failurePageFileLocations = null;
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    //---------------------//
    //--- constructor(s) ---//
    //---------------------//

    //------------------//
    //--- operations ---//
    //------------------//

    /** Perform a GET operation. */
    protected void doGet (HttpServletRequest req, HttpServletResponse res) {

        try {
            super.logSecurityEvent (this, "doGet()", new StringBuffer ("called by: ").append ( getUserId (req)).toString() );
            // GET does no work here: the caller is logged as a security event and forwarded to the
            // 404 page, so only POST triggers a re-read.
            super.forward (req, res, "/404.jsp");
        } catch ( Exception e ) {
            super.logException (this, "doGet()", e);
        }
    }

    /** Perform a POST operation. */
    protected void doPost (HttpServletRequest req, HttpServletResponse res) {

        String identifier = null;
        String successPage = null;
        String failurePage = null;

        try {

	    // Make sure some identifier was supplied
            if ( ! InputValidator.parameterIsPresent (req, "identifier") ) {
                // Without an identifier no page pair has been chosen yet, so the license-files
                // failure page is used.
                super.forward (req, res, failurePageLicenseFiles);
                return;
            }
	    identifier = req.getParameter ("identifier");

	    // which page combination are we to use?
	    if ( identifier.equals ("licenseFiles") == true ) {
		// The license-files pair is chosen before the helper runs, so its failure page is ready if
		// the helper fails.
		successPage = this.successPageLicenseFiles;
		failurePage = this.failurePageLicenseFiles;
		// before doing anything else, launch VendorHelper
		if ( super.launchVendorHelper ( req ) == false ) {
		    // A helper failure skips the re-read entirely; any message was already stored by
		    // launchVendorHelper under validateReRead.
		    super.logError (this, "doPost()", "reReadLicenseServer failed");
		    super.forward (req, res, failurePage);
                    return;
		}
	    } else if ( identifier.equals ("fileLocations") ) {
		// No dictionary rebuild is done for file locations. An identifier matching neither value
		// leaves both pages null but still reaches the re-read below.
		successPage = this.successPageFileLocations;
		failurePage = this.failurePageFileLocations;
	    }

	    // Finally, issue the re-read
	    if ( super.reReadLicenseServer ( req ) == false ) {
		// The message set by reReadLicenseServer stays on the request for the failure page to
		// show.
		super.logError (this, "doPost()", "reReadLicenseServer failed");
		super.forward (req, res, failurePage);
		return;
	    }
	    super.forward (req, res, successPage);
        } catch ( Exception e ) {
            // Exceptions, including one from a forward, are only logged here and no page is
            // forwarded.
            logException (this, "doPost()", e);
        }
    }

    /** Init operation performed only on the first request */
    public void init(ServletConfig config) throws ServletException {

        super.init (config);
        String temp = null;

        try {
            // get the success forward for displaying license files to edit
	    temp = config.getInitParameter ("successPageLicenseFiles");
	    // A missing parameter or the literal string null falls back to the default JSP; the same
	    // rule applies to all four pages.
	    if ( (temp != null) && (!temp.equals ("null") ) ) {
		this.successPageLicenseFiles = temp;
	    } else {
		this.successPageLicenseFiles = "licenseFiles.jsp";
	    }

	    // get the failure forward for displaying license files to edit
	    temp = config.getInitParameter ("failurePageLicenseFiles");
	    if ( (temp != null) && (!temp.equals ("null") ) ) {
		this.failurePageLicenseFiles = temp;
	    } else {
		this.failurePageLicenseFiles = "licenseFiles.jsp";
	    }

	    // get the success forward for displaying file locations to edit
	    temp = config.getInitParameter ("successPageFileLocations");
	    if ( (temp != null) && (!temp.equals ("null") ) ) {
		this.successPageFileLocations = temp;
	    } else {
		this.successPageFileLocations = "fileLocations.jsp";
	    }

	    // get the failure forward for displaying file locations to edit
	    temp = config.getInitParameter ("failurePageFileLocations");
	    if ( (temp != null) && (!temp.equals ("null") ) ) {
		this.failurePageFileLocations = temp;
	    } else {
		this.failurePageFileLocations = "fileLocations.jsp";
	    }

        } catch (Exception e) {
            // An exception here is logged and leaves any page not yet assigned as null.
            super.logException (this, "init()", e);
        } //catch

    } //init
}
