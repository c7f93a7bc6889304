package com.sellevia.samreport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The <CODE>TimeWarper</CODE> class is fed <CODE>ReportLogTime</CODE> objects and converts them into
 * a boundary time (e.g. day, week, month) based upon a specified time increment.
 */
public class TimeWarper {
/**
 * These bound the valid basis values and the indexes into basisNames and dateFormats.
 */
private static int TW_MIN=0, TW_MAX=6;
public static final int TW_SECOND=0;
public static final int TW_MINUTE=1;
public static final int TW_HOUR=2;
public static final int TW_DAY=3;   
public static final int TW_WEEK=4;
public static final int TW_SEMI_MONTH=5;
public static final int TW_MONTH=6;

int basis;
static final int MID_MONTH=15;      // 1st cal date of the second half of the month
static final String[] dateFormats = {"yyyy.MM.dd HH:mm:ss",         // TW_SECOND
                                     "yyyy.MM.dd HH:mm",            // TW_MINUTE
                                     "yyyy.MM.dd HH",               // TW_HOUR
                                     "yyyy.MM.dd",                  // TW_DAY
                                     "yyyy ww",                     // TW_WEEK
                                     "yyyy.MM.dd",                  // TW_SEMI_MONTH
                                     "yyyy.MM"                      // TW_MONTH
};
/**
 * Indexes match the TW_ constants, and names are matched ignoring case.
 */
static final String[] basisNames = {"none", "minute","hour","day","week","semi-month","month"};
SimpleDateFormat fmt;               // Used to add a time increment
Calendar cal;                       // Used to repackage to nearest quanta
/**
 * Increments are padded past the longest period and then rounded down in next(). For example, from
 * the 1st of a 28-day month, 31 days plus 1 hour lands on the 4th of the next month, which rounds
 * to the 1st.
 */
static final long addMonth=745L*60*60*1000;                           // 31 days plus an hour
/**
 * A week is 7 days plus 1 hour and a day is 25 hours, so a 23- or 25-hour day still lands on the
 * next midnight. Hour and minute are exact.
 */
static final long addWeek=169L*60*60*1000,addDay=25*60*60*1000,addHour=60*60*1000,addMinute=60*1000;
long addMs;

/** Default constructor, one second basis */
public TimeWarper() {
     basis = TW_SECOND;
     addMs = 1000;     // Add a second
     fmt = null; }

/** Typical constructor.  Takes in any of the TW_ values listed above. */
public TimeWarper(int basis) throws JrepException {
     if (basis<TW_MIN || basis>TW_MAX) 
          throw new JrepException("Invalid setting for Timeperiod: "+basis); 
          // This runs whenever the range check passes, despite the indentation.
          init(basis); }

/** Constructor that takes the interval by name. */
public TimeWarper(String s) throws JrepException {
     for (int i=TW_MIN; i<=TW_MAX; i++)
          if (basisNames[i].equalsIgnoreCase(s)) { init(i); return; }
     throw new JrepException("Invalid setting for Timeperiod: "+s);
          }

private void init(int bas) {
     basis = bas;
     switch (basis) {
          case TW_SECOND: addMs = 1000; break;
          case TW_MINUTE: addMs = addMinute; break;
          case TW_HOUR:   addMs = addHour; break;
          case TW_DAY:    addMs = addDay; break;
          case TW_WEEK:   addMs = addWeek; break;
          case TW_MONTH:  addMs = addMonth; break;
          // From the 1st this reaches the 18th, which rounds to the 15th. From the 15th it passes
          // month end, so it rounds to the 1st.
          case TW_SEMI_MONTH: addMs = 425L*60*60*1000; break;   // 17 days plus 17 hours
          default: break; }
     fmt = null; }

/** Rounds the <CODE>time</CODE> down to the next bottom level block and converts this to a new time */
public ReportLogTime warp(ReportLogTime t) throws JrepException {
     // For the second basis, t itself is returned and not a copy.
     if (basis == TW_SECOND) return t;
     return new ReportLogTime(warp((Date)t)); }

/** Rounds the <CODE>time</CODE> down to the next bottom level block and converts this to a new time */
public Date warp(Date d) throws JrepException {
     if (basis==TW_SECOND) return d;
     // cal is reused across calls, so one TimeWarper must not be used by several threads at once.
     if (cal==null) { cal = new GregorianCalendar(); cal.setFirstDayOfWeek(Calendar.SUNDAY); }
     
     cal.setTime(d);
     switch (basis) {
          case TW_MINUTE: cal.set(Calendar.SECOND,0); break;
          case TW_HOUR:   cal.set(Calendar.SECOND,0); cal.set(Calendar.MINUTE,0); break;
          case TW_DAY: cal.set(Calendar.SECOND,0); cal.set(Calendar.MINUTE,0); cal.set(Calendar.HOUR_OF_DAY, 0); break;
          // Day-of-week 1 is Calendar.SUNDAY.
          case TW_WEEK: cal.set(Calendar.SECOND,0); cal.set(Calendar.MINUTE,0); cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.DAY_OF_WEEK, 1); break;
          // Days 1 to 14 round to the 1st, and day 15 onward rounds to the 15th.
          case TW_SEMI_MONTH: if (cal.get(Calendar.DAY_OF_MONTH) < MID_MONTH)
                                  cal.set(Calendar.DAY_OF_MONTH,1);
                              else
                                  cal.set(Calendar.DAY_OF_MONTH,MID_MONTH);
                              cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE,0); cal.set(Calendar.SECOND, 0); break;
          case TW_MONTH: cal.set(Calendar.SECOND,0); cal.set(Calendar.MINUTE,0); cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.DAY_OF_MONTH, 1); break;
          default: break; }
     
     // Rounding may move the time back by at most one increment, for example 25 hours on a day
     // basis. Anything earlier throws JrepException.
     Date wd = cal.getTime();           // Make sure the rounding did not messup
     if (wd.before(new Date (d.getTime() - this.addMs)))
          throw new JrepException("Date rounding to" +
          " nearest boundary failed. " +
          StringUtil.dateToString(d) + " went to " +
          StringUtil.dateToString(wd) +
          ").  Please contact Sellevia Technical Support");
     
     return wd; }

/** Add basis time increments to the current time */
     public Date next(Date d) throws JrepException {
          // Second, minute and hour add an exact step. Longer periods add the padded step and
          // round down again, so they land on the next boundary whatever the period's length.
          switch (basis) {
                case TW_SECOND:    return new Date(d.getTime()+addMs);
                case TW_MINUTE: return new Date(warp(d).getTime() + addMinute);
                case TW_HOUR: return new Date(warp(d).getTime() + addHour);
                case TW_DAY:
                case TW_WEEK:
                case TW_MONTH:
                case TW_SEMI_MONTH: return warp(new Date(warp(d).getTime() + addMs));
                // An unknown basis returns d unchanged.
                default: return d; } }

     public ReportLogTime next(ReportLogTime t) throws JrepException {
          return new ReportLogTime(next((Date)t)); }

}
