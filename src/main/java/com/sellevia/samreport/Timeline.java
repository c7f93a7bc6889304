/*
 * Builds and queries a time series of usage levels. append(Groupable) accepts only license-served
 * or in-use summary events and may snap each event's time through a TimeWarper. It then either
 * merges the event into the last point, when the snapped time matches, or adds a new UsageLevel
 * holding the period's peak and final level. Running min and max over the peaks, the raw start and
 * end times and a point count are kept beside the Vector of points, and point lookups, a step
 * function and an hour histogram are all derived from that data. The step arrays are cached until
 * the next event append clears the flag, and subtract, reduce and binOp build new Timelines that
 * share this one's warper, names and reference events, filling them through the protected
 * append(UsageLevel).
 */
package com.sellevia.samreport;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

// A time series of usage levels built from summary events.
public class Timeline extends ReportEvent
{
    /**
     * Display title built on the first appended event, either a fixed prefix plus the public name
     * or a localized usage-summary resource; noDescription until then.
     */
    String      description;
    /**
     * Public name of the first event's license or group; stays noname for a Timeline that never
     * receives an event.
     */
    String      nameOnly;
    /**
     * UsageLevel points in append order; numDatapoints must stay equal to its size, which binOp
     * keeps by decrementing the count whenever it removes an element.
     */
    Vector      data;
    /**
     * Unwarped time of the first appended event; for derived timelines, the timestamp of the first
     * UsageLevel appended.
     */
    ReportLogTime     start;
    /**
     * Latest unwarped event time seen; derived timelines take the last appended timestamp, and
     * binOp then overwrites it with the source timeline's end.
     */
    ReportLogTime     end;
    /**
     * Lowest and highest point peaks so far; both start at the first point's peak, and
     * getHistogram may lower max to its cap.
     */
    public long min;
    public long max;
    /**
     * Point count used for the index checks in the lookup methods instead of data.size().
     */
    int         numDatapoints;
    /**
     * True unless the first event was a LicenseServedSummary.
     */
    protected boolean isUsage;
    /**
     * Not set by any append; only changed through setOverdraft and copied by the copy constructor.
     */
    protected boolean isOverdraft;
    // reference to a data element upon which this Timeline is based
    public ReportLogEvent refEvent;
    /**
     * Copied between timelines but never assigned from an event in this class.
     */
    public ReportLogEvent refFeature;

    public static final String noDescription =  new String("Empty Dataset");

    /**
     * Enables console tracing in append, reduce and binOp; every constructor leaves it false.
     */
    boolean debugFlag;

    // to allow warping
    TimeWarper warper;
    
    // below this interval reduce() leaves the Timeline as it is
    static final int MIN_REDUCTION_INTERVAL = 10;

    /**
     * Leaves warper null, so event times are stored unwarped and the step function falls back to a
     * default TimeWarper.
     */
    public Timeline()
    {
        description = noDescription;
        nameOnly = new String("noname");

        // Starts with room for 1000 points and grows in steps of 500.
        data = new Vector(1000, 500);
        min = (long) 0;
        max = (long) 0;
        numDatapoints = 0;
        debugFlag = false;
        // Assume an in-use summary until append sees a license-served one.
        isUsage = true;
        isOverdraft = false;
    }

    public Timeline(TimeWarper warper_in)
    {
        this();

        warper = warper_in;
        debugFlag = false;
    }

    // just to get some info for a brand new Timeline
    public  Timeline(Timeline copyMe)
    {
        // Copies identity and flags but no data: the new Timeline starts empty with zero min, max
        // and count, ready for derived points.
        this(copyMe.warper);
        description = copyMe.description;
        nameOnly = copyMe.nameOnly;
        isUsage = copyMe.isUsage;
        isOverdraft = copyMe.isOverdraft;
        refEvent = copyMe.refEvent;
        refFeature = copyMe.refFeature;
    }

    // Append a new datum to the structure (may partially overwrite last value)
    public void append(Groupable datum)
    {
        // Only the two summary event types are accepted; anything else, including null, leaves the
        // timeline unchanged.
        if  (datum == null) return;

        if  ((datum instanceof LicenseServedSummary) == false &&
                (datum instanceof InuseSummary) == false)
            return;

        // The event's sum is the candidate level for its period.
        long poss_hwm = datum.getSum();
        if  (debugFlag) System.out.println("poss_hwm in Timeline is " + poss_hwm);

        // warp if possible
        ReportLogTime warpedTime;
        // Snap the event time to its period via the warper; on failure or with no warper the raw
        // time is used, so a bad time never blocks the append.
        if  (warper != null)
            try
            {
                warpedTime = warper.warp(datum.getTime());
            }
            catch ( JrepException e )
            {
                System.out.println("Timeline: " + e.getMessage());
                warpedTime = datum.getTime();
            }
        else
            warpedTime = datum.getTime();


        // The first point's timestamp is the raw event time, and start and end both begin there.
        if  (data.size() == 0) // first element
        {
            start = datum.getTime();
            end = datum.getTime();
            numDatapoints ++;
            // The cast requires every accepted Groupable to also be a ReportLogEvent, or a
            // ClassCastException is thrown.
            refEvent = (ReportLogEvent)datum;

            ReportLogTime now = datum.getTime();
            StringBuffer b = new StringBuffer();

            // The first event also fixes the kind of timeline and its titles; later events never
            // change them.
            if  (datum instanceof LicenseServedSummary)
            {
                LicenseServedSummary licServ = (LicenseServedSummary)datum;
                isUsage = false;
                nameOnly = licServ.getPublicName();
                b.append ("License Served Summary Of "+nameOnly);
            }
            else
            {
                nameOnly = ((InuseSummary)datum).getPublicGroupName();
                b.append(getResourceFormatted(
                        "report.title.LicenseUsageSummary", nameOnly));
            }

            description = new String(b);

            min = poss_hwm;
            max = poss_hwm;

            data.addElement(new UsageLevel(now, poss_hwm));
            
            if  (debugFlag)
            {
                StringBuffer s = new StringBuffer();
                SimpleDateFormat gmtFrmt = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                gmtFrmt.format(now, s, new FieldPosition(0));
                System.out.println("Timeline created new UsageLevel of " + poss_hwm + " at " +  s);
            }
        }
        else
        {
            // end tracks the raw, not the warped, time, so it can lie after the last point's
            // timestamp.
            if  (datum.getTime().after(end))
                end = datum.getTime();

            /**
             * Sometimes, warping pushes UsageLevels into previous UsageLevel but this
             * must never be pushed before the beginning start time
             */
            if  (warpedTime.before(start))
            {
                // Clamping keeps every later point at or after the first point's timestamp.
                warpedTime = start;
            }

            // Only the newest point is compared, so an event whose period matches an earlier,
            // non-last point becomes a new point rather than merging.
            UsageLevel lastPointLevel = (UsageLevel)data.elementAt(numDatapoints-1);

            // same period as the last point: merge into it
            if  (lastPointLevel.periodTimestamp.equals(warpedTime))
            {
                if  (debugFlag)
                {
                    StringBuffer s = new StringBuffer();
                    SimpleDateFormat gmtFrmt = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                    gmtFrmt.format(lastPointLevel.periodTimestamp, s, new FieldPosition(0));
                    System.out.print("Prev timestamp "+s);
                    s = new StringBuffer();
                    gmtFrmt.format(warpedTime, s, new FieldPosition(0));
                    System.out.println(" appears to equal warped "+s);
                }
                // Merging keeps the highest sum seen in the period as its peak and the most recent
                // sum as its final level; e.g. sums 4, 7, 2 in one period give maxLevel 7 and
                // lastLevel 2.
                if(poss_hwm > lastPointLevel.maxLevel)
                {
                    lastPointLevel.maxLevel = poss_hwm;
                    if(poss_hwm > max)
                    {
                        max = poss_hwm;
                    }
                }
                // min is lowered by any sum, even one that does not become a peak.
                if(poss_hwm < min)
                {
                    min = poss_hwm;
                }
                if  (debugFlag)
                {
                    StringBuffer s = new StringBuffer();
                    SimpleDateFormat gmtFrmt = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                    gmtFrmt.format(warpedTime, s, new FieldPosition(0));
                }
                lastPointLevel.lastLevel = poss_hwm;
            }
            else
            {
                UsageLevel newPointLevel = new UsageLevel(warpedTime, poss_hwm);
                
                // if this point has been warped down from above, reset max if needed
                if  (warpedTime.before(datum.getTime()))
                {
                    // An event snapped back to its period start means the previous point's final
                    // level held from that start until the event, so the new peak is at least that
                    // level; e.g. a last level of 5 and a new sum of 3 give maxLevel 5.
                    if  (newPointLevel.maxLevel < lastPointLevel.lastLevel)
                        newPointLevel.maxLevel = lastPointLevel.lastLevel;
                }

                numDatapoints ++;
                if  (debugFlag)
                {
                    StringBuffer s = new StringBuffer();
                    SimpleDateFormat gmtFrmt = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                    gmtFrmt.format(warpedTime, s, new FieldPosition(0));
                    System.out.println("Timeline created new UsageLevel of " + poss_hwm + " at " +  s);
                }
                data.addElement(newPointLevel);
                if(poss_hwm > max)
                {
                    max = poss_hwm;
                }
                if(poss_hwm < min)
                {
                    min = poss_hwm;
                }
            }
        }

        // Any event append invalidates the cached step arrays, so the next step query rebuilds
        // them.
        stepDataCalculated = false;
    }

    public int size(){ return numDatapoints; }
    public ReportLogTime start(){ return start; }
    public ReportLogTime end()  { return end;   }
    /**
     * Returns the peak of the given point as a Long, or null past the last point; a negative index
     * is not checked and reaches Vector.elementAt, which throws.
     */
    public Object get(int number)
    {
        if  (number >= numDatapoints)
            return null;
        UsageLevel level = (UsageLevel)data.elementAt(number);
        return new Long(level.maxLevel);
    }

    /**
     * Same as get(int) but returns the final level of the point's period.
     */
    public Object getFinal(int number)
    {
        if  (number >= numDatapoints)
            return null;
        UsageLevel level = (UsageLevel)data.elementAt(number);

        return new Long(level.lastLevel);
    }

    // This one is entirely for debugging puposes
    public String toString()
    {
        // Lists header values, then one line per point: index, timestamp, peak and final level.
        StringBuffer returnMe = new StringBuffer();

        String lineSep = System.getProperties().getProperty("line.separator");

        returnMe.append(nameOnly + lineSep);
        returnMe.append(description + lineSep);
        returnMe.append(StringUtil.dateToString(start)+" "+StringUtil.dateToString(end)+lineSep);
        returnMe.append("min = "+min+"    max = "+max+lineSep);
        returnMe.append("data.size is "+data.size()+lineSep);
        returnMe.append("numDatapoints is "+numDatapoints+lineSep);

        for(int i = 0; i < numDatapoints; i++)
        {
            UsageLevel which = (UsageLevel)data.elementAt(i);
            returnMe.append(i+" "+StringUtil.dateToString(which.periodTimestamp)+" "+which.maxLevel+" "+which.lastLevel+lineSep);
        }
        returnMe.append(lineSep);

        return new String(returnMe);
    }

    /**
     * Looks up the step-function level in force at when; times outside start to end give 0, and
     * the result is an Integer truncated from the step level, unlike the Long from get(int).
     */
    public Object get(Date when)
    {
        if(when.before(start) || when.after(end))
        {
            return new Integer(0);
        }


        int returnMe;
        int timeIter;
        int first = 0;
        int last = 0;


        calculateStepFunction();

        // The first step point is always level 0; the loop moves to each later step whose date is
        // not after when, so the last such step wins. E.g. steps (t0,0), (t0,3), (t1,1) and a when
        // between t0 and t1 give 3.
        timeIter = 0;
        returnMe = (int)stepLevels[timeIter];

        for(timeIter++; timeIter < numStepPoints; timeIter++)
        {
            if(when.before(stepDates[timeIter]))
            {
                break;
            }
            returnMe = (int)stepLevels[timeIter];
        }
        return new Integer(returnMe);
    }

    /**
     * Timestamp of the given point, or null past the last point.
     */
    public Date getDate(int number)
    {
        if  (number >= numDatapoints)
            return null;

        UsageLevel level = (UsageLevel)data.elementAt(number);

        return level.periodTimestamp;
    }

    /**
     * A Timeline has no named fields; always returns N/A.
     */
    public String fieldToValue(String fieldname)
    {
        return new String("N/A");
    }

    ///////////////////////// 
    //
    // Functions to get the data as a step function.

    int         numStepPoints;
    /**
     * Step function arrays, each numStepPoints long: stepTimes holds the step dates as epoch
     * milliseconds in double form, since divisor is 1.0, and stepLevels the level starting at each
     * date.
     */
    double      stepTimes[];;
    Date stepDates[];
    double      stepLevels[];

    /**
     * Cache flag; true means the arrays match the current points.
     */
    boolean     stepDataCalculated = false;

    /**
     * Turns the points into a step function in two passes: the first only counts step points so
     * the arrays can be sized, the second fills them. A step is added at a point's date when its
     * peak differs from the current level, and at the end of the previous period when that
     * period's final level differs and the next point starts later. Trace: (t0, peak 3, final 1)
     * and (t1, peak 2, final 2), with t0's period ending before t1, give (t0,0), (t0,3), (t0
     * end,1), (t1,2).
     */
    private void calculateStepFunction()
    {
        if  (stepDataCalculated) return;


        // Without a warper, a default TimeWarper supplies the period ends.
        TimeWarper workingWarper;
        if  (warper != null)
            workingWarper = warper;
        else
            workingWarper = new TimeWarper();

        long lastTicks = 0;
        long lastLevel = 0;
        long lastOutputLevel = 0;
        Date lastDate = new Date(0);



        // The flag is set before building, so later queries reuse these arrays until an event
        // append clears it.
        stepDataCalculated = true;
        numStepPoints = 0;

        // first pass to determine numStepPoints
        double divisor = 1.0;
        for(int i=0; i<numDatapoints; i++)
        {
            // lastTicks holds the previous point's final level and lastOutputLevel the level of
            // the last counted step; the two conditions below must stay identical to those in the
            // filling pass, or the arrays are sized wrongly.
            long level = ((Long)get(i)).longValue();

            // if the previous period ended at another level and there is
            // a gap before this point, the step drops to that final level
            if  (lastTicks != lastOutputLevel &&
                    (lastDate.before(getDate(i))) )
            {
                numStepPoints++;
                lastOutputLevel = lastTicks;
            }

            if  (level != lastOutputLevel)
            {
                numStepPoints++;
                lastOutputLevel = level;
            }

            lastLevel = level;
            lastTicks = ((Long)getFinal(i)).longValue();

            try
            {
                // Period end of this point, taken from warper.next; if the warper fails, the
                // point's own timestamp is used instead.
                lastDate = workingWarper.next(getDate(i));
            }
            catch ( JrepException e )
            {
                System.out.println("Timeline: "+e.getMessage());
                lastDate = getDate(i);
            }
        }

        // figure out if the last point should carry down
        if  (lastTicks != lastOutputLevel)
        {
            // A final level that differs from the last step adds one closing step at end.
            numStepPoints++;
        }


        // add one for last point
        numStepPoints++;

        // The extra count added just above pays for the leading zero-level step that the filling
        // pass writes at the first point's date, which the counting pass never counts; with no
        // points the arrays hold one unfilled entry.
        stepTimes = new double[numStepPoints];
        stepDates = new Date[numStepPoints];
        stepLevels = new double[numStepPoints];

        lastTicks = 0;
        int point = 0;
        lastDate = new Date(0);
        lastLevel = 0;

        for(int i = 0; i < numDatapoints; i++)
        {
            // The series always opens at level 0 on the first point's date, so a first peak above
            // 0 shows as a rise at that same date.
            if  (i == 0)
            {
                stepTimes[point] = getDate(i).getTime() / divisor;
                stepDates[point] = getDate(i);
                stepLevels[point] = 0.0;
                point++;

                try
                {
                    lastDate = workingWarper.next(getDate(0));
                }
                catch ( JrepException e )
                {
                    System.out.println(e.getMessage());
                    lastDate = getDate(0);
                }

                lastLevel = 0;
                lastOutputLevel = 0;
            }

            long maxLevel = ((Long)get(i)).longValue();

            // Move to the previous period's final level at that period's end, but only when a gap
            // separates it from this point.
            if  (lastTicks != lastOutputLevel &&
                    lastDate.before(getDate(i)) )
            {
                stepTimes[point] = lastDate.getTime() / divisor;
                stepDates[point] = lastDate;
                stepLevels[point] = lastTicks;
                point++;
                lastOutputLevel = lastTicks;
            }


            if  (maxLevel != lastOutputLevel)
            {
                stepTimes[point] = getDate(i).getTime() / divisor;
                stepDates[point] = getDate(i);
                stepLevels[point] = maxLevel;
                point++;
                lastOutputLevel = maxLevel;
            }

            lastLevel = maxLevel;
            lastTicks = ((Long)getFinal(i)).longValue();

            try
            {
                lastDate = workingWarper.next(getDate(i));
            }
            catch ( JrepException e )
            {
                System.out.println("Timeline(): "+e.getMessage());
                lastDate = getDate(i);
            }
        }

        // carry the final level through to the end
        if  (lastTicks != lastOutputLevel)
        {
            // The closing step uses end, the latest raw event time, rather than a period end.
            stepTimes[point] = end.getTime() / divisor;
            stepDates[point] = end;
            stepLevels[point] = (double)lastTicks;
            point++;
        }
    }
    
    /**
     * Each step getter builds the arrays if needed and returns the cached arrays themselves, so
     * callers share them and can alter them.
     */
    public int getStepNumPoints()
    {
        calculateStepFunction();
        
        return numStepPoints;
    }
    public Date[] getStepDates()
    {
        calculateStepFunction();
        
        return stepDates;
    }
    public double[] getStepTimes()
    {
        calculateStepFunction();
        
        return stepTimes;
    }
    public double[] getStepLevels()
    {
        calculateStepFunction();
        
        return stepLevels;
    }


    /**
     * Returns an array whose size is the max value
     * Each value in the array is the number of total
     * hours spent at that level
     *
     */
    public float[] getHistogram()
    {
        // Computes, for each index j, the total hours during which the step level was above j;
        // each interval runs between consecutive step dates at the earlier step's level, and the
        // last step adds nothing. E.g. steps (0h,0), (0h,3), (2h,1), (3h,2) with max 3 give [3, 2,
        // 2].
        long level = 0;
        long lastLevel = 0;
        Date lastDate = null;
        Object metaZero = null;

        // No usage or a negative max gives null rather than an array.
        if  (max == 0)
            return null;

        if  (max < 0)
        {
            System.out.println("min, max for " + description + " are "+min+", "+max);
            System.out.println("Warning: probable breakdown category which spans duplicate grouped events.");
            return null;
        }

        calculateStepFunction();

        // Don't run out of memory for a breakdown category which spans duplicate grouped events
        if  (max > 10000000L)
            max = 10000000L;

        // max is capped at ten million before sizing, and the cap is stored back in the field, so
        // later reads of max see the capped value.
        float returnMe[] = new float[(int) max];

        for(int i = 0; i < max; i++)
            returnMe[i] = 0;

        for  (int i = 0; i < numStepPoints; i++)
        {
            level = (long) stepLevels[i];
            Date date = stepDates[i];
            if  (i != 0 && lastLevel > 0)
            {
                // Milliseconds between step dates divided by 3.6E06 give hours.
                float hours = (float) ((date.getTime() - lastDate.getTime()) / 3.6E06);
                for(int j = 0; j < lastLevel; j++) 
                    returnMe[j] += hours;
            }
            lastDate = date;
            // The level just read governs the next interval; it is capped at the same ten million
            // as the array size.
            lastLevel = level;
            
            // Don't run out of memory for a breakdown category which spans duplicate grouped events
            if  (lastLevel > 10000000L)
                lastLevel = 10000000L;
        }

        return returnMe;
    }

    public  String getName()   { return nameOnly; }
    public  String getDescription()   { return description; }
    public String getDateString()
    {
        return getDateString(start, end);
    }

    /**
     * Passes both times as the two format arguments of the report.axis.FromTo resource.
     */
    static String getDateString(ReportLogTime start_in, ReportLogTime end_in)
    {
        Object args[] = new Object[2];
        args[0] = start_in;
        args[1] = end_in;
        return ResourceHelper.getResourceHelper().getResourceFormatted(
                "report.axis.FromTo", args);
    }

    public     boolean isUsageSummary() { return isUsage;      }
    public     boolean isOverdraft() { return isOverdraft;      }
    public     void setOverdraft(boolean isOverdraft) { this.isOverdraft = isOverdraft;      }

    /**
     * Pairs points by position, not by time: each result point takes the left timestamp with peaks
     * and final levels subtracted, e.g. (t, 5, 3) minus (u, 2, 1) gives (t, 3, 2). Differing point
     * counts print a message and return null.
     */
    public Timeline subtract(Timeline rhs)
    {
        Timeline delta = new Timeline(this);

        // this check is a bit draconian, may have to add a heuristic here.
        if  (numDatapoints != rhs.numDatapoints)
        {
            System.out.println("Unable to subtract timelines");
            return null;
        }

        Enumeration rhsEnum = rhs.data.elements();
        Enumeration lhsEnum = data.elements();

        while  (lhsEnum.hasMoreElements() == true)
        {
            UsageLevel lhsUsageLevel = (UsageLevel)lhsEnum.nextElement();
            UsageLevel rhsUsageLevel = (UsageLevel)rhsEnum.nextElement();
            UsageLevel workingUsageLevel = new UsageLevel(lhsUsageLevel.periodTimestamp,
                                                          lhsUsageLevel.maxLevel - rhsUsageLevel.maxLevel);
            workingUsageLevel.lastLevel = lhsUsageLevel.lastLevel - rhsUsageLevel.lastLevel;
            // The protected append keeps the result's min, max, start and end in step; levels here
            // can be negative.
            delta.append(workingUsageLevel);
        }

        return delta;
    }

    /**
     * Returns this unchanged when it already has no more than the requested count or when the
     * computed interval is under MIN_REDUCTION_INTERVAL, so callers may get the same object back
     * rather than a new one.
     */
    public Timeline reduce(int numDatapoints_in)
    {
        // Don't! reduce if not needed!
        if  (numDatapoints <= numDatapoints_in)
            return this;

        // choose an interval which is equivalent to numDatapoints_in.
        int interval_in = (int)start.duration(end) / numDatapoints_in;

        // The interval is start's duration to end divided by the target count, in whatever unit
        // duration returns; the floor of 1 cannot pass the minimum check below, so such timelines
        // are returned unchanged.
        if  (interval_in < 1)
            interval_in = 1;

        // don't reduce too much
        if  (interval_in < MIN_REDUCTION_INTERVAL)
            return this;
        
        Timeline reduced = new Timeline(this);
        Enumeration dataEnum = data.elements();
        UsageLevel inTime = null;
        Object workingZero = null;
        UsageLevel working = null;

        // Groups consecutive points: a group keeps its first timestamp, the largest peak of its
        // members and the final level of its last member, and a point joins while its duration
        // from the group's first timestamp is at most the interval. E.g. interval 10 with points
        // at durations 4, 9 and 15 after the first puts the first three in one group and starts a
        // new group at the fourth.
        while  (dataEnum.hasMoreElements() == true)
        {
            inTime = (UsageLevel)dataEnum.nextElement();

            if  (working == null)
                working = new UsageLevel(inTime);
            else
            {
                if  (working.periodTimestamp.duration(inTime.periodTimestamp) > interval_in)
                {
                    // interval ended. Append the composed interval and start fresh.
                    reduced.append(working);
                    working = new UsageLevel(inTime);
                }
                else
                {
                    // append to the working interval
                    working.lastLevel = inTime.lastLevel;
                    if  (inTime.maxLevel > working.maxLevel)
                        working.maxLevel = inTime.maxLevel;
                }
            }

        }

        // it seems for small # of entries sometimes we may not have
        // reached the interval yet
        if  (working != null)
            reduced.append(working);

        if  (debugFlag == true)
        {
            System.out.println("timeline reduced to "+reduced.numDatapoints+" points");
        }

        return reduced;
    }
    
    /**
     * Each result level is 100 times left over right in integer division, or 0 where right is 0;
     * e.g. 3 of 8 gives 37.
     */
    public Timeline percent(Timeline rhs)
    {
        return binOp(rhs, new IntPercenter());
    }

    /**
     * Subtracts right from left by timestamp, so the two timelines may differ in point count and
     * timestamps.
     */
    public Timeline subtractMismatched(Timeline rhs)
    {
        return binOp(rhs, new IntSubtracter());
    }

    /**
     * Merges both point lists in timestamp order into a new Timeline, applying op to the left and
     * right levels in force at each timestamp; a side with no point at that time contributes its
     * previous point's level, or 0 before its first point. Both timelines must hold at least one
     * point, since the first comparison reads both heads.
     */
    public Timeline binOp(Timeline rhs, IntBinOp op)
    {
        Timeline delta = new Timeline(this);
        Enumeration rhsEnum = rhs.data.elements();
        Enumeration lhsEnum = data.elements();
        Object workingObject = null;
        UsageLevel oldLhs = null;
        UsageLevel lhs =  null;
        UsageLevel oldRhs =  null;
        UsageLevel rhsUsageLevel = null;
        UsageLevel lastAdded =  null;
        Object workingZero = null;
        UsageLevel workingUsageLevel = null;
        

        if  (lhsEnum.hasMoreElements() == true)
            lhs = (UsageLevel)lhsEnum.nextElement();

        if  (rhsEnum.hasMoreElements() == true)
            rhsUsageLevel = (UsageLevel)rhsEnum.nextElement();

        //skip past all the rhs Usage levels low enough to overlap with the lhs
        while  (lhs.periodTimestamp.after(rhsUsageLevel.periodTimestamp) == true &&
                rhsEnum.hasMoreElements() == true)
        {
                // Right points earlier than the first left point are skipped; the last one skipped
                // stays in oldRhs, so it still counts as the right level at later timestamps.
                oldRhs = rhsUsageLevel;
                rhsUsageLevel = (UsageLevel)rhsEnum.nextElement();
        }



        while  (lhs != null && rhsUsageLevel != null)
        {
            if  (debugFlag == true)
            {
                System.out.println("main       "+StringUtil.dateToString(lhs.periodTimestamp)+" "+lhs.maxLevel+" "+lhs.lastLevel);
                System.out.println("toSubtract "+StringUtil.dateToString(rhsUsageLevel.periodTimestamp)+" "+rhsUsageLevel.maxLevel+" "+rhsUsageLevel.lastLevel);
            }

            // A right point earlier than the left one is combined with the previous left point.
            // When the right side has only one point this branch is skipped, so a lone right point
            // before the left point falls through to the matched branch and is combined at the
            // left timestamp.
            if  (lhs.periodTimestamp.after(rhsUsageLevel.periodTimestamp) && rhs.numDatapoints > 1)
            {
                // The rhs entry comes before the current lhs entry;
                // combine it with the previous lhs level.
                long workingLevel = op.op(oldLhs == null ? (long)0 : oldLhs.maxLevel, rhsUsageLevel.maxLevel);
                long workingLastLevel = op.op(oldLhs == null ? (long)0 : oldLhs.lastLevel, rhsUsageLevel.maxLevel);
                workingUsageLevel = new UsageLevel(rhsUsageLevel.periodTimestamp, workingLevel, workingLastLevel);
                // Both sides' period ends come from this timeline's warper.
                TimeWarper rhsTimeWarper = warper;
                ReportLogTime unwarped = null;
                try
                {
                    unwarped = rhsTimeWarper.next(rhsUsageLevel.periodTimestamp);
                }
                catch ( JrepException e )
                {
                    System.out.println("Timeline: "+e.getMessage());
                    unwarped = rhsUsageLevel.periodTimestamp;
                }

                // A right point whose period ends at 0 before the next left point gets a partner
                // point at its period end, where the right level counts as 0 from then on, which
                // is why oldRhs is cleared.
                if  (rhsUsageLevel.lastLevel == 0 &&
                        unwarped.before(lhs.periodTimestamp) )
                {
                    // Create a partner UsageLevel after this one to take the appearance of the warped
                    // data into account.
                    long extendLevel = op.op(oldLhs != null ? oldLhs.maxLevel : 0, (long)0);
                    workingObject = new UsageLevel(unwarped, extendLevel, extendLevel);
                    oldRhs = null;
                }
                else
                    oldRhs = rhsUsageLevel;

                rhsUsageLevel = null;
            }
            else if  (lhs.periodTimestamp.before(rhsUsageLevel.periodTimestamp))
            {
                // The lhs entry comes before the current rhs entry;
                // combine it with the previous rhs level.
                long workingLevel = op.op(lhs.maxLevel, oldRhs == null ? 0 : oldRhs.maxLevel);
                // Mirror of the branch above with the sides swapped: the left point is combined
                // with the previous right point, and a left period ending at 0 before the next
                // right point gets a partner point at its period end.
                long workingLastLevel = op.op(lhs.lastLevel, oldRhs == null ? 0 : oldRhs.maxLevel);
                workingUsageLevel = new UsageLevel(lhs.periodTimestamp, workingLevel, workingLastLevel);

                // We probably are skipping over the distance between rhsUsageLevel periodtimestamp and lhs
                // in our attempt to force a match
                TimeWarper rhsTimeWarper = warper;
                ReportLogTime unwarped = null;
                try
                {
                    unwarped = rhsTimeWarper.next(lhs.periodTimestamp);
                }
                catch ( JrepException e )
                {
                    System.out.println(e.getMessage());
                    unwarped = lhs.periodTimestamp;
                }

                if  (lhs.lastLevel == 0 &&
                        unwarped.before(rhsUsageLevel.periodTimestamp) )
                {
                    // Create a partner UsageLevel after this one to take the appearance of the warped
                    // data into account.
                    long extendLevel = op.op((long)0, oldRhs != null ? oldRhs.maxLevel : 0);
                    workingObject = new UsageLevel(unwarped, extendLevel, extendLevel);
                    oldLhs = null;
                }
                else
                    oldLhs = lhs;

                lhs = null;
            }
            else
            {
                // Equal timestamps: levels are combined directly and both sides advance.
                long workingLevel = op.op(lhs.maxLevel, rhsUsageLevel.maxLevel);
                long workingLastLevel = op.op(lhs.lastLevel, rhsUsageLevel.lastLevel);
                workingUsageLevel = new UsageLevel(lhs.periodTimestamp, workingLevel, workingLastLevel);
                oldLhs = lhs;
                oldRhs = rhsUsageLevel;
                lhs = null;
                rhsUsageLevel = null;
            }

            if  (debugFlag == true)
            {
                System.out.println("newEntry   "+StringUtil.dateToString(workingUsageLevel.periodTimestamp)+" "+workingUsageLevel.maxLevel+" "+workingUsageLevel.lastLevel);
                if  (workingObject != null)
                    System.out.println("newEntry2  "+StringUtil.dateToString(((UsageLevel)workingObject).periodTimestamp)+" "+((UsageLevel)workingObject).maxLevel+" "+((UsageLevel)workingObject).lastLevel);
                System.out.println("");
            }

            // Because sometimes we are creating entries which align
            // with a previous entry, and we have already appended.
            if  (lastAdded != null && ((UsageLevel)lastAdded).periodTimestamp.equals(workingUsageLevel.periodTimestamp) == true)
            {
                if  (debugFlag == true)
                {
                    System.out.println("replacing entry with timestamp "+StringUtil.dateToString(workingUsageLevel.periodTimestamp));
                }
                // A new point on the timestamp of the one just added replaces it; the count is
                // decremented before removing the last element, so numDatapoints and data stay
                // equal.
                --delta.numDatapoints;
                delta.data.removeElementAt(delta.numDatapoints);
            }

            delta.append(workingUsageLevel);
            lastAdded = workingUsageLevel;
            workingUsageLevel = null;

            // The partner point goes in after the main one, so it can itself be replaced by the
            // next point with the same timestamp.
            if  (workingObject != null)
            {
                delta.append((UsageLevel)workingObject);
                lastAdded = (UsageLevel)workingObject;
                workingObject = null;
            }

            // Only the side consumed in this round is advanced; the loop ends as soon as either
            // side runs out.
            if  (lhs == null && lhsEnum.hasMoreElements() == true)
                lhs = (UsageLevel)lhsEnum.nextElement();

            if  (rhsUsageLevel == null && rhsEnum.hasMoreElements() == true)
                rhsUsageLevel = (UsageLevel)rhsEnum.nextElement();

        }

        // Once one side is used up, the rest of the other side is combined with the used-up side's
        // previous level, as above, or with 0 where it has none.
        while  (lhs != null || rhsUsageLevel != null)
        {
            // Exactly one side remains here; the exhausted side contributes its last remembered
            // peak as both its peak and its final level, or 0 if it has none.
            long workingLevel = op.op(lhs == null ? (oldLhs == null ? 0 : oldLhs.maxLevel) : lhs.maxLevel , rhsUsageLevel == null ? (oldRhs == null ? 0 : oldRhs.maxLevel) : rhsUsageLevel.maxLevel);
            long workingLastLevel = op.op(lhs == null ? (oldLhs == null ? 0 : oldLhs.maxLevel) : lhs.lastLevel, rhsUsageLevel == null ? (oldRhs == null ? 0 : oldRhs.maxLevel) : rhsUsageLevel.lastLevel);
            ReportLogTime workingTime = lhs == null ? rhsUsageLevel.periodTimestamp : lhs.periodTimestamp;
            delta.append(new UsageLevel(workingTime, workingLevel, workingLastLevel));

            if  (lhs != null)
            {
                if  (lhsEnum.hasMoreElements() == true)
                    lhs = (UsageLevel)lhsEnum.nextElement();
                else
                    lhs = null;
            }

            if  (rhsUsageLevel != null)
            {
                if  (rhsEnum.hasMoreElements() == true)
                    rhsUsageLevel = (UsageLevel)rhsEnum.nextElement();
                else
                    rhsUsageLevel = null;
            }
        }


        // end is reset to this timeline's end after append moved it to the last merged timestamp.
        delta.end = end;
        return delta;
    }

    /**
     * Appends a UsageLevel to the Timeline
     */
    protected void append(UsageLevel addme)
    {

        // Adds a prebuilt point with no warping or merging; start is set only by the first point
        // and end always becomes the newest timestamp, so points must come in time order for start
        // and end to bound the data.
        if  (numDatapoints == 0)
        {
            max = addme.maxLevel;
            min = addme.maxLevel;
            start = addme.periodTimestamp;
        }
        else
        {
            if  (addme.maxLevel > max)
                max = addme.maxLevel;

            if  (addme.maxLevel < min)
                min = addme.maxLevel;
        }
        end = addme.periodTimestamp;
        data.addElement(addme);
        numDatapoints ++;
    }


    class IntSubtracter implements IntBinOp
    {
        public long op(long lhs, long rhs)
        {
            return (lhs - rhs);
        }
    }

    class IntPercenter implements IntBinOp
    {
        public long op(long lhs, long rhs)
        {
            // A zero denominator yields 0 instead of an ArithmeticException.
            if  (rhs == 0L)
                return 0L;
            else
                return (100 * lhs / rhs);
        }
    }
    /**
     * Resource lookups all go through the object returned by ResourceHelper.getResourceHelper().
     */
    public ResourceHelper getResourceHelper()
    {
        return ResourceHelper.getResourceHelper();
    }

    public String getResourceString(String nls_key_in)
    {
        return getResourceHelper().getResourceString(nls_key_in);
    }
    /**
     * These overloads pass a single argument or an argument array to the helper unchanged.
     */
    public String getResourceFormatted(String nls_key_in,Object args_in)
    {
        return getResourceHelper().getResourceFormatted(nls_key_in,args_in);
    }
    public String getResourceFormatted(String nls_key_in,Object[] args_in)
    {
        return getResourceHelper().getResourceFormatted(nls_key_in,args_in);
    }

}
