/*
 * Tracks usage periods for one feature and server. Each constructor opens the first
 * IntervalUsageSummary. addEntry closes the open period at a time boundary and opens the next one,
 * and adjustEntry updates the open period in place. removeFilteredSegments then merges accepted
 * periods between summary boundaries and computes the overall totals. correlateSummaries attaches
 * service summaries from an IntervalSvcSummary. write emits one UsageSummary per period, using the
 * periodLss that correlateSummaries set.
 */
package com.sellevia.samreport;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

/** Holds the interim summaries for a single feature &amp; server.
 */


class IntervalSummary {
	/* Time records used to compute time/license record. May be null */

    Vector periods = new Vector();
    /**
     * These totals are set only by removeFilteredSegments.
     */
    long overallMaxUsed,overallNumUsed,overallSecondsUsed,
	overallNumUnsupp, overallNumQueued, overallNumDenied;

    /* At the "top" of the summary, i.e. the first usage entry, we start a new 
     * summary.
     */
    public IntervalSummary(InuseSummary ius, boolean filterAccept)
    {
	IntervalUsageSummary ntry = new IntervalUsageSummary(ius,filterAccept);
	periods.addElement(ntry);
    }

    public IntervalSummary(InuseSummary ius, TimeBoundaryEvent tbe, boolean filterAccept)
    {
	IntervalUsageSummary ntry = new IntervalUsageSummary(ius,tbe,filterAccept);
	periods.addElement(ntry);
    }


    /* Add an entry */
    public void addEntry(InuseSummary ius, TimeBoundaryEvent tbe, 
    				boolean filterAccept, ReportHeader header)
    {
		int last = periods.size();
		IntervalUsageSummary lastPeriod = (IntervalUsageSummary) periods.lastElement();
		// The second-to-last period is handed to adjust as the predecessor. It is null while the
		// open period is the only one.
		IntervalUsageSummary predPeriod = 
			last > 1 ? (IntervalUsageSummary) periods.elementAt(last - 2) :
				   null;

		// The open period is closed at the boundary's timestamp before the next period starts
		// there.
		lastPeriod.adjust(ius,tbe.timestamp, predPeriod, header);

		periods.addElement(new IntervalUsageSummary(ius,tbe,filterAccept));
    }

    /* Adjust the last entry */
    public void adjustEntry(InuseSummary ius, ReportHeader header)
    {
		int last = periods.size();
		IntervalUsageSummary lastPeriod = (IntervalUsageSummary) periods.lastElement();
		IntervalUsageSummary predPeriod = 
			last > 1 ? (IntervalUsageSummary) periods.elementAt(last - 2) :
				   null;

		// The period's end moves to the summary's own timestamp, and no new period is opened.
		lastPeriod.adjust(ius,ius.timestamp, predPeriod, header);
    }

    /** RemoveFilteredSegments strips out the segments that are just flags for
     *  segment starts and segment ends, and totally external segments.
     */

    public void removeFilteredSegments()
    {
		Vector newPeriods = new Vector();
		IntervalUsageSummary rollup = null;

		// Set the end values of interest
		overallSecondsUsed = 0;
		overallMaxUsed = 0;
		overallNumUsed = 0;
		overallNumUnsupp= 0;
		overallNumQueued= 0;
		overallNumDenied= 0;

		for ( Enumeration e = periods.elements(); e.hasMoreElements(); ) {
			IntervalUsageSummary s = (IntervalUsageSummary) e.nextElement();

		// ignore any 0 length segments
		if (s.end.duration(s.start) == 0L)
		    continue;

		// A summary boundary flushes the current rollup. maxUsed goes into the overall maximum,
		// and the counts and seconds are added to the overall totals.
		if (s.isSummaryBoundary && rollup != null) {
			newPeriods.addElement(rollup);

			if (rollup.maxUsed > overallMaxUsed)
		    	overallMaxUsed = rollup.maxUsed;

			overallSecondsUsed += rollup.secondsUsed;
			overallNumUsed += rollup.numUsed;
			overallNumUnsupp += rollup.numUnsupp;
			overallNumQueued += rollup.numQueued;
			overallNumDenied += rollup.numDenied;
			rollup = null;
		}

		// Rejected periods are skipped without closing the rollup. Accepted periods on either side
		// of them therefore merge unless a boundary falls in between.
		if (s.filterAccept) {

		    if (rollup == null) {
			rollup = new IntervalUsageSummary(s);
			rollup.secondsUsed = 0;
			rollup.maxUsed = 0;
			// numUsed starts from the first period's in-use count, and each period then adds
			// numUsed - numInuse. With periods (inuse 3, used 5) and (inuse 4, used 6), the total
			// is 3+2+2=7.
			rollup.numUsed = s.numInuse;
			rollup.numDenied = 0;
			rollup.numQueued = 0;
			rollup.numUnsupp = 0;
		    }
		    if (s.maxUsed > rollup.maxUsed)
			// This is lossy if s.maxUsed < s.numInuse
			rollup.maxUsed = s.maxUsed;

		    rollup.end = s.end;
		    rollup.secondsUsed += s.secondsUsed;
		    rollup.numUsed += s.numUsed - s.numInuse;
		    rollup.numDenied += s.numDenied;
		    rollup.numQueued += s.numQueued;
		    rollup.numUnsupp += s.numUnsupp;
		}

	    }
	    // Flushes the rollup still open after the last period, the same way a boundary does.
	    if (rollup != null) {
		newPeriods.addElement(rollup);

		if (rollup.maxUsed > overallMaxUsed)
		    overallMaxUsed = rollup.maxUsed;

		overallSecondsUsed += rollup.secondsUsed;
		overallNumUsed += rollup.numUsed;
		overallNumUnsupp += rollup.numUnsupp;
		overallNumQueued += rollup.numQueued;
		overallNumDenied += rollup.numDenied;
	    }

	    this.periods = newPeriods;
	}

	public void updateHighWater( long newValue )
	{
	    // A constructor always adds one period, so this has an element until
	    // removeFilteredSegments leaves the list empty.
	    IntervalUsageSummary lastPeriod = (IntervalUsageSummary) periods.lastElement();

	    lastPeriod.updateHighWater(newValue);
	}

	    public void correlateSummaries(IntervalSvcSummary lsArray, boolean includeBefore)
	    throws JrepException
	    {
	    ReportLogTime firstTime = null;
	    IntervalUsageSummary firstIus = null;
		// Attach the list of service summaries for use in "inUOTS"
			for (Enumeration e = periods.elements();
				e.hasMoreElements();) {

		IntervalUsageSummary ius = (IntervalUsageSummary) e.nextElement();
		// Gets the first service summary that does not end before this period's end, or null if
		// none does.
		ius.periodLss = lsArray.getLicenseService(ius.end);
		
		if (firstTime == null) {
		    firstTime = ius.end;
		    firstIus = ius;
		}
	    }

	    // Each service summary ending before the first period's end gets a copy of that period
	    // with its own start and end. The copies are inserted at the front in the same order.
	    if (includeBefore && firstTime != null && firstIus != null) {
		LicenseServedSummary[] leadingSummaries = 
		    lsArray.getLicenseServiceListBefore(firstTime);

		if (leadingSummaries != null) {
		    int nLssAdj = leadingSummaries.length;

		    for (int i = 0; i < nLssAdj; i++) {
			IntervalUsageSummary aIus = new IntervalUsageSummary(firstIus);
			aIus.start = leadingSummaries[i].start;
			aIus.end = leadingSummaries[i].timestamp;
			aIus.periodLss = leadingSummaries[i];
			periods.insertElementAt(aIus,i);
		    }
		}
	    }
	    // When includeBefore is set and there are no periods, this throws JrepException.
	    if (includeBefore) {
		if ( firstTime == null || firstIus == null ) {
		    if (firstTime == null)
			throw new JrepException("IntervalSummary: firstTime is null");
		    else
			if (firstIus == null)
			    throw new JrepException("IntervalSummary: firstIus is null");
		    }
		}
	}
    
	public void write(EventBuffer ev, UsageSummary ust, ReportSpecification spec)
	{
	    // Write out a series of summaries.
	    if( periods.size() > 0 ) {
		for (Enumeration e = periods.elements();
			e.hasMoreElements();) {

		    IntervalUsageSummary ius = (IntervalUsageSummary) e.nextElement();
		    // Each emitted entry is a fresh UsageSummary built from ust and filled with the
		    // period's values.
		    UsageSummary lentry = new UsageSummary(ust);

	    	StringBuffer sbuf = new StringBuffer();
	   		SimpleDateFormat reportDateFormat = spec.getSummaryDateFormat();
    	    if (ius.start != null) {
    	    	// The start is formatted with the summary date format and parsed back, so the
    	    	// timestamp keeps only the precision of that pattern. A parse failure gives time
    	    	// 0.
    	    	reportDateFormat.format(ius.start,sbuf,new FieldPosition(0));
    	    	try {
					lentry.timestamp = new ReportLogTime(reportDateFormat.parse(new String(sbuf)));
				} catch (ParseException e1) {
					lentry.timestamp = new ReportLogTime(0L);
				}
        	} else {
    	    	// A period without a start is labelled "No start date" and stamped at time 0.
    	    	sbuf.append("No start date");
    	    	lentry.timestamp = new ReportLogTime(0L);
        	}
		    lentry.refFeature = ius.periodLss;
		    lentry.numUnsupported = ius.numUnsupp;
		    lentry.summaryPeriod = new String(sbuf);
		    lentry.num_act = ius.numUsed;
		    lentry.duration = ius.secondsUsed;
		    lentry.hwm = ius.maxUsed;
		    lentry.num_denied = ius.numDenied;
		    lentry.num_queued = ius.numQueued;
		    lentry.hwm = ius.maxUsed;
		    lentry.calculatedHwm = ius.maxUsed;

		    lentry.filterAccept = ius.filterAccept;
		    lentry.timeperiodBoundary = ius.isSummaryBoundary;
		    ev.writeEvent(lentry);
		}
	    }
	}
}
