/*
 * Writes the human-readable coverage summary: on a MarkerEvent whose event_type is MARKER_EODATA,
 * writeEntry creates the file once and runs generateHeader, generateBody and generateFooter over
 * the shared out writer before closing it, adding a table-of-contents entry and, with graphics on,
 * showing the file in a scrolling editor pane. Two static generateBody overloads produce the same
 * per-server text: the PrintWriter one relies on println, while the Writer one appends the
 * line.separator property by hand and lets IOException reach its caller. For each server, sorted
 * by LicServer's ordering, the body prints a ruled vendor, host and hostid banner, uptime, down
 * periods, corrupted blocks and missing blocks.
 */
package com.sellevia.samreport;

import gsi.util.format.GfMessageFormat;

import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/*  This writes "human-readable" summaries for the coverage.
 *
 */

public class CovTextWriter implements SummaryWriter
{
    /**
     * Null until the first qualifying marker, and never reset after close, so the file is produced
     * at most once per instance.
     */
    PrintWriter out = null;
    String outFileName;
    ReportHeader header;
    FileWriter f = null;
    ReportSpecification spec;
    String lastEntryName, lastCollectionName;
    Grouper fg = null;
    /**
     * Read once when the class loads; only the Writer overload of generateBody uses it, so its
     * lines end the way the PrintWriter overload's println lines do.
     */
    final static String sep = System.getProperties().getProperty("line.separator");
    
    public CovTextWriter()
    {
    }

    /**
     * Leaves spec null, while the header, footer and error paths of writeEntry dereference spec,
     * so spec must be assigned before a qualifying marker arrives.
     */
    public CovTextWriter(String fileName, ReportHeader hdr) 
	throws IOException
    {
	this();
	outFileName = new String(fileName);
	header = hdr;
    }

    public CovTextWriter(String fileName, ReportHeader hdr, ReportSpecification spec) 
	throws IOException
    {
	this();
	outFileName = new String(fileName);
	header = hdr;
	this.spec = spec;
	// Only the low four bits of the grouper mask are kept, e.g. 0x1f becomes 0xf.
	fg = new Grouper(this.spec.grouperMask() & 0xf);
    }

    public void writeEntry(ReportEvent e)
    {
	// Unlike CovIFWriter, this condition does not test spec; because out stays non-null after
	// close, only the first qualifying marker produces the file.
	if ((e instanceof MarkerEvent) && ((MarkerEvent)e).event_type == MarkerEvent.MARKER_EODATA && out == null) {
	    try {
		// If opening fails, the IOException is reported through spec.status and out stays null, so
		// a later qualifying marker tries again.
		f = new FileWriter(outFileName);
		out = new PrintWriter(f);
		generateHeader();
		generateBody(out,header,spec);
		generateFooter();
		// Closing first makes the file complete on disk before it is listed and read back into the
		// viewer.
		out.close();
		header.toc.addEntry(outFileName, "TEXT", "Coverage Summary");
		if (spec != null &&  spec.viewer != null && spec.showGraphics == true) {
		    File fd = new File(outFileName);
		    String absName = fd.getAbsolutePath();
		    try {
			// The pane loads the file through a file: URL built from the absolute path; a load
			// failure is reported without undoing the table-of-contents entry.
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

    private void generateHeader()
    {
	StringBuffer sb = new StringBuffer();
	SimpleDateFormat date_format;
	// The pattern gives year/month/day, then 12-hour time with an AM/PM marker and the time-zone
	// name.
	date_format= new SimpleDateFormat("yyyy/MM/dd hh:mma z");
	out.print("FLEXnet License Server Coverage Report       ");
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
	// Vendor and host lines sit together here, without the blank line that CovIFWriter puts
	// between them.
	out.println(header.vendorString());
	out.println(header.hostString("License Server Host(s):"));
	out.println();
	if (header.foundCorruption() == true) {
	    out.println(header.corruptionMessage());
	}
    }

    /**
     * Requires numServers() to equal the number of elements serverList() yields, or sortedout is
     * overrun or left with null slots. PrintWriter records write errors instead of throwing, which
     * is why this overload declares no IOException.
     */
    public static void generateBody(PrintWriter out, ReportHeader header, ReportSpecification spec)
    {
	int i, nsrv;
	Enumeration<LicServer>  sl = header.serverList();
	if (sl == null) {
	    // Placeholder line when serverList() returns null; nothing else is written.
	    out.println("*****   NO LICENSE SERVICE FOUND   *****");
	    return;
	} 
	nsrv = header.numServers();
	LicServer sortedout[]  = new LicServer[nsrv];
	i = 0;
	Enumeration<LicServer> en = sl;
	while (en.hasMoreElements()) {
	    sortedout[i++] = en.nextElement();
	}
	// Servers appear in the order given by LicServer's compareTo.
	Arrays.sort(sortedout);
	for (i = 0; i < nsrv; i++) {
	    LicServer k = sortedout[i];
	    boolean svrNotUp = false;
	    out.println();
	    out.println("--------------------------------------------------------------------------------");
	    {
		// One array feeds both banner lines: the first pattern uses indices 0 and 1, the second
		// only index 2, the hostid.
		Object[] vendorData = new Object[] {
		    k.vendorname,
		    new String("Hostname:" + k.hostname),
		    k.hostid
		};
		out.println(GfMessageFormat.format("Vendor:{0,width,-10} {1,width,62}", vendorData));
		out.println(GfMessageFormat.format("Hostid:{2,width,-34}", vendorData));
	    }
	    out.println("--------------------------------------------------------------------------------");
	    out.println(k.uptimeString("Uptime: ", header.reportDuration()));
	    out.println();
	    out.println("Server Down Periods:");
	    // A null or empty serviceDates list sets svrNotUp, which turns both block sections below
	    // into Not applicable.
	    if (k.serviceDates!=null && k.serviceDates.size() !=0) {
	    Vector<String[]> fsrep = header.getGapStrings(spec.gapThreshold, null, "Unknown Time     ",
							header.filterStartDate, header.filterEndDate, header.startDate, header.endDate,
							k.serviceDates);
	    // A null result from getGapStrings prints None.; otherwise each triple is joined with five
	    // spaces, while the block rows below use four.
	    if (fsrep == null) 
		out.println("None.");
	    else {
		Enumeration<String[]> e2 = fsrep.elements();
		while (e2.hasMoreElements()) {
		    String []trip = e2.nextElement();
		    out.println(trip[0]+"     "+trip[1]+"     "+trip[2]);
		}
	    }
	    } else {
		out.println("SERVER WAS NOT UP DURING REPORTING PERIOD.");
		svrNotUp = true;
	    }
	    out.println();
	    out.println("Corrupted Blocks:");
	    if (svrNotUp) 
		out.println("Not applicable.");
	    else {
		// Interval strings are requested only when the server was up; a null result prints None.
		Vector<String[]> corr = ReportHeader.getIntervalStrings(0,null,"Unknown Time     ",k.corruptionDates);
		if (corr == null) 
		    out.println("None.");
		else {
		    Enumeration<String[]> et = corr.elements();
		    while (et.hasMoreElements()) {
			String[] trip = et.nextElement();
			out.println(trip[0]+"    "+trip[1]+"    " + trip[2]);
		    }
		}
	    }
	    out.println();

	    out.println("Missing Blocks:");
	    if (svrNotUp) 
		out.println("Not applicable.");
	    else {
		Vector<String[]> mis = ReportHeader.getIntervalStrings(0,null,"Unknown Time     ",k.missingDates);
		if (mis == null) 
		    out.println("None.");
		else {
		    Enumeration<String[]> e3 = mis.elements();
		    while (e3.hasMoreElements()) {
			String[] trip = e3.nextElement();
			out.println(trip[0]+"    "+trip[1]+"    " + trip[2]);
		    }
		}
	    }
	}
    }

    /**
     * Mirrors the PrintWriter overload line for line but writes to any Writer, so each line gets
     * sep appended explicitly and write failures surface as IOException; a text change in one
     * overload has to be repeated in the other for both outputs to match.
     */
    public static void generateBody(Writer out, ReportHeader header, ReportSpecification spec)
	throws IOException
    {
	int i, nsrv;
	Enumeration<LicServer> sl = header.serverList();
	if (sl == null) {
	    // Placeholder line when serverList() returns null; nothing else is written.
	    out.write("*****   NO LICENSE SERVICE FOUND   *****"+sep);
	    return;
	} 
	nsrv = header.numServers();
	LicServer sortedout[]  = new LicServer[nsrv];
	i = 0;
	Enumeration<LicServer>  en = sl;
	while (en.hasMoreElements()) {
	    sortedout[i++] = en.nextElement();
	}
	Arrays.sort(sortedout);
	for (i = 0; i < nsrv; i++) {
	    LicServer k = sortedout[i];
	    boolean svrNotUp = false;
	    out.write(sep);
	    out.write("--------------------------------------------------------------------------------" + sep);
	    {
		Object[] vendorData = new Object[] {
		    k.vendorname,
		    new String("Hostname:" + k.hostname),
		    k.hostid
		};
		out.write(GfMessageFormat.format("Vendor:{0,width,-10} {1,width,62}", vendorData)+sep);
		out.write(GfMessageFormat.format("Hostid:{2,width,-34}", vendorData)+sep);
	    }
	    out.write("--------------------------------------------------------------------------------"+sep);
	    out.write(k.uptimeString("Uptime: ", header.reportDuration())+sep);
	    out.write(sep);
	    out.write("Server Down Periods:"+sep);
	    // A null or empty serviceDates list sets svrNotUp, turning both block sections into Not
	    // applicable.
	    if (k.serviceDates!=null && k.serviceDates.size() !=0) {
		Vector<String[]> fsrep = header.getGapStrings(spec.gapThreshold, null, "Unknown Time     ",
							     header.filterStartDate, header.filterEndDate, header.startDate, header.endDate,
							     k.serviceDates);
		if (fsrep == null) 
		    out.write("None."+sep);
		else {
		    Enumeration<String[]> e2 = fsrep.elements();
		    while (e2.hasMoreElements()) {
			String []trip = e2.nextElement();
			out.write(trip[0]+"     "+trip[1]+"     "+trip[2]+sep);
		    }
		}
	    } else {
		out.write("SERVER WAS NOT UP DURING REPORTING PERIOD."+sep);
		svrNotUp = true;
	    }
	    out.write(sep);
	    out.write("Corrupted Blocks:"+sep);
	    if (svrNotUp) 
		out.write("Not applicable."+sep);
	    else {
		Vector<String[]> corr = ReportHeader.getIntervalStrings(0,null,"Unknown Time     ",k.corruptionDates);
		if (corr == null) 
		    out.write("None."+sep);
		else {
		    Enumeration<String[]> et = corr.elements();
		    while (et.hasMoreElements()) {
			String[] trip = et.nextElement();
			out.write(trip[0]+"    "+trip[1]+"    " + trip[2] + sep);
		    }
		}
	    }
	    out.write(sep);

	    out.write("Missing Blocks:"+sep);
	    if (svrNotUp) 
		out.write("Not applicable."+sep);
	    else {
		Vector<String[]> mis = ReportHeader.getIntervalStrings(0,null,"Unknown Time     ",k.missingDates);
		if (mis == null) 
		    out.write("None."+sep);
		else {
		    Enumeration<String[]> e3 = mis.elements();
		    while (e3.hasMoreElements()) {
			String[] trip = e3.nextElement();
			out.write(trip[0]+"    "+trip[1]+"    " + trip[2] + sep);
		    }
		}
	    }
	}
    }

    /**
     * Prints getRlErrors() verbatim with print, so a trailing line break must come from the text
     * itself; an empty string yields None.
     */
    private void generateFooter()
    {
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
