package com.sellevia.samreport;

/** A ReportLog
 *
 *  Represents information about a single report log.
 *
 */
class ReportLog {
  ReportLogTime starttime;
  ReportLogTime endtime;
  String name;

  public ReportLog(String name, ReportLogTime starttime, ReportLogTime endtime) {
    this.name = name;
    this.starttime = starttime;
    this.endtime = endtime;
  } // constructor

  public ReportLog(String name) {
    this.name = name;
    // Without given times, start and end are the same ReportLogTime object, set to zero.
    this.starttime = new ReportLogTime(0L,0);
    this.endtime = this.starttime;
  } // constructor

}
