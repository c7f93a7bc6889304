/*
 * Sorts report log events into named groups and keeps, for each group, up to four bins of
 * Groupable entries keyed by source file and pool, then looks them up or totals them. A bit mask
 * set at construction or by setMask decides which event fields (feature name, version, pool key,
 * asset info, breakdown id) build the group name; calculateGroupName makes the internal key and
 * calculatePublicGroupName a display label. Callers store entries with the put methods and read
 * them back through the get and sumGroup methods. Every lookup, even a read, updates a shared
 * one-entry cache of the last group name and its bin array.
 */
package com.sellevia.samreport;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** This class manages mapping ReportLogEvents by any combination of
 * featurename, poolkey, breakdown information, asset info or version data.
 */

public class Grouper {
     /**
      * Number of bins per group; bin arrays have this length, so valid bin numbers are 0 to 3.
      */
     static final int maxStatKinds = 4;

     // Defined constants for telling a grouper how to operate.
     public static final int FEAT_NAME = 1;
     /**
      * Mask bits are distinct powers of two combined with |; the default FEAT_NAME | POOLKEY |
      * COUNTPOOLID is 1 + 4 + 16 = 21.
      */
     public static final int FEAT_VER = 2;
     public static final int POOLKEY = 4;
     public static final int ASSETINFO = 8;
     public static final int COUNTPOOLID = 16;
     /**
      * Union of the field bits other than COUNTPOOLID: 1 | 2 | 4 | 8 = 15.
      */
     public static final int FEAT_CATEGORIES = FEAT_NAME | 
                                               FEAT_VER | 
                                               POOLKEY |
                                               ASSETINFO;
     /**
      * Modes for the private helpers: BREAKDOWN_GROUP uses the event's own breakdown id in the
      * group name, GROUP_NO_BREAKDOWN puts the fixed id %%entirepool%% in its place.
      */
     public static final int BREAKDOWN_GROUP = 1;
     public static final int GROUP_NO_BREAKDOWN= 2;

     /**
      * The name builders match this against whole bit combinations rather than single bits, so a
      * combination they do not list falls back to the feature name alone.
      */
     int gMask;

     /**
      * Group name to a Map array of maxStatKinds slots; each non-null slot maps cpId strings to
      * Groupable entries.
      */
     Map bins;

     /*
      * Cache last lookup to avoid repeated map calls for the same object  
      */
     String lastLookupKey;
     /**
      * Bin array for lastLookupKey. The key is compared with ==, so the cache hits only for the
      * same String instance, which interned group names supply; when a name has no bins the key is
      * set back to null so the next call looks it up again.
      */
     Map lastLookupBin[];

     public Grouper() {
      bins=new HashMap();
      // Default grouping: feature name, pool key and breakdown id.
      gMask=FEAT_NAME | POOLKEY | COUNTPOOLID;
    }
    
    public Grouper(int mask) { 
      this();  
      gMask=mask;
    }

    /**
     * Copies only the mask of the prototype; the new grouper starts with no bins.
     */
    public Grouper(Grouper schemeProto) {
      this(schemeProto.getMask());
    }

    /**
     * Internal key for the event using its own breakdown id, the form used by putSingleEntry and
     * the breakdown-aware lookups.
     */
    public String groupName(ReportLogEvent rle) {
      String bname = rle.getBreakdownId();
      return(calculateGroupName(rle,bname));
    }

    /**
     * Joins the chosen fields with ':' and interns the result. With the default mask 21, feature
     * f1, pool key p and breakdown b give "f1:p:b".
     */
    private String calculateGroupName(ReportLogEvent rle, String breakdownId) {

      String verstr = null;

      int lGMask = gMask;
      
      // Version comes from the referenced feature when there is one, else from the event, and
      // becomes "???" when it is missing, so such events still share one group.
      if ((gMask & FEAT_VER) !=0) {
        if (rle.refFeature !=null)
          verstr = rle.refFeature.version;
        else  
          verstr = rle.version;
        if (verstr == null)  
          verstr = "???";
      }

      // Each branch needs the mask to equal one combination exactly: FEAT_NAME | FEAT_VER (3)
      // gives "f1:1.0" for version 1.0, while FEAT_CATEGORIES (15) matches no branch and reaches
      // the final feature-name return.
      if (lGMask == (FEAT_NAME | POOLKEY ))
            return(
               (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(rle.poolkey).
                  toString().intern());
      else if (lGMask == ( FEAT_NAME | POOLKEY| COUNTPOOLID))
            return(
               (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(rle.poolkey).
                  append(":").
                  append(breakdownId).
                  toString().intern());
      else if (lGMask == FEAT_NAME)
        return(rle.featurename.intern());
      else if (lGMask == ( FEAT_NAME | FEAT_VER))
         return(
              (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(verstr).
                  toString().intern());
      else if (lGMask == ( FEAT_NAME | COUNTPOOLID))
         return(
              (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(breakdownId).
                  toString().intern());
      else if (lGMask == COUNTPOOLID)
         return(breakdownId.intern());
      else if (lGMask == (FEAT_NAME | FEAT_VER | COUNTPOOLID ))
         return(
           (new StringBuffer()).
              append(rle.featurename).
              append(":").
              append(verstr).
              append(":").
              append(breakdownId).
              toString().intern());
      else if ((gMask & ASSETINFO) == ASSETINFO) {
        // Asset info prefers the referenced feature's value, then the event's, and defaults to
        // "UNKN" so events lacking it still group together.
        String assetInfo="UNKN";
        if (rle.refFeature !=null && 
            rle.refFeature.assetInfo != null)
             assetInfo = rle.refFeature.assetInfo;
        else if (rle.assetInfo != null) 
          assetInfo=rle.assetInfo;
   
        if (lGMask == (FEAT_NAME | ASSETINFO) ) 
          return(
               (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(assetInfo).
                  toString().intern());
        else if (lGMask == (FEAT_NAME | ASSETINFO| COUNTPOOLID))
          return(
               (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(assetInfo).
                  append(":").
                  append(breakdownId).
                  toString().intern());
        else if (lGMask == (FEAT_NAME | FEAT_VER| ASSETINFO )) 
         return(
              (new StringBuffer()).
                  append(rle.featurename).
                  append(":").
                  append(verstr).
                  append(":").
                  append(assetInfo).
                  toString().intern());
        else if (lGMask == (COUNTPOOLID | ASSETINFO))
         return(
               (new StringBuffer()).
                  append(breakdownId.intern()).
                  append(":").
                  append(assetInfo).
                  toString());
      }
   

      // Just use feature name for any other grouping mask.
      return(rle.featurename.intern());
    }


    /**
     * Same key as groupName with breakdown id %%entirepool%%, so events that differ only in
     * breakdown share one group even when COUNTPOOLID is in the mask.
     */
    public String groupNameNoBreakdown(ReportLogEvent rle) {
      String bname = "%%entirepool%%";
      return(calculateGroupName(rle,bname));
    }

    /**
     * Display label for the event's group, using '/' instead of ':' between fields.
     */
    public String publicGroupName(ReportLogEvent rle) {
      String breakdownId=rle.getBreakdownId();
      return(calculatePublicGroupName(rle, breakdownId));
    }

    public String publicGroupNameNoBreakdown(ReportLogEvent rle) {
      return(calculatePublicGroupName(rle,"%%entirepool%%"));
    }

    /**
     * Unlike the internal key, this drops the pool key whenever ASSETINFO is set and drops asset
     * info when the event has none, then matches the reduced mask. Mask 13 (name, pool key, asset
     * info) reduces to 9 and gives "f1/a" for asset info a, or reduces to 1 and gives just "f1"
     * when asset info is absent.
     */
    private String calculatePublicGroupName(ReportLogEvent rle, String breakdownId) {
      int lGMask=gMask;
      String assetInfo=null;
      String verstr=null;
      String separator="/";

      if ((gMask & FEAT_VER) !=0) {
        if (rle.refFeature !=null)
          verstr = rle.refFeature.version;
        else  
          verstr = rle.version;
        if (verstr == null)  
          verstr = "???";
      }

      if ((gMask & ASSETINFO) !=0) {
        if (rle.refFeature !=null)
          assetInfo = rle.refFeature.assetInfo;
        else  
          assetInfo = rle.assetInfo;
      }

      if ((gMask & ASSETINFO) !=0)
        lGMask = lGMask & ~POOLKEY;
      if (assetInfo==null)
        lGMask = lGMask & ~ASSETINFO;

      if (lGMask == (FEAT_NAME)) {
        return(rle.featurename.intern());
      } else if (lGMask == (FEAT_NAME | POOLKEY)) {
         return(
              (new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(rle.poolkey).
                  toString().intern());
      } else if (lGMask == (FEAT_NAME | ASSETINFO)) {
         return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(assetInfo).
                  toString().intern());
      } else if (lGMask == (FEAT_NAME | FEAT_VER)) {
         return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(verstr).
                  toString().intern());
      } else if (lGMask == (FEAT_NAME | FEAT_VER | ASSETINFO)) {
        return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(verstr).
                  append(separator).
                  append(assetInfo).
                  toString().intern());
      } else if (lGMask == (FEAT_NAME | FEAT_VER| COUNTPOOLID )) {
        // The placeholder breakdown id is never shown; a real one is appended as " for <id>", for
        // example "f1/2.0 for b".
        if (breakdownId.equals("%%entirepool%%")) {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(verstr).
                  toString().intern());
        } else {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(verstr).
                  append(" for ").
                  append(breakdownId).
                  toString().intern());
        }
      } else if (lGMask == (FEAT_NAME | ASSETINFO| COUNTPOOLID)) {
        if (breakdownId.equals("%%entirepool%%")) {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(assetInfo).
                  toString().intern());
        } else {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(assetInfo).
                  append(" for ").
                  append(breakdownId).
                  toString().intern());
        }
      } else if (lGMask == (FEAT_NAME | POOLKEY| COUNTPOOLID)) {
       if (breakdownId.equals("%%entirepool%%")) {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(rle.poolkey).
                  toString().intern());
        } else {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(separator).
                  append(rle.poolkey).
                  append(" for ").
                  append(breakdownId).
                  toString().intern());
        }
      } else if (lGMask == (FEAT_NAME | COUNTPOOLID)) {
         if (breakdownId.equals("%%entirepool%%")) {
           return(rle.featurename.intern());
         } else {
          return((new StringBuffer()).
                  append(rle.featurename).
                  append(" for ").
                  append(breakdownId).
                  toString().intern());
         }
      }

      // Just use the featurename for any other grouping masks.
      return(rle.featurename.intern());
    }

    /**
     * Entry key inside a bin: source file id and pool key joined by ':', so one group holds a
     * separate entry for each file and pool pair.
     */
    public String cpId(ReportLogEvent rle) {
      return((
        new StringBuffer()).
          append(rle.rfr.fileId).
          append(":").append(rle.poolkey).
          toString().intern());
    }

    /**
     * Returns the entry stored under this event's cpId in the given bin of its group, or null when
     * the group, bin or entry is absent.
     */
    public Groupable getSingleEntry(ReportLogEvent rle, int binNum) {
       return(calculateSingleEntry(rle,binNum,BREAKDOWN_GROUP));
    }

    public Map getAllEntries(ReportLogEvent rle, int binNum) {
       return(calculateAllEntries(rle,binNum, BREAKDOWN_GROUP));
    }

    /* Look up without any regard to the breakdown information.
     * This is so we can find records based only on poolkey or featurename
     * but we can feed all kinds of breakdown information to it because it
     * will be totally ignored.
     */
    public Groupable getSingleEntryNoBreakdown(ReportLogEvent rle, int binNum) {
      return(calculateSingleEntry(rle,binNum, GROUP_NO_BREAKDOWN));
    }

    private Groupable calculateSingleEntry(ReportLogEvent rle, int binNum, int groupMode) {
      String grpName;
      if (groupMode == GROUP_NO_BREAKDOWN)
        grpName = groupNameNoBreakdown(rle);
      else
        grpName = groupName(rle);

      // A bin number of maxStatKinds or more gives null instead of indexing past the array.
      if (rle==null || binNum>=maxStatKinds)
        return(null);
    
      // Refetches only when the name differs by reference from the cached key; a group that is not
      // found leaves lastLookupBin null and clears the key.
      if ( lastLookupKey==null || lastLookupKey != grpName) {
        lastLookupKey=grpName;
        lastLookupBin= (Map[]) bins.get(grpName); 
        if (lastLookupBin==null) {
          lastLookupKey=null;
       }
      }

      if (lastLookupBin==null) {
        return(null);
      } else  {
        // A group may exist while this bin is still null, because appendSingleEntry creates only
        // the slot it writes to.
        Map newStat = (Map) lastLookupBin[binNum];
        if (newStat==null)
          return(null);
        return((Groupable) newStat.get(cpId(rle)));
      }
    }

    /**
     * Returns the cpId-to-entry map held in one bin, the same object this grouper keeps rather
     * than a copy, or null when the group or bin is missing.
     */
    private Map calculateAllEntries(
                 ReportLogEvent rle, 
                 int binNum, 
                 int groupMode) 
    {
      String grpName;
 
      if (groupMode == GROUP_NO_BREAKDOWN)
         grpName = groupNameNoBreakdown(rle);
      else
        grpName = groupName(rle);

      if (rle==null || binNum>=maxStatKinds)
        return(null);
    
      if ( lastLookupKey==null || lastLookupKey != grpName) {
        lastLookupKey=grpName;
        lastLookupBin= (Map[]) bins.get(grpName); 
        if (lastLookupBin==null) {
          lastLookupKey=null;
       }
      }

      if (lastLookupBin==null) {
        return(null);
      } else  {
        return (lastLookupBin[binNum]);
      }
    }


    public void putSingleEntry(ReportLogEvent rle, Groupable l, int binNum) {
       appendSingleEntry(rle,l,binNum, BREAKDOWN_GROUP);
    }

     /**
      * Save an entry to a particular bin, ignoring the breakdown information. 
      */
     public void putSingleEntryNoBreakdown(ReportLogEvent rle, Groupable l, int binNum) {
       appendSingleEntry(rle,l,binNum, GROUP_NO_BREAKDOWN);
     }
     

    /**
     * Creates the group's bin array and the bin map on first use, then stores the entry under
     * cpId, replacing any earlier entry for the same file and pool.
     */
    private void appendSingleEntry(
                      ReportLogEvent rle, 
                      Groupable l, 
                      int binNum, 
                      int groupMode) 
    {
      if (rle==null || binNum>=maxStatKinds)
        return;
      String grpName;
      if (groupMode == GROUP_NO_BREAKDOWN) 
        grpName = groupNameNoBreakdown(rle);
      else
        grpName = groupName(rle);

      if ( lastLookupKey==null || lastLookupKey != grpName) {
        lastLookupKey=grpName;
        lastLookupBin= (Map[]) bins.get(grpName); 
        if (lastLookupBin==null) {
          lastLookupKey=null;
       }
      }
      
      // The new array stays in lastLookupBin while the key remains cleared from the miss, so the
      // next call fetches the name from bins again and finds it.
      if (lastLookupBin==null) {
        lastLookupBin=new HashMap[Grouper.maxStatKinds];
        bins.put(grpName,lastLookupBin);
      }

      Map newStat = (Map) lastLookupBin[binNum];
      if (newStat==null) {
        newStat=new HashMap();
        lastLookupBin[binNum]=newStat;
      } 
      newStat.put(cpId(rle),l);
    }

    /**
     * Same result as getAllEntries, but binNum is not range-checked here, so it must be 0 to 3.
     */
    public Map getMultiEntry(ReportLogEvent rle, int binNum) {
      if (rle==null)
        return(null);

      String groupName = groupName(rle);

      // Use cached value.
      if (lastLookupKey!=null && lastLookupKey==groupName) {
        return(lastLookupBin[binNum]);
      }

      // Save this for next time.
      lastLookupKey=groupName;
      
      // See if we have the entry.
      lastLookupBin= (Map [])bins.get(groupName);
      if (lastLookupBin==null) {
         lastLookupKey=null;
         return(null);
      }
      return (  (Map) (lastLookupBin[binNum]) );
    }

    /** sum all the objects in this group */
    public Groupable sumGroup(ReportLogEvent rle, int binNum) {
      if (rle==null)
        return(null);
      return(sumGroup(groupName(rle),binNum));
    }
    /**
     * Sum all the objects in this group, using the specified time.
    */
    public Groupable sumGroup(ReportLogEvent rle, int binNum, ReportLogTime theTime) {
      if (rle==null)
        return(null);
      return(sumGroup(groupName(rle),binNum, theTime));
    }
    
    /** sum all the objects in a string-specified group  */
    public Groupable sumGroup(String groupName, int binNum) {
      // Totals one bin of the named group: the first value met seeds the total through
      // initializeSum and each later one is added with addToSum, with HashMap order deciding which
      // entry seeds it. Returns null when the group or bin is missing or the bin holds no entries.
      Groupable total=null;
      Collection c=null;
      Map m;

      if ( lastLookupKey==null || lastLookupKey != groupName) {
        this.lastLookupKey=groupName;
        lastLookupBin= (Map[]) bins.get(groupName); 
        if (lastLookupBin==null) {
          lastLookupKey=null;
       }
      }

      if (lastLookupBin==null)
        return(null);

      m=lastLookupBin[binNum];
      if (m==null)
         return(null);

      
      c=m.values();
      for (Iterator i=c.iterator(); i.hasNext(); ) {
         Groupable thisStat=(Groupable) i.next();
         if (total==null) {
           total =  thisStat.initializeSum(this);
         } else {
           total.addToSum(thisStat);
         }
      }
      return(total);
    }

    /** Same as other sumGroup method, but passes the specified time to the sums. */
    public Groupable sumGroup(String groupName, int binNum, ReportLogTime theTime) {
      // Same walk as the two-argument form, passing theTime to initializeSum and addToSum.
      Groupable total=null;
      Collection c=null;
      Map m;

      if ( lastLookupKey==null || lastLookupKey != groupName) {
        this.lastLookupKey=groupName;
        lastLookupBin= (Map[]) bins.get(groupName); 
        if (lastLookupBin==null) {
          lastLookupKey=null;
       }
      }

      if (lastLookupBin==null)
        return(null);

      m=lastLookupBin[binNum];
      if (m==null)
         return(null);

      
      c=m.values();
      for (Iterator i=c.iterator(); i.hasNext(); ) {
         Groupable thisStat=(Groupable) i.next();
         if (total==null) {
           total =  thisStat.initializeSum(this, theTime);
         } else {
           total.addToSum(thisStat, theTime);
         }
      }
      return(total);
    }
    /**
     * @return true if for a particular kind of bin, there is no entry.
     */
    public boolean isEmpty(int binNum) {
      // A group counts only if its array has a map in this bin; that map is not checked for
      // entries, and binNum must be 0 to 3.
      if (bins.isEmpty()) 
        return(true);
      for (Iterator i =  bins.values().iterator(); i.hasNext(); ) {
        Map [] thisSet = (Map []) i.next();
        if (thisSet[binNum]!=null)
          return(false);
      } 
      return(true);
    }

    /**
     * @return A java.util.Set of all group names(strings) in this grouper.
     */ 
    public Set groupNames() {
      // The key set is a view of the map, so it reflects groups added later.
      return(bins.keySet());
    }
    /**
     * @return The number of groups that have an entry in the specified bin.
     */
    public int size(int binNum) {
      // Counts groups rather than entries: three groups with maps in bin 1 give 3 however many
      // entries each map holds.
      if (bins.isEmpty()) 
        return(0);
      int size=0;
      for (Iterator i =  bins.values().iterator(); i.hasNext(); ) {
        Map [] thisSet = (Map []) i.next();
        if (thisSet[binNum]!=null)
          size++;
      } 
      return(size);
    }

 
    /**
     * @return The grouping mask for this object.
     */
    public int getMask() {
     return(gMask);
    } 
     
    /**
     * Sets the grouping mask for this object.
     */
    public void setMask(int mask) {
       // Stored bins stay under names built with the old mask, while later lookups build names
       // with the new one.
       gMask=mask;
    }
}
