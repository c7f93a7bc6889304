package com.sellevia.lmc.configuration;

import com.sellevia.lmc.utilities.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** This servlet spools the contents of a given file. 
 **/

public final class SpoolFileServlet extends LmcConfigurationServlet {
    
    //--------------//
    //--- fields ---//
    //--------------//

    private static final boolean PRINT_DEBUG_MESSAGES = false;
        
    private String failurePage = null;
    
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
            super.forward (req, res, "/404.jsp");
        } catch ( Exception e ) {
            super.logException (this, "doGet()", e);
        }
    }

    /** Perform a POST operation. */
    protected void doPost (HttpServletRequest req, HttpServletResponse res) {

        try {
	    // Validate the input
	    if ( this.validateInput ( req ) == false) {
		super.logError (this, "doPost()", "validateInput failed");
		super.displayErrorPage ((String)req.getAttribute ("validateSpoolFile"), req, res );
                return;
            }
	    // spool it if all validation is OK
	    if ( this.spoolFile ( req, res ) == false) {
		super.logError (this, "doPost()", "spoolFile failed");
		super.displayErrorPage ((String)req.getAttribute ("validateSpoolFile"), req, res );
		return;
	    }
        } catch ( Exception e ) {
            logException (this, "doPost()", e);
        }
    }
    
    /** Validates a path entered by the user. */
    private boolean validateInput ( HttpServletRequest req ) {
        String filePath = null;
        File f = null;
	String defaultFileName = null;
        try {

            // map the yen sign to a backslash
            char[] fp = req.getParameter ("identifier").toCharArray ();
            for (int i=0; i<fp.length; i++) {
                if ( fp[i] == 165 ) {
                    fp[i] = '\\';
                }
            }
            filePath = new String (fp);

	    if ( filePath == null || filePath.equals ("") == true ) {
                super.setRequestAttributeValue (req, "validateSpoolFile", super.getUserMessage ("config0130" , req));
                return false;
            }

	    f = new File (filePath);

            if ( (f == null) || (!f.exists() || !f.isFile() || !f.canRead () ) ) {
                logError (this, "validateInput()", "file " + f + " does not exist, is not a file or does not have read access" );
                super.setRequestAttributeValue (req, "validateSpoolFile", super.getUserMessage ("config0131", req) );
                return false;
            }

            // only the files the configuration pages offer are spooled
            if ( !isOfferedFile (f) ) {
                logError (this, "validateInput()", "file " + f + " is not offered by the configuration pages" );
                super.setRequestAttributeValue (req, "validateSpoolFile", super.getUserMessage ("config0131", req) );
                return false;
            }

	    // store the file name for use as the attachment name
	    defaultFileName = f.getName ();
	    super.setSessionValue ("SpoolFileFileName", defaultFileName, req);

        } catch ( Exception e ) {
            logException (this, "validateInput()", e);
            super.setRequestAttributeValue (req, "validateSpoolFile", super.getUserMessage ("config0132" , req) );
            return false;
        }
        return true;
    }
    
    /** True for a file in the licence files folder, the options file, its usage log and the debug log. */
    private boolean isOfferedFile ( File f ) throws IOException {
        String optionsFileName = super.getPropertyValue ("optionsFileName");
        String[] offered = { optionsFileName, super.getPropertyValue (DEBUG_LOG_FILE),
            FileManager.parseOptionFileValue (optionsFileName, "REPORTLOG").replaceAll ("^\\+?\"?|\"$", "") };
        for ( int i=0; i<offered.length; i++ ) {
            if ( new File (offered[i]).getCanonicalFile ().equals (f.getCanonicalFile ()) ) {
                return true;
            }
        }
        return new File (super.getPropertyValue ("licenseFilesFolder")).getCanonicalFile ().equals (f.getCanonicalFile ().getParentFile ());
    }

    private boolean spoolFile ( HttpServletRequest req, HttpServletResponse res ) {
	String filePath = null;

	StringBuffer contents = null;
        try {

            // map the yen sign to a backslash
            char[] fp = req.getParameter ("identifier").toCharArray ();
            for (int i=0; i<fp.length; i++) {
                if ( fp[i] == 165 ) {
                    fp[i] = '\\';
                }
            }
            filePath = new String (fp);

            // Get the string buffer to write that is the content of the file
            contents = this.readFileGenerateStringBuffer (filePath);

	    // Spool its contents back to browser
	    // ... the default name is placed by validateInput()
            String defaultFileName = (String)super.getSessionValue ("SpoolFileFileName", req);
	    super.removeSessionValue ("SpoolFileFileName", req);

	    res.setContentType ("application/x-download");
	    res.setHeader ("Content-Disposition", new StringBuffer ("attachment; filename=").append ( defaultFileName ).toString () );
            PrintWriter out = res.getWriter ();
	    out.println ( contents.toString () );
            out.flush ();

        } catch ( Exception e ) {
            logException (this, "spoolFile()", e);
            super.setRequestAttributeValue (req, "validateSpoolFile", super.getUserMessage ("config0133", req) );
            return false;
        }
        return true;

    }

    /* This method constructs a string buffer from the data read from the file */
    private StringBuffer readFileGenerateStringBuffer ( String filePath ) {
	File f = new File (filePath);
	String line = null;
	BufferedReader reader = null;
	StringBuffer contents = new StringBuffer ();
	String newLine = System.getProperty ("line.separator");

	try {
	    reader = new BufferedReader (new FileReader (f) );
	    while ( (line = reader.readLine() ) != null ) {
		contents.append (line);
		contents.append ( newLine );
            }

        } catch ( Exception e) {

            contents.append ("<html><head>");
            contents.append ("<title>Error !</title>");
            contents.append ("</head><body>");
            contents.append ("<br><br><br>");
            contents.append ("<center><h1>An error has occured.<br>");
            contents.append ("What did you do ?</h1></center>");
            contents.append ("</body></html>");

        } finally {
            if ( reader != null ) {
                try {
                    reader.close ();
                } catch ( Exception e ) {
                    // nothing more to do once the contents are read
                }
            }
        }
	
	return contents;

    }

    /** Init operation performed only on the first request */
    public void init(ServletConfig config) throws ServletException {

        super.init (config);
        String temp = null;

        try {
            // get the failure forward
	    temp = config.getInitParameter ("failurePage");
	    if ( (temp != null) && (!temp.equals ("null") ) ) {
		this.failurePage = temp;
	    } else {
		this.failurePage = "../errorPage.jsp";
	    }

        } catch (Exception e) {
            super.logException (this, "init()", e);
        } //catch

    } //init
}
