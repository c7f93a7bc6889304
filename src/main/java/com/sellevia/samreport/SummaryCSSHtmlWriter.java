/*
 * Writes a usage summary report as one HTML file, styled by a CSS sheet embedded in its head, from
 * report events passed one at a time to writeEntry. The first usage summary that passes the
 * zero-usage filter opens the file and writes the head, a headline, a header table of report
 * settings and then its own data row. Later summaries append rows, and a new titled table starts
 * whenever the entry name from getEntryName changes. The out, firstTime and lastEntryName state,
 * partly inherited, carries this progress from call to call. An end-of-data marker closes the
 * document and records it in the header's table of contents; if no file was opened, it falls back
 * to wrapper pages or a status message.
 */
package com.sellevia.samreport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Class that writes summary report in HTML format.
 */

public class SummaryCSSHtmlWriter extends SummaryHtmlWriter {

	/**
	 * Output path kept by this class; it labels the table-of-contents entry and the end-of-stream
	 * error message.
	 */
	String m_outFileName;
	/**
	 * True selects TD1 for the next data row and false selects TD2; it is reset to true for each
	 * new table, so every table's first row uses TD1.
	 */
	boolean dataRowToggle = true;
	String dataRowClass[] = {"TD1","TD2"};

	/**
	 * Shared formatter for the header's start and end dates and for the "Generated on" timestamp.
	 */
	SimpleDateFormat sf = new SimpleDateFormat("MMM d, yyyy  HH:mm:ss z");

	public SummaryCSSHtmlWriter(String outFileName, ReportHeader header,
			ReportSpecification spec) throws IOException {

		super(outFileName, header, spec);
		m_outFileName = outFileName;

	}

	/**
	 * Routes each event by its runtime type; events of any other type, and markers of other types,
	 * are ignored.
	 */
	public void writeEntry(ReportEvent rptEvent) {

		try {
			if (rptEvent instanceof UsageSummary)
				writeToSummary((UsageSummary) rptEvent);

			else if (rptEvent instanceof TOC)
				toc = (TOC) rptEvent;

			// event type 1 marks the end of the event stream
			else if ((rptEvent instanceof MarkerEvent)
					&& (((MarkerEvent) rptEvent).event_type == MarkerEvent.MARKER_EODATA)) {

				// A non-null writer means at least one summary opened the file, so the document
				// can be finished and listed.
				if (out != null) {
					generateFooter();
					// Closing before the table-of-contents entry is added means the file is
					// complete when it is listed; this adds to header.toc, not to the toc field.
					out.close();
					header.toc.addEntry(m_outFileName, "HTML", "Usage Summary");
				} else {
					// No file was opened, for example because every summary had zero usage while
					// zero usage is hidden.
					if (toc != null)
						createHtmlWrappers(toc.getTitle());
					else
						spec.status.println("No report was produced: No matching events.");
				}
			}
		} catch (IOException ex) {
			// Only the end-of-data handling can throw here, since writeToSummary catches its own
			// write errors.
			spec.status.println("error writing to output file " + m_outFileName + ": "
							+ ex.getMessage());
		}
	}

	/**
	 * Chooses between opening the document and appending a row, depending on whether the writer
	 * exists yet.
	 */
	private void writeToSummary(UsageSummary usageSummary) {

		try {
			if (out == null){
				// May return without opening the file when the summary has zero usage, so out must
				// be checked again before writing the body.
				writeHtmlHeader(usageSummary);
				if (out != null)
					writeHtmlBody(usageSummary, header);
			}
			else {
				// Clearing firstTime makes writeSummBody start a new table only when the entry
				// name changes.
				firstTime = false;
				writeSummBody(usageSummary);
			}
		} catch (IOException ex) {
			spec.status.println("error writing to output file " + outFileName + ": "	+ ex.getMessage());
		}
	}

	/**
	 * The header table is left open here; writeSummBody sees firstTime set by writeSummHeader and
	 * closes it before starting the first data table.
	 */
	private void writeHtmlBody(UsageSummary usageSummary, ReportHeader header) throws IOException {

		out.write("<BODY>");
		out.write("<P>&nbsp;</P>");
		writeUsageSummaryLine();
		writeSummHeader(usageSummary, header);
		writeSummBody(usageSummary);
	}

	/**
	 * Closes the last data table, then the body and the document, and flushes before the caller
	 * closes the stream.
	 */
	private void generateFooter() throws IOException {

			writeSummFooter();
			out.write("</BODY>");
			out.write("</HTML>");
			out.flush();

	}

	private void writeUsageSummaryLine() throws IOException {

		out.write("<DIV>");
		out.write("<TABLE CLASS=\"headline\" WIDTH=\"100%\"><TR><TD VALIGN=\"TOP\">Usage Summary Report<BR></TD></TR></TABLE><BR>");
		out.write("</DIV>");
	}

	/**
	 * Builds a four-column settings table with 22/28/22/28 percent widths; each row pairs two
	 * label cells with value cells, and empty rows of nbsp cells act as spacers.
	 */
	private void writeSummHeader(UsageSummary usageSummary, ReportHeader header) throws IOException {

		FieldPosition noFPos = new FieldPosition(0);
		StringBuffer timeDateStr = new StringBuffer();
		SimpleDateFormat sf2 = new SimpleDateFormat("yyyy/MM/dd hh:mma");
		// The "Generated on" value is the time this header is written, not a time taken from the
		// report data.
		sf.format((new java.util.Date()), timeDateStr,noFPos);

		out.write("<DIV>" + sep);
		out.write("<table class=\"header\" border=1 width=\"100%\">" + sep);
		out.write("<tr>" + sep);
		out.write("<td class=td2 width=\"22%\">Start Time:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + header.startDateString("", sf)+ "</td>" + sep);
		out.write("<td class=td2 width=\"22%\">Requested Start:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + spec.startdateFilterString("")+ "</td>" + sep);
		out.write("</tr>" + sep);
		out.write("<tr>" + sep);
		out.write("<td class=td2 width=\"22%\">End Time:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + header.endDateString("", sf)+ "</td>" + sep);
		out.write("<td class=td2 width=\"22%\">Requested End:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + spec.enddateFilterString("")+ "</td>" + sep);
		out.write("</tr>" + sep);
		out.write("<tr>" + sep);

		//Vendor string
		out.write("<td class=td2 width=\"22%\">Vendors:</td>" + sep);
		// Vendor and host names are escaped because they come from the log data and may hold HTML
		// characters.
		out.write("<td class=value width=\"28%\">" + escapeHtml(header.vendorString(""))+ "</td>" + sep);
		out.write("<td class=td2 width=\"22%\">License Server Host(s):</td>" + sep);
		out.write("<td class=value width=\"28%\">" + escapeHtml(header.hostString(""))+ "</td>" + sep);
		out.write("</tr>");

		out.write("<tr>");
		out.write("<td class=td2 width=\"22%\">Uptime:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + header.uptimeString("")+ "</td>" + sep);
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td class=value width=\"28%\">&nbsp;</td>");
		out.write("</tr>");

		out.write("<tr>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("</tr>");

		//Sort by string
		out.write("<tr>");
		out.write("<td class=td2 width=\"22%\">Sort by:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + spec.sortOrderString("<BR>","")
				+ "</td>" + sep);
		out.write("<td class=td2 width=\"22%\">Generated on:</td>");
		out.write("<td class=value width=\"28%\">" + timeDateStr + "</td>");
		out.write("</tr>");

		//Breakdown String
		out.write("<tr>");
		out.write("<td class=td2 width=\"22%\">Breakdown:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + spec.breakdownString("<BR>", "") + "</td>" + sep);
		out.write("<td class=td2 width=\"22%\">Produced by:</td>");
		out.write("<td class=value width=\"28%\">" + spec.programName() + "</td>");
		out.write("</tr>");

		out.write("<tr>");
		out.write("<td class=td2 width=\"22%\">Event Filters:</td>" + sep);
		out.write("<td class=value width=\"28%\">" + spec.eventFilterString(",")
				+ "</td>" + sep);

		out.write("</tr>");

		// Don't print grouper string if features only grouping is turned on, instead print the following
		if (spec.featUniq == ReportSpecification.UNIQ_NAME && !header.foundCorruption()) {
			out.write("<table class=header border=\"1\">");
			out.write("<TR><TD class=td2 width=\"22%\">False Denial Elimination:</TD>" + "<TD class=value width=\"28%\">"
							+ header.denialFoldString("", "<BR>") + "</TD></TR>");
		} else {
			if (spec.featUniq != ReportSpecification.UNIQ_NAME) {
				out.write("<TR><TD class=td2 width=\"22%\">Feature characterization: </TD>"+ sep);

				out.write("<TD class=value width=\"28%\">"+ spec.grouperString()+ "</TD></TR>"+ sep);
			}
			out.write("<TR><TD class=td2 width=\"22%\">False Denial Elimination :</TD>");
			out.write("<TD class=value width=\"28%\">" + header.denialFoldString("", "<BR>")
							+ "</TD></TR>");
			if (header.foundCorruption()) {
				out.write("<TR><TD class=td2 width=\"22%\">Corruption</TD>");
				out.write("<TD class=value width=\"28%\">" + header.corruptionMessage()+ "</P></TD>" + sep);
			}
		}
		out.write("<tr>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("<td width=\"22%\">&nbsp;</td>");
		out.write("<td width=\"28%\">&nbsp;</td>");
		out.write("</tr>");
		out.write("<tr>" + sep);
		out.write("<td class=td2 width=\"22%\">Feature(s) with usage :</td>" + sep);
		out.write("<td class=value colspan=3>");

		// Each feature with usage becomes a link whose target matches the anchor startNewTable
		// writes, since both pass the name through escapeHtml.
		Vector v = header.featureUsageVector();

		for (int i = 0; i < v.size(); i++) {
			out.write("<a href=\"#" + escapeHtml(v.elementAt(i)) + "\">" + escapeHtml(v.elementAt(i))
					+ "</a>");
			// A comma goes between items but not after the last; an empty vector leaves the cell
			// empty.
			if (i + 1 != v.size())
				out.write(", ");
		}
		out.write("</td>" + sep);
		out.write("</tr>" + sep);

		out.write("<tr>" + sep);
		out.write("<td class=td2 width=\"22%\">Feature(s) without usage :</td>" + sep);
		out.write("<td class=value colspan=3>");
		v = header.featureNoUsageVector();

		for (int i = 0; i < v.size(); i++) {
			out.write(escapeHtml((String) v.elementAt(i)));
			if (i + 1 != v.size())
				out.write(", ");
		}
		out.write("</td>");
		out.write("</tr>" + sep);

		// Makes the next writeSummBody call close this header table and open the first data table.
		firstTime = true;
	}

	private void writeSummFooter() throws IOException {

		FieldPosition noFPosition = new FieldPosition(0);
		StringBuffer timeDateStr = new StringBuffer();
		sf.format((new java.util.Date()), timeDateStr,noFPosition);

		closeTable();
		out.write("<p><br></p>" + sep);
	}

	/**
	 * Writes one data row; its optional leading columns must match, in order, the headings that
	 * startNewTable writes.
	 */
	private void writeSummBody(UsageSummary usageSummary) throws IOException {

		long total;
		float pVal;
		FieldPosition noFPos = new FieldPosition(0);
		String entryName = getEntryName(usageSummary);

		// A new table starts on the first row after the header, or when both names are non-null
		// and differ; a null name on either side keeps the current table.
		if (firstTime || ((entryName != null && lastEntryName != null) && !entryName.equals(lastEntryName))) {

			closeTable();

			startNewTable(entryName, lastEntryName, usageSummary);
			dataRowToggle=true;
		}

		lastEntryName = entryName;

		LicenseServedSummary licTotal = (LicenseServedSummary) usageSummary.refFeature;

		DecimalFormat pctFmt = new DecimalFormat("0.00");
		DecimalFormat dataFmt = new DecimalFormat("0.000");
		float percent = 0f;

		out.write("<TR>" + sep);
		if (!entryNameIsFeat)
			out.write("<TD class=\"" + getTDStyle() + "\">" + escapeHtml(usageSummary.getPublicFeatureName()) + "</TD>" + sep);

		if (spec.breakdowns() && !entryNameIsBreakdown) {
			String key;
			// obtain the break down category
			key = usageSummary.bd.keyString();
			// The pooled breakdown key is shown as "All"; the check ignores case.
			if ( key.equalsIgnoreCase( "%%entirepool%%" ) )
				key = "All";
			out.write("<TD class=\"" + getTDStyle() + "\">" + escapeHtml(key) + "</TD>" + sep);
		}
		if (spec.timePeriodBreakdown())
			out.write("<TD class=\"" + getTDStyle() + "\">"	+ usageSummary.summaryPeriod + "</TD>" + sep);

		out.write(sep);
		if (licTotal != null && licTotal.maxLicensesAvail > 0)
			out.write("<TD class=\"" + getTDStyle() + "\">" + licTotal.maxLicensesAvail + "</TD>" + sep);
		else
			out.write("<TD class=\"" + getTDStyle() + "\">" + "UNKN" + "</TD>" + sep);
		// Seconds are shown as hours with three decimals, for example 5400 seconds gives 1.500; a
		// missing summary or negative value gives UNKN.
		if (licTotal != null && licTotal.secondsAvail >= 0) {
			StringBuffer p1 = new StringBuffer();
			dataFmt.format(licTotal.secondsAvail / 3600.0, p1, noFPos);
			out.write("<TD class=\"" + getTDStyle() + "\" >" + p1 + "</TD>" + sep);
		} else
			out.write("<TD class=\"" + getTDStyle() + "\" >" + "UNKN" + "</TD>" + sep);

		// Requests is the sum of used, denied, queued and unsupported; with maskBadData a negative
		// sum, as from bad counts, shows the bad-data string instead.
		total = usageSummary.numUnsupported + usageSummary.num_act + usageSummary.num_denied + usageSummary.num_queued;
		if (spec.maskBadData && total < 0L)
			out.write("<TD class=\"" + getTDStyle() + "\">" + spec.badDataString() + "</TD>" + sep);
		else
			out.write("<TD class=\"" + getTDStyle() + "\">" + total	+ "</TD>" + sep);

		out.write(sep);

		if (spec.maskBadData && usageSummary.num_act < 0L)
			out.write("<TD class=\"" + getTDStyle() + "\">" + spec.badDataString() + "</TD>" + sep);
		else
			out.write("<TD class=\"" + getTDStyle() + "\">" + usageSummary.num_act + "</TD>" + sep);

		out.write(sep);

		if (spec.maskBadData && usageSummary.num_queued < 0L)
			out.write("<TD class=\"" + getTDStyle() + "\">" + spec.badDataString() + "</TD>" + sep);
		else
			out.write("<TD class=\"" + getTDStyle() + "\">" + usageSummary.num_queued + "</TD>" + sep);

		out.write(sep);

		if (spec.maskBadData && usageSummary.num_denied < 0L)
			out.write("<TD class=\"" + getTDStyle() + "\">" + spec.badDataString() + "</TD>" + sep);
		else
			out.write("<TD class=\"" + getTDStyle() + "\">" + usageSummary.num_denied + "</TD>" + sep);

		out.write(sep);

//		Handle possible unsupported
		out.write("<TD class=\"" + getTDStyle() + "\">" + usageSummary.numUnsupported + "</TD>" + sep);

		out.write(sep);

		// check per feature
		if ((usageSummary.num_denied + usageSummary.num_act + usageSummary.numUnsupported) == 0){
			out.write("<TD class=\"" + getTDStyle() + "\">0</TD>");
			out.write(sep);
			out.write(sep);
		} else if (usageSummary.num_denied == 0) {
		  out.write("<TD class=\"" + getTDStyle() + "\">0</TD>");
		  out.write(sep);
		  out.write(sep);
	  } else {
			percent = (usageSummary.num_denied * 100f) /(usageSummary.num_denied + usageSummary.num_act + usageSummary.numUnsupported);
			StringBuffer p1 = new StringBuffer();
			pctFmt.format(percent, p1, noFPos);
			out.write("<TD class=\"" + getTDStyle() + "\">" + p1 + "</TD>" + sep);
			out.write(sep);
		}

		if (spec.maskBadData && usageSummary.getHwm() < 0L)
				out.write("<TD class=\"" + getTDStyle() + "\">" + spec.badDataString() + "</TD>" + sep);
			else
				out.write("<TD class=\"" + getTDStyle() + "\">" + usageSummary.getHwm() + "</TD>" + sep);

		out.write(sep);
		// Usage duration in seconds converted to hours, for example 7200 gives 2.000.
		float inHours = (float) (usageSummary.duration / 3600.0);
		out.write(sep);
		if (spec.maskBadData && inHours < 0)
			out.write("<TD class=\"" + getTDStyle() + "\">" + spec.badDataString() + "</TD>" + sep);
		else {
			StringBuffer p1 = new StringBuffer();
			dataFmt.format(inHours, p1, noFPos);
			out.write("<TD class=\"" + getTDStyle() + "\">" + p1 + "</TD>" + sep);
		}
		out.write(sep);
		// Percent used is duration over seconds available; for example 1800 of 7200 gives 25.00%.
		// Without a positive seconds value the cell shows NAN and no division is done.
		if (licTotal != null && licTotal.secondsAvail > 0.0) {
			pVal = (float) (((double) usageSummary.duration * 100.0) / licTotal.secondsAvail);
			StringBuffer p1 = new StringBuffer();
			pctFmt.format(pVal, p1, noFPos);
			if (spec.maskBadData && pVal < 0)
				out.write("<TD class=\"" + getTDStyle() + "\" >" + spec.badDataString() + "</TD>" + sep);
			else
				out.write("<TD class=\"" + getTDStyle() + "\" >" + p1 + "%</TD>" + sep);
		} else
			out.write("<TD class=\"" + getTDStyle() + "\" >" + "NAN" + "</TD>" + sep);
		out.write("</TR>" + sep);

    // Flips the row class after each row so that rows alternate between TD1 and TD2.
    toggleTD();

	}

	/**
	 * When zero usage is hidden, a zero-total summary returns with out still null, so the next
	 * summary tries again; this filter runs only while the file is unopened, so later zero-total
	 * rows are still written.
	 */
	private void writeHtmlHeader(UsageSummary usageSummary) {

		if (spec.showZeroUsage == false) {

			long total = usageSummary.numUnsupported + usageSummary.num_act + usageSummary.num_denied + usageSummary.num_queued;
			if (total == 0L) {
				return;
			}
		}

		firstTime = false;

		try {
			int i = 0;
			if (out == null) {
				// The file is encoded with the character map named in the specification.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFileName),spec.characterMap));
				out.write("<HTML>");
				out.write(sep);
				out.write("<HEAD>");
				out.write(sep);
				out.write("<TITLE>SummaryReport</TITLE>");
				out.write(sep);
				writeStyleFile();
				out.write("</HEAD>");
				out.write(sep);

				// Set only after the head is written; if creating the stream fails, out stays null
				// and firstTime stays false.
				firstTime = true;
			}
		} catch (Exception ex) {
			spec.status.println("error writing to output file " + outFileName + ": " + ex.getMessage());
		}
	}

	/**
	 * Writes the table title, with an anchor named after the entry, and the column headings; the
	 * optional grouper, breakdown and time-period headings use the same conditions as
	 * writeSummBody.
	 */
	private void startNewTable(String entryName, String lastEntryName, UsageSummary usageSummary) throws IOException {

		out.write("<TABLE CLASS=content>" + sep);
		out.write("<TBODY>" + sep);
		out.write("<TR>" + sep);
		out.write("<TH class=tableTitle align=left colSpan=12><H4 align=center><STRONG><a name=\""
						+ escapeHtml(entryName)+ "\">Summary For " + escapeHtml(entryName)+ "</a></STRONG></H4></TH>" + sep);
		out.write("</TR>" + sep);

		if (!entryNameIsFeat)
			out.write("<TH>" + spec.grouperString() + "</TH>" + sep);

		if (spec.breakdowns() && !entryNameIsBreakdown)
			out.write("<TH>" + spec.breakdownCats() + "</TH>" + sep);

		if (spec.timePeriodBreakdown())
			out.write("<TH>Time Period</TH>" + sep);

		/* Write table heading */
		out.write("<TH>Max Avail</TH>");
		out.write("<TH>Hrs Avail</TH>");
		out.write("<TH>Requests</TH>");
		out.write("<TH>Used</TH>");
		out.write("<TH>Queued</TH>");
		out.write("<TH>Denied</TH>");
		out.write("<TH>Unsupp</TH>");
		out.write("<TH>%Denied</TH>");
		out.write("<TH>Max</TH>");
		out.write("<TH>Hours</TH>");
		out.write("<TH>%Used&nbsp;</TH>");
		out.write("</TR>" + sep);
	}

/**
 * Embeds the summary.css sheet from the templates folder under samrepHome, so the report does not
 * depend on an external stylesheet; a missing sheet is reported and the head is written without a
 * style element.
 */
private void writeStyleFile() throws Exception{

	String fileName = new String(spec.samrepHome + File.separator +
	                    "machind" + File.separator +
	                    "templates" + File.separator +
	                    "summary.css");

  if(!(new File(fileName)).exists())
  {
     spec.status.println("Error: Unable to load the style sheet " + fileName);
     return;
  }

  String styleSheet=null;
    // The whole sheet is read in the specification's character map, with Integer.MAX_VALUE passed
    // as the length limit.
    styleSheet = FileUtil.readFile(fileName, Integer.MAX_VALUE, spec.characterMap);
  out.write("<STYLE TYPE=\"text/css\">");
  out.write(sep);
  out.write(styleSheet);
  out.write(sep);
  out.write("</STYLE>");
  out.write(sep);
}

	/**
	 * Used both for data tables and to close the header table left open by writeSummHeader.
	 */
	private void closeTable() throws IOException {

		out.write("</TABLE>"); // close table
		out.write("<BR>");
		out.write("<BR>");
	}

	/**
	 * Sample run: builds a specification and header by hand, sends two one-use summaries and then
	 * an end marker of type 1 to finish the file.
	 */
	public static void main(String[] a) {
		try {
			ReportSpecification spec = new ReportSpecification();
			spec.characterMap = "UTF-8";
			spec.status = new WindowsStatusDisplay("C:/myLog.txt");
			spec.sortKeys = new Vector();
			spec.sortKeys.add("breakdown");
			spec.samrepHome = new String("C:\\Program Files\\ExampleVendor\\FLEXnet\\manager\\samreport");
			ReportHeader header = new ReportHeader();
			header.startDate = new java.util.Date();
			header.endDate = new java.util.Date();
			header.vendorNames = new Vector();
			header.vendorNames.add("gsi");
			header.featsWithUsage = new Vector();
			header.featsWithUsage.add("Feature1");
			header.featsWithUsage.add("GLOBEsup");
			header.featsWithoutUsage = new Vector();
			header.featsWithoutUsage.add("Unusable Feature");
			SummaryCSSHtmlWriter sshw = new SummaryCSSHtmlWriter("c:/myCss.html", header,
					spec);
			ReportLogEvent rle = new ReportLogEvent();
			rle.inuseId = new String("user");
			UsageSummary rpt = new UsageSummary(rle);
			rpt.num_act = 1;
			sshw.writeEntry(rpt);
			UsageSummary r1 = new UsageSummary(rle);
			r1.num_act = 1;
			sshw.writeEntry(r1);

			MarkerEvent end = new MarkerEvent();
			end.event_type = 1;
			sshw.writeEntry(end);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out
								.println("Error running css html writer " + ex.toString());
		}
	}

	/**
	 * Turns any value into text with String.valueOf, so null becomes "null", and escapes the five
	 * HTML-special characters; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Returns the class for the current data row from dataRowToggle; toggleTD advances it after
	 * each row.
	 */
	private String getTDStyle() {
      if(dataRowToggle)
         return dataRowClass[0];
      return dataRowClass[1];
   }

  private void toggleTD(){
    if(dataRowToggle)
    dataRowToggle=false;
    else
    dataRowToggle=true;
  }
}
