/*
 * Marks the end of a reporting period, holding its start and end times and a kind code. Every
 * constructor records its end time in the static prevTime, and the single-time constructors take
 * their start from it, so periods chain.
 */
package com.sellevia.samreport;

/**
 * <CODE>TimeBoundaryEvent</CODE> objects mark the boundary (or end) of a reporting
 * time period. */

class TimeBoundaryEvent extends ReportEvent {
/** Boundary of a reporting period */
public static final int PERIOD_BOUNDARY = 1;
public static final int TIMEFILTER_START = 2;
public static final int TIMEFILTER_END = 3;

public static final int DEFAULT_TYPE = PERIOD_BOUNDARY;
/**
 * Shared by all instances and null until the first event is built, so the first single-time event
 * has no start.
 */
static ReportLogTime prevTime=null;

ReportLogTime timestamp, startTimestamp;
int type;

public TimeBoundaryEvent(ReportLogTime t1) {
    startTimestamp = prevTime;
    timestamp = t1;
    prevTime = t1;
    type = PERIOD_BOUNDARY;
}

public TimeBoundaryEvent(ReportLogTime t1, int type) {
    this(t1);
    this.type = type;
}

public TimeBoundaryEvent(ReportLogTime t0, ReportLogTime t1) {
    startTimestamp = t0;
    timestamp = t1;
    prevTime = t1;
    type = PERIOD_BOUNDARY;
}

public TimeBoundaryEvent(ReportLogTime t0, ReportLogTime t1, int type) {
    this(t0,t1);
    this.type = type;
}

public String fieldToValue(String field) { return new String("n/a");}
}
