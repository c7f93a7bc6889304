package com.sellevia.samreport;

import java.text.SimpleDateFormat;

/** Monitors a stream of ReportEvents and inserts a TimeBoundary event when the time boundary is crossed.*/

public class TimeBoundaryFilter extends ReportFilter {
TimeWarper warper;
ReportLogTime warpedTime;
ReportSpecification spec;

/**
 * s must be a basis name accepted by TimeWarper(String), otherwise JrepException is thrown.
 */
public TimeBoundaryFilter(String s, ReportSpecification spec) throws JrepException {
     this.spec = spec;
     warper = new TimeWarper(s);
}

public void run() {
     ReportEvent e;
     ReportLogTime currentLogTime=null, prevLogTime=null;
     new SimpleDateFormat("yyyy/MM/dd hh:mma");
     

     // Events are read until the input returns null, and the output is then closed.
     while ((e=inBuf.readEvent(spec)) != null) {
          ReportLogTime t = null;                             // Time associated with event

          // Extract the time (if present) from the type of event we received

          if (e instanceof ReportLogEvent) {
               t = ((ReportLogEvent)e).timestamp; }
          else if (e instanceof TimeBoundaryEvent) {
               t = ((TimeBoundaryEvent)e).timestamp; }
          // Events without a usable time pass straight through and never advance the boundary.
          if (t == null || t.notATime()) ;                    // Filter out the events without any time component
          else if (prevLogTime==null) {                       // First event has our reference point
               prevLogTime = t;                               // prevLogTime is the time of the last boundary
               try { currentLogTime = warper.next(prevLogTime);}// currentLogTime is the time of the next boundary
               catch (JrepException exp) {
                    spec.status.println(exp.getMessage());
                    // If the boundary can't be computed, the next boundary falls back to the
                    // reference time.
                    currentLogTime=prevLogTime; } }
          else if (t != null && t.after(currentLogTime)) {    // We have moved into a new time block
               // One boundary is emitted per elapsed period. With a day basis, an event 2.5 days
               // past the current boundary emits boundaries at it, +1 day and +2 days.
               while (t.after(currentLogTime)) {              // If there is a gap b/f new information, we need extra boundaries
                    outBuf.writeEvent(new TimeBoundaryEvent(prevLogTime, currentLogTime));
                    prevLogTime = currentLogTime;            // prevLogTime is the time of the last boundary
                    try {currentLogTime = warper.next(prevLogTime);}
                    catch (JrepException exp) { 
                         spec.status.println(exp.getMessage());
                         currentLogTime = prevLogTime;}} }
          // The event itself is always forwarded, after any boundaries it triggered.
          outBuf.writeEvent(e);
          }
     outBuf.close(); }

public String getName() { return "TimeBoundaryFilter";}
            }
