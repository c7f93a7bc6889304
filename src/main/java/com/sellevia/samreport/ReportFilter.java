/*
 * A Runnable pipeline stage that reads from inBuf and writes to outBuf; both must be set before
 * run.
 */
package com.sellevia.samreport;

public abstract class ReportFilter
 implements Runnable {

   public EventBuffer inBuf, outBuf;

   public void setInput (EventBuffer buf) {
      inBuf = buf;
   }

   public void setOutput (EventBuffer buf) {
      outBuf = buf;
   }

   public abstract void run ();

   public String getName () {
      return "ReportFilter";
   } //getname
}
