/*
 * Holds a group of denial events that starts at one event and covers windowSeconds after it, and
 * orders groups by the end of that window.
 */
package com.sellevia.samreport;

import java.util.Date;

class DenialClump implements Comparable {

    ReportLogTime firstTime;
    ReportLogTime lastTime;
    ReportLogTime endWindow;
    int numDenials;
    ReportLogEvent origDenial, finalDenial;
    int windowSeconds=0;
    
    public DenialClump(ReportLogEvent e, int windowSeconds) {
	firstTime = e.timestamp;
	lastTime = firstTime;
	// The int product windowSeconds*1000 stays exact up to 2147483 seconds; e.g. 60 puts endWindow
	// 60000 ms after firstTime.
	endWindow = new ReportLogTime(new Date(firstTime.getTime()+windowSeconds*1000));
	numDenials = 1;
	origDenial = e;
	this.finalDenial = e;
	this.windowSeconds = windowSeconds;
    }
    
    
    /**
     * Groups with equal endWindow compare as 0 whatever their denials.
     */
    public int compareTo(Object o) //Sort by endWindow.
    {
	DenialClump other = (DenialClump)o;
	return endWindow.compareTo(other.endWindow);
    }
}
