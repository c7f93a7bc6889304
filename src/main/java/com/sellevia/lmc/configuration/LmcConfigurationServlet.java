/*
 * Base for the configuration servlets: it checks every request for configuration permission and
 * gives subclasses two shared steps. The first rebuilds the data dictionary through CitrixHelper;
 * the second asks the license server to re-read its files. Both steps report trouble by returning
 * false and, in most cases, by storing a message under validateReRead through setValidationError,
 * so a subclass can forward to its failure page and let that page show it. Subclasses that run
 * both call launchVendorHelper first and reReadLicenseServer second.
 */
package com.sellevia.lmc.configuration;

import com.citrix.vendorhelper.CitrixHelper;
import com.citrix.vendorhelper.CitrixHelperErrorCode;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.lmc.LmcServlet;
import com.sellevia.lmc.utilities.LocaleManager;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** This class is an abstraction of those LMC Servlets which access
 * vendor daemon configuration files.  
 **/

abstract class LmcConfigurationServlet extends LmcServlet implements ConfigurationConstants {

    //--------------//
    //--- fields ---//
    //--------------//

    private static final boolean PRINT_DEBUG_MESSAGES = false;
    
    //---------------------//
    //--- constructor(s) ---//
    //---------------------//

    //------------------//
    //--- operations ---//
    //------------------//

    /** Launches the VendorHelper utility */
    protected final boolean launchVendorHelper (HttpServletRequest req) {

        // Stays true unless the helper returns a nonzero code or an exception is caught; the early
        // returns below give false directly.
        boolean result = true;

	try {
            CitrixHelper vendorHelper = new CitrixHelper();

	    // set the parameters
            String vendor = "LMCDataDictionaryBundle";

	    // get the licenseFilesFolder
	    String licenseFilesFolder = super.getPropertyValue ("licenseFilesFolder");

	    // Validate the Folder
	    if ( licenseFilesFolder == null || licenseFilesFolder.equals ("") ) {
	        // This exit and the two below return false without setting a validation error, so the
	        // caller's failure page has no message for them.
	        return false;
	    }

            String catalinaHome = super.getEnvironmentValue ("catalinaHome");
            if ( catalinaHome == null || catalinaHome.equals ("") ) {
	        return false;
	    }

	    // the classes directory of the lmc webapp
            String applicationRoot = new StringBuffer(catalinaHome).append(File.separator)
		.append("webapps").append(File.separator)
		.append("lmc").append(File.separator)
		.append("WEB-INF").append(File.separator)
		.append("classes").toString ();

            // With catalinaHome /opt/tomcat on Unix the path is
            // /opt/tomcat/webapps/lmc/WEB-INF/classes. It must be an existing directory with both
            // read and write access before the helper runs.
            File tmpDir = new File ( applicationRoot );
            if ( (tmpDir == null) || (!tmpDir.exists() || !tmpDir.isDirectory() || 
				      !tmpDir.canRead() || !tmpDir.canWrite() ) ) {
	        return false;
	    }

	    // A return of 0 means success; any other code is treated as failure.
	    int success = vendorHelper.buildDataDictionary (licenseFilesFolder, applicationRoot, vendor, null, null);
	    if ( success != 0 ) {
		// VendorHelper has failed, probably because of licensefiles 
		result = false;
		// Codes are mapped into the message table by subtracting 100, so a code of 103 reads entry
		// 3.
		String message = CitrixHelperErrorCode.ErrorMsg[success - 100];
		super.setValidationError (req, "validateReRead", message);
		return result;
	    } 
	    boolean inheritResources = System.getProperty("LMC_INHERIT_RESOURCES") != null;
	    // The locale data is refreshed only after a zero return code, so the reload always follows
	    // a finished build.
	    LocaleManager.getInstance().refreshDataDictionary();

	} catch ( Exception e ) {
            // Any exception, including one from the table lookup above, ends here with result
            // false and its message stored under validateReRead.
            logException (this, "launchVendorHelper()", e);
            super.setValidationError (req, "validateReRead", e.getMessage () );
            result = false;
        }
        return result;
    }

    /** Re-read the license server. */
    protected final boolean reReadLicenseServer (HttpServletRequest req) {
        boolean success = false;
        String vendor = "CITRIX";
	try {
	    // The vendor name is fixed to CITRIX whatever the caller. A FlexlmException is reported by
	    // its basic message without logging, while any other exception is also logged.
	    flexlm.reRead (vendor);
	    success = true;
	} catch ( FlexlmException fe ) {
	    super.setValidationError (req, "validateReRead", fe.getBasicMessage() );
	} catch ( Exception e ) {
	    super.logException (this, "reReadLicenseServer()", e);
	    super.setValidationError (req, "validateReRead", e.getMessage() );
        }
        return success;
    }

    /**
     * Every subclass request passes through here first. A user without configuration permission
     * gets a logged security event and a 401 response, and the request is not passed on to the
     * parent's service.
     */
    protected final void service (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        
        // Make sure that this user has permission to use configuration servlets
        if ( !super.userHasConfigurationPermission (request) ) {
            super.logSecurityEvent (this, "service()", new StringBuffer ("User ").append ( super.getUserId (request)).append (" attempted unauthorized access" ).toString() ); 
            // send 401 since user is not logon in
            response.sendError ( response.SC_UNAUTHORIZED, "LMC");
            return;
        }

        // we made it this far, so do whatever they asked us to do
	super.service (request, response);
    }

    /**
     * Package-private pass-through to the inherited getPropertyValue.
     */
    final String testPropertyValue (String name) {
	return super.getPropertyValue (name);
    }

}
