/*
 * Turns the incoming event stream into report files and chart displays. run reads events from
 * inBuf until it returns null and ignores everything except marker events. Each marker picks a
 * SummaryWriter, whose file name is mostly spec.outputFilename plus a suffix. The events that
 * follow are handed to that writer up to the next end-of-data marker, and then the writer gets a
 * fresh end-of-data marker to finish its output. Events that come after a marker with no matching
 * writer are skipped by the outer loop. Numbered outputs share spec.outFileIndex, so their names
 * depend on the order in which their markers arrive.
 */
package com.sellevia.samreport;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
     Creates the report output from the event stream.  Each marker event
     selects a writer, which then receives the events up to the end marker.
 */
public class OutputConstructor extends ReportFilter {
  /**
   * Only assigned null in the constructor; run never writes through it.
   */
  public PrintWriter out;
  public ReportHeader header;
  public FileWriter f;
  /**
   * run dereferences spec everywhere, so it needs the two-argument constructor; the one-argument
   * form leaves spec null.
   */
  public ReportSpecification spec;

  public OutputConstructor(ReportHeader header) throws IOException {
    out = null;
    f = null;
    this.header = header;
  }

  public OutputConstructor(ReportHeader header, 
                           ReportSpecification spec) throws IOException {
    this(header);
    this.spec = spec;
  }

  /**
   * This filter only consumes events, so it accepts no output buffer and any attempt to set one is
   * refused.
   */
  public void setOutput(EventBuffer buf) {
    throw new IllegalArgumentException("setOutput illegal for OutputConstructor");
  }

  
  public void run() {
    ReportEvent ev;
    
    // The outer read passes spec, while the inner section loop below reads without it.
    while ((ev = inBuf.readEvent(spec)) != null) {
      // This only laces together the output events.
      if (ev instanceof MarkerEvent) {
	MarkerEvent me = (MarkerEvent) ev;
	SummaryWriter go = null;
	try {
	  // Only event_type is compared; a marker type that matches no branch leaves go null, and its
	  // section is then dropped.
	  if (me.event_type == MarkerEvent.MARKER_HTML) {
	    if (ReportSpecification.isFlexnet())
	      go = new SummaryCSSHtmlWriter(new String(spec.outputFilename + ".html"), header, spec);
	    else
	      go = new SummaryHtmlWriter(new String(spec.outputFilename + ".html"), header, spec);
	  }
	  else if (me.event_type == MarkerEvent.MARKER_RAW_IF) // output raw interchange file
	    go = new RawIFWriter(new String(spec.outputFilename + ".rif"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_COV_TEXT) // output coverage text file
	    go = new CovTextWriter(new String(spec.outputFilename + ".txt"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_TEXT) // output text file
	    go = new SummaryTextWriter(new String(spec.outputFilename + ".txt"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_RAW_TEXT) // output raw text file
	    go = new RawTextWriter(new String(spec.outputFilename + ".txt"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_SUMMARY_IF) // output summarized raw interchange file
	    go = new SummaryIFWriter(new String(spec.outputFilename + ".rif"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_TOC_IF) // output summarized raw interchange file
	    go = new SummaryIFWriter(spec.tocFileName("rif"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_TOC_HTML) // output summarized html file
	    go = new SummaryHtmlWriter(spec.tocFileName("htm"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_VALLEY_IF) // output usage interchange file
	    go = new SummaryIFWriter(new String(spec.outputFilename + "_e.rif"), header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_UOT_IF) { // output summarized interchange file
	    // Example: with outputFilename "rep" and outFileIndex 0 this writes "rep0.rif" and bumps
	    // the index to 1, so a following image marker gets "rep1" plus imageOutputExtension.
	    go = new SummaryIFWriter(new String(spec.outputFilename + spec.outFileIndex + ".rif"), header, spec);
	    spec.outFileIndex++;
	  }
	  else if (me.event_type == MarkerEvent.MARKER_UOT_JPEG) { // output image file
	    go = new SummaryJpegWriter(new String(spec.outputFilename + spec.outFileIndex + spec.imageOutputExtension), header, 14, spec);
	    spec.outFileIndex++;
	  }
	  else if (me.event_type == MarkerEvent.MARKER_UOT_IF) { // output summarized interchange file
	    go = new SummaryIFWriter(new String(spec.outputFilename + spec.outFileIndex + ".rif"),
				     header, spec);
	    spec.outFileIndex++;
	  }
	  else if (me.event_type == MarkerEvent.MARKER_HWM_JPEG) { // output image file
	    go = new SummaryJpegWriter(new String(spec.outputFilename + spec.outFileIndex + spec.imageOutputExtension), header, 14, spec);
	    spec.outFileIndex++;
	  }
	  else if (me.event_type == MarkerEvent.MARKER_BARCHART) { // output summarized barchart to display
	    // The time-period breakdown setting chooses between the two bar chart displays.
	    if (spec.timePeriodBreakdown())
	      go = new SummaryTPBarchartDisplay(header, spec);
	    else
            go = new SummaryBarchartDisplay(header, spec);
	  } else if (me.event_type == MarkerEvent.MARKER_BARCHART_JPEG) // output summarized barchart to file
	    go = new SummaryJpegWriter(spec.outputFilename, spec.imageOutputExtension, header, 16, spec.timePeriodBreakdown(), spec);
	  else if (me.event_type == MarkerEvent.MARKER_HIST_BARCHART)
	    go = new HistBarchartDisplay(header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_HIST_BARCHART_JPEG)
	    go = new SummaryJpegWriter(spec.outputFilename, spec.imageOutputExtension, header, 17, false, spec);
	  else if (me.event_type == MarkerEvent.MARKER_UOTCHART)
	    go = new SummaryUOTDisplay(header, spec);
	  else if (me.event_type == MarkerEvent.MARKER_HWMCHART)
	    go = new SummaryUOTDisplay(header, spec);
	}
	catch (IOException e) {
	  // A failed writer construction is only reported; go stays null, so the outer loop consumes
	  // that section's events without output.
	  spec.status.println("IOException: " + e);
	}
	
	if (go != null) {
	  // The stream's own end-of-data marker ends the section but is not forwarded, and reaching
	  // end of stream also ends it.
	  while ((ev = inBuf.readEvent()) != null &&
		 !(ev instanceof MarkerEvent && ((MarkerEvent) ev).event_type == MarkerEvent.MARKER_EODATA))
	    go.writeEntry(ev);
	  // Sent in every case so the writer always sees the end of its section, even if the stream
	  // ran out first.
	  go.writeEntry(new MarkerEvent(MarkerEvent.MARKER_EODATA));
	}
      }

    }


  }

  
  public String getName() {
    return "OutputConstructor";
  }
}
