package com.sellevia.samreport;

/**
 * InuseSummary is a sub-class of ReportLogEvent.  
 * It collects a summary of licenses used per unique inuseId.
 */
class InuseSummary extends ReportLogEvent implements Groupable 
{
	long	currentLevel;	// current level.
	int	numTimes;	// number of times bumped.
	String	groupId;	// the groupId we belong to.
	String	publicGroupName; // friendly name of group
	long	numUnsupported; // number of unsupported
	
	/*
	 * basis_timestamp is the basis time of the id; the basis_* values
	 * hold the cumulative values as of the last time the basis advanced.
	 */
	ReportLogTime	basis_timestamp = null; // timestamp of basis time
	long		basis_num_act = 0;
	long		basis_num_denied = 0;
	long		basis_num_queued = 0;
	long		basis_duration = 0;
	
	public void		bump()		    { numTimes++; }
	public int		bumps()		    { return(numTimes); }
	
	/**
	 * Unsupported, queued and denied events start with level zero and only their own counter set.
	 * Any other type takes the event's in-use level.
	 */
	public InuseSummary(ReportLogEvent rle) 
	{
		super(rle);

		// the basis timestamp is used to control the corresponding inuse record
		// It only ever advances.
		basis_timestamp = new ReportLogTime(rle.basis_time);
		
		/* Collect separate data for unsupported events, so we don't have to check
		 * more than one bit for each acquisition.
		 */
		if (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED)	// unsupported
		{
			numUnsupported = rle.num_req;
			currentLevel = 0;
			num_act = 0;
			num_denied = 0;
			num_queued = 0;
			duration = 0;
		}
		else if (rle.event_type == ReportLogEvent.LR_EV_QUEUED		// queued
			|| rle.event_type == ReportLogEvent.LR_EV_DENIED || rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED)	// denied
		{
			numUnsupported = 0;
			currentLevel = 0;
			num_act = 0;
			if (rle.event_type == ReportLogEvent.LR_EV_QUEUED)
			{
				num_queued = rle.num_req;
				num_denied = 0;
			}
			else
			{
				num_denied = rle.num_req;
				num_queued = 0;
			}
			duration = 0;
		}
		else
		{
			numUnsupported = 0;
			currentLevel = rle.num_inuse;
		}
		numTimes = 1;
	}


	/**
	 * numTimes restarts at 1. groupId and publicGroupName are not copied, so the caller sets them.
	 */
	public	InuseSummary(InuseSummary is)
	{
		super(is);
		currentLevel 		= is.currentLevel;
		numUnsupported		= is.numUnsupported;
		numTimes		= 1;
		timestamp		= is.timestamp;
		basis_timestamp		= is.basis_timestamp;
		basis_num_act		= is.basis_num_act;
		basis_num_denied	= is.basis_num_denied;
		basis_num_queued	= is.basis_num_queued;
		basis_duration		= is.basis_duration;
	}
	
	public void			add(ReportLogEvent rle)
	{
		//
		//  watch for basis time advancing.
		//  During basis advances, update basis variables.
		//
		if (basis_timestamp.getTime() / 1000 < rle.basis_time)
		{
			// Snapshot the running totals at the basis change. Later inuse values count from the
			// new basis and are added to these snapshots.
			basis_num_act 		= num_act;
			basis_num_denied 	= num_denied;
			basis_num_queued 	= num_queued;
			basis_duration 		= (long)duration;
			basis_timestamp 	= new ReportLogTime(rle.basis_time);
		}
		if (rle.event_type == ReportLogEvent.SYN_INUSE)	// inuse
		{
			if (rle.cnt_delta == 0)
			{
				// With no count change, integrate the old level over the elapsed time: level 3 for
				// 100 s adds 300.
				duration += (double)( currentLevel * timestamp.duration(rle.timestamp));
			}
			else
			{
				duration = rle.duration + basis_duration;
			}
	
			currentLevel = rle.num_inuse;
			timestamp = rle.timestamp;
			num_act  = rle.num_act + basis_num_act;
			num_denied = rle.num_denied + basis_num_denied;
			num_queued = rle.num_queued + basis_num_queued;
		}
		else if (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED)	// unsupported
		{
			this.numUnsupported += rle.num_req;
		}
		else if (rle.event_type == ReportLogEvent.LR_EV_QUEUED)	// queued
		{
			num_queued += rle.num_req;
		}
		else if (rle.event_type == ReportLogEvent.LR_EV_DENIED
			|| rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED)	// denied
		{
			num_denied += rle.num_req;
		}
	}
	
	 public Groupable initializeSum(Grouper grouper) 
	{
		InuseSummary retval = new InuseSummary(this);
		retval.groupId       = grouper.groupName(this);
		retval.publicGroupName = this.publicGroupName;
		
		return retval;
	}

	
	public Groupable	initializeSum(Grouper grouper, ReportLogTime time) 
	{
		InuseSummary retval = new InuseSummary(this);
		retval.groupId 		= grouper.groupName(this);
		retval.publicGroupName 	= this.publicGroupName;

		// Accrues the current level up to time only if time is later, but the copy's timestamp
		// always becomes time.
		if (time.after(this.timestamp))
		{
			retval.duration += (double)(time.duration(this.timestamp) * this.currentLevel);
		}
		retval.timestamp = time;
		return retval;
	}
	
	public void			addToSum(Groupable e)
	{
		InuseSummary is = (InuseSummary)e;
		currentLevel			+= is.currentLevel;
		num_act 			+= is.num_act;
		duration			+= is.duration;
		numUnsupported		+= is.numUnsupported;
		hwm				+= is.hwm;
		num_denied 			+= is.num_denied;
		num_queued 			+= is.num_queued;
		// A non-null name from the added summary replaces ours, and ours is kept only when theirs
		// is null.
		if ((publicGroupName == null) || (publicGroupName != is.publicGroupName && is.publicGroupName != null))
			publicGroupName = is.publicGroupName;
	    // Keep the top-most (latest) time stamp.
	    if (this.timestamp.before(is.timestamp))
	    {
	      this.timestamp = is.timestamp;
	    }
	}

	public void			addToSum(Groupable e,ReportLogTime time)
	{
		// First, bump our usage summaries.
		this.addToSum(e);
		
		InuseSummary is = (InuseSummary)e;
		// Extends the added summary's level up to time; an earlier time adds nothing.
		if (time.after(is.timestamp))
		{
			duration += (double)(is.currentLevel * time.duration(is.timestamp));

		}
	}
	 public void setPublicGroupName(String pgn)
   {
	 // Null is ignored so an existing name is kept.
	 if ( pgn != null ) publicGroupName = pgn;
   }
   
   public String getPublicGroupName()
   {
     return publicGroupName;
   }

	public void	setGroupId(String s)	{ groupId = s; }
	public long	getSum()				{ return(currentLevel); }
	public ReportLogTime		getTime() { return(timestamp); }
	public String	getId()				{ return(groupId); }

	public String	toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("InuseSummary for "  + publicGroupName +
		          " (groupId=" + groupId + ")" + 
				  " at " + StringUtil.dateToString(timestamp) +
				  " num_act=" + num_act + " num_denied=" + num_denied);
		return(sb.toString());
	}

}
