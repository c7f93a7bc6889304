package com.sellevia.samreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** This class is a report filter which removes duplicate
 *    denials.  This might run upstream of the GroupFilter
 *    to avoid counting multiple denials when only one should
 *    be counted.  (This class could probably be rolled
 *    into the GroupFilter, but is separate now for flexibility)
 *
 *  Denials are folded when they are for the same combination
 *    of:  fileId, featurename, user, host and pid.
 *
 *  A Denial is folded when it comes in less than
 *    spec.foldWindowSeconds seconds after the first denial for
 *    the given combination of fileId, featurename, user, host and pid.
 *
 *  The denial which is kept is the LAST denial for the
 *    given clump. (you have to keep it, you can't output it
 *    immediately because you don't know which is the last)
 *  When a granted follows a denial with the same username/host/pid,
 *  we don't do any folding in this case because the denial that we would
 *  be folding into the clump of denials was in response to a legitimate need
 *  to use the code.
 */

public class DenialFoldFilter extends ReportFilter {
   /**
    * Copied once at construction, so later changes to spec.foldWindowSeconds do not affect this
    * filter.
    */
   int foldInterval = 0;                   // Interval in seconds to fold denials across
                                           // This is derived from spec.foldWindowSeconds.
   ReportSpecification spec;
   /**
    * Keyed by hashString(); at most one open clump per fileId/feature/user/host/pid combination.
    */
   Map clumps;                             // A list of groups of denials which are being
                                           // considered for folding.  The only thing kept
                                           // for each denial is the last denial in the clump.
   static int numFolds = 0;                // Number of denial "clumps" started
   static int numDenialsFolded = 0;        // Total number of denials folded away
   static int totalNumDenials = 0;         // Total number of denials
   /**
    * These counters are static, so they add up across every instance and are never reset.
    */
   static int numDiscardedFolds = 0;       // if the last record in a clump is a "checkout",
                                           //   there has been a folded denial
                                           //   which will have been ignored

/** Create a new DenialFoldFilter.
 */
  public DenialFoldFilter(ReportSpecification spec) throws JrepException {
    super();
    this.spec = spec;
    this.foldInterval = spec.foldWindowSeconds;
    clumps = new HashMap();
  }

// Main method 
  public void run() {
    ReportEvent re;
    ReportLogEvent rle;
    ReportLogTime now = null;

     // A null read ends the loop, either at end of input or after a stop request drains the
     // buffer.
     while ((re = inBuf.readEvent(spec))!=null) {
       if (re instanceof ReportLogEvent) {
          rle = (ReportLogEvent)re;
          // Only timed events move "now"; other events leave it at the last seen time.
          now  = rle.timestamp;
       } else if (re instanceof TimeBoundaryEvent) {
          TimeBoundaryEvent tbe = (TimeBoundaryEvent)re;
          now = tbe.timestamp;
       }
       // Expiry needs a usable time, so nothing closes before the first timestamp or while it is
       // notATime().
       if ((now == null) || (now.notATime()) ||
           (clumps.size() <= 0)) {
            // no point wasting our time
       } else {
          // hash the clumps by endWindow
          Iterator cliter = clumps.keySet().iterator();
          // Collections.sort orders clumps by DenialClump's natural ordering, so DenialClump must
          // be Comparable.
          List closedClumps = new ArrayList();

          // the denial clumps that have expired and need to be output
          while (cliter.hasNext()) {
              String key = (String)cliter.next();
              DenialClump dc = (DenialClump)clumps.get(key);
              // Expired clumps are written before the current event is handled, so they come out
              // ahead of it in the stream.
              if (now.after(dc.endWindow)) {
                  closedClumps.add(dc);
              }
          }

          Collections.sort(closedClumps);
          while (!closedClumps.isEmpty()) {
             DenialClump dc = (DenialClump)closedClumps.get(0);
             rle = dc.finalDenial;
             // Every folded denial shares the clump's key, so the last one rebuilds the same key.
             clumps.remove(hashString(rle));
             outBuf.writeEvent(rle);
             closedClumps.remove(dc);    // remove closed clumps
          }
       }
       if (re instanceof ReportLogEvent) {
         rle = (ReportLogEvent)re;
         if ((rle.event_type == ReportLogEvent.LR_EV_DENIED) ||
             (rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED)) {
            // This is counted before the version check below, so dropped denials still appear in
            // the total.
            totalNumDenials++;      // all types of denials
         }
       }

       // denials from lmversion 9.0 and later are dropped and counted as folded
       if (re instanceof ReportLogEvent) {
          rle = (ReportLogEvent)re;
          float vers = (float)9.0;
          if (rle.event_type == ReportLogEvent.LR_EV_DENIED) {
              try {
                 // lmversion is parsed as a float: "9.0" and "10.2" are dropped, "8.5" passes, and
                 // text that does not parse passes through.
                 if (Float.valueOf(rle.lmversion).floatValue() >= vers) {
                      numDenialsFolded++;
                      continue;
                 }
              } catch (NumberFormatException nfe) {
                 // send it through anyway
              }
          }
       }

        if ((re instanceof ReportLogEvent)) {
           rle = (ReportLogEvent)re;
           // A type 3 or 12 event for the same key discards the open clump without writing it. Its
           // held denial is counted as folded.
           if ((rle.event_type == ReportLogEvent.LR_EV_CHECKOUT) ||
				(rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED)) {
              DenialClump clump = (DenialClump)clumps.get(hashString(rle));
              if (clump != null) {
                 numDiscardedFolds++;   // a clump has been followed by
                                        // a corresponding grant, so it is
                                        // discarded
                 numDenialsFolded++;    // assume the ignored part of the
                                        // clump is folded into the clump
                 clumps.remove(hashString(rle));
              }
              // Type 12 always goes out. Other events here go out only when spec.checkoutOK().
              if ((rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED) ||
                   (
                   spec.checkoutOK())) {
                 // we are interested in this event
                 outBuf.writeEvent(rle);
                 continue;
              } else {
                 // throw the checkouts away
                 continue;
              }
           } else if (rle.event_type != ReportLogEvent.LR_EV_DENIED) {
               // we only look at denials
               // and don't care about other events...
               outBuf.writeEvent(rle);
               continue;
           }

           // have a denial
           // see if it needs to be folded
           // if it is "the first", create the "clump"
           {
              // The first denial for a key opens a clump and is held back. Later ones only replace
              // finalDenial, so only the last denial is written and the clump's window stays as
              // created.
              String key = hashString(rle);
              DenialClump clump = (DenialClump)clumps.get(key);
              if (clump != null) {
                  numDenialsFolded++;
                  // need to fold into the clump!
                  clump.finalDenial = rle;
                  continue;
              } else {
                  DenialClump newClump = new DenialClump(rle,foldInterval);
                  clumps.put(key,newClump);
                  numFolds++;
                  // nothing is written out, needs to fall out of loop
              }
          }
        } else {
          // Non-log events such as TimeBoundaryEvent are forwarded after they have driven expiry
          // above.
          outBuf.writeEvent(re);
          continue;
        }
     }
     // the stream is done, flush closedClumps
     if (clumps.size() > 0) {
          // hash the clumps by endWindow
          Iterator cliter = clumps.keySet().iterator();
          List closedClumps = new ArrayList();
          while (cliter.hasNext()) {
              String key = (String)cliter.next();
              DenialClump dc = (DenialClump)clumps.get(key);
              closedClumps.add(dc);
          }
          Collections.sort(closedClumps);
          while (!closedClumps.isEmpty()) {
             DenialClump dc = (DenialClump)closedClumps.get(0);
             rle = dc.finalDenial;
             outBuf.writeEvent(rle);
             closedClumps.remove(dc);    // remove closed clumps
          }
     }
     // close() blocks until the downstream reader has emptied the buffer.
     outBuf.close(); 
  }
  public static void PrintStats() {
     System.out.println("Number of denials folded away: "+numDenialsFolded);
     System.out.println("Number of folds: "+numFolds);
     // Guards the division below when no clump was ever started.
     if (numFolds == 0) {
        System.out.println("Granted folds: N/A");
     } else {
        // Integer percent, truncated: 3 discarded of 8 folds gives 300/8 = 37%.
        System.out.println("Granted folds: "+((numDiscardedFolds*100)/(numFolds))+"%");
     }
  }
// -------------- private methods
/** Return a String hash for a ReportLogEvent
 *     the definition for the hash is:
 *       fileID:featurename:username:host:pid
 */
  private String hashString(ReportLogEvent rle) {
     return rle.rfr.fileId + ":" +
            rle.featurename + ":" +
            rle.username + ":" +
            rle.host + ":" +
            rle.pid;
  }
//------------ required method(s)

   /** Returns a string representation of the object for testing purposes. */
   public String getName() {
      return "DenialFoldFilter";
   }

}
