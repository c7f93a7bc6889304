package com.sellevia.samreport;

import java.util.Enumeration;
import java.util.Vector;

/** Holds the available periods for a single service.
 *  These are arrays because we have to look for them by time.
 */


class IntervalSvcSummary {
	/* Time records used to compute time/license record. May be null */
	
    Vector periods;
    /**
     * Lookup cache built lazily from periods. Only removeFilteredSegments() clears it, so lookups
     * made before then keep the old periods.
     */
    LicenseServedSummary[] summaries = null;
    int overallMaxAvail, overallSecondsAvail;

    /* At the "top" of the summary, i.e. the first usage entry, we start a new 
     * summary.
     */
    public IntervalSvcSummary(LicenseServedSummary l,boolean filterAccept)
    {
	periods = new Vector();

	// we are starting the summarization instance
	// always want to start the first, so filterAccept should always == true
	IntervalServiceSummary ntry = new IntervalServiceSummary(l,filterAccept);
	periods.addElement(ntry);
    }

    /* Add an entry */
    public void addEntry(LicenseServedSummary l, TimeBoundaryEvent tbe, boolean filterAccept)
    {
	// The predecessor supplies the cumulative seconds that adjust() subtracts. It is null for the
	// first period.
	int last = periods.size();
	IntervalServiceSummary lastPeriod = (IntervalServiceSummary) periods.lastElement();
	IntervalServiceSummary predPeriod = 
	    last > 1 ? (IntervalServiceSummary) periods.elementAt(last - 2) :
		       null;

	// The last period is closed at the boundary time before the new period that starts there is
	// appended.
	lastPeriod.adjust(l,tbe.timestamp, predPeriod);

	periods.addElement(new IntervalServiceSummary(l,tbe,filterAccept));
    }

    /* Adjust the last entry */
    public void adjustEntry(LicenseServedSummary l)
    {
	int last = periods.size();
	IntervalServiceSummary lastPeriod = (IntervalServiceSummary) periods.lastElement();
	IntervalServiceSummary predPeriod = 
	    last > 1 ? (IntervalServiceSummary) periods.elementAt(last - 2) :
		       null;

	// Extends the open period to the summary's own time without adding a period.
	lastPeriod.adjust(l,l.timestamp,predPeriod);
    }

    public void updateHighWater( int newValue )
    {
	IntervalServiceSummary lastPeriod = (IntervalServiceSummary) periods.lastElement();

	lastPeriod.updateHighWater(newValue);
    }

    /** RemoveFilteredSegments strips out the segments that are just flags for
     *  segment starts and segment ends, and totally external segments.
     */

    public void removeFilteredSegments()
    {
	Vector newPeriods = new Vector();
	IntervalServiceSummary rollup = null;
	overallSecondsAvail = 0;
	overallMaxAvail = 0;

	for ( Enumeration e = periods.elements(); e.hasMoreElements(); ) {
	    IntervalServiceSummary s = (IntervalServiceSummary) e.nextElement();

	    // ignore any 0 length segments
	    if (s.end.duration(s.start) == 0L)
		continue;
	    // A boundary closes the rollup. Its maximum is added into the int total, clamped to
	    // Integer.MAX_VALUE.
	    if (s.isSummaryBoundary && rollup != null) {
		newPeriods.addElement(rollup);
		// may be too large for int value
		if (rollup.maxAvail > overallMaxAvail)
		    overallMaxAvail = rollup.maxAvail > Integer.MAX_VALUE ?
					  Integer.MAX_VALUE :
					  (int)rollup.maxAvail;
		overallSecondsAvail += rollup.secondsAvail;
		// Create a new rollup below
		rollup = null;
	    }

	    if (s.filterAccept) {
		if (rollup == null) {
		    // We are transfering the behavior from one summary to the next.
		    // This doesn't add the actual usage yet.
		    rollup = new IntervalServiceSummary(s);
		    // The copy starts at maxAvail 0 and zero seconds, so only accepted segments add up.
		    rollup.secondsAvail = 0L;
		}

		if (s.maxAvail > rollup.maxAvail)
		    rollup.maxAvail = s.maxAvail;
		rollup.end = s.end;
		rollup.secondsAvail += s.secondsAvail;
	    }

	}
	// The last rollup has no boundary after it, so it is flushed here.
	if (rollup != null) {
	    newPeriods.addElement(rollup);

	    // may be too large for int value
	    if (rollup.maxAvail > overallMaxAvail)
		overallMaxAvail = rollup.maxAvail > Integer.MAX_VALUE ?
				      Integer.MAX_VALUE :
				      (int)rollup.maxAvail;

	    overallSecondsAvail += rollup.secondsAvail;
	}

	this.periods = newPeriods;
	this.summaries = null;
    }

    /** We get the accumulation for a particular time period, or the most
     *  recent accumulation beyond the time period.
     *  @param time An absolute time where we want the service.
     *  @return A LicenseServedSummary or null
     */

    public LicenseServedSummary getLicenseService(ReportLogTime time)
    {
	int  iter;
	int nLss = periods.size();

	// The cache is built once. Each entry copies its period's end as timestamp, with
	// numLicensesAvail 0 and hasUsage false.
	if (summaries == null) {
	    summaries = new LicenseServedSummary[nLss];
	    iter = 0;
	    for (Enumeration e = periods.elements();
			e.hasMoreElements();) {
		IntervalServiceSummary iss = (IntervalServiceSummary) e.nextElement();
		summaries[iter] = new LicenseServedSummary(iss.refSumm);
		summaries[iter].maxLicensesAvail = iss.maxAvail;
		summaries[iter].numLicensesAvail = 0;
		summaries[iter].hasUsage = false;
		summaries[iter].timestamp = iss.end;
		summaries[iter].secondsAvail = iss.secondsAvail;
		summaries[iter].start = iss.start;
		iter++;
	    }
	}

	// Pick the first summary that does not end before the time.
	// If the time is after the last summary, there is none.
	for (iter = 0;
	     iter < nLss && summaries[iter].timestamp.before(time);
	     iter ++);

	if (iter == nLss)
	    return(null);
	else
	    return(summaries[iter]);
    }

    /** We get the accumulations that end before a particular time.
     *  @param time An absolute time where we want the service.
     *  @return An array of LicenseServedSummarys or null
     */

    public LicenseServedSummary[] getLicenseServiceListBefore(ReportLogTime time)
    {
	int  iter;
	int nLss = periods.size();

	if (summaries == null) {
	    summaries = new LicenseServedSummary[nLss];
	    iter = 0;
	    for (Enumeration e = periods.elements();
			e.hasMoreElements();) {
		IntervalServiceSummary iss = (IntervalServiceSummary) e.nextElement();
		summaries[iter] = new LicenseServedSummary(iss.refSumm);
		summaries[iter].maxLicensesAvail = iss.maxAvail;
		summaries[iter].numLicensesAvail = 0;
		summaries[iter].hasUsage = false;
		summaries[iter].timestamp = iss.end;
		summaries[iter].start = iss.start;
		summaries[iter].secondsAvail = iss.secondsAvail;
		iter++;
	    }
	}

	// Find the first summary that does not end before the time;
	// all summaries ahead of it are returned.

	for (iter = 0;
	     iter < nLss && summaries[iter].timestamp.before(time);
	     iter ++);

	// When every period ends before the time, the cache array itself is returned, so changing it
	// changes later lookups.
	if (iter == nLss)
	    return(summaries);
	else {
	    // The first period already reaches the time, so nothing precedes it.
	    if (iter == 0 && !summaries[iter].timestamp.before(time))
		return(null);
	    else {
		// With ends 10, 20, 30 and time 25, the first two entries are returned.
		LicenseServedSummary[] rval = new LicenseServedSummary[iter];

		for (int iter2 = 0; iter2 < iter; iter2++)
		    rval[iter2] = summaries[iter2];

		return(rval);
	    }
	}
    }


}
