package com.sellevia.samreport;

import java.util.Date;

/**
 * This class overrides the Date class to provide finer granularity
 * in the timestamp decoration.  This will also have the ability to 
 * provide a "duration since" calculation among other things.
 */
public class ReportLogTime extends Date {

	/**
	 * Orders events that share the same second. A higher serial means later.
	 */
	protected int serial = 0;
	protected long lastFullTimestamp;

	public ReportLogTime(long seconds) {
		super((seconds*1000));
		lastFullTimestamp = seconds;
	}
	public ReportLogTime(double seconds) { this((long) seconds); }
	/**
	 * Leaves serial and lastFullTimestamp at 0.
	 */
	public ReportLogTime(Date date) {
		super(date.getTime());
	}
	public ReportLogTime(long seconds, int serial) {
		super((seconds*1000));
		this.serial = serial;
		this.lastFullTimestamp = seconds;
	}
	public ReportLogTime(ReportLogTime last) {
		super(last.getTime());
		this.serial = last.serial+1;
		this.lastFullTimestamp = last.lastFullTimestamp;
	}
	/**
	 * A non-positive rawTime reuses the last full timestamp. A serial of last+1 is set only when
	 * rawTime equals last's second. For example, last at 500 s with serial 2 and rawTime 500 gives
	 * serial 3.
	 */
	public ReportLogTime(ReportLogTime last, long rawTime) {
		this((rawTime>0) ? rawTime : last.lastFullTimestamp);

		// same second as the previous timestamp: order it after that one
		if(last.getTime()/1000==rawTime) this.serial = last.serial+1;
	}

	public boolean notATime() {
		// True for any time no more than one second past the epoch.
		return (this.getTime() <= 1000);
	}
	
	/**
	 * These take ReportLogTime and so overload Date's methods. Calls made through a Date or Object
	 * reference ignore serial.
	 */
	public boolean after(ReportLogTime rlt) {
		if(super.after(rlt)) return true;
		if(super.equals(rlt)) {
			return this.serial > rlt.serial;
		}
		return false;
	}
	
	public boolean before(ReportLogTime rlt) {
		if(super.before(rlt)) return true;
		if(super.equals(rlt)) {
			return this.serial < rlt.serial;
		}
		return false;
	}
	
	public boolean equals(ReportLogTime rlt) {
		if(super.equals(rlt)) {
			return this.serial == rlt.serial;
		}
		return false;
	}

	/**
	 * Absolute difference, in whole seconds.
	 */
	public long duration(ReportLogTime reference) {
		long selfTime = this.getTime();
		long refTime = reference.getTime();
		if(selfTime<refTime) {
			return (refTime-selfTime)/1000;
		} else { // base time > reference time
			return (selfTime-refTime)/1000;
		}
	}
}
