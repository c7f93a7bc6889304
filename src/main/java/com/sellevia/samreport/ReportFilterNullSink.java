/*
 * A terminal stage that drains its input until readEvent returns null, discarding every event, and
 * refuses any output buffer.
 */
package com.sellevia.samreport;

public class ReportFilterNullSink
   extends ReportFilter
{
   public void setOutput(EventBuffer buf) {
      throw new IllegalArgumentException("setOutput illegal for ReportFileReader");
   }

   public void run()
   {
      ReportEvent report = null;
      while (null != (report = inBuf.readEvent())) {
         // dummy -- just read and discard
      } // while
   } // run
}
