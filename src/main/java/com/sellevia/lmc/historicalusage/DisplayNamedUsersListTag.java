/*
 * Writes an HTML select element named namedUsers whose options are the user names kept in the
 * session as a TreeSet under LMC.namedUserList. insertContentHere builds the opening tag from the
 * size, width and multiple attributes, appends the option list built by listNamedUsers, and prints
 * everything in one write. Because the names come from a TreeSet, they appear in the set's sorted
 * order and without duplicates.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.jsp.JspWriter;

/**
 * An HTML select list of user names.
 *
 */

public final class DisplayNamedUsersListTag extends LmcHistoricalUsageNoBodyTag {

	//----------------------------------------------------------------------------------------------------------------------


    private static final boolean PRINT_DEBUG_MESSAGES = false;

    /**
     * These are the tag attribute defaults. They are inserted into the markup exactly as given,
     * with no validation.
     */
    private String size = "6";
    private String width = "300";
    private String multiple = "true";


    //------------------------------------------------------------------------------------------------------------------

	public String getMultiple() { return multiple; }
	public String getSize() { return size; }
	public String getWidth() { return width; }
	public void setMultiple( String multiple ) { this.multiple = multiple; }
	public void setSize( String size ) { this.size = size; }
	public void setWidth( String width ) { this.width = width; }


	//----------------------------------------------------------------------------------------------------------------------
    /**
     * Prints the html select list containing the named users.
     *
	 */
	void insertContentHere() {

        JspWriter jspWriter = null;
		StringBuffer outputBuffer = null;
        String namedUserSelect = "namedUsers";

		try {
			outputBuffer = new StringBuffer();
            outputBuffer.append(  "<select name=\"" );
            outputBuffer.append( namedUserSelect );
            outputBuffer.append( "\" size=" );
            // size is written unquoted, and width is used both as the width attribute and as the
            // CSS width; the default gives style="width: 300;".
            outputBuffer.append( size );
            outputBuffer.append( " width=\"" );
            outputBuffer.append( width );
            outputBuffer.append( "\"" );
            outputBuffer.append( " style=\"width: " );
            outputBuffer.append( width );
            outputBuffer.append( ";\"" );

            // Only "true", in any case, adds the multiple attribute. Any other value produces a
            // single-selection list.
            if ( multiple.equalsIgnoreCase( "true" ) ) {
                outputBuffer.append( " multiple" );
            }

            outputBuffer.append( ">" );
            outputBuffer.append( Constants.NEWLINE );

            // If listNamedUsers fails, its fallback text "ERROR" ends up inside the select
            // element.
            outputBuffer.append( listNamedUsers() );  // add select list entries and values.
            outputBuffer.append( Constants.NEWLINE );
            outputBuffer.append( "</select>" );

 		    // send the html to the jsp page
	        jspWriter = pageContext.getOut();
	        jspWriter.print( outputBuffer.toString() );

		} catch ( Exception exc ) {
			logException( this, "insertContentHere()", exc );
		}

	}

	//----------------------------------------------------------------------------------------------------------------------
    /**
     * Build list of user names. The values and names are the same.
     *
     * @return String  List of HTML option tags, one for each user.
     *
     */
    private String listNamedUsers() {
		
		Object obj = null;
        TreeSet namedUserSet = null;
		StringBuffer outputBuffer = null;
		
		try {
			
			// The session value is cast to TreeSet. A value of another type throws
			// ClassCastException, which is caught below and yields "ERROR".
			obj = super.getSessionValue( "LMC.namedUserList" );
			if ( obj != null ) {
				namedUserSet = (TreeSet ) obj;
			} else {
				// When the entry is absent, an empty set is created and stored. Later requests in
				// the same session then share that set, and this request renders a select with no
				// options.
				namedUserSet = new TreeSet();
				super.setSessionValue( "LMC.namedUserList", namedUserSet );
			}

			outputBuffer = new StringBuffer();

            for ( Iterator iterator = namedUserSet.iterator(); iterator.hasNext(); ) {
				// Each name is escaped once and used as both the option value and its text. For
				// example, O'Neil becomes O&#39;Neil in both places.
				String name = escapeHtml( ( String ) iterator.next() );

				outputBuffer.append( "<option value=\"" );
				outputBuffer.append( name );
				outputBuffer.append( "\">" );
				outputBuffer.append( name );
				outputBuffer.append( "</option>" );
				outputBuffer.append( Constants.NEWLINE );
			}

	        return outputBuffer.toString();

       } catch ( Exception exc ) {
            logException( this, "listNamedUsers()", exc );
        }

        // This line is reached only after an exception, because the normal path returns from
        // inside the try.
        return "ERROR";

    }

	//----------------------------------------------------------------------------------------------------------------------

    private static String escapeHtml( String text ) {
        // Uses the same entity replacement as the other tags: the five HTML-significant characters
        // become entities, and null returns null.
        if ( text == null ) {
            return null;
        }
        StringBuffer buf = new StringBuffer( text.length() );
        for ( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            switch ( c ) {
                case '&': buf.append( "&amp;" ); break;
                case '<': buf.append( "&lt;" ); break;
                case '>': buf.append( "&gt;" ); break;
                case '"': buf.append( "&quot;" ); break;
                case '\'': buf.append( "&#39;" ); break;
                default: buf.append( c );
            }
        }
        return buf.toString();
    }

	//----------------------------------------------------------------------------------------------------------------------

}
