/*
 * Tracks how many licenses and overdraft licenses a feature has available over time, built from
 * feature-begin and feature-end log events, and sums such records per group. A feature event
 * creates the record and later events pass through addAvailable: a begin raises the current count
 * and its high-water mark, an end lowers the count and adds its duration times that count to the
 * seconds of availability. Grouping copies the first member through initializeSum and folds each
 * further member in with addToSum; the forms that take a time also charge the still-open count up
 * to that time.
 */
package com.sellevia.samreport;

public class LicenseServedSummary extends ReportLogEvent implements Groupable
{
  private String groupId;

  private String publicName;

  ReportLogTime  start;

  public boolean hasUsage; // indication for groups with only served
                            // and no usage to report. Default false.

  public long   maxLicensesAvail;

  public long   numLicensesAvail;

  public double secondsAvail;

  public long   maxOverdraftAvail;

  public long   numOverdraftAvail;

  public double secondsOverdraftAvail;

  public LicenseServedSummary(ReportLogEvent rle)
  {
    super(rle);
    this.start = rle.timestamp;
    this.hasUsage = false;
    // An end event arriving first only prints a note and leaves every count at zero.
    if( rle.event_type == ReportLogEvent.SYN_FEATURE_END )          // end feature
    {
      System.out.println("you should never be here with an end feature before begin feature ");
    }
    else if( rle.event_type == ReportLogEvent.SYN_FEATURE )     // feature
    {
      // Reserved and unreserved licenses are counted together; current and maximum both start at
      // the first event's count.
      this.maxLicensesAvail = rle.num_reserved + rle.num_unreserved;
      this.numLicensesAvail = rle.num_reserved + rle.num_unreserved;
      this.secondsAvail     = 0;
      this.maxOverdraftAvail     = rle.num_overdraft;
      this.numOverdraftAvail     = rle.num_overdraft;
      this.secondsOverdraftAvail = 0;
    }
  }

  /**
   * Used by initializeSum, so summing into the copy leaves the member's own counts untouched.
   */
  public LicenseServedSummary(LicenseServedSummary lss)
  {
    super(lss);
    this.start = lss.start;
    this.timestamp = lss.timestamp;
    this.hasUsage = lss.hasUsage;
    this.maxLicensesAvail = lss.maxLicensesAvail;
    this.numLicensesAvail = lss.numLicensesAvail;
    this.secondsAvail     = lss.secondsAvail;
    this.maxOverdraftAvail     = lss.maxOverdraftAvail;
    this.numOverdraftAvail     = lss.numOverdraftAvail;
    this.secondsOverdraftAvail = lss.secondsOverdraftAvail;
    this.groupId = lss.groupId;
    this.publicName = lss.publicName;
  }

  public void addAvailable(ReportLogEvent rle)
  {
    if( rle.event_type == ReportLogEvent.SYN_FEATURE_END )          // end feature
    {
      // Seconds are charged only when a feature ends: an end of 10 licenses with duration 3600
      // adds 36000 and lowers the count by 10.
      secondsAvail += (rle.duration * ((double)(rle.num_reserved + rle.num_unreserved)));
      numLicensesAvail -= (rle.num_reserved + rle.num_unreserved);
      secondsOverdraftAvail += (rle.duration * ((double)(rle.num_overdraft)));
      numOverdraftAvail -= (rle.num_overdraft);
      this.timestamp = rle.timestamp;
    }
    else if( rle.event_type == ReportLogEvent.SYN_FEATURE )     // feature
    {
      numLicensesAvail += (rle.num_reserved + rle.num_unreserved);
      // The maximum only rises here, as a high-water mark of the running count.
      if( numLicensesAvail > maxLicensesAvail)
        maxLicensesAvail = numLicensesAvail;
      numOverdraftAvail += (rle.num_overdraft);
      if( numOverdraftAvail > maxOverdraftAvail)
        maxOverdraftAvail = numOverdraftAvail;
      this.timestamp = rle.timestamp;
      // The first non-null asset info is kept; later events don't replace it.
      if( rle.assetInfo != null && this.assetInfo == null )
        this.assetInfo = rle.assetInfo;
    }
  }

  public Groupable initializeSum(Grouper grouper)
  {
    LicenseServedSummary lss = new LicenseServedSummary(this);
    lss.publicName = grouper.publicGroupName(this);
    lss.groupId = grouper.groupName(this);
    return lss;
  }

  public Groupable initializeSum(Grouper grouper, ReportLogTime time)
  {
    LicenseServedSummary lss = (LicenseServedSummary)this.initializeSum(grouper);
    // Charges the count still open for the span between the last event and time, e.g. 5 licenses
    // over 600 seconds adds 3000.
    lss.secondsAvail += (numLicensesAvail * time.duration(timestamp));
    lss.secondsOverdraftAvail += (numOverdraftAvail * time.duration(timestamp));
    lss.start = time;
    lss.timestamp = time;
    return lss;
  }

  public void addToSum(Groupable e)
  {
    LicenseServedSummary lss = (LicenseServedSummary)e;
    this.secondsAvail += lss.secondsAvail;
    this.numLicensesAvail += lss.numLicensesAvail;
    // A group's maximum is the sum of its members' maxima, not a peak measured at one moment.
    this.maxLicensesAvail += lss.maxLicensesAvail;
    this.secondsOverdraftAvail += lss.secondsOverdraftAvail;
    this.numOverdraftAvail += lss.numOverdraftAvail;
    this.maxOverdraftAvail += lss.maxOverdraftAvail;
    // Keep the top-most (latest) time stamp.
    if (this.timestamp.before(lss.timestamp))
    {
      this.timestamp = lss.timestamp;
    }
  }

  public void addToSum(Groupable e,ReportLogTime time)
  {
    LicenseServedSummary lss = (LicenseServedSummary)e;
    this.addToSum(e);
    // Each member's open count is charged from its own last event up to time.
    this.secondsAvail += (lss.numLicensesAvail * time.duration(lss.timestamp));
    this.secondsOverdraftAvail += (lss.numOverdraftAvail * time.duration(lss.timestamp));
    // Unlike the plain addToSum, the sum's time is set to the given time even if a member's was
    // later.
    this.timestamp = time;
  }

  public long                  getSum()            { return this.numLicensesAvail; }
  public long                  getOverdraft()      { return this.numOverdraftAvail; }
  public ReportLogTime getTime()       { return this.timestamp; }
  public String getId()         { return this.groupId; }
  public void putId(String gId) { this.groupId = gId; }
  public String getPublicName()     { return this.publicName; }
  public void setPublicName( String s) { this.publicName = s; }

  public void showDebugString()
  {
    System.out.println("  groupId          is " + groupId);
    System.out.println("  publicName       is " + publicName);
    System.out.println("  start            is " + StringUtil.dateToString(start));
    System.out.println("  timestamp        is " + StringUtil.dateToString(timestamp));
    System.out.println("  maxLicensesAvail is " + maxLicensesAvail);
    System.out.println("  numLicensesAvail is " + numLicensesAvail);
    System.out.println("  numOverdraftAval is " + numOverdraftAvail);
    System.out.println("  secondsAvail     is " + secondsAvail);
  }
}
