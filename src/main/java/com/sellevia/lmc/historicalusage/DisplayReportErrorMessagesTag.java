/*
 * Shows report generator errors from the session entry LMC.reportGeneratorErrors in one of two
 * forms, depending on length. Text longer than HistoricalUsageConstants.MAX_ERROR_MESSAGE_LENGTH
 * is logged and replaced by a warning icon and a link to reportsError.jsp. Shorter text is
 * HTML-escaped with DisplayProductLicenseModelTitleTag.escapeHtml and shown in a five-row textarea
 * inside its own form. When there is no entry, an empty string is printed.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

/**
 *	Prints the report generator error messages, or a link to the error page
 *	when the messages are too long.
 *
 */

public final class DisplayReportErrorMessagesTag extends LmcHistoricalUsageNoBodyTag {

		//----------------------------------------------------------------------------------------------------------------------
	    /**
	     * Prints the report generator error messages on the report page
	     *
		 */
		void insertContentHere() {

			Object obj = null;
			String messages = null;
			StringBuffer htmlBuffer = new StringBuffer();
            // The comparison below is strictly greater-than, so text exactly at the limit still
            // goes into the textarea.
            final int maxLength = HistoricalUsageConstants.MAX_ERROR_MESSAGE_LENGTH;


			try {
				obj = super.getSessionValue( "LMC.reportGeneratorErrors" );
				
				if ( obj != null ) {
					messages = (String ) obj;

                    if ( messages.length() > maxLength ) {
                        // The log records both the actual length and the limit before the link
                        // markup is built.
                        super.logError( this, "insertContentHere()", "Error Message Length [" + messages.length() + "] exceeds " + maxLength + " characters." );
                        // just print an Error Messages Link
    					htmlBuffer.append( "<table border=0 cellspacing=1 cellpadding=1>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "<tr>" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "<td valign=\"top\">" );
    					htmlBuffer.append( Constants.NEWLINE );

                        // The same warning icon is written in both branches.
                        htmlBuffer.append( "<img src=\"../assets/images/warning.gif\" height=15 width=15 vspace=0 hspace=0 border=0 alt=\"!\" >" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "</td>" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "<td valign=\"top\">" );
     					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "<a href=\"reportsError.jsp\">" );
                        // Only the localized "Error Messages" link text is shown here; the
                        // messages themselves are not printed in this branch.
                        htmlBuffer.append( super.getUserMessage( "Error Messages" ) );
                        htmlBuffer.append( "</a>" );
     					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</td>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</tr>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</table>" );
    					htmlBuffer.append( Constants.NEWLINE );

						pageContext.getOut().print( htmlBuffer.toString() );

                    } else {

    					// In this branch the table is wrapped in its own form element holding the
    					// textarea.
    					htmlBuffer.append( "<form>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "<table border=0 cellspacing=1 cellpadding=1>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "<tr>" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "<td valign=\"top\">" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "<img src=\"../assets/images/warning.gif\" height=15 width=15 vspace=0 hspace=0 border=0 alt=\"!\" >" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "</td>" );
    					htmlBuffer.append( Constants.NEWLINE );

                        htmlBuffer.append( "<td valign=\"top\">" );
     					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "<textarea rows=5 cols=\"70%\">" );
    					// Escaping keeps < and & in the messages from being read as markup,
    					// including a "</textarea>" sequence that would otherwise end the box
    					// early.
    					htmlBuffer.append( DisplayProductLicenseModelTitleTag.escapeHtml( messages ) );
    					htmlBuffer.append( "</textarea>" );
     					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</td>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</tr>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</table>" );
    					htmlBuffer.append( Constants.NEWLINE );

    					htmlBuffer.append( "</form>" );
    					htmlBuffer.append( Constants.NEWLINE );

                        // The messages variable is reused to hold the finished HTML before
                        // printing.
                        messages = htmlBuffer.toString();
						pageContext.getOut().print( messages );
                    }

                } else {
					// this is not a fatal error - they are showing no messages
                    pageContext.getOut().print( "" );
				}

				
			} catch ( Exception exc ) {
				logException( this, "insertContentHere()", exc );
			}
			
		}
		
		//----------------------------------------------------------------------------------------------------------------------

}
