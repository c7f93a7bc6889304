/*
 * Prints either the PNG chart for the current report or a localized no-data message. The image
 * path is the session's com.sellevia.lmc.outputName plus "0.png". Only the file-name part of that
 * path goes into the URL, under /lmc/charts/ and the reportCacheFolderCount request attribute. The
 * reportPage session entry chooses the alt text: "summary" gets a summary description, and
 * anything else gets LONGDESC text that is also used as longdesc. The image tag is written only
 * when the folder count is present and the file exists as a regular file.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.utilities.ContainerUtilities;

import java.io.File;

/**
 * Creates and prints report image. This is only used for PNG images.
 *
 */

public final class DisplayReportImageTag extends LmcHistoricalUsageNoBodyTag {

	//----------------------------------------------------------------------------------------------------------------------

	private static final boolean PRINT_DEBUG_MESSAGES = ContainerUtilities.debugReports();

	//----------------------------------------------------------------------------------------------------------------------
	/**
	 * Creates and prints report image.
	 */

	void insertContentHere() {

		Object obj = null;
		String outputName = null;
		String folderCount = null;
		String imageFileName = null;
		File outputFile = null;
		String outputString = null;
		boolean isSummaryReport = false;
		
		try {
			obj = super.getSessionValue( "com.sellevia.lmc.outputName" );
			
			if ( obj != null ) {
				// The suffix is appended to the stored base path; for example, "/tmp/rep/abc"
				// becomes "/tmp/rep/abc0.png".
				outputName = (String ) obj + "0.png";
				// Everything after the last platform separator is kept. With no separator,
				// lastIndexOf returns -1 and -1 + 1 = 0, so the whole name is kept.
				imageFileName = outputName.substring( outputName.lastIndexOf( File.separator ) + 1 );
				outputFile = new File( outputName );
			} else {
				logError( this, "insertContentHere()", "\"com.sellevia.lmc.outputName\" not found in session" );
                outputName = "";
                imageFileName = "";
			}

			if ( PRINT_DEBUG_MESSAGES ) { super.logDebugEvent( this, "insertContentHere()", "outputName: \"" + outputName + "\"" ); }

			
			// The folder count is a request attribute, not a session value, so it must be set on
			// each request that renders the chart.
			obj = super.getRequestAttributeValue( "reportCacheFolderCount" );
			if ( obj != null ) {
				folderCount = (String ) obj;
			} else {
				logError( this, "insertContentHere()", "\"reportCacheFolderCount\" not found in request" );
			}

			//----------------------------------------------------------------------------------------------------------------
			// determine the type of report that we are on so that we can configure our report.

			obj = super.getSessionValue( "reportPage" );
			if ( PRINT_DEBUG_MESSAGES ) { super.logDebugEvent( this, "insertContentHere()", "REPORT_PAGE : " + obj ); }
			// A missing reportPage leaves isSummaryReport false, so the product-style alt and
			// longdesc text are used.
			if ( obj != null ) {
				final String reportPage = (String ) obj;
				if ( PRINT_DEBUG_MESSAGES ) { super.logDebugEvent( this, "insertContentHere()", "REPORT_PAGE : " + reportPage ); }

				if ( reportPage.equals( "summary" ) ) {
					isSummaryReport = true;
				} else if ( reportPage.equals( "product" ) ) {
					isSummaryReport = false;
				} else {
					// unknown report page
					isSummaryReport = false;
				}

                if ( PRINT_DEBUG_MESSAGES ) { super.logDebugEvent( this, "insertContentHere()", "isSummaryReport : " + isSummaryReport ); }
            }
			//----------------------------------------------------------------------------------------------------------------
			// create the image

			if ( ( folderCount == null ) || ( folderCount.equals( "" ) ) ) {
                // A missing or empty folder count gives the hist0020 message without checking the
                // file at all.
                outputString = "<p class='lmcData'>" + super.getUserMessage( "hist0020" ) + "</p>";
            } else if ( ! outputFile.exists() || ! outputFile.isFile() ) {
				// A file that does not exist, or is not a regular file, also gives the hist0020
				// message.
				outputString = "<p class='lmcData'>" + super.getUserMessage( "hist0020" ) + "</p>";
			} else {
				if ( isSummaryReport ) {
					// With folder count "3" and file "abc0.png", the source URL is
					// /lmc/charts/3/abc0.png.
					outputString = "<img src=\"/lmc/charts/" + folderCount + "/" + imageFileName + "\" alt=\""  + super.getUserMessage( "Chart showing Summary Data" ) + "\">";
				} else {
					outputString = "<img src=\"/lmc/charts/" + folderCount + "/" + imageFileName + "\" alt=\"" + super.getUserMessage( "LONGDESC" ) + "\" longdesc=\"" + super.getUserMessage( "LONGDESC" ) + "\">";
				}

				if ( PRINT_DEBUG_MESSAGES ) { super.logDebugEvent( this, "insertContentHere()", "HTML : " + outputString ); }

			}
			

			
			pageContext.getOut().print( outputString );
			
		} catch ( Throwable thr ) {
			// Throwable is caught, so errors as well as exceptions are logged, and nothing is
			// printed for this call.
			logException( this, "insertContentHere()", thr );
		}
		
	}

	//----------------------------------------------------------------------------------------------------------------------
	
}
