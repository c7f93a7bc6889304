/*
 * Writes a usage summary report as HTML from the ReportEvents passed to writeEntry. Each
 * UsageSummary becomes one table row in a file that is opened only when the first row is written,
 * so a run with nothing to show creates no file. A new titled table starts whenever the entry name
 * derived from the sort keys changes. A TOC event is kept until the end-of-data marker arrives. At
 * that marker, the summary file is either finished (footer, logo copy, table-of-contents entry,
 * optional viewer tab), or, if no row was ever written, template-based wrapper pages and an index
 * are built around the TOC's JPEG entries.
 */
package com.sellevia.samreport;

import gsi.util.TemplateHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * State builds up across writeEntry calls (out, lastEntryName, firstTime, the entry-name flags),
 * so one instance serves one report run.
 */
class SummaryHtmlWriter implements SummaryWriter {
	/**
	 * Stays null until writeOutputEvent writes the first row; at end of data, writeEntry uses null
	 * versus non-null to choose between finishing the summary file and building wrapper pages.
	 */
	Writer out;
	String outFileName;
	ReportHeader header;
	FileWriter  fileWriter ;
	ReportSpecification spec;
	/**
	 * Entry name of the previous row; writeOutputEvent compares it with the current row's name to
	 * decide when to close the table and open a new one.
	 */
	String lastEntryName; 
	/**
	 * Set by getEntryName when the table title already contains the feature, so the feature column
	 * and its header are left out; once true it is never set back to false by this class.
	 */
	boolean entryNameIsFeat = false;
	/**
	 * Set by getEntryName when the table title already contains the breakdown, so the breakdown
	 * column and its header are left out; like entryNameIsFeat, it is only ever set to true.
	 */
	boolean entryNameIsBreakdown = false;
	/**
	 * True only for the row that caused the output file to be opened, which forces startNewTable
	 * for that row.
	 */
	boolean firstTime;
	/**
	 * Used to build the paths of the logo image and the templates under spec.samrepHome.
	 */
	static final String slash = System.getProperties().getProperty("file.separator");
	public final String sep= System.getProperties().getProperty("line.separator");
	/**
	 * Formats the "Generated on" stamp in both header variants, and the CSS variant also passes it
	 * to the header's start and end date strings.
	 */
	SimpleDateFormat dateFormat = 
				new SimpleDateFormat("MMM d, yyyy  HH:mm:ss z");
	/**
	 * Turns a feature reference into the public group name used in table titles; it must be set
	 * whenever getEntryName reaches a summary with a non-null refFeature.
	 */
	Grouper grouper;
	/**
	 * Set from the TOC event in writeEntry and read only when wrapper pages are built.
	 */
	TOC toc;
	
	/**
	 * Called first by both other constructors; spec is not assigned here.
	 */
	public SummaryHtmlWriter(  ) {
		out = null; // so we lazy evaluate the out
		fileWriter = null;  // so we lazy evaluate the filewriter
		grouper = null; 
		toc = null;
		
	}

	/**
	 * Builds a writer from a file name and header only; spec is not assigned by this constructor,
	 * so the guarded Grouper creation depends on spec having a value at that point.
	 */
	public SummaryHtmlWriter(String outFileName, ReportHeader head) throws IOException {
		this(); // Call default constructor to initialize some variables
		this.outFileName = new String(outFileName);
		this.header = head;
		if( this.spec != null )
			this.grouper = new Grouper( this.spec.grouperMask() & 0xf);
	}

	/**
	 * spec must be non-null, because grouperMask() is called on it without a check. Masking with
	 * 0xf keeps the low four bits, e.g. a mask of 0x35 gives Grouper 0x5.
	 */
	public SummaryHtmlWriter(String outFileName, ReportHeader head, ReportSpecification spec) throws IOException {
		this();
		this.outFileName = new String(outFileName);
		this.header = head;
		this.spec = spec;
		this.grouper = new Grouper( this.spec.grouperMask() & 0xf);
	}

	/**
	 * Dispatches by event type: summaries become rows, a TOC is stored for later, and only the
	 * end-of-data marker triggers finishing. Other event types and other marker types are ignored.
	 * An IOException from writing or closing is reported on spec.status and not rethrown.
	 */
	public void writeEntry(ReportEvent evt) {
		try {
			if( evt instanceof UsageSummary )
				writeOutputEvent(evt);
			else if( evt instanceof TOC )
				toc = (TOC)evt;
			else if( evt instanceof MarkerEvent ) {
				// The branch taken below depends on whether any row was written, which is exactly
				// when out is non-null.
				if( ((MarkerEvent)evt).event_type == MarkerEvent.MARKER_EODATA ) {
					if( out != null ) {
						// The footer must go out before close; it ends the last row and the data
						// table opened by startNewTable.
						generateFooter(out);
						out.close();
						copySamGif(); // copy header graphic next to the output file
						// Registers the finished file as an HTML entry in the header's table of
						// contents.
						header.toc.addEntry(outFileName, "HTML", "Usage Summary");

						// If a viewer is available and graphics are shown,
						// load the output into the viewer
						if( spec!=null && spec.viewer != null && spec.showGraphics ) {
							// The viewer is given the file's text source, read back from disk
							// after it was closed, not rendered HTML.
							File f = new File(outFileName);
							String path = f.getAbsolutePath();

							try { 
								// load the text source into the viewer
								JTextArea tarea = new JTextArea();
								
								try {
									// spec.viewLimit and spec.characterMap are passed to
									// FileUtil.readFile; a JrepException puts a short message in
									// the text area in place of the content, and the viewer tab is
									// still added.
									tarea.setText(FileUtil.readFile(path,
																	spec.viewLimit,
																	spec.characterMap));
								} catch (JrepException jr) {
									tarea.setText(new StringBuffer().append("Unable to load file ").append(outFileName).append(".  File is too large.").toString());
									spec.status.println(jr.getMessage());
								}
								
								JScrollPane taScroller = new JScrollPane(tarea);
								
								// The tab title carries the output file name as given, not the
								// absolute path.
								spec.viewer.addGraph(taScroller, new StringBuffer().append("Html Summary: ").append(outFileName).toString());
							} catch (IOException iox) {
								spec.status.println( new StringBuffer().append("Sorry: unable to load ").append(path).append(" for display.").toString());
							}
						}
					} else { 
						// out == null, so no events written to the output file
						if( toc != null ) { 
							// a table of contents was received: build the
							// html wrappers around its entries
							if (ReportSpecification.isFlexnet()) {
								// In isFlexnet mode the index page gets this fixed title in place
								// of the TOC's own title.
								createHtmlWrappers("Graphical Usage Reports");
							} else {
								createHtmlWrappers(toc.getTitle());
							}
						} else  // no events from UsageFilter
							spec.status.println("No report was produced: No matching events.");
					}
				}
				
			}
		} catch ( IOException iox ) {
			// spec must be non-null here too, since status is read from it to report the failure.
			spec.status.println(new StringBuffer().append("error writing to output file ").append(outFileName).append(": ").append(iox.getMessage()).toString());
		}
	}

	/**
	 * Copies samlogo.gif from samrepHome/images into the directory of outFileName, because the
	 * pages refer to it by its bare name. With no parent, e.g. outFileName "sum.html", the
	 * destination is just "samlogo.gif" relative to the working directory. Any exception is
	 * reported on status and not thrown.
	 */
	private void copySamGif() {
		StringBuffer dst = new StringBuffer();
		String parent = new File(outFileName).getParent();
		
		// getParent() is null for a bare file name; in that case no separator is added, so the
		// path does not begin with a slash.
		if( (parent != null) && (parent.length() > 0) ) {
			dst.append(parent);
			dst.append(slash);
		}
		
		dst.append("samlogo.gif");
		
		try {
			FileUtil.copyBinaryFile( new String( new StringBuffer().append(spec.samrepHome).append(slash).append("images").append(slash).append("samlogo.gif" ).toString()),
										  new String( dst ) );
		} catch ( Exception e ) {
			spec.status.println( new StringBuffer().append("Error occurred copying header image file: ").append(e.getMessage()).toString());
		}
	}
	
	/**
	 * Renders one UsageSummary as a table row. If out is still null, it first opens the file with
	 * spec.characterMap and writes the page head, logo, title and report header. An IOException
	 * inside is reported on status; only one raised before the try reaches the caller.
	 */
	private void writeOutputEvent(ReportEvent evt) throws IOException {
		if( !(evt instanceof UsageSummary) )
			return; // we don't expect to get anything but a usage summary...

		// The zero-usage test runs before the file is opened, so a run whose summaries all have
		// zero counts never creates a file, unless spec.showZeroUsage is set. For example, act 0,
		// denied 0, queued 0, unsupported 0 skips the row.
		UsageSummary usum = (UsageSummary)evt;

		// Only output non-zero data...unless showZeroUsage is set
		if( 
			(!spec.showZeroUsage) 
			&& (usum.numUnsupported + usum.num_act + usum.num_denied + usum.num_queued == 0L) )
			return;
		
		firstTime = false; // set again below when the output file is first opened
		
		try {

			if( out == null) {
				// This is the first time through.  
				// open a new file & perform special processing.
				// We lazy eval the output file, so that if there is no data
				// to write, no summary output file gets created.
				out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(outFileName), spec.characterMap)); 
				out.write("<HTML>");
				out.write(sep);
				out.write("<HEAD>");
				out.write(sep,0,sep.length());
				out.write("<TITLE>SummaryReport</TITLE>");
				out.write(sep,0,sep.length());
				out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
				out.write(sep,0,sep.length());
				out.write("</HEAD>");
				out.write(sep,0,sep.length());
				out.write("<BODY>");
				out.write(sep,0,sep.length());
				out.write("<P>&nbsp;</P>");
				out.write(sep,0,sep.length());
				// An outer bordered table holds the logo cell and a nested cell with the title;
				// generateHeader writes into that nested cell before the closing tags below.
				out.write("<TABLE BORDER WIDTH=\"100%\" NOSAVE >");
				out.write(sep,0,sep.length());
				out.write("<TR><TD VALIGN=top ALIGN=left HSPACE=27 WIDTH=10%>");
				out.write("<IMG SRC=\"samlogo.gif\"></TD>");
				out.write( sep );
				out.write("<TD NOSAVE><TABLE WIDTH=\"100%\" CELLSPACING=10><TD><H1>Usage Summary Report</H1>");
				out.write( sep );
				// The header must be written here, between the title and the closing tags, so that
				// it lands inside the nested table cell.
				generateHeader(out);
				out.write("</TABLE></TD></TR></TABLE>");
				out.write( sep );
				firstTime = true; // create 1st table
			}



			// write the actual record for a usage summary
			// A new table is started for the first record or when the
			// entry name changes

			String entryName = getEntryName(usum);
			// A new table starts for the first row of the file, or when both the old and new names
			// are non-null and differ. If either is null, rows stay in the current table; e.g. if
			// getEntryName returns null for every row, all rows share the first table.
			if (firstTime ||
				((lastEntryName != null) && (entryName != null) && (!entryName.equals(lastEntryName)))){
					// The old name is passed so that startNewTable closes the previous table only
					// when there was one.
					startNewTable(entryName, lastEntryName, usum);
			}
			// Updated after the check, including to null, so the next row compares against this
			// one.
			lastEntryName = entryName;
		
			
			// refFeature may be null; then Max Avail and Hrs Avail show UNKN and %Used shows NAN.
			LicenseServedSummary servedFeat =
			  (LicenseServedSummary)usum.refFeature;

			// Percentages use two decimals and hours use three, e.g. 20 becomes "20.00" and 1.5
			// becomes "1.500".
			DecimalFormat percentFormat = new DecimalFormat("0.00");
			DecimalFormat hoursFormat = new DecimalFormat("0.000");
			
			float util = 0;
			out.write(sep); 
			out.write("<TR>");
			out.write(sep);
			// The cell order here must match the headers written by startNewTable: optional
			// feature, breakdown and time period, then eleven fixed columns.
			if (!entryNameIsFeat){
				out.write(new StringBuffer().append("<TD>").append(usum.getPublicFeatureName()).append("</TD>").append(sep).toString());
			}
			if(spec.breakdowns() && !entryNameIsBreakdown){
				String nm = usum.bd.keyString();
				// The %%entirepool%% breakdown key is shown as "All", the same mapping
				// getEntryName applies.
				if (nm.equalsIgnoreCase("%%entirepool%%")) {
					nm = "All";
				}
				out.write(new StringBuffer().append("<TD>").append(nm).append("</TD>").append(sep).toString());
			}
			if (spec.timePeriodBreakdown()) {
				out.write(new StringBuffer().append("<TD>").append(usum.summaryPeriod).append("</TD>").append(sep).toString());
			}
				
			out.write(sep);
				// A zero or negative maxLicensesAvail is shown as UNKN, the same as a missing
				// feature.
				if (   (servedFeat == null) 
					   || (servedFeat.maxLicensesAvail <= 0L) ) {
					out.write(new StringBuffer().append("<TD>").append("UNKN").append("</TD>").append(sep).toString());
				} else {
					out.write(new StringBuffer().append("<TD>").append(servedFeat.maxLicensesAvail).append("</TD>").append(sep).toString());
				}
				
				// Only a negative secondsAvail gives UNKN; zero is formatted as "0.000".
				if ( (servedFeat == null) || (servedFeat.secondsAvail < 0) ) {
					out.write(new StringBuffer().append("<TD>").append("UNKN").append("</TD>").append(sep).toString());
				} else {
					StringBuffer sb = new StringBuffer();
					// Converts seconds to hours, e.g. 5400 seconds gives 5400 / 3600.0 = 1.500.
					hoursFormat.format(servedFeat.secondsAvail / 3600.0, sb, new FieldPosition(0));
					out.write(new StringBuffer().append("<TD>").append(sb).append("</TD>").append(sep).toString());
				}
				
				// Requests sums unsupported, used and denied but not queued, unlike the zero-usage
				// test above, which also adds queued.
				long num_reqs = usum.numUnsupported + usum.num_act + usum.num_denied;
				// With maskBadData, a negative count is replaced by spec.badDataString(); without
				// it, negative values are printed as they are.
				if ( spec.maskBadData && num_reqs < 0 )
					out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
				else
					out.write(new StringBuffer().append("<TD>").append(num_reqs).append("</TD>").append(sep).toString());

				out.write(sep);
				// Check for -1 in checked in data
				if ( spec.maskBadData && usum.num_act < 0 )
					out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
				else
					out.write(new StringBuffer().append("<TD>").append(usum.num_act).append("</TD>").append(sep).toString());

				out.write(sep);

				if ( spec.maskBadData && usum.num_queued < 0)
					out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
				else
					out.write(new StringBuffer().append("<TD>").append(usum.num_queued).append("</TD>").append(sep).toString());

				out.write(sep);

				if ( spec.maskBadData && usum.num_denied < 0 )
					out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
				else
					out.write(new StringBuffer().append("<TD>").append(usum.num_denied).append("</TD>").append(sep).toString());

				out.write(sep);
				// The unsupported count is printed as is, without the bad-data masking applied to
				// the other counts.
				out.write(new StringBuffer().append("<TD>").append(usum.numUnsupported).append("</TD>").append(sep).toString());
				out.write(sep);

				// A zero denominator and zero denials both print 0, so division happens only when
				// both are non-zero. E.g. 3 denied, 10 used and 2 unsupported give 3*100/15 =
				// 20.00.
				if(  usum.num_denied  + usum.num_act + usum.numUnsupported == 0L) {
					out.write("<TD>0</TD>");
					out.write(sep);
					out.write(sep);
				} else if (usum.num_denied == 0L) {
					out.write("<TD>0</TD>");
					out.write(sep);
					out.write(sep);
				} else {
					// percentage of requests that were denied
					float ratio = (usum.num_denied * 100.0F )/(usum.num_denied  + usum.num_act + usum.numUnsupported);
					StringBuffer sb = new StringBuffer();
					percentFormat.format(ratio, sb, new FieldPosition(0));
					out.write(new StringBuffer().append("<TD>").append(sb).append("</TD>").append(sep).append(sep).toString());
				}

				// Max column shows the high-water mark from getHwm(), masked when negative like
				// the counts.
				if ( spec.maskBadData && usum.getHwm() < 0 )
					out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
				else
					out.write(new StringBuffer().append("<TD>").append(usum.getHwm()).append("</TD>").append(sep).toString());

				out.write(sep);

				// Duration in seconds converted to hours, e.g. 7200 gives 2.000; the float result
				// is what the negative test below checks.
				float hours = (float)(usum.duration / 3600.0);
                out.write( sep );

				if ( spec.maskBadData && hours < 0 ) 
					out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
				else {
					StringBuffer sb = new StringBuffer();
					hoursFormat.format(hours, sb, new FieldPosition(0));
					out.write(new StringBuffer().append("<TD>").append(sb).append("</TD>").append(sep).toString());
				}
                out.write( sep );

				// %Used is duration over available seconds, e.g. 1800 used of 7200 available gives
				// 25.00%. With no feature or no positive availability the cell shows NAN. The
				// format runs before the mask check, but only its unmasked result is written.
				if ((servedFeat != null) && (servedFeat.secondsAvail > 0)) {
					float util2 = (float)((usum.duration * 100.0) / servedFeat.secondsAvail);
					StringBuffer sb = new StringBuffer();
					percentFormat.format(util2, sb, new FieldPosition(0));	
					if ( spec.maskBadData && util2 < 0 )
						out.write(new StringBuffer().append("<TD>").append(spec.badDataString()).append("</TD>").append(sep).toString());
					else
						out.write(new StringBuffer().append("<TD>").append(sb).append("%</TD>").append(sep).toString());
				} else {
					out.write(new StringBuffer().append("<TD>").append("NAN").append("</TD>").append(sep).toString());
				}
			
				// Each row is closed here; the table itself stays open until the name changes or
				// the footer is written.
				out.write(new StringBuffer().append("</TR>").append(sep).toString());
		} catch (IOException ioe) {
			spec.status.println(ioe.getMessage());
		}
	}

	/**
	 * Writes the report header as paragraphs: generation time, program name, and input and output
	 * file strings (left out in isFlexnet mode). Then come the date ranges, uptime, vendors,
	 * hosts, sort order, breakdowns, filters and features, grouping when features are not unique
	 * by name, denial folding, and a corruption message only when the header found corruption.
	 * Used inside the summary file and, through a StringWriter, for the index page.
	 */
	private void generateHeader( Writer out ) throws IOException {
		StringBuffer dt = new StringBuffer();
		// The stamp is the time the header is written, so two headers in one run can differ.
		dateFormat.format( new Date(), dt, new FieldPosition(0));
		// Header info
		out.write(new StringBuffer().append("<td>Generated on ").append(dt).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append("Produced by ").append(spec.programName()).append("</P>").append(sep).toString());
		if (!ReportSpecification.isFlexnet() ) {
			out.write(new StringBuffer().append("<P>").append(spec.inputFileString("<BR>")).append("<BR>").append(sep).toString());
			out.write(new StringBuffer().append(spec.outputFileString()).append("</P>").append(sep).toString());
		}

		out.write(new StringBuffer().append("<P>").append(header.rlStartDateString()).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append(header.rlEndDateString()).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append("<P>").append(header.startDateString()).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append(header.endDateString()).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append(header.uptimeString("Uptime:")).append("<BR></P>").append(sep).toString());
		out.write(new StringBuffer().append(header.vendorString()).append("</P>").append(sep).toString());
		out.write(new StringBuffer().append(header.hostString("License Server Host(s):")).append("</P>").append(sep).toString());
		out.write(new StringBuffer().append("<P>").append(spec.sortOrderString("<BR>")).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append("<P>").append(spec.breakdownString("<BR>")).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append(spec.filterString("<BR>")).append("<BR></P>").append(sep).toString());
		out.write(new StringBuffer().append(header.featureString("<BR>")).append("<BR>").toString());
		// Grouping is described only when spec.featUniq is something other than UNIQ_NAME.
		if( spec.featUniq != ReportSpecification.UNIQ_NAME )
			out.write(new StringBuffer().append("Feature characterization: ").append(spec.grouperString()).append("<BR>").append(sep).toString());
		out.write(new StringBuffer().append(header.denialFoldString("<BR>")).append("<BR>").toString());
		if( header.foundCorruption() ) {
			out.write(new StringBuffer().append(header.corruptionMessage()).append("</P></TD>").append(sep).toString());
		}
		out.write(sep);
	}

	/**
	 * Writes the header as a four-column table with CSS classes, used for the index page in
	 * isFlexnet mode. Each row has a label cell at 22% and a value cell at 28%, twice; rows with
	 * only one label/value pair are padded with &nbsp; cells so every row keeps four columns. It
	 * ends by setting firstTime.
	 */
	private void generateHeaderCSS(Writer out) throws IOException{
		StringBuffer dt = new StringBuffer();
		dateFormat.format( new Date(), dt, new FieldPosition(0));
		// Header info
		out.write(new StringBuffer().append("<DIV>").append(sep).toString());
		out.write(new StringBuffer().append("<table class=\"header\" border=1 width=\"100%\">").append(sep).toString());
		out.write(new StringBuffer().append("<tr>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Start Time:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(header.startDateString("",dateFormat)).append("</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Requested Start:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(spec.startdateFilterString("")).append("</td>").append(sep).toString());
		out.write(new StringBuffer().append("</tr>").append(sep).toString());
		out.write(new StringBuffer().append("<tr>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">End Time:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(header.endDateString("",dateFormat)).append("</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Requested End:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(spec.enddateFilterString("")).append("</td>").append(sep).toString());
		out.write(new StringBuffer().append("</tr>").append(sep).toString());
		out.write(new StringBuffer().append("<tr>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Vendors:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(header.vendorString("")).append("</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">License Server Host(s):</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(header.hostString("")).append("</td>").append(sep).toString());
		out.write("</tr>");
		out.write("<tr>");
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Uptime:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(header.uptimeString("")).append("</td>").append(sep).toString());
		/*
		 Empty columns to fill the rest of the row.
		 */
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td class=value width=\"28%\">&nbsp;</td>");
		out.write("</tr>");
		
		/*
		 Blank separator row.
		 */
		out.write("<tr>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("</tr>");
		out.write("<tr>");
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Sort by:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(spec.sortOrderString("<BR>","")).append("</td>").append(sep).toString());
		out.write("<td class=td2 width=\"22%\">Generated on:</td>");
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(dt).append("</td>").toString());
		out.write("</tr>");
		
		out.write("<tr>");
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Breakdown:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(spec.breakdownString("<BR>","")).append("</td>").append(sep).toString());
		out.write("<td class=td2 width=\"22%\">Produced by:</td>");
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(spec.programName()).append("</td>").toString());
		out.write("</tr>");
		
		/*
			Assumes one line length of use for filter information
		 */
		out.write("<tr>");
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Event Filters:</td>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=value width=\"28%\">").append(spec.eventFilterString(",")).append("</td>").append(sep).toString());
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("</tr>");

		// Both branches write a False Denial Elimination row padded to four cells; only the else
		// branch first writes an extra opening table tag.
		if( (spec.featUniq != ReportSpecification.UNIQ_NAME) || header.foundCorruption() ) {
			out.write("<TR><TD class=td2 width=\"22%\">False Denial Elimination :</TD>");
			out.write(new StringBuffer().append("<TD class=value width=\"28%\">").append(header.denialFoldString("","<BR>")).append("</TD>").toString());
			out.write("<td width=\"22%\">&nbsp;</td>");
			out.write("<td width=\"28%\">&nbsp;</td>");
		}
		else {
			out.write("<table class=header border=\"1\">");
			out.write(new StringBuffer().append("<TR><TD class=td2 width=\"22%\">False Denial Elimination:</TD><TD class=value width=\"28%\">").append(header.denialFoldString("", "<BR>")).append("</TD>").toString());
			out.write("<td width=\"22%\">&nbsp;</td>");
			out.write("<td width=\"28%\">&nbsp;</td>");
		}
		// As in generateHeader, grouping appears only when spec.featUniq differs from UNIQ_NAME.
		if( spec.featUniq != ReportSpecification.UNIQ_NAME ) {
			out.write(new StringBuffer().append("<TR><TD class=td2 width=\"22%\">Feature characterization: </TD>").append(sep).toString());
			out.write(new StringBuffer().append("<TD class=value width=\"28%\">").append(spec.grouperString()).append("</TD></TR>").append(sep).toString());
		}
		if( header.foundCorruption() ) {
			out.write("<TR><TD class=td2 width=\"22%\">Corruption</TD>");
			out.write(new StringBuffer().append("<TD class=value width=\"28%\">").append(header.corruptionMessage()).append("</P></TD>").append(sep).toString());
		}
		out.write("<tr>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("</tr>");
		out.write(new StringBuffer().append("<tr>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Feature(s) with usage :</td>").append(sep).toString());
		out.write("<td class=value colspan=3>");
		// Elements must be Strings because of the cast below. Names are joined with ", " and no
		// separator follows the last, e.g. A, B, C gives "A, B, C"; an empty vector leaves the
		// cell empty.
		Vector usedFeatures=header.featureUsageVector();
		for(int i=0;i<usedFeatures.size();i++){
			out.write((String)usedFeatures.elementAt(i));
			if((i+1)!=usedFeatures.size())
				out.write(", ");
		}
		out.write(new StringBuffer().append("</td>").append(sep).toString());
		out.write(new StringBuffer().append("</tr>").append(sep).toString());

		out.write(new StringBuffer().append("<tr>").append(sep).toString());
		out.write(new StringBuffer().append("<td class=td2 width=\"22%\">Feature(s) without usage :</td>").append(sep).toString());
		out.write("<td class=value colspan=3>");
		// Same joining as above, for the features that had no usage.
		Vector unusedFeatures=header.featureNoUsageVector();
		for(int i=0;i<unusedFeatures.size();i++){
			out.write((String)unusedFeatures.elementAt(i));
			if((i+1)!=unusedFeatures.size())
				out.write(", ");
		}
		out.write("</td>");
		out.write(new StringBuffer().append("</tr>").append(sep).toString());
		firstTime=true;
	}
	
	/**
	 * Closes the last row and the data table opened by startNewTable, then body and html; a null
	 * writer writes nothing.
	 */
	private void generateFooter( Writer out ) throws IOException {
		if( out == null )
			return;

		out.write(new StringBuffer().append("</TR>").append(sep).toString());
		out.write(new StringBuffer().append("</TABLE>").append(sep).toString());
		out.write(new StringBuffer().append("</BODY>").append(sep).toString());
		out.write(new StringBuffer().append("</HTML>").append(sep).toString());
		
	}
		
	/**
	 * Closes the previous table when lastEntryName is non-null, opens a new one, writes an
	 * optional title row, then the column header row. The optional feature, breakdown and
	 * time-period headers use the same conditions as writeOutputEvent, so headers line up with the
	 * cells.
	 */
	private void startNewTable(String entryName, String lastEntryName, UsageSummary usum) throws IOException {
		if (lastEntryName != null) {
			out.write("</TR>");
			out.write(sep);
			out.write("</TABLE>");
			out.write(sep);
		} 
		out.write(new StringBuffer().append("<TABLE BORDER=1 CELLPADDING=2 CELLSPACING=0 WIDTH=\"100%\" COLS=9 NOSAVE>").append(sep).toString());
		out.write("</TR>");
		out.write(sep);
	
		// A null entry name writes no title row, and the table starts straight with the column
		// headers.
		if (entryName != null) {
			out.write(new StringBuffer().append("<TH ALIGN=left COLSPAN=12><H4 ALIGN=CENTER><STRONG>Summary For ").append(entryName).append("</STRONG></H4></TH></TR>").toString()); 
			out.write(sep);
		}
		out.write("<TR>");
		out.write(sep);
		if(!entryNameIsFeat){
			out.write(new StringBuffer().append("<TH NOSAVE>").append(spec.grouperString()).append("</TH>").append(sep).toString());
		}
		if(spec.breakdowns() && !entryNameIsBreakdown){
			out.write(new StringBuffer().append("<TH NOSAVE>").append(spec.breakdownCats()).append("</TH>").append(sep).toString());
		}

		if (spec.timePeriodBreakdown()){
			out.write(new StringBuffer().append("<TH NOSAVE>Time Period</TH>").append(sep).toString());
		}
		
		out.write(new StringBuffer().append("<TH NOSAVE>Max Avail</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Hrs Avail</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Requests</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Used</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Queued</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Denied</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Unsupp</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>%Denied</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Max</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>Hours</TH>").append(sep).toString());
		out.write(new StringBuffer().append("<TH NOSAVE>%Used&nbsp;</TH>").append(sep).toString());
		out.write(new StringBuffer().append("</TR>").append(sep).toString());
	}
	
	/**
	 * Picks the title of the table a row belongs to from spec.sortKeys, and sets the entryNameIs
	 * flags so that columns already in the title are omitted. With two or more keys and feature
	 * first, the title is the group name, e.g. keys [feature, user] and group "cad" give "cad".
	 * With only the key [feature] and breakdowns on, breakdown "bob" gives "cad:bob".
	 */
	protected String getEntryName(UsageSummary usum){
		String nm = usum.getBreakdownId();
		if(nm.equalsIgnoreCase("%%entirepool%%")) {
			nm = "All";
		}
		// Two or more keys, with the first not utilization: the title names only the first key,
		// and any other first key gets no title.
		if( (spec.sortKeys.size() >= 2)
			&& (!((String)spec.sortKeys.elementAt(0)).equals("utilization")) ) {
			if(((String)spec.sortKeys.elementAt(0)).equals("feature")){			
				entryNameIsFeat = true;
				if (usum.refFeature == null) {
					return usum.getPublicFeatureName();
				} else {
					// grouper must be non-null here, since it is called whenever refFeature is
					// set.
					return grouper.publicGroupName(usum.refFeature); 
				}
			}
			else if(((String)spec.sortKeys.elementAt(0)).equals("breakdown")){
				entryNameIsBreakdown = true;
				return nm;
			} else
				return null;

		}
		/*
			if the utilization is the primary sort key then
			use the default cases of break because it will be
			the secondary key.
		*/
		else if( (spec.sortKeys.size()!=1) 
				 || (((String)spec.sortKeys.elementAt(0)).equals("utilization")) ) {
			// Reached for an empty key list or a utilization-first list: the title is the feature
			// or group, plus ":breakdown" when breakdowns are requested, so both columns are
			// dropped.
			StringBuffer name = new StringBuffer();
			if( usum.refFeature != null )
				name.append(grouper.publicGroupName(usum.refFeature)); 
			else 
				name.append(usum.getPublicFeatureName());
			
			// The breakdown is part of the name when breakdowns
			// are requested in the report
			if( spec.breakdowns() )
				name.append(":").append(nm);

			// Both flags are set even when breakdowns are off and the name has no breakdown part;
			// the breakdown column is not written in that case anyway.
			entryNameIsBreakdown = true;
			entryNameIsFeat = true;

			return( new String(name) );

		} 
		else if (  ((String)spec.sortKeys.elementAt(0)).equals("feature") ) {
			// Exactly one key, "feature": like the case above, but the breakdown is cleared to ""
			// when breakdowns are off, so no trailing colon is added.
			StringBuffer name = new StringBuffer();
			if( ! spec.breakdowns() )
				nm = "";

			if (usum.refFeature == null) {
				name.append(usum.getPublicFeatureName());
			} else {
				name.append(grouper.publicGroupName(usum.refFeature));
			}
			
			if (nm.length()>0)
				name.append(":").append(nm);

			entryNameIsBreakdown = true;
			entryNameIsFeat = true;

			return ( new String(name ));
		}
		else if( ((String)spec.sortKeys.elementAt(0)).equals("breakdown") ) {
			// Exactly one key, "breakdown": the title puts the breakdown first, e.g. "bob:cad",
			// and both columns are dropped.
			String user; 
			if (usum.refFeature != null)
				user =  grouper.publicGroupName(usum.refFeature);
			else
				user = usum.getPublicFeatureName();
			entryNameIsBreakdown = true;
			entryNameIsFeat = true;
			
			return (new String(new StringBuffer().append(nm).append(":").append(user).toString()));
			
		}
		else {
			// Any other single key yields null, so every row stays in the first table.
			return null;
		}

	}

	/**
	 * Builds HTML pages from templates under samrepHome/machind/templates: one page per JPEG entry
	 * of the TOC, with a page counter and Top/Prev/Next links, plus an index page listing them
	 * under the report header. Returns after a status message if any required template is missing.
	 * If the TOC has no JPEG entries, the templates are read but no file is written.
	 */
	protected void createHtmlWrappers(String htmlfile_title) { 
		String topLevelInput = "toplevel.htm";
		String pageInput = "page.htm";
		String cssInput = "summary.css";
		// isFlexnet mode uses its own page templates and also needs summary.css, which is later
		// inserted as the STYLE field.
		if (ReportSpecification.isFlexnet()) {
			topLevelInput = "toplevel_fn.htm";
			pageInput = "page_fn.htm";
		}
		String topLevelPath = new String(new StringBuffer().append(spec.samrepHome).append(slash).append("machind").append(slash).append("templates").append(slash).append(topLevelInput).toString());
		String pagePath = new String(new StringBuffer().append(spec.samrepHome).append(slash).append("machind").append(slash).append("templates").append(slash).append(pageInput).toString());
		String cssPath = null;
		if (ReportSpecification.isFlexnet()) {
			cssPath = new String(new StringBuffer().append(spec.samrepHome).append(slash).append("machind").append(slash).append("templates").append(slash).append(cssInput).toString());
		}
		// The existence checks come before any reading, so a missing template writes nothing at
		// all.
		if (! new File(topLevelPath).exists()) {
	 		spec.status.println(new StringBuffer().append("Error: Unable to create html file(s) from template ").append(topLevelPath).toString());
			return;
		}
		
		if (! new File(pagePath).exists()) {
	 		spec.status.println(new StringBuffer().append("Error: Unable to create html file(s) from template ").append(pagePath).toString());
			return;
		}

		if ( ReportSpecification.isFlexnet() && !new File(cssPath).exists()) {
	 		spec.status.println(new StringBuffer().append("Error: Unable to create html file(s) from template ").append(cssPath).toString());
			return;
		}
		
		try {
			// Templates are read with an Integer.MAX_VALUE limit, so the viewer's viewLimit does
			// not apply to them.
			String topLevelTMPL= FileUtil.readFile(topLevelPath,Integer.MAX_VALUE,spec.characterMap);
			String pageTMPL = FileUtil.readFile(pagePath,Integer.MAX_VALUE,spec.characterMap);
			String cssTMPL = null;
			if(ReportSpecification.isFlexnet())
				cssTMPL = FileUtil.readFile(cssPath,Integer.MAX_VALUE,spec.characterMap);

			// Shadows the field of the same name with the same line-separator property.
			String sep = System.getProperties().getProperty("line.separator");
			
			int numEntries = toc.size();
			int numJpegs = toc.size("JPEG");
			int currJpegIndex = 0;
			String topLevelFileName = spec.tocFileName( "htm" );

			StringBuffer jpegLinks = new StringBuffer();
			if( numJpegs > 0 ) {
				for( int toc_i = 0; toc_i < numEntries; toc_i++ ) {
					Hashtable dynamicFields = new Hashtable();
					// Only JPEG entries get pages. currJpegIndex counts them apart from toc_i, so
					// the "Page n of m" counter and the Prev/Next links skip other entry types.
					// E.g. with entries [HTML, JPEG, JPEG], toc_i 1 is page 1 of 2 with only Next,
					// and toc_i 2 is page 2 of 2 with only Prev.
					if( toc.type(toc_i).equalsIgnoreCase("JPEG") ) {
						StringBuffer footer = new StringBuffer();

						footer.append(new StringBuffer().append("<TABLE HEIGHT=\"20\" CELLSPACING=\"10\">").append(sep).toString());	
						footer.append(new StringBuffer().append("<TR><TD>Page ").append(currJpegIndex+1).append(" of ").append(numJpegs).append(sep).toString());	
						footer.append(new StringBuffer().append("<hr>").append(sep).toString());

						footer.append(new StringBuffer().append("</TR></TABLE>").append(sep).toString());

						// make the navigation links 
						footer.append(new StringBuffer().append("<A HREF=").append(new File(topLevelFileName).getName()).append(">Top</A>").toString());
						if( currJpegIndex  > 0 )
							footer.append(new StringBuffer().append("       <A HREF=").append(prevWrapperLocal(toc_i, "JPEG")).append(">Prev</A>").toString());
						if( currJpegIndex < numJpegs - 1)
							footer.append(new StringBuffer().append("       <A HREF=").append(nextWrapperLocal(toc_i, "JPEG")).append(">Next</A>").toString());
						

						dynamicFields.put("FRAME_TITLE", "FLEXnet License Utilization");
						dynamicFields.put("HEADER", toc.description(toc_i));
						// The image is referenced through the TOC's local file name, the same form
						// of name the links use.
						dynamicFields.put("BODY", new String(new StringBuffer().append("<IMG SRC=\"").append(toc.filenameLocal(toc_i)).append("\">").toString()));
						dynamicFields.put("FOOTER", new String(footer));
						if (ReportSpecification.isFlexnet())
							dynamicFields.put("STYLE", cssTMPL);
						// nextWrapper(toc_i-1) resolves to the TOC filename at toc_i with its
						// extension replaced, e.g. chart1.jpg becomes chart1.htm, matching the
						// local link names built by currWrapperLocal.
						produceHtmlFile( pageTMPL, dynamicFields, 
										 nextWrapper(toc_i-1));

						// Each JPEG page is added as one list item in the index body, in TOC
						// order.
						jpegLinks.append(new StringBuffer().append("<li><A HREF=").append(currWrapperLocal(toc_i)).append(">").append(toc.description(toc_i)).append("</A></li>").append(sep).toString());

						currJpegIndex++;
					}
				}
				
				// create the top-level index file
				Hashtable dynamicFields = new Hashtable();
				// The header is rendered into a string first so it can be placed in the template
				// as the HEADER field.
				StringWriter stringHeaderW = new StringWriter();
				PrintWriter  stringHeader = new PrintWriter(stringHeaderW);
				if (ReportSpecification.isFlexnet() )
					generateHeaderCSS(stringHeader);
				else
					generateHeader(stringHeader);
				dynamicFields.put("FRAME_TITLE", "FLEXnet License Utilization");
				dynamicFields.put("TOP_LEVEL_TITLE",htmlfile_title);
				dynamicFields.put("HEADER", stringHeaderW.toString());
				dynamicFields.put("BODY", new String(jpegLinks));
				dynamicFields.put("FOOTER", "");
				if (ReportSpecification.isFlexnet())
					dynamicFields.put("STYLE", cssTMPL);
				// The index goes to spec.tocFileName("htm"), the same name the Top links point to.
				produceHtmlFile( topLevelTMPL, dynamicFields, topLevelFileName );
				
				// copySamGif places the logo beside outFileName, not beside the index file.
				this.copySamGif();
			}
		} catch ( FileNotFoundException fnfe ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(fnfe.getMessage()).toString());
		} catch ( IOException e ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(e.getMessage()).toString());
		} catch ( JrepException jrex ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(jrex.getMessage()).toString());
		}
	}
	
	/**
	 * Replaces the dynamicFields placeholders in the template through TemplateHandler and writes
	 * the result to filename with spec.characterMap. Each caught exception is reported on status,
	 * so one failed page does not stop the rest of the pages.
	 */
	private void produceHtmlFile ( String tmpl, Hashtable dynamicFields, String filename ) {
 		TemplateHandler th = new TemplateHandler(true);
		String aString;
		
		try {
			aString = th.replace(null, tmpl, dynamicFields);	
			FileUtil.writeFile(new File(filename),aString,spec.characterMap);
		} catch ( ClassNotFoundException e ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(e.getMessage()).toString());
		} catch ( InstantiationException e ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(e.getMessage()).toString());
		} catch ( IllegalAccessException e ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(e.getMessage()).toString());
		} catch ( IOException e ) {
			spec.status.println(new StringBuffer().append("Error creating html file: ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns the .htm name for the TOC entry after toc_index, built from toc.filename rather than
	 * the local name.
	 */
	private String nextWrapper( int toc_index ) {
		return makeHtmName(toc.filename(toc_index+1));
	}

	/**
	 * Replaces the last extension with .htm, e.g. "b.jpg" gives "b.htm" and "chart" gives
	 * "chart.htm". A dot at index 0 is kept, so ".x" gives ".x.htm".
	 */
	private String makeHtmName( String htmlName ) {
		// chop off the extension and append .htm
		int dotIndex = htmlName.lastIndexOf('.');
		if( dotIndex > 0 )
			htmlName = htmlName.substring(0, dotIndex);
		return new StringBuffer().append(htmlName).append(".htm").toString();
	}

	/**
	 * Subtracting two before nextWrapper adds one gives the entry at toc_index-1.
	 */
	private String prevWrapper( int toc_index ) {
		return nextWrapper( toc_index - 2 );
	}


	/**
	 * toc.next finds the following entry of the given type, so Next skips entries of other types.
	 */
	private String nextWrapperLocal( int toc_index, String type ) {
		// Get the next wrapper of the same type
		toc_index = toc.next( toc_index, type );
		// And then get the local name for what we need to refer to...
		return currWrapperLocal( toc_index );
	}

	/**
	 * Builds the link name from the TOC's local file name, as used inside the generated pages.
	 */
	private String currWrapperLocal( int toc_index ) {
		return makeHtmName(toc.filenameLocal(toc_index));
	}

	/**
	 * toc.prev finds the preceding entry of the given type; writeOutputEvent's caller only uses
	 * this when a previous JPEG exists.
	 */
	private String prevWrapperLocal( int toc_index, String type ) {
		// Get the previous wrapper of the same type
		toc_index = toc.prev( toc_index, type );
		// And then get the local name for what we need to refer to...
		return currWrapperLocal( toc_index );
	}


}
