/*
 * Pairs a period timestamp with the highest and the last usage level; the two-argument constructor
 * starts both levels at the same value.
 */
package com.sellevia.samreport;

class UsageLevel {
	ReportLogTime periodTimestamp;
	long maxLevel;
	long lastLevel;
	
        public UsageLevel(ReportLogTime t, long l){
		periodTimestamp = t;
		maxLevel = l;
		lastLevel = l;
	}
	public UsageLevel(ReportLogTime t, long l, long prevLevel){
		periodTimestamp = t;
		maxLevel = l;
		lastLevel = prevLevel;
	}
	public UsageLevel(UsageLevel u) {
		periodTimestamp = u.periodTimestamp;
		maxLevel = u.maxLevel;	
		lastLevel = u.lastLevel;
	}

}
