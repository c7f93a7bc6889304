/*
 * Orders Date objects chronologically, or newest first when constructed with descending set to
 * true.
 */
package com.sellevia.samreport;

import java.util.Date;

/** 
Compare a pair of objects of class Date.
*/

public class SortCompareDates implements Comparator {
    boolean descending = false;
    
    public SortCompareDates() {
        this(false);
    }

    public SortCompareDates(boolean setdescending) {
        descending = setdescending;
    }

    /**
     * Returns -1, 0 or 1; equal dates give 0 in both orders. Both arguments are cast to Date.
     */
    public int compare(Object o1, Object o2) {
        Date d1 = (Date)o1;
        Date d2 = (Date)o2;

        if (descending) {
            if (d1.before(d2))
                return 1;
            if (d2.before(d1))
                return -1;
            return 0;
        } 
        else {
            if (d1.before(d2))
                return -1;
            if (d2.before(d1))
                return 1;
            return 0;
        }
    }
}
