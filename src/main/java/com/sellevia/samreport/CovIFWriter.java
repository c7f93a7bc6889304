/*
 * Writes a coverage summary for license servers as a line-oriented data file once a MarkerEvent
 * whose event_type is MARKER_EODATA reaches writeEntry. writeEntry opens the output, then runs
 * generateHeader, the static generateBody and generateFooter in that order, all sharing the out
 * writer, closes it, and registers the file in the header's table of contents. For each server, in
 * sorted order, the body emits a record line beginning with 2 for down periods and two beginning
 * with 3 for corrupted and missing blocks, each carrying a row count ahead of its rows. When
 * graphics are enabled, the finished file is read back into a scrolling editor pane for the
 * viewer.
 */
package com.sellevia.samreport;

import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class CovIFWriter extends SummaryIFWriter {
    /**
     * Null until the first qualifying marker event, and left non-null after close, which is what
     * keeps writeEntry from producing the file a second time.
     */
    PrintWriter out;
    String outFileName;
    ReportHeader header;
    FileWriter f;
    ReportSpecification spec;
    String lastEntryName, lastCollectionName;
    Grouper fg;
    /**
     * Handed to the FieldFormatter at construction; assigning a new value later does not change
     * ff, which already holds the initial string.
     */
    public String fieldSep = " ";
    public FieldFormatter ff;
        
    public CovIFWriter() {
	ff = new FieldFormatter(fieldSep);
	out = null;
	f = null;
	fg = null;
    }

    public CovIFWriter(String fileName, ReportHeader hdr) throws IOException {
	this();
	outFileName = new String(fileName);
	header = hdr;
    }

    /**
     * Only this constructor sets spec, and writeEntry does nothing without it, so instances built
     * through the other constructors never write a file.
     */
    public CovIFWriter(String fileName, ReportHeader hdr, ReportSpecification spec) throws IOException {
	this();
	outFileName = new String(fileName);
	header = hdr;
	this.spec = spec;
	// Only the low four bits of the grouper mask are kept, e.g. a mask of 0x1f yields 0xf.
	fg = new Grouper(this.spec.grouperMask() & 0xf);
    }

    public void writeEntry(ReportEvent e) {
	// The file is produced once, on the first marker event of type 1, and only when a report
	// specification is present. out stays non-null after closing, so later markers are ignored.
	if ((e instanceof MarkerEvent) && ((MarkerEvent)e).event_type == MarkerEvent.MARKER_EODATA && out == null && spec != null) {
	    try {
		// FileWriter replaces any existing file of that name; if opening fails, the IOException is
		// reported through spec.status and out stays null, so a later qualifying marker tries
		// again.
		f = new FileWriter(outFileName);
		out = new PrintWriter(f);
		generateHeader();
		generateBody(out,header,spec,ff);
		generateFooter();
		// Closing before the table-of-contents entry and the viewer load means the file on disk is
		// complete when it is read back.
		out.close();
		header.toc.addEntry(outFileName, "TEXT", "Coverage Summary");
		if (spec != null &&  spec.viewer != null && spec.showGraphics == true) {
		    File fd = new File(outFileName);
		    String absName = fd.getAbsolutePath();
		    try {
			// The pane loads the file through a file: URL built from the absolute path; a load
			// failure is reported but leaves the table-of-contents entry in place.
			JEditorPane ed = new JEditorPane("file:" + absName);
			ed.setFont(new Font("Courier",Font.PLAIN,12));
			JScrollPane sp = new JScrollPane(ed);
			spec.viewer.addGraph(sp,"Coverage Summary: "+outFileName);
		    } catch (IOException ie) {
			spec.status.println("Sorry: unable to load "+absName+":"+ie);
		    }
		}
	    } catch (IOException ioe) {
		spec.status.println("Unable to write " + outFileName + ": "+ioe.getMessage());
	    }
	}
    }

    private void generateHeader() {
	StringBuffer sb = new StringBuffer();
	SimpleDateFormat date_format;
	// The pattern gives year/month/day, then 12-hour time with an AM/PM marker and the time-zone
	// name.
	date_format= new SimpleDateFormat("yyyy/MM/dd hh:mma z");
	out.print("FLEXnet License Server Coverage Report       ");
	// This overload appends to sb; the FieldPosition is required by the signature and its result
	// is not used.
	date_format.format(new Date(),sb,new FieldPosition(0));
	out.println(sb.toString());
	out.println("Produced by " + spec.programName());
	out.println();
	// Input file and output name lines appear only when isFlexnet() is false.
	if (ReportSpecification.isFlexnet() == false) {
	    out.println(spec.inputFileString());
	    out.println("Output File Name: " + outFileName);
	    out.println();
	}
	out.println(header.rlStartDateString());
	out.println(header.rlEndDateString());
	out.println();
	out.println(header.startDateString());
	out.println(header.endDateString());
	out.println();
	out.println(spec.startdateFilterString());
	out.println(spec.enddateFilterString());
	out.println();
        
	out.println(StringUtil.durationString("Gap Threshold:",spec.gapThreshold));
	out.println();
	out.println(header.vendorString());
	out.println();
	out.println(header.hostString("License Server Host(s):"));
	out.println();
	if (header.foundCorruption() == true) {
	    out.println(header.corruptionMessage());
	}
    }

    /**
     * Static and driven only by its arguments, so it can write to any PrintWriter. Requires
     * numServers() to equal the number of elements serverList() yields: more would overrun
     * sortedout, fewer would leave null slots that Arrays.sort cannot compare.
     */
    public static void generateBody(PrintWriter out, ReportHeader header, ReportSpecification spec, FieldFormatter ff) {
	Enumeration<LicServer> sl = header.serverList();
	if (sl == null) {
	    // A single placeholder record with zero code and zero row count when serverList() returns
	    // null.
	    out.println("0 0 \"NO LICENSE SERVICE FOUND\"");
	    return;
	} 
	int nsrv = header.numServers();
	LicServer[] sortedout  = new LicServer[nsrv];
	int i = 0;
	Enumeration<LicServer> en = sl;
	while (en.hasMoreElements()) {
	    sortedout[i++] = en.nextElement();
	}
	// The order comes from LicServer's own compareTo.
	Arrays.sort(sortedout);
	for (i = 0; i < nsrv; i++) {
	    LicServer k = sortedout[i];
	    boolean svrNotUp = false;
	    int n = 0;
	    Vector fsrep;
	    // n is the number of rows printed after the record line: one for the No Gaps or not-up
	    // row, otherwise one per gap triple, e.g. three gaps give a record starting 2 3 followed
	    // by three rows.
	    if (k.serviceDates!=null && k.serviceDates.size() !=0) {
		fsrep = header.getGapStrings(spec.gapThreshold, null, "Unknown Time     ",
					     header.filterStartDate, header.filterEndDate, header.startDate, header.endDate,
					     k.serviceDates);
		if (fsrep == null)
		    n = 1;
		else
		    n = fsrep.size();
	    } else {
		n = 1;
		fsrep = null;
	    }
	    out.println("2 "+n+" "+ff.middleField("Server Down Periods for")+ff.middleField(k.vendorname)+ff.middleField(k.hostname)+ff.middleField(k.hostid)+ff.endField(k.uptimeString("Uptime: ",header.reportDuration())));
	    if (k.serviceDates!=null && k.serviceDates.size() !=0) {
		if (fsrep == null)
		    out.println(ff.middleField("No Gaps.")+ff.endField("N/A"));
		else {
		    Enumeration<String[]> e2 = fsrep.elements();
		    while (e2.hasMoreElements()) {
			String []trip = e2.nextElement();
			out.println(ff.middleField(trip[0])+ff.middleField(trip[1])+ff.endField(trip[2]));
		    }
		}
	    } else {
		svrNotUp = true;
		out.println(ff.middleField("SERVER WAS NOT UP DURING REPORTING PERIOD.")+ff.endField("N/A"));
	    }
		
	    // Interval strings are fetched even when the server was not up, but then only the N/A row
	    // is printed. The count switches to corr.size() only from two entries upward, so a single
	    // interval and the None placeholder both report 1.
	    Vector<String[]> corr = ReportHeader.getIntervalStrings(0,null,"Unknown Time     ",k.corruptionDates);
	    if (svrNotUp==false && corr!=null && corr.size() >=2)
		n = corr.size();
	    else
		n = 1;
	    out.println("3 "+n+" "+ff.endField("Corrupted Blocks"));
	    if (svrNotUp) {
		out.println(ff.middleField("N/A")+ff.middleField("N/A")+ff.endField("N/A"));
	    } else if (corr == null) {
		out.println(ff.middleField("None")+ff.middleField("None")+ff.endField("None"));
	    } else {
		Enumeration<String[]> et = corr.elements();
		while (et.hasMoreElements()) {
		    String[] trip = et.nextElement();
		    out.println(ff.middleField(trip[0])+ff.middleField(trip[1])+ff.endField(trip[2]));
		}
	    }

	    Vector<String[]> mis = ReportHeader.getIntervalStrings(0,null,"Unknown Time     ",k.missingDates);
	    if (svrNotUp==false && mis!=null && mis.size() >=2)
		n = mis.size();
	    else
		n = 1;
	    out.println("3 "+n+" "+ff.endField("Missing Blocks"));
	    if (svrNotUp) {
		out.println(ff.middleField("N/A")+ff.middleField("N/A")+ff.endField("N/A"));
	    } else if (mis == null) {
		// Unlike the corruption section, a null missing-block list puts None only in the first
		// field and N/A in the other two.
		out.println(ff.middleField("None")+ff.middleField("N/A")+ff.endField("N/A"));
	    } else {
		Enumeration<String[]> e3 = mis.elements();
		while (e3.hasMoreElements()) {
		    String[] trip = e3.nextElement();
		    out.println(ff.middleField(trip[0])+ff.middleField(trip[1])+ff.endField(trip[2]));
		}
	    }
	}
    }

    /**
     * Prints getRlErrors() verbatim with print, so any line break at its end must come from the
     * text itself; an empty string yields None.
     */
    public void generateFooter() {
	out.println("--------------------------------------------------------------------------------");
	out.println("Report Log Processing Errors:");
	String rlerr = spec.status.getRlErrors();
	if (rlerr.length() == 0)
	    out.println("None.");
	else
	    out.print(rlerr);
	out.println("--------------------------------------------------------------------------------");
    }
}
