/*
 * Command-line helper that parses a date string with ReportSpecification.parseADate and prints it
 * in a long readable form together with its Unix time in seconds.
 */
package com.sellevia.samreport;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateConvert 
{
    ReportSpecification spec;

    public DateConvert(String[] args) 
    {
    }

    public static void main(String[] args) 
    {
	System.out.println("Running");
	SimpleDateFormat sdf = new SimpleDateFormat ("EEE, MMM d, yyyy  HH:mm:ss zzz");
	StringBuffer sb = new StringBuffer();
	try {
	    ReportSpecification spec = new ReportSpecification();
	    
	    // Only the third argument is parsed, so at least three are needed and the first two are
	    // ignored; a null parse prints nothing, and seconds come from integer division of
	    // milliseconds by 1000.
	    if (args.length > 2) {
		Date new_start_date = spec.parseADate(args[2]);
		if (new_start_date != null) {
		    sdf.format(new_start_date,sb,new FieldPosition(0));
		    System.out.println("Date is " + sb + ".  Unix seconds = " + 
				       new_start_date.getTime()/1000);
		}
	    } else System.out.println("Usage: report DateConvert <datestring>");
	} catch (LicensingException le) {
	    System.out.println(le.getMessage());
	}
    }
}
