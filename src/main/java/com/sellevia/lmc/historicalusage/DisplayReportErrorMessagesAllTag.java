/*
 * Prints the full report generator error text stored in the session under
 * LMC.reportGeneratorErrors, with no length check, or an empty string when no text is stored.
 */
package com.sellevia.lmc.historicalusage;

import javax.servlet.jsp.JspWriter;

/**
 *	Prints all report generator error messages stored in the session.
 *
 */

public final class DisplayReportErrorMessagesAllTag extends LmcHistoricalUsageNoBodyTag {

		//----------------------------------------------------------------------------------------------------------------------
	    /**
	     * Prints the report generator error messages, or nothing if there are none.
	     *
		 */
		void insertContentHere() {

			Object obj = null;
			String messages = null;
			
			try {
				obj = super.getSessionValue( "LMC.reportGeneratorErrors" );
				
				if ( obj != null ) {
					// The session value is cast to String and printed exactly as stored.
					messages = (String ) obj;
				} else {
					// this is not a fatal error - they are showing no messages
					logError( this, "insertContentHere()", "\"com.sellevia.lmc.outputName\" not found in session" );
					// A missing entry is logged and replaced by an empty string, so the page still
					// renders.
					messages = "";
				}

		        JspWriter jwriter = pageContext.getOut();
				jwriter.print( messages );
				
			} catch ( Exception exc ) {
				logException( this, "insertContentHere()", exc );
			}
			
		}
		
		//----------------------------------------------------------------------------------------------------------------------

}
