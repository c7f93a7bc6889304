/*
 * Writes a download link for the named-user CSV file into the page, or writes nothing.
 * insertContentHere reads the file path from the session entry namedUsersFileName and checks the
 * file on disk. Only then does it ask createHiddenFormElement for the markup. Both generated
 * anchors pass the formName attribute, set through setFormName before the tag runs, to the page's
 * SubmitForm script. Any exception is logged, and the page then gets no link.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.io.File;

import javax.servlet.jsp.JspWriter;

/**
 * Prints a link that when clicked will download the CSV file that contains the current Named User List.
 *
 */

public final class DisplayNamedUserListFileLinkTag extends LmcHistoricalUsageNoBodyTag {

	//----------------------------------------------------------------------------------------------------------------------

    private String formName = null;

	public String getFormName() { return formName; }
	public void setFormName( String formName ) { this.formName = formName; }
	
	//----------------------------------------------------------------------------------------------------------------------
    /**
	 *  generate and print the download link. should be empty if no namedUsersFileName in session.
	 */
	void insertContentHere() {

        String namedUsersFilePath = null;
        File namedUsersFile = null;
        //
        String outputString = "";
        String namedUsersFileName = null;
		
		try {
            // The session value is cast to String. A missing entry leaves namedUsersFileName null,
            // so no link is built.
            Object obj = super.getSessionValue( "namedUsersFileName" );
			if ( obj != null ) {
                namedUsersFileName = (String ) obj;
			}

            // Null and empty names both fall through with outputString still "", so the writer
            // still runs and prints an empty string.
            if ( ( namedUsersFileName != null ) && ( ! namedUsersFileName.equals( "" ) ) ) {
                // The session value already holds the full path and is used unchanged as both the
                // File path and the hidden value.
                namedUsersFilePath = namedUsersFileName; // the hidden form element in the named user file link tag needs the full path
                namedUsersFile = new File( namedUsersFilePath );

                if ( ( namedUsersFile.exists() ) || ( namedUsersFile.isFile() ) ) {
                    outputString = createHiddenFormElement( namedUsersFilePath, super.getUserMessage( "CSVDownload" ) );
                }
            }

            // send the link to the jsp page
 	        JspWriter jspWriter = pageContext.getOut();
	        // This print runs on every path inside the try, including the case where no link was
	        // built.
	        jspWriter.print( outputString );

		} catch ( Exception exc ) {
			logException( this, "insertContentHere()", exc );
		}

	}

	//----------------------------------------------------------------------------------------------------------------------
    /**
     * Generate the HTML link that will download the comma separated named user list file.
     *
     * @param identifier     full path of the file, passed in a hidden form element to the download action.
     * @param linkText       Text to display in the hyperlink.
	 */
    private String createHiddenFormElement( String identifier, String linkText  ) {

        String htmlString = null;
		// The hidden input named identifier carries the path to the download action, and its value
		// is inserted as given. Both anchors submit the same form: one shows the localized text
		// and the other the popup icon.
		StringBuffer htmlBuffer = new StringBuffer();
        String imgHtml = "<img height=11 width=11 src=\"../assets/images/popup_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\">";

        // identifier  -- this is the name of the file the action servlet will write into the response.
        htmlBuffer.append( "<input type=\"hidden\" name=\"identifier\" value=\"" + identifier + "\">" );
        htmlBuffer.append( Constants.NEWLINE );

        // csv link text
		htmlBuffer.append( "<a href=\"javascript:SubmitForm('" + formName + "')\" class=\"action\">" + linkText + "</a>" );
        // A single space separates the text link from the icon link.
        htmlBuffer.append( " " );

        // popup icon as link to the csv file.
		htmlBuffer.append( "<a href=\"javascript:SubmitForm('" + formName + "')\" class=\"action\">" + imgHtml + "</a>" );

		htmlString = htmlBuffer.toString();

		return htmlString;

    }

    //----------------------------------------------------------------------------------------------------------------------

}
