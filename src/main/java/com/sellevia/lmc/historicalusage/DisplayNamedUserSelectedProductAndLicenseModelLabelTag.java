/*
 * Prints a label naming the product selected for named-user reports. The product id comes from the
 * session entry LMC.namedUserSelectedProduct and is looked up in the data dictionary under the id
 * plus ".FEATURE". A readable name found there is printed as is; otherwise the raw id is
 * HTML-escaped and printed.
 */
package com.sellevia.lmc.historicalusage;

import javax.servlet.jsp.JspWriter;

/**
 * Creates label that describes which product/license model combination is selected for reporting.
 *
 */

public final class DisplayNamedUserSelectedProductAndLicenseModelLabelTag extends LmcHistoricalUsageNoBodyTag {


	//----------------------------------------------------------------------------------------------------------------------

	private boolean PRINT_DEBUG_MESSAGES = false;

	//----------------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a label for the named user reports product and license model parameters.
	 *
	 */
	void insertContentHere() {

		JspWriter JspWriter = null;
		String curProduct = null;
        String temp = null;
		
		StringBuffer outputBuffer = new StringBuffer();
		
		try {
			curProduct = (String ) super.getSessionValue( "LMC.namedUserSelectedProduct" );
            // The lookup key is the product id with ".FEATURE" appended; for example, product
            // "abc" looks up "abc.FEATURE".
            temp = super.dataDictionary( curProduct + ".FEATURE" ); // get the readable name for this product.

			if ( PRINT_DEBUG_MESSAGES ) { super.logDebugEvent( this, "insertContentHere()", "temp : " + temp ); }
	
            // A result that is null, empty, or equal to its own key counts as no entry. Getting
            // back "abc.FEATURE" for "abc" therefore falls back to the escaped id.
            if ( ( temp == null ) || ( temp.equals( "" ) ) || ( temp.equals( curProduct + ".FEATURE" ) ) )  {
                outputBuffer.append( escapeHtml( curProduct ) );
            } else {
                // Text from the dictionary is appended without escaping.
                outputBuffer.append( temp );
            }
			
	 		// send the label to the jsp page
	        JspWriter = pageContext.getOut();
	        JspWriter.print( outputBuffer.toString() );

		} catch ( Exception exc ) {
			logException( this, "insertContentHere()", exc );
		}

	}

	//----------------------------------------------------------------------------------------------------------------------

	private static String escapeHtml( String text ) {
		// Replaces the five HTML-significant characters with entities; for example, a<b & "c"
		// becomes a&lt;b &amp; &quot;c&quot;. A null input returns null, and other characters are
		// copied unchanged.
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
