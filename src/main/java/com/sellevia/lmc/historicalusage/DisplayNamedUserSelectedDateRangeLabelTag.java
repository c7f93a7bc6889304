/*
 * Writes a label for the date range chosen on the named-user reports page, read from session
 * entries prefixed LMC.namedUserSelected. A preset range becomes a localized label: its code is
 * found in dateTypeValues and the label at the same index is used. The custom code "-1" instead
 * builds a small table whose rows begin with the trFormat markup supplied by the page, showing the
 * start and end dates in an order chosen from the user's locale. convertMonthValueToMonthName
 * turns the stored month number into a localized short month name. Exceptions are logged and
 * nothing is printed for that call.
 */
package com.sellevia.lmc.historicalusage;

import java.util.Locale;

import javax.servlet.jsp.JspWriter;

/**
 * Creates and prints the label used for the named user reports selected date range.
 *
 */

public final class DisplayNamedUserSelectedDateRangeLabelTag extends LmcHistoricalUsageNoBodyTag {

	// ----------------------------------------------------------------------------------------------------------------------

	private String trFormat = null;  // html to begin a <tr> tag.
	
	/**
	 * trFormat is appended verbatim at the start of every row, and this class writes the matching
	 * "</td></tr>" itself, so the attribute should open a row.
	 */
	public String getTrFormat() { return trFormat; }
	public void setTrFormat( String trFormat ) { this.trFormat = trFormat; }
	
	// ----------------------------------------------------------------------------------------------------------------------
	/**
	 *  Constructs the label used for the named user reports selected date range.
	 *
	 */
	void insertContentHere() {

		String dateTypeSelected = null;
		StringBuffer outputBuffer = new StringBuffer();
		int selectedIndex = -1;

        // Codes and labels are parallel arrays matched by index. For example, "default" at 0 maps
        // to "All Dates", "168" at 2 maps to "Last 7 Days" and "-1" at 6 maps to "Custom".
        String dateTypeValues[] = { "default", "24", "168", "720", "2160", "8760", "-1" };  // the values the radio buttons take
        // These strings are message keys passed to getUserMessage, so the displayed text is the
        // localized message rather than the English key.
        String dateTypeLabels[] = {
 				"All Dates",
				"Last 24 Hours", "Last 7 Days",
				"Last 30 Days", "Last 90 Days",
				"Last Year", "Custom"
				};   // labels for the dateTypeValues

       	//--------------------------------------------------------------------------------------------
		String selectedCustomStartDateDay = null;
		String selectedCustomStartDateMonth = null;
		String selectedCustomStartDateYear = null;
		String selectedCustomEndDateDay = null;
		String selectedCustomEndDateMonth = null;
		String selectedCustomEndDateYear = null;
		Locale userLocale = null;
		
		JspWriter jspWriter = null;

        
		try {
			// The session value is cast to String. Only the exact code "-1" selects the
			// custom-date table below.
			dateTypeSelected = (String ) super.getSessionValue( "LMC.namedUserSelectedDateType" );

			if ( dateTypeSelected.equals( "-1" ) ) {  // custom dates selected. print the dates chosen
				selectedCustomStartDateDay = (String ) super.getSessionValue( "LMC.namedUserSelectedCustomStartDateDay" );
				selectedCustomStartDateMonth = (String ) super.getSessionValue( "LMC.namedUserSelectedCustomStartDateMonth" );
				selectedCustomStartDateYear = (String ) super.getSessionValue( "LMC.namedUserSelectedCustomStartDateYear" );
				selectedCustomEndDateDay = (String ) super.getSessionValue( "LMC.namedUserSelectedCustomEndDateDay" );
				selectedCustomEndDateMonth = (String ) super.getSessionValue( "LMC.namedUserSelectedCustomEndDateMonth" );
				selectedCustomEndDateYear = (String ) super.getSessionValue( "LMC.namedUserSelectedCustomEndDateYear" );
				// The locale preference is used only to choose the column order of the two date
				// rows.
				userLocale = super.getLocalePreference();

				outputBuffer.append( "<table>" );

				// The first row spans all three date columns and shows the localized "Custom"
				// heading.
				outputBuffer.append( getTrFormat() );
				outputBuffer.append( "<td colspan=\"3\">" );
				outputBuffer.append( super.getUserMessage( "Custom" ) );
				outputBuffer.append( "</td></tr>" );

                // The comparison uses ==, so this branch is taken only when getLocalePreference
                // returns the Locale.US constant object itself.
                if ( userLocale == Locale.US ) {
					// month day year
                    outputBuffer.append( getTrFormat() );
    				// US order is month name, day, year. The start-date row is written first and
    				// the end-date row second.
    				outputBuffer.append( "<td>" ).append( convertMonthValueToMonthName( selectedCustomStartDateMonth ) ).append( "</td><td>" ).append( selectedCustomStartDateDay ).append( "</td><td>" ).append( selectedCustomStartDateYear ).append( "</td></tr>" );
                    outputBuffer.append( getTrFormat() );
    				outputBuffer.append(  "<td>" ).append( convertMonthValueToMonthName( selectedCustomEndDateMonth ) ).append( "</td><td>" ).append( selectedCustomEndDateDay ).append( "</td><td>" ).append( selectedCustomEndDateYear ).append( "</td></tr>" );
                } else if ( ( userLocale == Locale.JAPAN ) || ( userLocale == Locale.JAPANESE  ) ) {
					// year month day
                    outputBuffer.append( getTrFormat() );
    				// For Locale.JAPAN or Locale.JAPANESE the order is year, month name, day.
    				outputBuffer.append( "<td>" ).append( selectedCustomStartDateYear ).append( "</td><td>" ).append( convertMonthValueToMonthName( selectedCustomStartDateMonth ) ).append( "</td><td>" ).append( selectedCustomStartDateDay ).append( "</td></tr>" );
                    outputBuffer.append( getTrFormat() );
    				outputBuffer.append(  "<td>" ).append( selectedCustomEndDateYear ).append( "</td><td>" ).append( convertMonthValueToMonthName( selectedCustomEndDateMonth ) ).append( "</td><td>" ).append( selectedCustomEndDateDay ).append( "</td></tr>" );
                } else {
					// day month year
                    outputBuffer.append( getTrFormat() );
    				// All other locales, including a null preference, use day, month name, year.
    				outputBuffer.append( "<td>" ).append(  selectedCustomStartDateDay ).append( "</td><td>" ).append( convertMonthValueToMonthName( selectedCustomStartDateMonth ) ).append( "</td><td>" ).append( selectedCustomStartDateYear ).append( "</td></tr>" );
                    outputBuffer.append( getTrFormat() );
    				outputBuffer.append(  "<td>" ).append( selectedCustomEndDateDay ).append( "</td><td>" ).append( convertMonthValueToMonthName( selectedCustomEndDateMonth ) ).append( "</td><td>" ).append( selectedCustomEndDateYear ).append( "</td></tr>" );
                }

				outputBuffer.append( "</table>" );
                
			} else {
                // find selected data type
                for ( int i = 0; i < dateTypeValues.length; i++ ) {
                    // The loop has no break, so if a code appeared twice the last matching index
                    // would win. The array as written has no duplicates.
                    if ( dateTypeValues[ i ].equals( dateTypeSelected ) ) {
                        selectedIndex = i;
                    }
                }
    			
                // The chosen label is passed through getUserMessage as a key, and the result is
                // wrapped in an lmcLabel label element.
                outputBuffer.append( "<label class=\"lmcLabel\">" ). append( super.getUserMessage( dateTypeLabels[ selectedIndex ] ) ). append( "</label>" ); 
			}
            
			jspWriter = pageContext.getOut();
			jspWriter.print( outputBuffer.toString() );
	
		} catch ( Exception exc ) {
			logException( this, "insertContentHere()", exc );
		}
		
	}

	// ----------------------------------------------------------------------------------------------------------------------
	/**
	 * Return the MONTH name instead of the MONTH number.
	 * @param curMonth		The numeric representation of the month
	 * @return				A String that represents the alphabetic representation of the month
	 */
	private String convertMonthValueToMonthName( String curMonth ) {
		// The month abbreviations are message keys, localized through getUserMessage before being
		// returned.
		String arrayOfMonths[] = { 	"Jan",
									"Feb",
									"Mar",
									"Apr",
									"May",
									"Jun",
									"Jul",
									"Aug",
									"Sep",
									"Oct",
									"Nov",
									"Dec" };

		String monName = null;
		int i = -1;
		
		try {
			// The parsed number is used directly as the array index, so "0" gives the "Jan"
			// message and "11" gives "Dec". Text that is not a number, or null, throws
			// NumberFormatException and the result is "BAD DATE".
			i = Integer.parseInt( curMonth );
			if ( i <= arrayOfMonths.length ) {
				monName = super.getUserMessage( arrayOfMonths[ i ] );
			}

		} catch ( NumberFormatException nfExc ) {
			// if cannot parse the month, send back "BAD DATE"
			monName = "BAD DATE";
		}

		return monName;
	}

	// ----------------------------------------------------------------------------------------------------------------------


}
