/*
 * Passes every event from inBuf to outBuf and inserts TimeBoundaryEvents where the timestamps
 * cross the start or end of the configured periods. The first event that carries a timestamp gets
 * a start or end marker, depending on whether it falls inside a period. After that,
 * previousDateInData, nextDateInData and inInterval track the last boundary passed, the next one
 * due, and whether the data is currently inside a period. Each later timestamp at or past the next
 * boundary emits boundary events until the tracking catches up.
 */
package com.sellevia.samreport;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;

class TimeperiodFilter extends ReportFilter {
    Timeperiods periods;
    ReportLogTime warpedTime;
    ReportSpecification spec;


    /**
     * The periods and spec are only stored here; the periods are used in run.
     */
    public TimeperiodFilter(Timeperiods _periods, ReportSpecification _spec) throws JrepException
    {
        spec = _spec;
	periods = _periods;
    }


    public void run() 
    {
        ReportLogTime nextDateInData = null;
        ReportLogTime previousDateInData = null;
        SimpleDateFormat ddf = 
          new SimpleDateFormat ("yyyy/MM/dd hh:mma");
        // Reassigned when the first timestamp arrives, so this initial value is never read.
        boolean inInterval = true;

	ReportEvent evt, tbe;

	while( (evt = inBuf.readEvent()) != null) {
            ReportLogTime timestamp = null;
            if (evt instanceof ReportLogEvent) {
	      timestamp = ((ReportLogEvent)evt).timestamp;
            } else if (evt instanceof TimeBoundaryEvent) {
              timestamp = ((TimeBoundaryEvent)evt).timestamp;
            }

            // Events of other types carry no timestamp and are passed through without changing the
            // boundary tracking.
            if (timestamp != null) {
              // If this is the first timestamp in the data
              if (previousDateInData == null) {
                if (periods.compare(timestamp) == (periods.IS_OUTSIDE)) {
                  inInterval = false;
                  tbe = new TimeBoundaryEvent(timestamp, TimeBoundaryEvent.TIMEFILTER_END); 
                } else {
                  inInterval = true;
                  tbe = new TimeBoundaryEvent(timestamp, TimeBoundaryEvent.TIMEFILTER_START); 
                } 
                outBuf.writeEvent(tbe);
                previousDateInData = timestamp;
                nextDateInData = new ReportLogTime(periods.nextBoundary(previousDateInData));
                // Inside a period, the next boundary cannot be a start, so the flag is true
                // exactly when that boundary is not IS_INTERVAL_START.
                inInterval = periods.compare(nextDateInData) != periods.IS_INTERVAL_START;
              } else if (timestamp != null && 
                        ((inInterval && timestamp.after(nextDateInData)) || !timestamp.before(nextDateInData))) {
                // If we're in the middle of an interval & we get to an interval boundary
                // Handle case of if we pass more than one boundary (eg if we don't log
                // data for a while)
                while ((inInterval && timestamp.after(nextDateInData)) || !timestamp.before(nextDateInData)) {
                  ddf.format(nextDateInData, new StringBuffer(), new FieldPosition(0));
                  int phase;
                  if (inInterval) {
                    // Phase 3 marks a boundary reached from inside a period, and phase 2 one
                    // reached from outside it.
                    phase = 3;
                  } else {
                    phase = 2;
                  }
                  tbe = new TimeBoundaryEvent(previousDateInData, nextDateInData, phase);
                  outBuf.writeEvent(tbe);
                  previousDateInData = nextDateInData;
                  nextDateInData = new ReportLogTime(periods.nextBoundary(previousDateInData));
                  inInterval = periods.compare(nextDateInData) != periods.IS_INTERVAL_START;
                }
              }
            }
            // The original event is written after any boundary events, so the markers come before
            // the event that crossed them.
            outBuf.writeEvent(evt);
        }
                                                        
        outBuf.close();
    }
    public String getName()
    {
	return "TimeperiodFilter";
    }
}
