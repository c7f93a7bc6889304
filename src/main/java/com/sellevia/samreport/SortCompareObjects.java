package com.sellevia.samreport;

import java.util.Enumeration;
import java.util.Vector;

/**
Compare a pair of objects representing usage or denial records

Compares on different criteria according to sort key codes specified as 
strings in the sortKeys Vector.

The sort criteria fields are defined so that each record's field will be 
compared until a sort-compare produces a non-zero result; the result of 
that comparison is returned.
*/

public class SortCompareObjects implements Comparator {
    final static int SORT_ON_FEATURE       = 1;
    final static int SORT_ON_BREAKDOWN     = 2;
    final static int SORT_ON_UTILIZATION   = 3;

    Vector sortKeys;  // key names, e.g., {"feature", "breakdown", "utilization"}

    /**
     * Holds at most 20 codes, so sortKeys must have no more than 20 entries or compare reads past
     * the end.
     */
    int[]  sortCodes;

    public SortCompareObjects(Vector keys) {
        sortKeys = keys;
        
        // Generate sort codes from key names
        sortCodes = new int[20];
        int cnt = 0;
        // Names match in any letter case. Unrecognised names are dropped and later codes move up:
        // {"x", "feature"} gives codes {1, 0, ...}. compare still loops sortKeys.size() times, and
        // the unused 0 codes compare as equal.
        for (Enumeration e = sortKeys.elements(); e.hasMoreElements(); ) {
            String s = (String)e.nextElement();
            if (s.equalsIgnoreCase(new String("feature")))        
                sortCodes[cnt++] = SORT_ON_FEATURE;
            else if (s.equalsIgnoreCase(new String("breakdown")))      
                sortCodes[cnt++] = SORT_ON_BREAKDOWN;
            else if (s.equalsIgnoreCase(new String("utilization")))    
                sortCodes[cnt++] = SORT_ON_UTILIZATION;
        }
    }

    public int compare(Object o1, Object o2) {
        // null sorts before any object.
        if (o1 == o2)
            return 0;
        if (o1 == null)
            return -1;
        if (o2 == null)
            return 1;

        // Two usage summary objects?
        if (o1 instanceof UsageSummary) {
            UsageSummary u1    = (UsageSummary) o1;
            UsageSummary u2    = (UsageSummary) o2;

            for (int i=0; i < sortKeys.size(); i++) {
                int result = 0;
                
                switch(sortCodes[i]) {
                case SORT_ON_FEATURE:
                {
                    // Special case to guarantee that first is ENTIRE POOL:
                    if (u1.featurename.equals(u2.featurename) && u1.poolkey.equals(u2.poolkey)) {
                        // For the same feature and pool, the "%%entirepool%%" breakdown comes
                        // first. This returns at once, skipping any later sort keys.
                        if (u1.bd.keyString().equalsIgnoreCase("%%entirepool%%")) {
                            if (u2.bd.keyString().equalsIgnoreCase("%%entirepool%%"))
                                return 0;
                            else
                                return -1;
                        }
                        else if (u2.bd.keyString().equalsIgnoreCase("%%entirepool%%"))
                            return 1;   
                    }

                    String s1 = null;
                    String s2 = null;
                    // Resolve pool ID for field
                    if (u1.refFeature != null)
                        s1 = ((LicenseServedSummary)(u1.refFeature)).getId();
                    else
                        s1 = u1.getId();
                    // Resolve pool ID for field
                    if (u2.refFeature != null)
                        s2 = ((LicenseServedSummary)(u2.refFeature)).getId();
                    else
                        s2 = u2.getId();

                    // Goes through the null checks above, so a null id sorts first; two ids are
                    // compared with compareWeakNumeric.
                    result = compare(s1, s2);
                    break;
                }

                case SORT_ON_BREAKDOWN:
                    // Special case to guarantee that first is ENTIRE POOL:                    
                    if (u1.bd.keyString().equalsIgnoreCase("%%entirepool%%")) {
                        if (u2.bd.keyString().equalsIgnoreCase("%%entirepool%%"))
                            result = 0;
                        else
                            result = -1;
                    }
                    else if (u2.bd.keyString().equalsIgnoreCase("%%entirepool%%"))
                        result = 1;
                    else
                        result = compare(u1.bd.keyString(), u2.bd.keyString());
                    break;

                case SORT_ON_UTILIZATION:
                    // Casting to long drops any fraction, so durations of 2.3 and 2.9 both become
                    // 2 and compare as equal.
                    result = compare(new Long((long) u1.duration), new Long((long) u2.duration));
                    break;

                default:     // sort code not recognized (don't compare)
                    result = 0;
                    break;
                }
            
            
                // The first key with a non-zero result decides; if every key ties, the objects
                // compare as equal.
                if (result != 0)
                    return result;
            }
            // On break of loop, difference is effectively 0
        }

        else if (o1 instanceof ReportLogEvent) {
            ReportLogEvent usage1    = (ReportLogEvent) o1;
            ReportLogEvent usage2    = (ReportLogEvent) o2;

            for (int i=0; i < sortKeys.size(); i++) {
                int result = 0;
                
                switch(sortCodes[i]) {
                case SORT_ON_FEATURE:
                    String f1 = null;
                    String f2 = null;
                    // Resolve pool ID for field
                    if (usage1.refFeature != null) {
                        if (usage1.refFeature instanceof LicenseServedSummary)
                            f1 = ((LicenseServedSummary)(usage1.refFeature)).getId();
                        else // poolid
                            f1 = usage1.refFeature.getPoolId();
                    }
                    if (usage2.refFeature != null) {
                        if (usage2.refFeature instanceof LicenseServedSummary)
                            f2 = ((LicenseServedSummary)(usage2.refFeature)).getId();
                        else // poolid
                            f2 = usage2.refFeature.getPoolId();
                    }

                    result = compare(f1, f2);
                    break;

                case SORT_ON_BREAKDOWN:
                    result = compare(usage1.fbd.keyString(), usage2.fbd.keyString());
                    break;

                case SORT_ON_UTILIZATION:
                    result = compare(new Long((long) usage1.duration), new Long((long) usage2.duration));
                    break;

                default:     // sort code not recognized (don't compare)
                    result = 0;
                    break;
                }
            
                if (result != 0)
                    return result;
            }
            // On break of loop, difference is effectively 0
        }

        else if (o1 instanceof String) {
            return SortCompareStrings.compareWeakNumeric((String)o1, (String)o2);
        }
        
        else if (o1 instanceof Number) {
            // Compared as doubles. If either value is NaN, diff is neither 0 nor negative, so 1 is
            // returned.
            double diff = ((Number)o1).doubleValue() - ((Number)o2).doubleValue();
            if (diff == 0)
                return 0;
            return (diff < 0) ? -1 : 1;
        }
        // Any other type compares as equal.
        return 0;  // don't really know how to compare
    }
}
