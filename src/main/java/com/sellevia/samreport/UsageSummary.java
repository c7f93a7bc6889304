/*
 * Accumulates license usage counters for one group or pool. The constructor seeds the counters
 * from one ReportLogEvent. add() folds in further events by type, and when a later basis_time
 * arrives it first saves the current totals as the basis snapshot. As a Groupable, initializeSum
 * makes a new group total named by the Grouper and addToSum adds another summary's counters to it.
 * The name getters fall back in order through the public name, the referenced feature and
 * placeholder text.
 */
package com.sellevia.samreport;

public class UsageSummary extends ReportLogEvent implements Groupable{
	/**
	 * Starts as "Total".
	 */
	public String summaryPeriod;
	String groupId;

	private String publicGroupName;
	private String backupPublicFeatname;
        public BreakdownDescriptor bd;
        /**
         * Number of unsupported requests, counted by num_req with a minimum of 1 per event.
         */
        public long numUnsupported;
        boolean filterAccept = false;
        boolean timeperiodBoundary = false;
        
        // add numbers from the snapshot with the most recent timestamp in the time range
        ReportLogTime basis_timestamp = null;
        /**
         * Totals saved just before the newest basis_time was taken up, as set in add().
         */
        long basis_num_act = 0;
        long basis_num_denied = 0;
        long basis_num_queued = 0;
        long basis_duration = 0;
        
        public UsageSummary(ReportLogEvent ev)
	{
		super(ev);
        	summaryPeriod = new String("Total");
                bd = new BreakdownDescriptor(ev.inuseId);
        	
        	numUnsupported = 0;
        	this.basis_timestamp = new ReportLogTime(ev.basis_time);
        	// An unsupported or denied event counts its num_req, or 1 when num_req is zero or
        	// negative; num_req 3 counts 3 and num_req 0 counts 1.
        	if (ev.event_type == ReportLogEvent.LR_EV_UNSUPPORTED)
        	    this.numUnsupported = ev.num_req <= 0 ? 1 : ev.num_req;
        	if ((ev.event_type == ReportLogEvent.LR_EV_DENIED) || (ev.event_type == ReportLogEvent.LR_EV_ULT_DENIED))
        	    this.num_denied = ev.num_req <= 0 ? 1 : ev.num_req;
	}

        public UsageSummary(UsageSummary u)
        {
            // The flags are reset rather than copied. bd and basis_timestamp are assigned by
            // reference, so the copy shares them with u.
            super(u);
            filterAccept = false;
            timeperiodBoundary = false;
            summaryPeriod = u.summaryPeriod;
            groupId = u.groupId;
            publicGroupName = u.publicGroupName;
	    backupPublicFeatname = u.backupPublicFeatname;
            bd = u.bd;
            numUnsupported = u.numUnsupported;
            this.basis_timestamp = u.basis_timestamp;
            basis_num_act = u.basis_num_act;
            basis_num_denied = u.basis_num_denied;
            basis_num_queued = u.basis_num_queued;
            basis_duration = u.basis_duration;
        }
	
        /**
         * The timestamp is ignored; the sum starts the same way in both overloads.
         */
        public Groupable initializeSum( Grouper g, ReportLogTime ts) {
           return this.initializeSum(g);
        }
	public Groupable initializeSum( Grouper g) {
           UsageSummary u = new UsageSummary(this);
           // The copy takes its group id from the Grouper, so the new sum is keyed by the group
           // and not by this summary's own id.
           u.groupId = g.groupName(this);
           u.publicGroupName = publicGroupName;
           u.backupPublicFeatname = backupPublicFeatname;
           return u;                
        }
        public void addToSum(Groupable e, ReportLogTime ts) {
           addToSum(e);
        }
        /**
         * Adopts the other summary's breakdown descriptor only when this one has none. It adds the
         * activity, duration, high-water-mark, denied, queued and unsupported counters; the basis
         * fields are not combined.
         */
        public void addToSum( Groupable e) {
           UsageSummary u = (UsageSummary) e;
           if ( this.bd == null)
              this.bd = u.bd;
           this.num_act += u.num_act;
           this.duration += u.duration;
           this.hwm += u.hwm;
           this.num_denied += u.num_denied;
           this.num_queued += u.num_queued;
           this.numUnsupported += u.numUnsupported;
        }
        
        public void add(ReportLogEvent ev) {
           if ( ev == null)
              return;
              
           // When the event's basis_time is later than the current basis, the totals gathered so
           // far become the new basis before the event is added. For example, a basis of getTime()
           // 100000 against basis_time 105 gives 100 < 105, so a snapshot is taken.
           if ( ( this.basis_timestamp.getTime() / 1000) < ev.basis_time) {
              // replace the basis snapshot
              this.basis_num_act = this.num_act;
              this.basis_num_denied = this.num_denied;
              this.basis_num_queued = this.num_queued;
              this.basis_duration = (long) this.duration;
              this.basis_timestamp = new ReportLogTime(ev.basis_time);
           }
           // Only unsupported, SYN_USUMM and denied events change the counters; any other event
           // type can at most move the basis snapshot.
           if (ev.event_type == ReportLogEvent.LR_EV_UNSUPPORTED) {
              this.numUnsupported += ev.num_req <= 0 ? 1 : ev.num_req;
           } else if (ev.event_type == ReportLogEvent.SYN_USUMM) {
              this.num_act += ev.num_act;
              this.duration += ev.duration;
              this.hwm += ev.hwm;
              this.num_denied += ev.num_denied;
              this.num_queued += ev.num_queued;
           } else if ((ev.event_type == ReportLogEvent.LR_EV_DENIED) || (ev.event_type == ReportLogEvent.LR_EV_ULT_DENIED)) {
              this.num_denied += ev.num_req <= 0 ? 1 : ev.num_req;
           }
        }
        /**
         * Uses the public group name first, then the group id, then the pool id.
         */
        public String getDescription() {
			if ( publicGroupName != null) {
				return publicGroupName;
			} else if ( groupId !=null) {
				return groupId;
			} else {
				return getPoolId();
			}
        }
		  
		/**
		 * Always returns 0.
		 */
		public long getSum() {
			return 0;
		}
	  
		public ReportLogTime getTime() {
			return timestamp;
		}
		public String getId() {
			return groupId;
		}
        /**
         * Strips the breakdown id and the one separator character before it from the end of
         * groupId. For example, "poolA:dept" with breakdown "dept" gives pos 6 and returns
         * "poolA". An empty breakdown id or a non-matching ending returns groupId unchanged.
         */
        public String groupName( ) 
        {
			String groupBy = getBreakdownId();
			String groupName = null;                        
            
            if (( groupBy.length() > 0) && ( groupId.endsWith(groupBy))) 
			{
				int pos = groupId.length() - groupBy.length();
				groupName = groupId.substring(0, pos-1).intern(); //trim breakdown id from groupName
				
			} else {
				groupName = groupId;
			}
			return groupName;
        }
      
      /**
       * The marker "%%entirepool%%" matches in any case and shows as "All". Without a public name,
       * the referenced feature's public name is used, and failing that a placeholder.
       */
      public String getPublicGroupName() {
        if (this.publicGroupName != null) {
	   if ( this.publicGroupName.equalsIgnoreCase("%%entirepool%%"))
               return "All";
           return this.publicGroupName;
         } else if (this.refFeature != null) {
            return ((LicenseServedSummary)this.refFeature).getPublicName();
         } else {
            return "No Public Name!!!";
        }
      }
      
	  public void setPublicGroupName(String name) {
	      this.publicGroupName = name;
	  }
      
	  public void setBackupPublicFeatName(String name) {
	      this.backupPublicFeatname = name;
	  }
      /**
       * The referenced feature's public name takes precedence over the backup name.
       */
      public String getPublicFeatureName() {
        if (this.refFeature != null) {
            return ((LicenseServedSummary)this.refFeature).getPublicName();
        } else if ( this.backupPublicFeatname != null ) {
		return this.backupPublicFeatname;
	} else {
            return "No Public Feature Name!!!";
        }
     
      }
	    
      /**
       * Licenses available from the referenced feature, clamped to Integer.MAX_VALUE; 0 when there
       * is no referenced feature.
       */
      public int getMaxAvail() {
			if (this.refFeature != null) {
				long native_long = ((LicenseServedSummary)this.refFeature).maxLicensesAvail;
				return native_long>Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) native_long;
			} else {
				return 0;
			}
      }
	  
	
      
      /**
       * True only for a summary with no referenced feature, at least one unsupported request and
       * no activity.
       */
      public boolean unsupportedOnly() {
        return this.refFeature == null && this.numUnsupported > 0 && this.num_act == 0;
	  }
      
      /**
       * A suite either through this event's own flag or through the referenced feature's flag.
       */
      public boolean isPkgSuite() {
        return  (this.suite_flag != 0) ||
           ((this.refFeature != null) && (this.refFeature.suite_flag != 0));
      }
      
      /**
       * Multi-line dump of the names, group id and counters.
       */
      public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append("Usage Summary for " + publicGroupName + "[" + backupPublicFeatname + "]\n");
        tmp.append(" groupId: " + this.groupId + "\n");
        tmp.append(" num_act: " + this.num_act + "\n");
        tmp.append(" duration: " + this.duration + "\n");
        tmp.append(" hwm: " + this.hwm + "\n");
        tmp.append(" num_denied: " + this.num_denied + "\n");
        tmp.append(" num_queued: " + this.num_queued + "\n");
        tmp.append(" numUnsupported: " + this.numUnsupported + "\n");
        tmp.append(" basis_num_act: " + this.basis_num_act + "\n");
        tmp.append(" basis_num_denied: " + this.basis_num_denied + "\n");
        tmp.append(" basis_duration: " + this.basis_duration + "\n");
        return new String(tmp);
      }
}
