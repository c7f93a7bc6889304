/*
 * Prints the title text for the report box, chosen from the session entry reportPage. A missing or
 * empty page, "summary", or any unknown page prints the localized "selected products". "product"
 * prints the escaped product and license model names from the session entries
 * com.sellevia.lmc.product and com.sellevia.lmc.model, or a localized missing-value message if
 * either is absent. escapeHtml has package visibility and is also called by
 * DisplayReportErrorMessagesTag.
 */
package com.sellevia.lmc.historicalusage;

/**
 * Creates a HTML Title for upper left report box
 *
 */

public final class DisplayProductLicenseModelTitleTag extends LmcHistoricalUsageNoBodyTag {

	//----------------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a HTML Title for upper left report box
	 *
	 */
	void insertContentHere() {

		Object obj = null;
		String reportPage = null;
		String product = null;
		String model = null;
		String outputString = null;
		
		try {
			obj = super.getSessionValue( "reportPage" );
			// This early return prints directly and skips the shared print at the end of the
			// method.
			if ( ( obj == null ) || ( ( (String ) obj ).equals( "" ) ) ) {
				pageContext.getOut().print( super.getUserMessage( "selected products" ) );
				return;
			} else {
				reportPage = (String ) obj;
			}

			if ( reportPage.equals( "summary" ) ) {
				outputString = super.getUserMessage( "selected products" );
			} else if ( reportPage.equals( "product" ) ) {
				obj = super.getSessionValue( "com.sellevia.lmc.product" );
				// Product is checked before model, so when both are missing only the "missing
				// product name" message appears.
				if ( ( obj == null ) || ( ( (String ) obj ).equals( "" ) ) ) {
					pageContext.getOut().print( super.getUserMessage( "missing product name" ) );
					return;
				} else {
					product = (String ) obj;
				}

				obj = super.getSessionValue( "com.sellevia.lmc.model" );
				if ( ( obj == null ) || ( ( (String ) obj ).equals( "" ) ) ) {
					pageContext.getOut().print( super.getUserMessage( "missing license model" ) );
					return;
				} else {
					model = (String ) obj;
				}

				// The two escaped values are joined by one space; for example, product "Widget"
				// and model "Floating" give "Widget Floating".
				outputString = escapeHtml( product ) + " " + escapeHtml( model );
			} else {
				outputString = super.getUserMessage( "selected products" );
			}

			pageContext.getOut().print( outputString );
			
		} catch ( Exception exc ) {
			logException( this, "insertContentHere()", exc );
		}

	}

	//----------------------------------------------------------------------------------------------------------------------

	static String escapeHtml( String text ) {
		// Replaces &, <, >, double quote and single quote with entities and copies other
		// characters unchanged. Null returns null.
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
