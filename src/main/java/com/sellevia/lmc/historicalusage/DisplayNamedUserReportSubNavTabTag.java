/*
 * Writes the table rows for the User Reports entry in the sub-navigation, gated by the
 * displayNamedUserMenu configuration property. When that property is "true" in any case, it emits
 * a separator row. Then, depending on the status attribute set by the page, it adds either a
 * clickable link to namedUserReports.jsp or a highlighted current-page row with an arrow image. A
 * missing, empty or other property value prints an empty string.
 */
package com.sellevia.lmc.historicalusage;

import javax.servlet.jsp.JspWriter;

/**
 * 	Creates  HTML for the named user reports sub-navigation tab.
 * 
 */

public final class DisplayNamedUserReportSubNavTabTag extends LmcHistoricalUsageNoBodyTag {

	// ----------------------------------------------------------------------------------------------------------------------

	private String status = null; 

	// ----------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the correct HTML for the <b>User Reports</b> sub-navigation tab.
	 * 
	 */
	void insertContentHere() {

		StringBuffer outputBuffer = new StringBuffer();
		JspWriter jspWriter = null;
		String displayMenuPropertyValue = null;

		try {
			// The property is read through the base class, so its source is whatever
			// getPropertyValue consults.
			displayMenuPropertyValue = super.getPropertyValue( "displayNamedUserMenu" );
			
			if ( ( displayMenuPropertyValue != null ) && ( ! displayMenuPropertyValue.equals( "" ) ) ) {
				if ( displayMenuPropertyValue.equalsIgnoreCase( "true" ) ) {
					outputBuffer.append( "<tr>" );
					 outputBuffer.append( "<td width=10></td>");  // indent line to the left
					outputBuffer.append( "<td colspan=2><img src=\"../assets/images/subpage_bar_sep.gif\" alt=\"\"></td>" );
					outputBuffer.append( "</tr>" );
				
					// modify HTML based on value of the status flag, which was set in tag attributes. Status can be: link, current
					if ( status.equals( "link" ) ) {
						// The "link" state adds an empty marker cell and an anchor whose text is
						// the localized "User Reports" message.
						outputBuffer.append( "<tr>" );
						outputBuffer.append( "<td width=10></td>" );
						outputBuffer.append( "<td width=16 class=\"subNavBox\">&nbsp;</td>" );
						outputBuffer.append( "<td width=150 class=\"subNavLink\"><p>" +
												"<a href=\"namedUserReports.jsp\" class=\"subNavigation\">&nbsp;" +
												super.getUserMessage( "User Reports" ) +
												"</a></p></td>" );
						outputBuffer.append( "</tr>" );
                    } else if ( status.equals( "current" ) ) {
						// The "current" state has no anchor. The arrow image's alt text and the
						// cell label both use the localized "User Reports" text.
						outputBuffer.append( "<tr>" );
						outputBuffer.append( "<td width=10></td>" );
						outputBuffer.append( "<td width=16 class=\"subNavBox\"><img height=7 width=4 src=\"../assets/images/black_arrow.gif\" border=0 alt=\"" + super.getUserMessage( "User Reports" ) + "\"></td>" );
						outputBuffer.append( "<td width=150 class=\"subNavCurrent\"><p class=\"subNavCurrent\">&nbsp;" + super.getUserMessage( "User Reports" ) + "</p></td>" );
						outputBuffer.append( "</tr>" );
					}
				} else {
					// we should not be putting up the reports menus
					outputBuffer.append( "" );
				}
			} else {
				// configuration property is missing, so do not display the menu
				outputBuffer.append( "" );
			}
				

			//	send the links to the jsp page
			jspWriter = pageContext.getOut();
			// Output is printed even when empty, so the tag always writes exactly once unless an
			// exception is logged first.
			jspWriter.print( outputBuffer.toString() );

		} catch ( Exception exc ) {
			logException( this, "insertContentHere()", exc );
		}

	}

	// ----------------------------------------------------------------------------------------------------------------------

	public String getStatus() {
		return status;
	}
	/**
	 * Expected values are "link" and "current". Any other value leaves only the separator row in
	 * the output.
	 */
	public void setStatus( String status ) {
		this.status = status;
	}


}
