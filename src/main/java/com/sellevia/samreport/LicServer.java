package com.sellevia.samreport;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.Vector;

//
// LicServer holds information about a
// particular license server, identified by its host name, hostid
// and vendor name.
//
public class LicServer implements java.lang.Comparable
{
  ReportLogTime starttime;
  ReportLogTime endtime;
  long secondsUp;       // seconds that the server is up
    String hostname;	// server name, as we know it.
    String hostid;	// hostid, if we know it.
    String lmhostid;	// hostid seen by lmgrd.
    String vendorname; 	// vendorname

    boolean serverIsUp;	// whether the server is currently up

    /**
     * Up and down times alternate, starting with an up, so while up the last element is the latest
     * up time.
     */
    Vector serviceDates; // Service was up or down at various times
	Vector corruptionDates; // what dates in the log were corrupted
	Vector missingDates;	// what dates in the log were missing
    
    public LicServer(String _hostname, String _hostid, String _lmhostid, String vendorname)
    {
        hostname = _hostname;
        hostid = _hostid;
        lmhostid = _lmhostid;
	this.vendorname = vendorname;
	serverIsUp = false;
	serviceDates = new Vector();
	corruptionDates = new Vector();
	missingDates = new Vector();
	secondsUp = 0;
    }

	/* add the start and end of an interval */
	public void addCorruptedBlock(ReportLogTime starttime, ReportLogTime endtime)
	{
		// Stored as start, end pairs, so the vector always has an even size.
		corruptionDates.addElement(starttime);
		corruptionDates.addElement(endtime);		
	}

	public void addMissingBlock(ReportLogTime starttime, ReportLogTime endtime)
	{
		missingDates.addElement(starttime);
		missingDates.addElement(endtime);
	}
	
	/* when we discover that the server is up, keep track */
    public void serverUp(ReportLogTime starttime)
    {
		// Ignoring a repeated up keeps serviceDates alternating, which serverDown relies on.
		if (serverIsUp)
		{
			/*
			 * an "up" event while already up is unexpected; report it
			 * and ignore it.
			 */
			System.out.println(StringUtil.dateToString(starttime) + " Unexpected server up event for " + vendorname + " on " + hostname + ".  Ignored.");
			return;
		}

		serverIsUp = true;
		serviceDates.addElement(starttime);
		
		// starttime holds the earliest up time seen.
		if ( this.starttime == null ) this.starttime = starttime;
		else if ( this.starttime.after(starttime) )
		{
		  this.starttime = starttime;
		}
    }

	/** When we discover that server is down, keep track */
    public void serverDown(ReportLogTime endtime)
    {
		if (serverIsUp != true)
		{
			/*
			 * a "down" event while already down is unexpected; report it
			 * and ignore it.
			 */
			System.out.println(StringUtil.dateToString(endtime) + " Unexpected server down event for " + vendorname + " on " + hostname + ".  Ignored.");
			
			return;
		}

		serverIsUp = false;
		// serverIsUp was true, so the vector is non-empty and its last element is the matching up
		// time.
		ReportLogTime last = (ReportLogTime)serviceDates.lastElement();
		if (last != null)
		{
			secondsUp += last.duration(endtime);
		}
		serviceDates.addElement(endtime);
		
		if ( this.endtime == null ) this.endtime = endtime;
		else if ( this.endtime.after(endtime) )
		{
		  this.endtime = endtime;
		}
    }
    
	/* we need to know the timespan to figure uptime */
    public String uptimeString(String dateFormat, long totalTime)
    {
    	DecimalFormat df = new DecimalFormat("##0.00");
		FieldPosition pos = new FieldPosition(0);
		StringBuffer temp = new StringBuffer();
    	// Without a positive total there is no percentage and no division by zero. 4320 of 8640
    	// seconds gives "50.00%".
    	if (totalTime > 0)
    	{
			double percent = (100.0 * (double)secondsUp ) / (double)(totalTime);
			df.format(percent, temp, pos);
			return(StringUtil.durationString(dateFormat,secondsUp) + " (" + temp + "%)");
    	}
    	return(StringUtil.durationString(dateFormat, secondsUp));
    }
    
    public int compareTo(Object x)
    {
      LicServer o = (LicServer)x;
      // Null vendor or host names sort before non-null ones. Vendor is compared first, then host.
      if (o == null ) return(1);
      if (o.vendorname == null) return(1);
      if (this.vendorname == null) return(-1);
      
      int retval = this.vendorname.compareTo(o.vendorname);
      
      if (retval != 0) return(retval);
      
      if (o.hostname == null) return(1);
      if (this.hostname == null) return(-1);
      
      return(this.hostname.compareTo(o.hostname));
    }
    
    public String getHostname() { return hostname; }
    public void setHostname(String s)
    { 
       // Only fills in a missing name and never overwrites one.
       if (this.hostname == null) { this.hostname = s; }
    }
}
