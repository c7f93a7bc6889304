/*
 * Filters the raw report log stream for the raw HTML, text or interchange outputs. run copies the
 * accepted log event types to outBuf. A checkout is accepted only when the specification allows
 * checkouts. One start marker goes in front of the first accepted event, and one end-of-data
 * marker follows the last. While reading, run reports progress through spec.status. Afterwards it
 * prints any header warning, adjusts the header duration and closes outBuf. setSpecification and
 * the generate switches must be called before run, and the header must come from the two-argument
 * constructor, because run dereferences both spec and header.
 */
package com.sellevia.samreport;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects raw data for output in HTML, RIF or text.
 */
class RawCollector extends ReportFilter {
  ReportHeader header;
  ReportSpecification spec;
  boolean createHtml = false;// generate events for html
  boolean createText = false; // generate events for text
  boolean produceInterchangeFiles = false;
  Grouper g;

  /**
   *features with collections of events
   */
  Hashtable featToCollection; 
  /**
   *Collections in breakdown order
   */
  Vector orderedCollections;

  // for progress display
  int prevReportedProgress = -1;
  /**
   * Progress is reported only when it passes the last reported value by more than this amount,
   * except that 100 is always reported once.
   */
  int progressDelta = 5;

  /**
   * Leaves header null, which run dereferences after the loop.
   */
  public RawCollector(int indexMask) {
    g = new Grouper(indexMask);
    featToCollection = new Hashtable();
  }

  public RawCollector(int indexMask, ReportHeader header) {
    this(indexMask);
    this.header = header;
  }

  public void run() {
    ReportEvent ev;
    boolean empty = true;
    int totalFormats = 0;

    if (createHtml) {
      totalFormats++;
    }
    if (createText) {
      totalFormats++;
    }
    if (produceInterchangeFiles) {
      totalFormats++;
    }

    while ((ev = inBuf.readEvent()) != null) {
      if (ev instanceof ReportLogEvent) {
        ReportLogEvent rle = (ReportLogEvent) ev;
        if (rle.event_type == ReportLogEvent.LR_EV_CHECKIN ||
            (rle.event_type == ReportLogEvent.LR_EV_CHECKOUT && spec.checkoutOK()) ||
            rle.event_type == ReportLogEvent.LR_EV_DENIED ||
            rle.event_type == ReportLogEvent.LR_EV_ULT_DENIED ||
            rle.event_type == ReportLogEvent.LR_EV_QUEUED ||
            rle.event_type == ReportLogEvent.LR_EV_DEQUEUED ||
            rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED) {
          // empty stays true until the first accepted event, so the start marker is written at
          // most once.
          if (empty) {
            empty = false;
            // start marker before the first event
            if (createHtml) {
              // Only one start marker is written even when several formats are switched on; HTML
              // wins over text, and text wins over interchange.
              outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_RAW_HTML));
            } else if (createText) {
              outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_RAW_TEXT));
            } else if (produceInterchangeFiles) {
              outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_RAW_IF));
            }
          }
          
          // output the event
          outBuf.writeEvent(rle); 

        }

        if (ev instanceof ReportLogEvent) {
          int percentProgress = ((ReportLogEvent) ev).percentProgress;

          // Example: if 10 was last reported, 15 is skipped and 16 is shown; a final 100 is shown
          // even if 97 was the last value reported.
          if (percentProgress > prevReportedProgress + progressDelta ||
              (percentProgress == 100 && prevReportedProgress < 100)) {
            try {
              spec.status.showProgress(percentProgress);
            }
            catch (IOException e) {
              spec.status.println("Error with progress display: " + e.getMessage());
            }
            // Updated even when the display threw an exception, so a broken display is not retried
            // on every event.
            prevReportedProgress = percentProgress;
          }
        }
      }

    }

    // The end marker is paired with the start marker, so downstream never gets an end without a
    // start.
    if (!empty)
      outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_EODATA));

    String warningStr = header.degenerateReportLogWarning();
    if (warningStr != null) {
      spec.status.println(warningStr);
      spec.status.logRlError(warningStr);
    }
    // Runs after all events are read, when header.startDate and header.endDate are known.
    header.adjustDuration(spec.adjustReportDuration(header.startDate, header.endDate));

    if (empty) {
      spec.status.println("No events found for this report");
    }
    // Closed last, after the end marker and all status output.
    outBuf.close();
  }

  /**
   * Must be called before run; run uses spec for checkout filtering, status output and duration
   * adjustment.
   */
  public void setSpecification(ReportSpecification spec) {
    this.spec = spec;
  }

  public void generateHtml(boolean generate) {
    createHtml = generate;
  }

  public void generateText(boolean generate) {
    createText = generate;
  }

  public void generateInterchangeFiles() {
    produceInterchangeFiles = true;
  }

  


} // class RawCollector
