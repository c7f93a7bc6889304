/*
 * Models one weekly recurring interval as a begin and an end point, each a day of week from 1 to 7
 * (1 is shown as Sunday), an hour, a minute and a second. The four parallel two-slot arrays are
 * indexed by BEGIN and END. The constructors fill them from integers or from "HH:mm:ss" or "HH:mm"
 * strings, then call validate, which rejects values out of range and any end that is not strictly
 * later than the begin within the same week. before, after and overlaps compare two periods field
 * by field. nextStart and nextEnd turn the begin or end into the first real date strictly after a
 * given date.
 */
package com.sellevia.samreport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class Timeperiod {
	protected static final int BEGIN = 0;
	protected static final int END = 1;

    protected int day[];
    protected int hour[];
    protected int minute[];
    protected int second[];

    public Timeperiod (int b_D, int b_H, int b_M, int b_S,
		       int e_D, int e_H, int e_M, int e_S
		      ) throws JrepException {
	// Each array holds the BEGIN value in slot 0 and the END value in slot 1.
	day = new int[2];
	hour = new int[2];
	minute = new int[2];
	second = new int[2];

	day[BEGIN] = b_D;
	day[END] = e_D;
	hour[BEGIN] = b_H;
	hour[END] = e_H;
	minute[BEGIN] = b_M;
	minute[END] = e_M;
	second[BEGIN] = b_S;
	second[END] = e_S;

	// Runs last, after every slot has been set, so a bad argument surfaces as a JrepException
	// rather than an object in a bad state.
	validate();
    }

    public Timeperiod(int bDay, String bTime, int eDay, String eTime) 
	throws JrepException 
    {
	// The long pattern is tried first; a string such as "09:30" fails it and is then parsed by the
	// short pattern, which leaves the seconds at 0.
	SimpleDateFormat longSDF = new SimpleDateFormat("HH:mm:ss");
	SimpleDateFormat shortSDF = new SimpleDateFormat("HH:mm");
	Date bDate = null;
	Date eDate = null;
	GregorianCalendar tempCal = new GregorianCalendar();

	day = new int[2];
	hour = new int[2];
	minute = new int[2];
	second = new int[2];

	day[BEGIN] = bDay;
	day[END] = eDay;
	second[BEGIN] = 0;
	second[END] = 0;

	try {
	    bDate = longSDF.parse(bTime);
	} catch (ParseException e) {
	    try {
		bDate = shortSDF.parse(bTime);
	    }
	    catch (ParseException pe) {
		throw new JrepException("Unable to parse time " + bTime);
	    }	    
	}
	try {
	    eDate = longSDF.parse(eTime);
	} catch (ParseException e) {
	    try {
		eDate = shortSDF.parse(eTime);
	    }
	    catch (ParseException pe) {
		throw new JrepException("Unable to parse time " + eTime);
	    }	    
	}
	
	// Only the time-of-day fields of the parsed Date are read back; the parser and the calendar
	// both use the default time zone, so the values come back as written.
	tempCal.setTime(bDate);
	hour[BEGIN] = tempCal.get(Calendar.HOUR_OF_DAY);
	minute[BEGIN] = tempCal.get(Calendar.MINUTE);
	second[BEGIN] = tempCal.get(Calendar.SECOND);
	tempCal.setTime(eDate);
	hour[END] = tempCal.get(Calendar.HOUR_OF_DAY);
	minute[END] = tempCal.get(Calendar.MINUTE);
	second[END] = tempCal.get(Calendar.SECOND);

	validate();
    }

    public Timeperiod(int day, String bTime, String eTime) 
	throws JrepException 
    {
	// A single-day period uses the same day for both begin and end.
	this(day, bTime, day, eTime);
    
    }

    Date nextStart(Date d) {
	return nextDate(d, BEGIN);
    }

    Date nextEnd(Date d) {
	return nextDate(d, END);
    }

    /**
     * Compares this period's end with the other's begin as (day, hour, minute, second) in order;
     * for example, an end of 2.10:00:00 against a begin of 2.10:00:01 gives true, but equal points
     * give false.
     */
    public boolean before(Timeperiod other) {
	if( (day[END] < other.day[BEGIN]) ||

	    (day[END] == other.day[BEGIN] && hour[END] < other.hour[BEGIN]) ||

	    (day[END] == other.day[BEGIN] && hour[END] == other.hour[BEGIN] &&
	     minute[END] < other.minute[BEGIN]) ||

	    (day[END] == other.day[BEGIN] && hour[END] == other.hour[BEGIN] &&
	     minute[END] == other.minute[BEGIN] && second[END] < other.second[BEGIN])

          ) return true;
	return false;
    }

    public boolean after(Timeperiod other) {
	if( (day[BEGIN] > other.day[END]) ||

	    (day[BEGIN] == other.day[END] && hour[BEGIN] > other.hour[END]) ||

	    (day[BEGIN] == other.day[END] && hour[BEGIN] == other.hour[END] &&
	     minute[BEGIN] > other.minute[END]) ||

	    (day[BEGIN] == other.day[END] && hour[BEGIN] == other.hour[END] &&
	     minute[BEGIN] == other.minute[END] && second[BEGIN] > other.second[END])

          ) return true;
	return false;
    }
 
    public boolean overlaps(Timeperiod other) {
	// Two periods that only touch at a boundary are neither before nor after each other, so they
	// count as overlapping.
	if( this.before(other) || this.after(other) ) return false;
	return true;
    }

    /**
     * Moves forward to the wanted weekday, sets that point's time, and adds a week if the result
     * is not strictly after startDate. For example, from Friday (6) to Monday (2) it adds 7 - 6 +
     * 2 = 3 days; from Monday 18:00 to a Monday 09:00 point it lands on the next Monday.
     */
    private Date nextDate(Date startDate, int which) {
	GregorianCalendar cal = new GregorianCalendar();
	cal.setTime(startDate);               
	int startDOW = cal.get(Calendar.DAY_OF_WEEK);
	if( startDOW < day[which])
	  cal.add(Calendar.DATE, day[which] - startDOW);
	else if(startDOW > day[which])
	  cal.add(Calendar.DATE, 7 - startDOW + day[which]);
	cal.clear(Calendar.HOUR_OF_DAY); 
	cal.clear(Calendar.MINUTE);
	cal.clear(Calendar.SECOND);
	cal.set(Calendar.HOUR_OF_DAY, hour[which]);
	cal.set(Calendar.MINUTE, minute[which]);
	cal.set(Calendar.SECOND, second[which]);
	// This check also catches a target equal to startDate, so the result is always strictly later.
	if(!cal.getTime().after(startDate)) 
	  cal.add(Calendar.WEEK_OF_YEAR, 1);
	return cal.getTime();
    } 

    public String getString(int which) {
	// Produces "day.hour:minute:second" with no zero padding, for example "2.9:5:0".
	return ""+day[which]+"."+hour[which]+":"+minute[which]+":"+second[which];
    }

    public String getPrettyString(int which) {
	String tmp = "Unknown";
	switch(day[which]) {
	case 1: tmp = "Sun";
	    break;
	case 2: tmp = "Mon";
	    break;
	case 3: tmp = "Tue";
	    break;
	case 4: tmp = "Wed";
	    break;
	case 5: tmp = "Thu";
	    break;
	case 6: tmp = "Fri";
	    break;
	case 7: tmp = "Sat";
	    break;
	}
	return tmp + ", " + hour[which] + ":" + minute[which] + ":" + second[which];
    }

    /**
     * The range checks run before the ordering check. Equal begin and end points are rejected, so
     * a period always has a length greater than zero.
     */
    private void validate() throws JrepException {
	for(int c=0; c<2; c++) {
	    if( (day[c] < 1) || (day[c] > 7) ||
		(hour[c] < 0) || (hour[c] > 23) ||
		(minute[c] < 0) || (minute[c] > 59) ||
		(second[c] < 0) || (second[c] > 59) ) {
		throw new JrepException("Invalid time component in : "
					+ day[BEGIN] + "." + hour[BEGIN] + ":"
					+ minute[BEGIN] + ":" + second[BEGIN]
					+ " or "
					+ day[END] + "." + hour[END] + ":"
					+ minute[END] + ":" + second[END]
					);
	    }
	}

	if( (day[END] < day[BEGIN]) ||

	    (day[END] == day[BEGIN] && hour[END] < hour[BEGIN]) ||

	    (day[END] == day[BEGIN] && hour[END] == hour[BEGIN] &&
	     minute[END] < minute[BEGIN]) ||

	    (day[END] == day[BEGIN] && hour[END] == hour[BEGIN] &&
	     minute[END] == minute[BEGIN] && second[END] <= second[BEGIN])

	  )  throw new JrepException("Invalid interval: "
				     + day[BEGIN] + "." + hour[BEGIN] + ":"
				     + minute[BEGIN] + ":" + second[BEGIN]
				     + " thru "
				     + day[END] + "." + hour[END] + ":"
				     + minute[END] + ":" + second[END]);
    }

    public int getDay(int which) { return day[which]; }
    public int getHour(int which) { return hour[which]; }
    public int getMinute(int which) { return minute[which]; }
    public int getSecond(int which) { return second[which]; }

}
