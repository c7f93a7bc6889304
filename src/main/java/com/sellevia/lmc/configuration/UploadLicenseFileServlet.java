/*
 * Accepts a license-file upload by POST and stores it in the configured license folder. It then
 * rebuilds the data dictionary and has the license server re-read its files, in that order,
 * stopping at the first step that fails. The request attribute lmc.uploadSuccess is removed at the
 * start and set only after all three steps succeed, so the forwarded page can tell success from
 * failure. Success and failure pages come from init parameters, with defaults. GET requests are
 * logged and answered with the 404 page.
 */
package com.sellevia.lmc.configuration;

import com.sellevia.lmc.utilities.FileManager;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*---------------------------------------------------------------------*/
/** This servlet is invoked when LMC opts to upload a license file to
 * the server, after which the vendor helper is launched and the
 * license server re-reads its files.
 **/
/*---------------------------------------------------------------------*/

public final class UploadLicenseFileServlet extends LmcConfigurationServlet {

    //--------------//
    //--- fields ---//
    //--------------//

    private String successPage = null;
    private String failurePage = null;
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    //---------------------//
    //--- constructor(s) ---//
    //---------------------//

    //------------------//
    //--- operations ---//
    //------------------//

    /*------------------------------------------------------------------*/

    /** Perform a GET operation. */
    protected void doGet (HttpServletRequest req, HttpServletResponse res) {

        try {
            super.logSecurityEvent (this, "doGet()", new StringBuffer ("called by: ").append ( getUserId (req)).toString() );
            // GET never uploads; the caller is logged and sent to the 404 page.
            super.forward (req, res, "/404.jsp");
        } catch ( Exception e ) {
            super.logException (e);
        }
    }

    /*------------------------------------------------------------------*/

    /** Perform a POST operation. */
    protected void doPost (HttpServletRequest req, HttpServletResponse res) {

        try {

            // clear lmc.uploadSuccess
            req.removeAttribute ("lmc.uploadSuccess");

            // make sure we can store the file somewhere..
            String licenseFilesFolder = super.getPropertyValue ("licenseFilesFolder");
            // An empty or missing property falls back to the working directory ".".
            // launchVendorHelper returns false when the same property is empty, so an upload
            // stored in "." still ends on the failure page at the next step.
            if ( licenseFilesFolder == null || licenseFilesFolder.equals ("") ) {
                licenseFilesFolder = ".";
            }

            // upload the file
            if ( !FileManager.uploadLicenseFile (req, licenseFilesFolder) ) {

                // File upload failed
                super.setValidationError (req, "validateUpload", super.getUserMessage("config0020", req) );

                // clear lmc.uploadSuccess
                req.removeAttribute ("lmc.uploadSuccess");

                // send back to page
                super.forward (req, res, failurePage);
                return;

            }

            // This runs only after the upload succeeds. Its message is stored by
            // launchVendorHelper under validateReRead, not validateUpload.
            if ( !super.launchVendorHelper ( req ) ) {

                super.logError (new Throwable(), "launchVendorHelper failed");
                super.forward (req, res, failurePage);
                return;

            }

            // Finally, issue the re-read
            if ( super.reReadLicenseServer ( req ) == false ) {

                // The success attribute is still absent here, because it was cleared at the start
                // and is set only below.
                super.logError (new Throwable(), "reReadLicenseServer failed");
                super.forward (req, res, failurePage);
                return;
            }

            // set lmc.uploadSuccess
            req.setAttribute( "lmc.uploadSuccess", new Object() );

            // display success page
            super.forward (req, res, successPage);

        } catch (FileNotFoundException ex) {
           // FileNotFoundException must be caught before its superclass IOException. It gives
           // config0020, the same message as a rejected upload, while other I/O errors give
           // config0021 and anything else gives config0022.
           logException (ex);
           super.setValidationError (req, "validateUpload", super.getUserMessage("config0020", req) );

           // clear lmc.uploadSuccess
           req.removeAttribute ("lmc.uploadSuccess");
           super.forward (req, res, failurePage);
           return;

        } catch (IOException ex) {

           logException (ex);
           super.setValidationError (req, "validateUpload", super.getUserMessage("config0021", req) );

           // clear lmc.uploadSuccess
           req.removeAttribute ("lmc.uploadSuccess");
           super.forward (req, res, failurePage);
           return;
        }

        catch ( Exception e ) {

            logException (e);
            super.setValidationError (req, "validateUpload", super.getUserMessage ("config0022", req) );

            // clear lmc.uploadSuccess
            req.removeAttribute ("lmc.uploadSuccess");
            super.forward (req, res, failurePage);
            return;
        }
    }

    /*------------------------------------------------------------------*/

    /** Init operation performed only on the first request */
    public void init(ServletConfig config) throws ServletException {

        super.init (config);
        String temp = null;

        try {

            // get the success forward for w/r -- go back
            temp = config.getInitParameter ("successPage");
            // A missing parameter or the literal string null gives licenseFiles.jsp.
            if ( (temp != null) && (!temp.equals ("null") ) ) {
                this.successPage = temp;
            } else {
                this.successPage = "licenseFiles.jsp";
            }

            // get the failure forward for w/r -- go back
            temp = config.getInitParameter ("failurePage");
            // Same rule as for successPage; the default is uploadLicenseFile.jsp.
            if ( (temp != null) && (!temp.equals ("null") ) ) {
                this.failurePage = temp;
            } else {
                this.failurePage = "uploadLicenseFile.jsp";
            }

        } catch (Exception e) {
            // An exception here is logged and leaves any page not yet assigned as null.
            super.logException (e);
        } //catch

    } //init

    /*------------------------------------------------------------------*/
}
