/*
 * Keeps a list of Timeperiods sorted by time with no two overlapping, together with its count. The
 * addTimeperiod overloads build a period, and the Timeperiod form inserts it in order, or returns
 * true and leaves it out when it overlaps an existing one. nextBoundary finds the earliest
 * upcoming start or end across all periods. compare classifies a date against them by using each
 * period's nextStart and nextEnd.
 */
package com.sellevia.samreport;

import java.util.Date;
import java.util.Vector;

class Timeperiods {
    public static final int BAD_COMPARISON = 0;
    public static final int IS_INTERVAL_START = 1;
    public static final int IS_INTERVAL_END = 2;
    public static final int IS_INSIDE = 3;
    public static final int IS_OUTSIDE = 4;

    Vector intervals;
    /**
     * Kept equal to the Vector's size by every add; the loops index the Vector with it.
     */
    int numIntervals = 0;

    public Timeperiods() {
	intervals = new Vector();
    }

    public Timeperiods(int b_D, int b_H, int b_M, int b_S,
		       int e_D, int e_H, int e_M, int e_S
		      ) throws JrepException {
	this();
	intervals.addElement(new Timeperiod(b_D, b_H, b_M, b_S,
					    e_D, e_H, e_M, e_S
					   )
			    );
	numIntervals++;
    }


    public int getNumTimeperiods() {
	return numIntervals;
    }
 
    public boolean addTimeperiod(int day, String bTime, String eTime) 
	throws JrepException 
    {
	return addTimeperiod( new Timeperiod(day, bTime, eTime) );
    }


    /** These can reasonably be Timeperiod specs from a config file.
     * Syntax is:  <begintime> <endtime>
     * <begintime> ::= (1|2|3|4|5|6|7).hh:mm[:ss]   OR hh:mm[:ss]
     * <endtime>   ::= (1|2|3|4|5|6|7).hh:mm[:ss]   OR hh:mm[:ss]
     * 
     * If the begin time specifies a day of week, the end time must
     * too, and vice versa.
     */

    public boolean addTimeperiod(String bTime, String eTime) 
	throws JrepException 
    {
	/* Are times specified with day of week ?
         * all or nothing.
	 */
	if(bTime.charAt(1) == '.') 
	  if(eTime.charAt(1) == '.') {
	      // The day is the single digit before the '.', and substring(2) passes the rest as the
	      // time, so a begin such as "2.09:00" becomes day 2 with time "09:00".
	      int b_day = (new Integer(bTime.substring(0,1))).intValue();
	      int e_day = (new Integer(eTime.substring(0,1))).intValue();
	      return addTimeperiod(new Timeperiod(b_day, bTime.substring(2),
						  e_day, eTime.substring(2)
						 )
				  );
	  } else throw new JrepException(bTime + " " + eTime + 
					 ":Day must be specified for both start and end.");
	else if(eTime.charAt(1) == '.') 	    
	  throw new JrepException(bTime + " " + eTime + 
				  ":Day must be specified for both start and end.");

	// Not day of week specific-- apply to all days
	for(int day=1; day<8; day++)
	    if(
              addTimeperiod(new Timeperiod(day, bTime, eTime))
              ) return true;
	// Reached only after the period was added for all seven days. An overlap on some day returns
	// true at once, and the days added before it stay in the list.
	return false;
    }

    public boolean addTimeperiod(int b_D, int b_H, int b_M, int b_S,
		       int e_D, int e_H, int e_M, int e_S
		      ) throws JrepException {
	return addTimeperiod(new Timeperiod(b_D, b_H, b_M, b_S,
					    e_D, e_H, e_M, e_S
					   )
			    );
    }


    /**
     * Returns true when tp overlaps a stored period, in which case nothing is added, and false
     * once tp is stored. Because the list is sorted and has no overlaps, the first period that tp
     * ends before is its place in the order.
     */
    public boolean addTimeperiod(Timeperiod tp) throws JrepException {
	if(numIntervals > 0) {
	    for(int c=0; c< numIntervals; c++) {
		Timeperiod other = (Timeperiod)intervals.elementAt(c);
		if( tp.overlaps(other) ) return true;
		if( tp.before(other) ) {
		     intervals.insertElementAt(tp,c);
                     numIntervals++;
                     return false;
                }
	    }
	}
	intervals.addElement(tp);
	numIntervals++;
	return false;
    }

    public boolean isActive() {
	return(0 < numIntervals);
    }
   
    /** Returns Date object representing earliest interval time 
     *  boundary (either start or end) after <code>d</code>.
     */
    public Date nextBoundary(Date d) {
	// With no periods there is no boundary, so callers get null.
	if(numIntervals == 0) return null;

	Timeperiod tp = (Timeperiod)intervals.elementAt(0);

	// Starts from the earlier of the first period's next start and next end, and keeps the
	// earliest date found in any later period.
	Date bestDate = tp.nextStart(d);
	Date tempDate = tp.nextEnd(d);
	if(bestDate.before(tempDate)) tempDate = bestDate;

	if(numIntervals > 1) 
	    for(int c=1; c<numIntervals; c++) {
		tp = (Timeperiod)intervals.elementAt(c);
		bestDate = tp.nextStart(d);
		if(bestDate.before(tempDate)) tempDate = bestDate;
		bestDate = tp.nextEnd(d);
		if(bestDate.before(tempDate)) tempDate = bestDate;
	    }

	return tempDate;
    }

    public Timeperiod getInterval(int num) {
	return (Timeperiod)intervals.elementAt(num);
    }
    
    public String getString(int num, int which) {
	Timeperiod tp = (Timeperiod)intervals.elementAt(num);  
	return tp.getString(which); 
    }

    public String getPrettyString(int num) {
	Timeperiod tp = (Timeperiod)intervals.elementAt(num);  
	// Index 0 is BEGIN and index 1 is END.
	return tp.getPrettyString(0) + " thru " + tp.getPrettyString(1);
    }

    /** Specifies relationship of <code>d</code> vis-a-vis 
     *  the intervals.
     */
    public int compare (Date d)
    {
	if(numIntervals == 0) 
	    return(BAD_COMPARISON);

	// nextStart and nextEnd return only dates strictly after their argument, so looking back one
	// second lets a date that sits exactly on a boundary come back equal to d.
	Date lookBackDate = new Date( d.getTime() - (1000) );
        

        for(int c=0; c<numIntervals; c++) {
	    Timeperiod tp = (Timeperiod)intervals.elementAt(c);
	    Date nextStart = tp.nextStart(lookBackDate);
	    Date nextEnd = tp.nextEnd(lookBackDate);
	    if(nextStart.equals(d)) return(IS_INTERVAL_START);
	    if(nextEnd.equals(d)) return(IS_INTERVAL_END);
	    // A next start later than the next end means the period has begun and not yet ended. For
	    // example, for Mon 09:00 to 17:00 and d = Mon 12:00, the next start is next Monday and the
	    // next end is today at 17:00. The periods are checked in list order, and the first match
	    // decides the result.
	    if(nextStart.after(nextEnd)) return(IS_INSIDE);
        }
	return(IS_OUTSIDE);
    }
}
