/*
 * Reads report events from inBuf and tracks three things per group in two Grouper instances:
 * license availability, in-use levels and usage totals. It then writes the requested report
 * sections to outBuf as blocks framed by markers. run drives everything. Its loop sends each
 * ReportLogEvent by type into the availability, in-use or usage summaries, feeds timelines and
 * period summaries, and passes unhandled events through. After the stream ends it links usage to
 * availability, orders the results, updates the header and calls createReports. The calculate* and
 * generate* setters must run before run, because they set the create* flags and create the maps
 * those flags need; the timeline maps exist only after calculateUot or calculateHwmot.
 */
package com.sellevia.samreport;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * All state lives in instance maps keyed by Grouper group name, so one instance serves one pass
 * over one event stream; findServiceForUsage builds uSummList only on its first call.
 */
public class UsageSummarizer extends ReportFilter {

  /**
   * Feature switches read throughout run and createReports; createHwm starts true from the
   * constructor and is forced true again by calculateUot(true) and calculateHwmot(true).
   */
  protected boolean createHwm = false;
  protected boolean createUot = false;
  protected boolean createHwmot = false;
  protected boolean createHtml = false;
  protected boolean createText = false;
  protected boolean createHistogram = false;
  protected boolean createUsageSummary = false;
  protected boolean createBarcharts = false;
  protected boolean produceInterchangeFiles = false;
  protected boolean produceJpeg = false;
  protected boolean createPeriodSumms = false;
  /**
   * When set, period summaries are kept even without createPeriodSumms, and findServiceForUsage
   * replaces usage and availability totals with the period-summary figures.
   */
  protected boolean timeFilteringApplied = false;
  /**
   * Turned on by generateJpeg(true) or generateInterchangeFiles; createReports writes a table of
   * contents only if some other section was also written.
   */
  protected boolean createTOC = false;

  /**
   * Slot indexes passed to the Grouper entry methods: usage groups keep a UsageSummary in slot 0
   * and an InuseSummary in slot 1, and availability groups keep a LicenseServedSummary in slot 0.
   */
  static int USUMM_STATS = 0;
  static int INUSE_STATS = 1;
  static int SERVED_STATS = 0;
  static int SERVED_MAX = 1;

  /**
   * Usage and availability are grouped separately, with availGroups limited to the low four mask
   * bits, so usage is linked to its service by calling availGroups.groupName on a usage event or
   * summary.
   */
  Grouper usageGroups;
  Grouper availGroups;
  /**
   * Usage group name to the InuseSummary stored at the highest level seen so far; a later equal
   * level is counted on it with bump().
   */
  Map groupToHwm;
  /**
   * Timelines keyed by group name: usage by usage group, available and overdraft by availability
   * group; all three stay null until calculateUot or calculateHwmot runs.
   */
  Map groupToUot;
  Map groupToAot;
  Map groupToOot;
  /**
   * Availability group name to an Integer flag read by updateHeader: 0 when the service was seen,
   * 1 once any usage was seen, 2 when only zero-activity usage summaries were seen.
   */
  Map groupToUsedFlags;
  /**
   * Period summaries per usage group (IntervalSummary) and per availability group
   * (IntervalSvcSummary), fed at each time boundary and finished in findServiceForUsage.
   */
  Map groupToPeriodSumms;
  Map groupToAvailPeriodSumms;
  /**
   * Filled by orderSummaryBins: usage groups that have a usage timeline, and registered
   * availability groups that have none.
   */
  protected String[] uotGroupNames;
  protected String[] aotUnusedNames;

  /**
   * Passed to every Timeline built here; setTimeperiod replaces it, so it has to be called before
   * run creates any timeline.
   */
  TimeWarper warper;
  ReportHeader header;
  ReportSpecification spec;
  /**
   * Null until findServiceForUsage runs; that null is what lets findServiceForUsage build the list
   * exactly once.
   */
  Vector uSummList;
  /**
   * False from a time-filter end boundary to the next start boundary; while false, new
   * availability and in-use levels are recorded as zero.
   */
  boolean filterAcceptFlag = true;
  /**
   * Last percentage passed to showProgress; starting at -1 means the first progress shown is any
   * value above 1.
   */
  int prevReportedProgress = -1;
  int progressDelta = 2;


  /**
   * A positive groupingFlag is handed to both Grouper instances, and zero or negative uses their
   * default grouping. Of the maps, only the HWM map, the used-flag map and both period-summary
   * maps are created here.
   */
  public UsageSummarizer(int groupingFlag) {
    super();
    if (groupingFlag > 0) {
      usageGroups = new Grouper(groupingFlag);
      availGroups = new Grouper(groupingFlag);
    }
    else {
      usageGroups = new Grouper();
      availGroups = new Grouper();
    }
    // Masking to the low four bits makes availability groups ignore any grouping bits above those,
    // whatever the usage grouping uses.
    int mask = availGroups.getMask();
    mask = mask & 0xf;
    availGroups.setMask(mask);
    groupToHwm = new HashMap();
    groupToUsedFlags = new HashMap();
    createHwm = true;
    produceInterchangeFiles = false;
    warper = new TimeWarper();
    groupToPeriodSumms = new HashMap();
    groupToAvailPeriodSumms = new HashMap();
  } /* end of ctor */

  /**
   * spec must be non-null: its generateJpeg setting is applied at once, and run,
   * generateUsageSummary and generateBarcharts all read it.
   */
  public UsageSummarizer(ReportSpecification spec, int groupingFlag, ReportHeader header) {
    this(groupingFlag);
    this.header = header;
    this.spec = spec;
    generateJpeg(this.spec.generateJpeg);
  } /* end of ctor */


  /**
   * Consumes events until inBuf returns null, then builds and writes the reports; each exit path
   * closes outBuf so the next stage sees the end of the stream.
   */
  public void run() {
    ReportEvent event;

    while ((event = inBuf.readEvent(spec)) != null) {

      if (event instanceof ReportLogEvent) {

        ReportLogEvent rle = (ReportLogEvent) event;

        // notice if service is starting or stopping
        if (rle.event_type == ReportLogEvent.LR_EV_START) {
          // Start and end events are passed to the header before the type routing below, which
          // still handles them like any other event.
          header.serverUp(rle.rfr.fileId, rle.timestamp);
        }
        else if (rle.event_type == ReportLogEvent.LR_EV_END) {
          header.serverDown(rle.rfr.fileId, rle.timestamp);
        }

        // sort Vendor Daemon's log activity according to type
        if (rle.event_type == ReportLogEvent.SYN_FEATURE || rle.event_type == ReportLogEvent.SYN_FEATURE_END) {

          // already been credited with combined redundant service during server down
          if (processedAsRedundantServerProblem(rle)) {
            continue;
          }

          // The first feature event for an availability group creates its LicenseServedSummary,
          // and later ones add their availability to that stored entry.
          LicenseServedSummary lss = (LicenseServedSummary) availGroups.getSingleEntry(rle, SERVED_STATS);
          if (lss == null) {
            lss = new LicenseServedSummary(rle);
            lss.putId(availGroups.groupName(rle));
            availGroups.putSingleEntry(rle, lss, SERVED_STATS);
          }
          else {
            lss.addAvailable(rle);
          }

          // The stored public name is filled when missing and replaced when the group reports a
          // different non-null name.
          String groupPublicName = availGroups.publicGroupName(rle);
          String ssPublicName = lss.getPublicName();
          if (ssPublicName == null || ((groupPublicName != null) && (ssPublicName != groupPublicName))) {
            lss.setPublicName(groupPublicName);
          }

          // Only timeline and period outputs need the group total at this timestamp; plain
          // summaries are summed again, without a timestamp, when written.
          if (createHwm || createUot || createHwmot || createHistogram || createPeriodSumms || timeFilteringApplied) {
            String availGroupName = availGroups.groupName(rle);
            LicenseServedSummary serveSumm = (LicenseServedSummary) availGroups.sumGroup(availGroupName, SERVED_STATS,
                rle.timestamp);
            serveSumm.timestamp = rle.timestamp;

            // apply acceptance state to avail level
            if (filterAcceptFlag == false) {
              serveSumm.numLicensesAvail = 0;
              serveSumm.numOverdraftAvail = 0;
            }

            // create an avail timeline
            Timeline timeline = (Timeline) groupToAot.get(availGroupName);
            if (timeline == null) {
              timeline = new Timeline(warper);
              groupToAot.put(availGroupName, timeline);
              timeline.refEvent = serveSumm;
            }
            timeline.append(serveSumm);

            // create any periodic summaries
            if (createPeriodSumms || timeFilteringApplied) {
              updateIntervalSummary(serveSumm, availGroupName);
            }

            // now, overdraft
            serveSumm.numLicensesAvail = serveSumm.numOverdraftAvail;
            Timeline ootTimeline = (Timeline) groupToOot.get(availGroupName);
            if (ootTimeline == null) {
              ootTimeline = new Timeline(warper);
              groupToOot.put(availGroupName, ootTimeline);
              ootTimeline.refEvent = serveSumm;
            }
            ootTimeline.append(serveSumm);
          }

          // Registering the group with flag 0 marks the service as seen; in-use and usage events
          // can only raise the flag for groups registered here.
          String availGroupName = availGroups.groupName(rle);
          Integer prevVal = (Integer) groupToUsedFlags.get(availGroupName);
          if (prevVal == null) {
            groupToUsedFlags.put(availGroupName, new Integer(0));
          }

        }
        else if (rle.event_type == ReportLogEvent.SYN_INUSE) {

          // Under the denial filter, denied events go to updateUsage themselves (see the branch
          // below), so the denial count carried on this event is cleared.
          if (spec.needsDenialFilter()) {
            rle.num_denied = 0;
          }

          if (createHwm || createUot || createHwmot || createPeriodSumms || timeFilteringApplied) {
            // Same create-or-add pattern as for availability, here in the in-use slot of the usage
            // group.
            InuseSummary isumm = (InuseSummary) (usageGroups.getSingleEntry(rle, INUSE_STATS));
            if (isumm == null) {
              isumm = new InuseSummary(rle);
              isumm.setPublicGroupName(usageGroups.publicGroupName(rle));
              isumm.setGroupId(usageGroups.groupName(rle));
              usageGroups.putSingleEntry(rle, isumm, INUSE_STATS);
            }
            else {
              isumm.add(rle);
              isumm.setPublicGroupName(usageGroups.publicGroupName(rle));
            }

            String inuseGroupName = usageGroups.groupName(rle);
            // The group total at this timestamp is what the period summary, the high-water mark
            // and the usage timeline track; its level is zeroed only after the period update.
            InuseSummary currentSumm = (InuseSummary) (usageGroups.sumGroup(inuseGroupName, INUSE_STATS, rle.timestamp));
            if (createPeriodSumms || timeFilteringApplied) {
              updateIntervalSummary(currentSumm, inuseGroupName);
            }

            if (filterAcceptFlag == false) {
              currentSumm.currentLevel = 0;
            }

            // A level equal to the stored one is counted by bump(), and a higher level replaces
            // the stored summary; findServiceForUsage later copies that level and its bumps()
            // count into the usage summary.
            InuseSummary prevSumm = (InuseSummary) groupToHwm.get(inuseGroupName);
            if (prevSumm != null && (prevSumm.currentLevel == currentSumm.currentLevel)) {
              prevSumm.bump();
            }
            if (prevSumm == null || (prevSumm.currentLevel < currentSumm.currentLevel)) {
              groupToHwm.put(inuseGroupName, currentSumm);
            }

            if (createUot || createHwmot || createHistogram) {
              // is there an existing timeline?
              Timeline timeline = (Timeline) groupToUot.get(inuseGroupName);
              if (timeline == null) {
                timeline = new Timeline(warper);
                groupToUot.put(inuseGroupName, timeline);
                timeline.refEvent = currentSumm;
                // note that maximum available won't be
                // available until 'later'
              }
              timeline.append(currentSumm);
            }

            // Only a non-zero level marks the service as used, and only if a feature event has
            // already registered its availability group.
            if (currentSumm.currentLevel > 0) {
              String availGroupName = availGroups.groupName(rle);
              Integer prevVal = (Integer) groupToUsedFlags.get(availGroupName);
              if (prevVal == null) {
                // no such service!
              }
              else {
                if (prevVal.intValue() != 1) {
                  groupToUsedFlags.put(availGroupName, new Integer(1));
                }
              }
            }
          }

        }
        else if (rle.event_type == ReportLogEvent.SYN_USUMM) {

          if (spec.needsDenialFilter()) {
            rle.num_denied = 0;
          }

          // discard if 0-usage not wanted
          if (spec.showZeroUsage || rle.num_act > 0 || rle.num_denied > 0 || rle.num_queued > 0) {

            this.updateUsage(rle);

            String availGroupName = availGroups.groupName(rle);
            Integer prevVal = (Integer) groupToUsedFlags.get(availGroupName);
            if (prevVal == null) {
              // no such service!
            }
            else {
              // A flag already at 1 is never lowered; otherwise active usage sets 1 and a
              // zero-activity summary sets 2, which updateHeader reports as unused.
              if (prevVal.intValue() != 1) {
                if (rle.num_act > 0 || rle.num_denied > 0 || rle.num_queued > 0) {
                  groupToUsedFlags.put(availGroupName, new Integer(1));
                }
                else {
                  groupToUsedFlags.put(availGroupName, new Integer(2));
                }
              }
            }
          }
        }
        else if (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED || rle.event_type == ReportLogEvent.LR_EV_QUEUED
            || ((rle.event_type == ReportLogEvent.LR_EV_DENIED || rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED) && spec.needsDenialFilter())) {
          this.updateUsage(rle);
        }
        else {
          outBuf.writeEvent(rle);
        }

      }
      else if (event instanceof TimeBoundaryEvent) {
        processTimeBoundaryEvent((TimeBoundaryEvent) event);
      }
      else {
        // hm, a marker...
        outBuf.writeEvent(event);
      }

      // update progress here
      if (event instanceof ReportLogEvent) {
        // Progress is shown only after it rises by more than progressDelta points, plus once on
        // reaching 100. Example: after 10 is shown, 11 and 12 are skipped and 13 is shown; 100 is
        // shown even right after 99.
        ReportLogEvent rle = (ReportLogEvent) event;
        int cp = rle.percentProgress;
        if (cp <= (prevReportedProgress + progressDelta)) {
          if ((cp == 100) && (prevReportedProgress < 100)) {
            try {
              spec.status.showProgress(cp);
            }
            catch (IOException ioe) {
              spec.status.println("Error with progress display: " + ioe.getMessage());
            }
            prevReportedProgress = cp;
          }
          continue;
        }
        try {
          spec.status.showProgress(cp);
        }
        catch (IOException ioe) {
          spec.status.println("Error with progress display: " + ioe.getMessage());
        }
        prevReportedProgress = cp;
      }
    }

    // A stop request skips all result building and report output.
    if (spec.isStopRequested()) {
      outBuf.close();
      return;
    }

    // Order matters: orderSummaryBins sorts the uSummList that findServiceForUsage builds, and
    // updateHeader reads used flags only after every event has been seen.
    findServiceForUsage();
    orderSummaryBins();
    updateHeader();

    // An aborted header ends the run without writing any report section.
    if (this.header.aborted) {
      outBuf.close();
      return;
    }

    // Ends with a warning when a requested section would be empty. This covers usage, HWM or
    // histogram charts with no usage timelines, and bar charts or a usage summary with no usage
    // summaries.
    if ((createUot || createHwmot || createHistogram)
        && (uotGroupNames == null || uotGroupNames.length == 0)
        || (createBarcharts && (uSummList == null || uSummList.size() == 0))
        || (createUsageSummary && (uSummList == null || uSummList.size() == 0))) {
      String degenerateMessage = header.degenerateReportLogWarning();
      if (degenerateMessage != null) {
        spec.status.println(degenerateMessage);
        spec.status.logRlError(degenerateMessage);
      }
      spec.status.println("No events found for this report");
      outBuf.close();
      return;
    }

    if (header.foundCorruption()) {
      spec.status.println(header.corruptionMessage());
    }

    // The header duration is adjusted by the spec before any section is written, so every section
    // sees the same range.
    header.adjustDuration(spec.adjustReportDuration(header.startDate, header.endDate));

    createReports();

    String degenerateMessage = header.degenerateReportLogWarning();
    if (degenerateMessage != null) {
      spec.status.println(degenerateMessage);
      spec.status.logRlError(degenerateMessage);
    }

    outBuf.close();

    return;
  } /* end of run() */

  /**
   * Writes each requested section to outBuf as a start marker, its events and an EODATA marker.
   * Graphics sections are gated by spec.showGraphics and JPEG sections by produceJpeg.
   * reportContentMade records whether anything went out, for the table of contents.
   */
  protected void createReports() {
    boolean reportContentMade = false;
    // usage over time charts
    if (spec.showGraphics && createUot && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      if (writeOutTheTimelines(new MarkerEvent(MarkerEvent.MARKER_UOTCHART))) {
        reportContentMade = true;
      }
    }

    // high water mark over time charts
    if (spec.showGraphics && createHwmot && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      if (writeOutTheTimelines(new MarkerEvent(MarkerEvent.MARKER_HWMCHART))) {
        reportContentMade = true;
      }
    }

    // Plain bar charts are written only when histograms are off; with histograms, the bar chart
    // section below holds one UOTHistogram per usage timeline instead.
    if (spec.showGraphics && createBarcharts && (!createHistogram)) {
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_BARCHART));
      reportContentMade = true;
      writeSummaryBins(true);
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
    }

    if (spec.showGraphics && createBarcharts && (createHistogram) && (uotGroupNames != null)
        && (uotGroupNames.length > 0)) {
      // The section marker is written before the first histogram that builds, and EODATA once
      // after the last group. A section where every group throws JrepException therefore writes
      // neither marker.
      boolean firstPass = true;
      for (int groupdex = 0; groupdex < uotGroupNames.length; groupdex++) {
        String gname = uotGroupNames[groupdex];
        Timeline tl = (Timeline) groupToUot.get(gname);
        try {
          UOTHistogram hist = new UOTHistogram(tl);

          // pct-uot ?
          if (spec.uePercent) {
            // With uePercent, each histogram is scaled against the available timeline of the
            // availability group its usage timeline maps to.
            Timeline publicUsage = (Timeline) groupToAot.get(availGroups.groupName(tl.refEvent));
            hist.normalizeToPercentAvailable(publicUsage);
          }

          if (firstPass) {
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_HIST_BARCHART));
            reportContentMade = true;
            firstPass = false;
          }
          outBuf.writeEvent(hist);
        }
        catch (JrepException jpe) {
          // skip this group
        }
        if (!firstPass) {
          if (groupdex == uotGroupNames.length - 1) {
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
          }
        }
      }
    }

    if (produceJpeg && createUot && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      // write out jpeg timelines here
      if (writeOutTheTimelines(new MarkerEvent(MarkerEvent.MARKER_UOT_JPEG))) {
        reportContentMade = true;
      }
    }

    if (produceJpeg && createHwmot && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      // write out jpeg timelines here
      if (writeOutTheTimelines(new MarkerEvent(MarkerEvent.MARKER_HWM_JPEG))) {
        reportContentMade = true;
      }
    }

    if (produceJpeg && createBarcharts && (!createHistogram)) {
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_BARCHART_JPEG));
      reportContentMade = true;
      writeSummaryBins(true);
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
    }

    // Same histogram loop as the graphics section, with the JPEG marker and a stop check before
    // each group.
    if (produceJpeg && (createHistogram) && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      boolean firstPass = true;
      for (int groupdex = 0; groupdex < uotGroupNames.length; groupdex++) {
        if (spec.isStopRequested()) {
          break;
        }
        String gname = uotGroupNames[groupdex];
        Timeline tl = (Timeline) groupToUot.get(gname);
        try {
          UOTHistogram hist = new UOTHistogram(tl);

          // pct-uot ?
          if (spec.uePercent) {
            Timeline publicUsage = (Timeline) groupToAot.get(availGroups.groupName(tl.refEvent));
            hist.normalizeToPercentAvailable(publicUsage);
          }

          if (firstPass) {
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_HIST_BARCHART_JPEG));
            reportContentMade = true;
            firstPass = false;
          }
          outBuf.writeEvent(hist);
        }
        catch (JrepException jpe) {
          // skip this group
        }
        if (!firstPass) {
          if (groupdex == uotGroupNames.length - 1) {
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
          }
        }
      }
    }

    // The HTML, text and interchange summary sections write the same summary bins and differ only
    // in their start marker.
    if (createHtml && createUsageSummary) {
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_HTML));
      reportContentMade = true;
      writeSummaryBins(true);
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
    }

    if (createText && createUsageSummary) {
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_TEXT));
      reportContentMade = true;
      writeSummaryBins(true);
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
    }

    if (produceInterchangeFiles && createUsageSummary) {
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_SUMMARY_IF));
      reportContentMade = true;
      writeSummaryBins(true);
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
    }

    // Interchange timelines are written once, under the usage-over-time interchange marker,
    // whether usage or HWM timelines were requested.
    if (produceInterchangeFiles && (createUot || createHwmot) && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      // write out interchange timelines here
      if (writeOutTheTimelines(new MarkerEvent(MarkerEvent.MARKER_UOT_IF))) {
        reportContentMade = true;
      }
    }

    if (produceInterchangeFiles && createHistogram && (uotGroupNames != null) && (uotGroupNames.length > 0)) {
      boolean firstPass = true;
      for (int groupdex = 0; groupdex < uotGroupNames.length; groupdex++) {
        if (spec.isStopRequested()) {
          break;
        }
        String gname = uotGroupNames[groupdex];
        Timeline tl = (Timeline) groupToUot.get(gname);
        try {
          UOTHistogram hist = new UOTHistogram(tl);

          // pct-uot ?
          if (spec.uePercent) {
            Timeline publicUsage = (Timeline) groupToAot.get(availGroups.groupName(tl.refEvent));
            hist.normalizeToPercentAvailable(publicUsage);
          }

          if (firstPass) {
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_VALLEY_IF));
            reportContentMade = true;
            firstPass = false;
          }
          outBuf.writeEvent(hist);
        }
        catch (JrepException jpe) {
          // skip this group
        }
        if (!firstPass) {
          if (groupdex == uotGroupNames.length - 1) {
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
          }
        }
      }
    }

    // create a table of contents to jpeg and interchange files
    if (createTOC) {
      // The table of contents goes out once per requested format, and only if at least one section
      // above was written.
      if (reportContentMade) {
        if (produceJpeg) {
          outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_TOC_HTML));
          outBuf.writeEvent(this.header.toc);
          outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
        }
        if (produceInterchangeFiles) {
          outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_TOC_IF));
          outBuf.writeEvent(this.header.toc);
          outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
        }
      }

    }
  } /* end of createReports() */

  /**
   * For each name in uotGroupNames, writes the usage timeline with its available and overdraft
   * timelines, framed by m and EODATA when m is non-null. With showZeroUsage it then writes
   * services without usage. Returns true only if a usage-group block was written. uotGroupNames
   * must be non-null, which every caller in createReports checks first.
   */
  protected boolean writeOutTheTimelines(MarkerEvent m) {
    boolean foundTimelineToWrite = false;
    boolean markerOutputWanted = m != null;
    // Availability lines may be shown when a requested chart type has not switched them off in the
    // spec; e.g. createUot with uotNoAvail set and createHwmot off gives false.
    boolean availAllowed = (createHwmot && !spec.hwmotNoAvail) || (createUot && !spec.uotNoAvail);
    for (int groupdex = 0; groupdex < uotGroupNames.length; groupdex++) {
      if (spec.isStopRequested()) {
        break;
      }

      String gname = uotGroupNames[groupdex];
      Timeline tl = (Timeline) groupToUot.get(gname);
      // Timelines with no usage are considered only when zero usage is requested.
      if ((tl.max > 0) || (spec.showZeroUsage)) {
        // The availability group name of tl.refEvent, the first summary appended to the timeline,
        // finds the matching available and overdraft timelines.
        Timeline publicUsage = (Timeline) groupToAot.get(availGroups.groupName(tl.refEvent));
        // pct-uot ?
        if (spec.uotPercent) {
          // percent returns the timeline that is written in place of tl, computed against
          // publicUsage.
          tl = tl.percent(publicUsage);
        }
        // overdraft stuff...
        Timeline ootl = (Timeline) groupToOot.get(availGroups.groupName(tl.refEvent));
        if (ootl != null) {
          ootl.description = new String("Overdraft " + ootl.description);
          ootl.setOverdraft(true);
          // pct-uot ?
          if (spec.uotPercent) ootl = ootl.percent(publicUsage);
        }

        // A group with no usage is still written under showZeroUsage when its availability exists
        // and may be shown; its block then holds only the availability and overdraft lines.
        if ((tl.max > 0) || ((spec.showZeroUsage) && (publicUsage != null) && availAllowed)) {
          // write this timeline to output
          foundTimelineToWrite = true;
          if (markerOutputWanted) outBuf.writeEvent(m); // got a marker here

          // ignore any zero-usage cases
          if (tl.max > 0) outBuf.writeEvent(tl);

          // could easily have available data but no usage so check here
          // or if available filter not set
          if ((publicUsage != null) && availAllowed) {
            outBuf.writeEvent(publicUsage);

            // only write overdraft usage if there is any
            if ((ootl != null) && (ootl.max > 0)) outBuf.writeEvent(ootl);
          }
          if (markerOutputWanted) outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
        }
      }
    }

    // services without any usage timeline
    if (spec.showZeroUsage && aotUnusedNames != null && availAllowed) {

      // These names, from orderSummaryBins, cover availability groups with no usage timeline;
      // writing them never changes the return value.
      for (int groupdex = 0; groupdex < aotUnusedNames.length; groupdex++) {
        if (spec.isStopRequested()) {
          return foundTimelineToWrite;
        }
        String gname = aotUnusedNames[groupdex];
        Timeline tl = (Timeline) groupToAot.get(gname);

        // obtain overdraft data
        Timeline ootl = (Timeline) groupToOot.get(gname);
        ootl.setOverdraft(true);
        if (ootl != null) ootl.description = new String("Overdraft " + ootl.description);

        // write this timeline to output
        if (markerOutputWanted) outBuf.writeEvent(m); // got a marker here

        outBuf.writeEvent(tl);

        // special overdraft case
        if ((ootl != null) && (ootl.max > 0)) outBuf.writeEvent(ootl);

        if (markerOutputWanted) outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));
      }
    }

    return foundTimelineToWrite;
  } /* writeOutTheTimelines(m) */

  // handlers
  private void updateUsage(ReportLogEvent rle) {

    // this is an elaborate condition...the first part of it deals with getting any breakdown info
    if (!createPeriodSumms
       && (((rle.event_type == ReportLogEvent.LR_EV_DENIED || rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED) && !spec.needsDenialFilter())
           || (rle.event_type == ReportLogEvent.LR_EV_QUEUED))) return;

    if (createHwm || createUot || createHwmot || createPeriodSumms || timeFilteringApplied) {
      InuseSummary isumm = (InuseSummary) usageGroups.getSingleEntry(rle, INUSE_STATS);
      if (isumm == null) {
        isumm = new InuseSummary(rle);
        isumm.setPublicGroupName(usageGroups.publicGroupName(rle));
        usageGroups.putSingleEntry(rle, isumm, INUSE_STATS);
      }
      else {
        isumm.add(rle);
      }

      // keep a summary of the entire pool alongside the breakdown entries
      if (((rle.event_type == ReportLogEvent.LR_EV_DENIED) || ((rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED) && spec.needsDenialFilter())
          || (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED))
          && spec.breakdowns()) {
        // The entire-pool entry is stored under the no-breakdown key with inuse id %%entirepool%%,
        // so it stays apart from every breakdown entry.
        InuseSummary basisSumm = (InuseSummary) usageGroups.getSingleEntryNoBreakdown(rle, INUSE_STATS);
        if (basisSumm == null) {
          ReportLogEvent entirePoolEvent = new ReportLogEvent(rle);
          entirePoolEvent.inuseId = "%%entirepool%%";
          isumm = new InuseSummary(entirePoolEvent);
          isumm.setPublicGroupName(usageGroups.publicGroupNameNoBreakdown(rle));
          usageGroups.putSingleEntryNoBreakdown(rle, isumm, INUSE_STATS);
        }
        else {
          basisSumm.add(rle);
        }
      }

      // The period summary gets the group total at this timestamp, and in the entire-pool case
      // also the total without breakdown.
      if (createPeriodSumms || timeFilteringApplied) {
        // create any periodic summaries
        String inuseGroupName = usageGroups.groupName(rle);
        InuseSummary currentSumm = (InuseSummary) (usageGroups
            .sumGroup(inuseGroupName, INUSE_STATS, rle.timestamp));
        updateIntervalSummary(currentSumm, inuseGroupName);

        // for a particular service
        if ((((rle.event_type == ReportLogEvent.LR_EV_DENIED) || (rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED)) && spec.needsDenialFilter()
            || (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED))
            && (spec.breakdowns())) {
          String entirePoolGroupName = usageGroups.groupNameNoBreakdown(rle);
          InuseSummary entirePoolSumm = (InuseSummary) (usageGroups.sumGroup(entirePoolGroupName,
              INUSE_STATS, rle.timestamp));
          updateIntervalSummary(entirePoolSumm, entirePoolGroupName);
        }
      }
    }

    // Every event reaching this point updates the usage summary slot, whatever the create flags
    // are.
    UsageSummary uSummary = (UsageSummary) usageGroups.getSingleEntry(rle, USUMM_STATS);

    if (uSummary == null) {
      uSummary = new UsageSummary(rle);
      usageGroups.putSingleEntry(rle, uSummary, USUMM_STATS);
    }
    else {
      uSummary.add(rle);
    }

    // Same entire-pool mirroring as above, for the usage summary; a new one has no fbd and a
    // BreakdownDescriptor built from the entire-pool id.
    if ((((rle.event_type == ReportLogEvent.LR_EV_DENIED) || (rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED)) && spec.needsDenialFilter()
        || (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED))
        && (spec.breakdowns())) {
      UsageSummary basisSumm = (UsageSummary) usageGroups.getSingleEntryNoBreakdown(rle, USUMM_STATS);
      if (basisSumm == null) {
        uSummary = new UsageSummary(rle);
        uSummary.inuseId = "%%entirepool%%";
        uSummary.fbd = null;
        uSummary.bd = new BreakdownDescriptor(uSummary.inuseId);
        usageGroups.putSingleEntryNoBreakdown(rle, uSummary, USUMM_STATS);
      }
      else {
        basisSumm.add(rle);
      }
    }

  } /* end of updateUsage(event) */

  /**
   * Collects the usage timeline names and, under showZeroUsage, the availability groups without a
   * usage timeline. It then sorts uSummList by spec.sortKeys and both name arrays with
   * SortCompareStrings. With no sort keys or no summaries it returns early, and the names keep
   * HashMap iteration order.
   */
  private void orderSummaryBins() {
    if (groupToUot.size() > 0) {
      uotGroupNames = new String[groupToUot.size()];
      int idex = 0;
      for (Iterator i = groupToUot.keySet().iterator(); i.hasNext();) {
        if (spec.isStopRequested()) {
          return;
        }
        String uotGroupName = (String) i.next();
        uotGroupNames[idex++] = uotGroupName;
      }
    }

    // services without a usage timeline
    if (spec.showZeroUsage) {

        Vector notInTimeline = new Vector();
        // groupToUsedFlags holds availability group names while groupToUot is keyed by usage group
        // names, so a service counts as having no timeline when no usage group has the same name.
        for (Iterator i = groupToUsedFlags.keySet().iterator(); i.hasNext();) {
          if (spec.isStopRequested()) {
            return;
          }
          String groupName = (String) i.next();
          Timeline t = (Timeline) groupToUot.get(groupName);
          if (t == null) notInTimeline.addElement(groupName);
        }

        if (notInTimeline.size() > 0) {
          int idex = 0;
          aotUnusedNames = new String[notInTimeline.size()];
          for (Enumeration e = notInTimeline.elements(); e.hasMoreElements();) {
            aotUnusedNames[idex++] = (String) e.nextElement();
          }
        }

    }

    if (spec.sortKeys.size() == 0) return;

    // tables block
    int nElem = uSummList.size();
    if (nElem == 0) return;

    UsageSummary summarys[] = new UsageSummary[nElem];
    uSummList.copyInto(summarys);

    Sort s = new Sort();
    s.sortArray(summarys, new SortCompareObjects(spec.sortKeys));

    // The sorted copy is written back into the same Vector, so every later reader sees the new
    // order.
    for (int i = 0; i < nElem; i++) {
      uSummList.setElementAt(summarys[i], i);
    }

    if (spec.isStopRequested()) {
      return;
    }

    if (uotGroupNames != null) {
      s.sortArray(uotGroupNames, new SortCompareStrings());
    }

    if (aotUnusedNames != null) {
      s.sortArray(aotUnusedNames, new SortCompareStrings());
    }
  } /* orderSummaryBins() */

  /**
   * Writes every usage summary, each preceded by its period summary when printTime is true and the
   * spec breaks down by time period. It then writes one summed LicenseServedSummary per
   * availability group.
   */
  private void writeSummaryBins(boolean printTime) {
    // okay the UsageSummaries go out.

    if (uSummList.size() > 0) {
      for (Enumeration e = uSummList.elements(); e.hasMoreElements();) {
        if (spec.isStopRequested()) {
          return;
        }
        UsageSummary uSum = (UsageSummary) e.nextElement();
        if (printTime && spec.timePeriodBreakdown()) {
          // Period summaries are keyed by usage group name, so the lookup succeeds only when
          // uSum.groupId equals that name.
          IntervalSummary isumm = (IntervalSummary) groupToPeriodSumms.get(uSum.groupId);
          if (isumm != null) {
            isumm.write(outBuf, uSum, spec);
          }
        }
        outBuf.writeEvent(uSum);
      }
    }

    // now, the availability information
    for (Iterator i = availGroups.groupNames().iterator(); i.hasNext();) {
      if (spec.isStopRequested()) {
        return;
      }
      String groupName = (String) i.next();
      LicenseServedSummary lss = (LicenseServedSummary) availGroups.sumGroup(groupName, SERVED_STATS);
      outBuf.writeEvent(lss);
    }

  } /* writeSummaryBins() */

  /**
   * At each boundary, records the accept state in the header and closes the current period of
   * every usage and availability period summary at the boundary time. At a filter start or end it
   * also appends a point to every usage and available timeline, so charts show the change.
   */
  private void processTimeBoundaryEvent(TimeBoundaryEvent tbe) {
    // type 3 ends an accepted period, type 2 begins one
    if (tbe.type == TimeBoundaryEvent.TIMEFILTER_END) {
      filterAcceptFlag = false;
      header.timeFilterAccept(filterAcceptFlag, tbe.timestamp);
    }
    else if (tbe.type == TimeBoundaryEvent.TIMEFILTER_START) {
      filterAcceptFlag = true;
      header.timeFilterAccept(filterAcceptFlag, tbe.timestamp);
    }

    // The first boundary seen for a group creates its period summary from the group total; later
    // boundaries add an entry carrying the accept state already switched for this boundary.
    if (createPeriodSumms || timeFilteringApplied) {
      for (Iterator i = usageGroups.groupNames().iterator(); i.hasNext();) {
        if (spec.isStopRequested()) {
          return;
        }
        String groupName = (String) i.next();
        InuseSummary isumm = (InuseSummary) usageGroups.sumGroup(groupName, INUSE_STATS, tbe.timestamp);

        // create any periodic summaries
        IntervalSummary summ = (IntervalSummary) groupToPeriodSumms.get(groupName);
        if (summ == null) {
          groupToPeriodSumms.put(groupName, new IntervalSummary(isumm, tbe, filterAcceptFlag));
        }
        else {
          summ.addEntry(isumm, tbe, filterAcceptFlag, header);
        }
      }
      for (Iterator i = availGroups.groupNames().iterator(); i.hasNext();) {
        if (spec.isStopRequested()) {
          return;
        }
        String groupName = (String) i.next();
        LicenseServedSummary lss = (LicenseServedSummary) availGroups.sumGroup(groupName, SERVED_STATS,
            tbe.timestamp);

        // create any periodic summaries
        IntervalSvcSummary summ = (IntervalSvcSummary) groupToAvailPeriodSumms.get(groupName);
        if (summ == null) {
          groupToAvailPeriodSumms.put(groupName, new IntervalSvcSummary(lss, filterAcceptFlag));
        }
        else {
          summ.addEntry(lss, tbe, filterAcceptFlag);
        }
      }
    }

    if (tbe.type == TimeBoundaryEvent.TIMEFILTER_START || tbe.type == TimeBoundaryEvent.TIMEFILTER_END) {
      if (createUot || createHwmot || createHistogram || createPeriodSumms || timeFilteringApplied) {
        for (Iterator i = usageGroups.groupNames().iterator(); i.hasNext();) {
          if (spec.isStopRequested()) {
            return;
          }
          String groupName = (String) i.next();
          InuseSummary isumm = (InuseSummary) usageGroups.sumGroup(groupName, INUSE_STATS, tbe.timestamp);

          // The point takes the boundary time; at a filter end its level is zeroed so the timeline
          // drops to zero for the rejected time.
          isumm.timestamp = tbe.timestamp;
          if (tbe.type == TimeBoundaryEvent.TIMEFILTER_END) {
            isumm.currentLevel = 0;
          }

          Timeline timeline = (Timeline) groupToUot.get(groupName);
          if (timeline == null) {
            timeline = new Timeline(warper);
            groupToUot.put(groupName, timeline);
            timeline.refEvent = isumm;
          }
          timeline.append(isumm);
        }

        for (Iterator i = availGroups.groupNames().iterator(); i.hasNext();) {
          if (spec.isStopRequested()) {
            return;
          }
          String groupName = (String) i.next();
          LicenseServedSummary lss = (LicenseServedSummary) availGroups.sumGroup(groupName, SERVED_STATS,
              tbe.timestamp);

          lss.timestamp = tbe.timestamp;
          if (tbe.type == TimeBoundaryEvent.TIMEFILTER_END) {
            lss.numLicensesAvail = 0;
          }

          Timeline timeline = (Timeline) groupToAot.get(groupName);
          if (timeline == null) {
            timeline = new Timeline(warper);
            groupToAot.put(groupName, timeline);
            timeline.refEvent = lss;
          }
          timeline.append(lss);
        }

      }
    }
  } /* end of processTimeBoundaryEvent(tbe) */

  /**
   * Creates the group's period summary on first use, and otherwise raises its high-water mark with
   * the current in-use level.
   */
  private void updateIntervalSummary(InuseSummary isumm, String inuseGroupName) {
    IntervalSummary summ = (IntervalSummary) groupToPeriodSumms.get(inuseGroupName);
    if (summ == null) {
      groupToPeriodSumms.put(inuseGroupName, new IntervalSummary(isumm, filterAcceptFlag));
    }
    else {
      summ.updateHighWater(isumm.currentLevel);
    }
  }

  private void updateIntervalSummary(LicenseServedSummary lss, String avGroupName) {
    IntervalSvcSummary asumm = (IntervalSvcSummary) groupToAvailPeriodSumms.get(avGroupName);

    if (asumm == null) {
      groupToAvailPeriodSumms.put(avGroupName, new IntervalSvcSummary(lss, filterAcceptFlag));
    }
    else {
      // numLicensesAvail is clamped before the int cast; e.g. 3000000000 becomes 2147483647
      // instead of wrapping to a negative value.
      asumm.updateHighWater((lss.numLicensesAvail > Integer.MAX_VALUE) ? Integer.MAX_VALUE
          : (int) lss.numLicensesAvail);
    }
  }

  // same object as before
  private void updateFinalIntervalSummary(InuseSummary isumm, String inuseGroupName) {
    IntervalSummary summ = (IntervalSummary) groupToPeriodSumms.get(inuseGroupName);
    if (summ == null) {
      System.out.println("null IntervalSummary for " + inuseGroupName);
    }
    summ.adjustEntry(isumm, header);
  }

  /**
   * Final adjustment of an availability period summary with the end-of-stream total; one has to
   * exist already for avGroupName.
   */
  private void updateFinalIntervalSummary(LicenseServedSummary lss, String avGroupName) {
    IntervalSvcSummary asumm = (IntervalSvcSummary) groupToAvailPeriodSumms.get(avGroupName);
    asumm.adjustEntry(lss);
  }

  /**
   * Runs only while uSummList is null. It first finishes the availability and usage period
   * summaries. Then, for each usage group, it builds the summed UsageSummary, links it to its
   * service's availability summary and timelines, copies in the high-water figures and appends it
   * to uSummList.
   */
  private void findServiceForUsage() {
    LicenseServedSummary refFeat;
    Timeline timeline;
    Timeline aot;
    Timeline ot;

    if (uSummList == null) {
      uSummList = new Vector();

      if (createPeriodSumms || timeFilteringApplied) {
        // finish off each availability period summary
        for (Iterator j = groupToAvailPeriodSumms.keySet().iterator(); j.hasNext();) {
          if (spec.isStopRequested()) {
            return;
          }
          String avGroupName = (String) j.next();
          LicenseServedSummary acurr = (LicenseServedSummary) availGroups.sumGroup(avGroupName, SERVED_STATS);
          updateFinalIntervalSummary(acurr, avGroupName);

          if (timeFilteringApplied) {
            IntervalSvcSummary asumm = (IntervalSvcSummary) groupToAvailPeriodSumms.get(avGroupName);
            asumm.removeFilteredSegments();
          }
        }
      }

      // for each used service summary, need its corresponding
      // public availability summary,
      // which is from license avialability sections here
      for (Iterator i = usageGroups.groupNames().iterator(); i.hasNext();) {
        if (spec.isStopRequested()) {
          return;
        }
        String groupName = (String) i.next();

        InuseSummary currentSumm;

        if (createPeriodSumms || timeFilteringApplied) {
          currentSumm = (InuseSummary) usageGroups.sumGroup(groupName, INUSE_STATS);
          updateFinalIntervalSummary(currentSumm, groupName);
        }

        UsageSummary uSumm = (UsageSummary) usageGroups.sumGroup(groupName, USUMM_STATS);

        if (uSumm == null) continue;

        // with time filtering, take the totals from the filtered period summary
        if (timeFilteringApplied) {
          IntervalSummary summ = (IntervalSummary) groupToPeriodSumms.get(groupName);
          // After removeFilteredSegments, the period summary's overall figures replace the raw
          // totals copied into the usage summary below.
          summ.removeFilteredSegments();

          uSumm.numUnsupported = summ.overallNumUnsupp;
          uSumm.num_act = summ.overallNumUsed;
          uSumm.num_denied = summ.overallNumDenied;
          uSumm.num_queued = summ.overallNumQueued;
          uSumm.duration = summ.overallSecondsUsed;
          uSumm.hwm = summ.overallMaxUsed;
          uSumm.calculatedHwm = summ.overallMaxUsed;
        }

        aot = null;
        ot = null;

        if (groupToUot != null) {
          timeline = (Timeline) groupToUot.get(groupName);
        }
        else {
          timeline = null;
        }

        if (uSumm == null) {
          spec.status.println("Advisory: breakdown across duplicate grouped usage (" + groupName + ") Continuing...");
          continue;
        }

        // assign public service descr summary
        String availGroupName = availGroups.groupName(uSumm);
        if (availGroups == null) {
          System.out.println("availGroups is null");
        }

        // refFeat is the summed availability of the usage summary's availability group; when it is
        // null, the availability group name is set as the backup name below.
        refFeat = (LicenseServedSummary) availGroups.sumGroup(uSumm, SERVED_STATS);

        uSumm.refFeature = refFeat; // this is null in pathological cases?

        // With time filtering, the maximum and seconds available come from the availability period
        // summary.
        if (timeFilteringApplied) {
          refFeat = (LicenseServedSummary) (uSumm.refFeature);
          IntervalSvcSummary asumm = (IntervalSvcSummary) groupToAvailPeriodSumms.get(availGroupName);
          if (asumm == null) {
            System.out.println("couldn't get avail period summ for " + availGroupName);
          }
          else {
            refFeat.maxLicensesAvail = asumm.overallMaxAvail;
            refFeat.secondsAvail = asumm.overallSecondsAvail;
          }
        }

        if (groupToAot != null) {
          aot = (Timeline) groupToAot.get(availGroupName);
        }

        if (groupToOot != null) {
          ot = (Timeline) groupToOot.get(availGroupName);
          if (ot != null) ot.setOverdraft(true);
        }

        // bind up or notify of breakage
        if (timeline != null) timeline.refFeature = uSumm.refFeature;

        if (uSumm.refFeature != null) {
          // quick hack, should check for createuot
          if (aot != null) ((LicenseServedSummary) uSumm.refFeature).maxLicensesAvail = aot.max;
          if (ot != null) ((LicenseServedSummary) uSumm.refFeature).maxOverdraftAvail = ot.max;
          // hasUsage is set on the service only when the usage summary has active use.
          if ((uSumm.num_act > 0) && ((LicenseServedSummary) uSumm.refFeature != null)) ((LicenseServedSummary) uSumm.refFeature).hasUsage = true;
        }
        else {
          uSumm.setBackupPublicFeatName(availGroupName);
        }

        // cross referencing
        if (createHwm) {
          // calculatedHwm takes the highest in-use level stored for the group, and
          // calculatedHwmCount takes its bumps() count.
          groupName = usageGroups.groupName(uSumm);
          InuseSummary previousSumm = (InuseSummary) groupToHwm.get(groupName);
          if (previousSumm != null) {
            uSumm.calculatedHwm = previousSumm.currentLevel;
            uSumm.calculatedHwmCount = previousSumm.bumps();
          }
        }

        if (uSumm != null) uSummList.addElement(uSumm);

        // correlate the usage period summary with its availability period summary
        if (createPeriodSumms || timeFilteringApplied) {
          IntervalSvcSummary asumm = (IntervalSvcSummary) groupToAvailPeriodSumms.get(availGroupName);
          // This continue comes after uSumm has been added to the list, so only the correlation
          // step is skipped.
          if (asumm == null) continue;
          IntervalSummary summ = (IntervalSummary) groupToPeriodSumms.get(groupName);
          try {
            summ.correlateSummaries(asumm, spec.showZeroUsage);
          }
          catch (JrepException jpe) {
            spec.status.println("Error occurred calculating timeperiod summeries: " + jpe.getMessage());
          }
        }
      }
    }
  } /* end of findServiceForUsage() */

  /**
   * Reports each registered service to the header as used or unused according to its flag, by the
   * public name of its summed availability.
   */
  private void updateHeader() {
    if (header == null) return;

    for (Iterator i = groupToUsedFlags.keySet().iterator(); i.hasNext();) {
      if (spec.isStopRequested()) {
        return;
      }
      String groupName = (String) i.next();
      Integer usageFlag = (Integer) groupToUsedFlags.get(groupName);

      LicenseServedSummary publicFeature = (LicenseServedSummary) availGroups.sumGroup(groupName, SERVED_STATS);
      String publicName = availGroups.publicGroupName(publicFeature);
      if (usageFlag.intValue() == 1) // used 1
      {
        header.addUsedFeature(publicName);
      }
      else // unused 0 or duplicate grouping 2
      {
        header.addUnusedFeature(publicName);
      }
    }
  } /* end of updateHeader() */

  /**
   * Sets whether high-water marks are kept; calculateUot(true) and calculateHwmot(true) turn it
   * back on afterwards.
   */
  public void calculateHwm(boolean req) {
    createHwm = req;
    if (groupToHwm == null) groupToHwm = new HashMap();
  }

  /**
   * Call before run: timelines are created with whatever warper is current at that moment.
   */
  public void setTimeperiod(String tp) throws JrepException {
    warper = new TimeWarper(tp);
  }

  /**
   * Turning usage over time on also turns HWM tracking on; the three timeline maps are created
   * even when req is false, and run and orderSummaryBins rely on them existing.
   */
  public void calculateUot(boolean req) {
    createUot = req;
    if (createUot) createHwm = true;
    if (groupToUot == null) groupToUot = new HashMap();
    if (groupToAot == null) groupToAot = new HashMap();
    if (groupToOot == null) groupToOot = new HashMap();
  }

  /**
   * Same map setup as calculateUot; turning HWM over time on also turns HWM tracking on.
   */
  public void calculateHwmot(boolean req) {
    createHwmot = req;
    if (createHwmot) createHwm = true;
    if (groupToUot == null) groupToUot = new HashMap();
    if (groupToAot == null) groupToAot = new HashMap();
    if (groupToOot == null) groupToOot = new HashMap();
  }

  /**
   * The constructor already creates the period-summary map, so this effectively sets only the
   * flag.
   */
  public void calculatePeriodicSummaries(boolean req) {
    createPeriodSumms = req;
    if (createPeriodSumms && (groupToPeriodSumms == null)) groupToPeriodSumms = new HashMap();
  }

  public void timeFilteringApplied(boolean filterflag) {
    timeFilteringApplied = filterflag;
    if (timeFilteringApplied && (groupToPeriodSumms == null)) groupToPeriodSumms = new HashMap();
  }

  /**
   * generateJpeg(true) also turns on the table of contents; false leaves createTOC as it was.
   */
  public void generateJpeg(boolean req) {
    produceJpeg = req;
    if (produceJpeg) {
      createTOC = true;
    }
  }

  public void generateHtml(boolean req) {
    createHtml = req;
  }

  public void calculateHistogram(boolean req) {
    createHistogram = req;
  }

  /**
   * Needs spec set: a time-period breakdown in spec turns period summaries on as well, and false
   * never turns them off.
   */
  public void generateUsageSummary(boolean req) {
    createUsageSummary = req;
    if (createUsageSummary && spec.timePeriodBreakdown()) createPeriodSumms = true;
  }

  public void generateText(boolean req) {
    createText = req;
  }

  /**
   * Same spec dependency as generateUsageSummary: a time-period breakdown also turns period
   * summaries on.
   */
  public void generateBarcharts(boolean req) {
    createBarcharts = req;
    if (createBarcharts && spec.timePeriodBreakdown()) createPeriodSumms = true;

  }

  /**
   * Always turns both interchange output and the table of contents on; this method cannot turn
   * them off.
   */
  public void generateInterchangeFiles() {
    produceInterchangeFiles = true;
    if (produceInterchangeFiles) {
      createTOC = true;
    }
  }

  public String getName() {
    return ("UsageSummarizer");
  }

  // if returned true, this activty has already been reflected,
  // and no additional noting is required.
  private boolean processedAsRedundantServerProblem(ReportLogEvent lss) {
    if (lss.event_type == ReportLogEvent.SYN_FEATURE) {

      Map avails = availGroups.getAllEntries(lss, SERVED_STATS);

      // see if this is a report from another server with the same poolname
      if (avails != null) {
        for (Iterator j = avails.keySet().iterator(); j.hasNext();) {
          String key = (String) j.next();
          // get fileid here
          int idex = key.indexOf(":");
          String fileid = key.substring(0, idex);
          String poolname = key.substring(idex + 1);
          try {
            int fid = Integer.parseInt(fileid);
            if (fid != lss.rfr.fileId) {
              if (poolname.equalsIgnoreCase(lss.poolkey)) {
                // same pool name but different server
                // reported some availability, but it is probably wrong.

                // check for non-zero availabilities
                LicenseServedSummary prevLSS = (LicenseServedSummary) avails.get(key);
                if (prevLSS.numLicensesAvail > 0) {
                  spec.status
                      .logRlError("Error found in redundant server logging for "
                          + lss.rfr.getHostname()
                          + ".  Adjusting license service to avoid duplication in available counts for "
                          + lss.featurename);
                  spec.status
                      .println("Error found in redundant server logging for "
                          + lss.rfr.getHostname()
                          + ".  Adjusting license service to avoid duplication in available counts for "
                          + lss.featurename);
                  // The earlier server is credited with availability up to this event before being
                  // zeroed; e.g. 10 licenses open for 600 seconds add 6000 to secondsAvail.
                  long diff = lss.timestamp.duration(prevLSS.timestamp);
                  prevLSS.secondsAvail += diff * prevLSS.numLicensesAvail;
                  prevLSS.secondsOverdraftAvail += diff * prevLSS.numOverdraftAvail;
                  prevLSS.numLicensesAvail = 0;
                  prevLSS.numOverdraftAvail = 0;
                  prevLSS.timestamp = lss.timestamp;
                }
              }
            }
          }
          catch (NumberFormatException nfe) {
            spec.status.println("number format exception");
          }
        }
      }

      return false;
    }
    if (lss.event_type == ReportLogEvent.SYN_FEATURE_END) {
      LicenseServedSummary prevLSS = (LicenseServedSummary) availGroups.getSingleEntry(lss, SERVED_STATS);
      if (prevLSS != null && prevLSS.numLicensesAvail == 0 && prevLSS.numOverdraftAvail == 0 && prevLSS.maxLicensesAvail > 0) return true;
    }

    return false;
  }

} /* end of class */
