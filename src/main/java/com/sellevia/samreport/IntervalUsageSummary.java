package com.sellevia.samreport;

//  IntervalUsageSummary is a sub-class of ReportLogEvent.  
//  it provides collection points for summary of usage for
//  one interval.
//  
class IntervalUsageSummary extends ReportLogEvent
{
	InuseSummary		refSumm;		// reference summary
	UsageSummary		fullSumm;	// full usage summary
	LicenseServedSummary	periodLss;	// period LicSrv Summary

	ReportLogTime		start;		// start of domain 
	ReportLogTime		end;		// last event seen
	
	boolean			isSummaryBoundary;
	boolean			isFilterBoundary;

	boolean			filterAccept;
	
	long			numInuse;		// current level of inuse licenses
	
	long			numUsed;		// num/time interval
	long			numUsedCum;		// cumulative
	long			numDenied;
	long			numDeniedCum;
	long			numQueued;
	long			numQueuedCum;
	long			numUnsupp;	// number of unsupported requests
	long			numUnsuppCum;
	long			secondsUsed;	// seconds in use in time interval
	long			secondsUsedCum;	// cumulative.
	long			maxUsed;

	//
	//  constructor for intervals that pick up usage during the establish.
	//
	public IntervalUsageSummary(InuseSummary summ, boolean fa)
	{
		start 			= summ.timestamp;
		end			= summ.timestamp;
		isSummaryBoundary 	= false;
		isFilterBoundary	= false;
		filterAccept		= fa;
		numInuse		= summ.currentLevel;
		maxUsed			= numInuse;
		refSumm			= summ;
	}
	public IntervalUsageSummary(InuseSummary summ, TimeBoundaryEvent tbe, boolean filterAccept)
	{
		end			= tbe.timestamp;
		start			= tbe.timestamp;
		// Type 1 marks a summary boundary and any other type a filter boundary, so exactly one of
		// the two flags is set.
		isSummaryBoundary 	= (tbe.type == TimeBoundaryEvent.PERIOD_BOUNDARY);	// summary boundary
		isFilterBoundary	= (tbe.type != 1);
		this.filterAccept	= filterAccept;
		numInuse		= summ.currentLevel;
		maxUsed			= numInuse;
		refSumm			= summ;
	}

	//
	// Use the partial copy constructor, with the purpose of
	// initializing the initial item of each interval.
	//
	public IntervalUsageSummary(IntervalUsageSummary prev)
	{
		// Keeps the previous interval's times and reference, but level and high water start at
		// zero; the counters stay zero until adjust runs.
		start 			= prev.start;
		end			= prev.end;
		isSummaryBoundary 	= true;
		isFilterBoundary	= false;
		filterAccept		= true;
		numInuse		= 0;
		maxUsed			= 0;
		refSumm			= prev.refSumm;
	}
	
	/**
	 * Keeps the largest level seen; a lower value never lowers it.
	 */
	public void			updateHighWater(long i)	{ if (maxUsed < i) { maxUsed = i; } }

	//
	//  close this interval at the given time, deriving the interval values
	//  from the cumulative values of the reference summary and of the
	//  previous interval (if any).  Negative results indicate a corrupt log.
	//
	public void adjust(InuseSummary refSumm, ReportLogTime end, IntervalUsageSummary prev, ReportHeader header)
	{
		this.end	= end;
		this.refSumm	= refSumm;
		if (prev == null)
		{
			numUsed		= refSumm.num_act;
			numUsedCum	= numUsed;
			numDenied	= refSumm.num_denied;
			numDeniedCum	= numDenied;
			numQueued	= refSumm.num_queued;
			numQueuedCum	= numQueued;
			numUnsupp	= refSumm.numUnsupported;
			numUnsuppCum	= numUnsupp;
			// License-seconds so far plus the current level held from the last reference event to
			// the interval end. With duration 3600 and level 2 for 600 s, this gives 4800.
			secondsUsed	= (long)refSumm.duration + refSumm.currentLevel * this.end.duration(refSumm.timestamp);
			secondsUsedCum	= secondsUsed;
		}
		else
		{
			// Licenses already held at the interval start count as used in it. With a total of 10
			// now, 7 before and 2 in use, this gives 5.
			numUsed		= refSumm.num_act - prev.numUsedCum + numInuse;
			numUsedCum	= refSumm.num_act;
			numDenied	= refSumm.num_denied - prev.numDeniedCum;
			numDeniedCum	= refSumm.num_denied;
			numQueued	= refSumm.num_queued - prev.numQueuedCum;
			numQueuedCum	= refSumm.num_queued;
			numUnsupp	= refSumm.numUnsupported - prev.numUnsuppCum;
			numUnsuppCum	= refSumm.numUnsupported;
			// True when the reference summary was updated at or after this interval began, so its
			// duration covers this interval.
			if (!refSumm.timestamp.before(start))
			{
				secondsUsed	= (long)refSumm.duration - prev.secondsUsedCum
						+ refSumm.currentLevel * refSumm.timestamp.duration(this.end);
				secondsUsedCum	= (long)refSumm.duration + refSumm.currentLevel * refSumm.timestamp.duration(this.end);
			}
			else
			{
				// no new reference data in this interval: carry the current level forward
				secondsUsed	= refSumm.currentLevel * prev.end.duration(this.end);
				secondsUsedCum	= prev.secondsUsedCum + secondsUsed;
			}
			// A negative difference means a running total went backwards. Each negative counter is
			// printed only with diagnostics on, but the header is always marked corrupt. The first
			// interval is never checked.
			if (numUsed < 0 || numDenied < 0 || numQueued < 0 || numUnsupp < 0 || secondsUsed < 0.0)
			{
				ReportSpecification mainSpec = ReportSpecification.mainSpec;
				if (mainSpec.showDiagnostics)
				{
					if (numUsed < 0)
					{
						mainSpec.status.println("# Used " + numUsed + " for "
							+ (this.refSumm == null ? featurename : this.refSumm.publicGroupName) + "/"
							+ refSumm.inuseId + " at " + StringUtil.dateToString(start)
							+ " at time " + StringUtil.dateToString(end));
					}
					if (numDenied < 0)
					{
						mainSpec.status.println("# Denied " + numDenied + " for "
							+ (this.refSumm == null ? featurename : this.refSumm.publicGroupName) + "/"
							+ refSumm.inuseId + " at " + StringUtil.dateToString(start)
							+ " at time " + StringUtil.dateToString(end));
					}
					if (numQueued < 0)
					{
						mainSpec.status.println("# Queued " + numQueued + " for "
							+ (this.refSumm == null ? featurename : this.refSumm.publicGroupName) + "/"
							+ refSumm.inuseId + " at " + StringUtil.dateToString(start)
							+ " at time " + StringUtil.dateToString(end));
					}
					if (numUnsupp < 0)
					{
						mainSpec.status.println("# Unsupp " + numUnsupp + " for "
							+ (this.refSumm == null ? featurename : this.refSumm.publicGroupName) + "/"
							+ refSumm.inuseId + " at " + StringUtil.dateToString(start)
							+ " at time " + StringUtil.dateToString(end));
					}
					if (secondsUsed < 0)
					{
						mainSpec.status.println("Seconds Used " + secondsUsed + " for "
							+ (this.refSumm == null ? featurename : this.refSumm.publicGroupName) + "/"
							+ refSumm.inuseId + " at " + StringUtil.dateToString(start)
							+ " at time " + StringUtil.dateToString(end));
					}
				}
				header.foundCorruption(true);
			}
		}
	}

}
