package com.sellevia.samreport;

/* A logical slice of an service summary
 * To be filterable, an segment has to be a "real" time slice,
 * not the sums of any number of slices.
 * 
 * IntervalServiceSummary
 * Constructed from: LicenseServedSummary ... current accumulated values
 * 		     boolean ... starts accepted
 * 		   TimeBoundaryEvt ...current boundary event
 *                 boolean ... accept or reject
 * Constructed from IntervalServiceSummary; -- great intermediate to prevent cutting _everything_
 */

class IntervalServiceSummary extends ReportLogEvent {
    /**
     * Only the first and copy constructors set this; the boundary constructor leaves it for
     * adjust() to fill in.
     */
    LicenseServedSummary refSumm;

    // Useful pieces of data
    ReportLogTime start, end;

    // The seconds are accumulated from starting free and not having reached
    // the starting tide.
    boolean isSummaryBoundary;
    boolean filterAccept;
    double secondsAvail, secondsAvailCum;
    long maxAvail;

    // Constructor for first event in a summary.
    // Assumes the summary is all inside a time segment.
    public IntervalServiceSummary( LicenseServedSummary fromSumm, boolean accept )
    {
	super (fromSumm);
	start = fromSumm.timestamp;
	this.isSummaryBoundary = false;
	this.filterAccept = accept;
	this.maxAvail = fromSumm.numLicensesAvail;
	refSumm = fromSumm;
    }

    /**
     * Opens a period at a time boundary. start is the boundary time, not the summary's timestamp.
     */
    public IntervalServiceSummary( LicenseServedSummary fromSumm, TimeBoundaryEvent fromEvt, boolean accept )
    {
	this.start = fromEvt.timestamp;
	// type 1 marks a summary boundary
	this.isSummaryBoundary = (fromEvt.type == TimeBoundaryEvent.PERIOD_BOUNDARY);
	this.filterAccept = accept;
	this.maxAvail = fromSumm.numLicensesAvail;
    }

    public IntervalServiceSummary( IntervalServiceSummary pred )
    {
	super (pred);
	this.timestamp = pred.start;
	this.start = pred.start;
	this.end = pred.end;
	this.isSummaryBoundary = pred.isSummaryBoundary;
	// A rollup copy is always accepted. maxAvail restarts at 0 so that the caller can rebuild it
	// from the segments it merges.
	this.filterAccept = true;
	this.maxAvail = 0;
	this.refSumm = pred.refSumm;
    }

    public void updateHighWater( int value )
    {
	if (maxAvail < value)
	    // This is lossy if value < used high water
	    maxAvail = value;
    }




    /**
     * Closes this period at now. secondsAvail covers this period alone, and secondsAvailCum is the
     * running total the next period subtracts.
     */
    public void adjust( LicenseServedSummary current, ReportLogTime now, IntervalServiceSummary last )
    {
	this.end = now;
	this.refSumm = current;

	if (last == null) 
	    secondsAvailCum = secondsAvail = 
			       current.secondsAvail
			     + current.numLicensesAvail * end.duration(current.timestamp);
	else if ( current.timestamp.before(start) ) {
	    secondsAvail = current.numLicensesAvail * last.end.duration(end);
	    secondsAvailCum = last.secondsAvailCum + secondsAvail;
	} else {
	    // Example: if last cumulative is 300, current.secondsAvail is 500, and 3 licenses run for
	    // a duration of 40, then secondsAvail=200+120=320 and the cumulative is 620.
	    secondsAvail = (current.secondsAvail - last.secondsAvailCum) +
			   current.numLicensesAvail * current.timestamp.duration(end);

	    secondsAvailCum =  current.secondsAvail
			     + current.numLicensesAvail * current.timestamp.duration(end);
	}
    }


}
