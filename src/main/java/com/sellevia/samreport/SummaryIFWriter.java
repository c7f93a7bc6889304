/*
 * Turns summary report events into delimited text files, one file per round of events, closed by
 * an end-of-data marker. writeEntry filters the incoming events and passes them to
 * writeOutputEvent. The first event that reaches writeOutputEvent while out is null opens the file
 * and writes a header chosen by that event's type. Later events append their lines to the same
 * file. The closing marker closes the file, adds it to the report's TOC and, if asked, shows its
 * text in the viewer. The fields out, descr and needHeader carry state from call to call within a
 * round, and a TOC event also builds an HTML table of contents from templates for flexnet reports.
 */
package com.sellevia.samreport;

import gsi.util.TemplateHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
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

// Writes summary report events in RIF (report interchange format).
//
public class SummaryIFWriter implements SummaryWriter
{
                        //
                        //  INSTANCE VARIABLES
                        //

    protected Writer out = null;
    /**
     * Path opened by openOutputFile; the same string is recorded in the TOC, titles the viewer tab
     * and gives the directory that copySamGif copies the logo into.
     */
    protected String outFileName;
    protected ReportHeader header;
    /**
     * Byte stream under out; closing out through closeOutputFile also closes this stream, because
     * BufferedWriter closes the writer it wraps.
     */
    protected FileOutputStream f = null;
    /**
     * Set only by the three-argument constructor; the writing methods read it directly, so it must
     * be set before events are written.
     */
    protected ReportSpecification spec;
    /**
     * Grouper used to print the group name of a usage line's reference feature; it stays null when
     * the two-argument constructor is used.
     */
    Grouper fg = null;
    /**
     * Keeps its value across rounds, because the closing marker does not reset it; the plain
     * timeline branch fills it only while it is still null.
     */
    protected String descr;        // description (goes in TOC entry)

    /**
     * Date-only format for the "Produced by ... on" lines in timeline and TOC headers; it is
     * static, so every instance shares one formatter.
     */
    static SimpleDateFormat dateOnly = new SimpleDateFormat ("EEE, MMM d, yyyy");

    /**
     * True at the start of each round; the first timeline of the round prints the timeline header
     * and clears it, and the closing marker sets it back.
     */
    boolean needHeader = true;

    /**
     * Written raw after breakdown keys and breakdown column headers, so it has to match the
     * separator that ff uses.
     */
    public String fieldSep = " ";
    /**
     * Built from the initial separator; the three-argument constructor rebuilds it whenever it
     * replaces fieldSep, keeping the two in step.
     */
    public FieldFormatter ff = new FieldFormatter(fieldSep);


    // the platform's end-of-line string
    public final String sep
        = System.getProperties().getProperty ("line.separator");

                        //
                        //  CONSTRUCTORS
                        //

    public SummaryIFWriter()
    {
    // Both other constructors call this one first, so every instance starts with no open file and
    // no grouper.
    out = null;
    f = null;
    fg = null;
    }


    /**
     * Leaves spec and fg null, so there is no grouper and no separator override; nothing in the
     * body throws the declared IOException.
     */
    public SummaryIFWriter (String outFileName,
                            ReportHeader header)
    throws IOException
    {
    this();
    this.outFileName = outFileName;
    this.header = header;
    }


    public SummaryIFWriter (String outFileName,
                            ReportHeader header,
                            ReportSpecification spec)
    {
    this();
    this.outFileName = outFileName;
    this.header = header;
    this.spec = spec;
    // Masking with 0xf keeps only the low four bits of the grouper mask, so a mask of 0x13 builds
    // the Grouper from 0x3.
    fg = new Grouper (this.spec.grouperMask() & 0xf);
    // With no separator in the specification, the default single space and its formatter stay in
    // place.
    if (this.spec.RIFseparator != null)
    {
        fieldSep = this.spec.RIFseparator;
        ff = new FieldFormatter(fieldSep);
    }
    }


                        //
                        //  AUXILIARY INTERFACE METHODS
                        //

    // writeEntry passes the summary events on to writeOutputEvent, which
    // opens the output file and prints the header upon receiving the first
    // event.  On the closing marker event the file is closed, added to the
    // TOC and, if requested, shown in the viewer.
    public void writeEntry (ReportEvent event)
    {
        // The try reports every write failure to spec.status, so writeEntry itself never throws
        // and the caller's stream of events goes on.
        try
        {
            // Forwards usage summaries, histograms, TOCs and timelines with more than one step. An
            // end-of-data marker ends the round, and any other event, including other marker
            // types, is dropped with no message.
            if (event instanceof UsageSummary)
            {
                writeOutputEvent (event);
            }
            else if (event instanceof Timeline)
            {
                // timelines with a single point are not written out
                if (((Timeline) event).getStepNumPoints() > 1)
                    writeOutputEvent (event);
            }
            else if (event instanceof UOTHistogram)
        writeOutputEvent (event);
            else if (event instanceof TOC)
                writeOutputEvent (event);
            else if (event instanceof MarkerEvent &&
                 ((MarkerEvent) event).event_type == MarkerEvent.MARKER_EODATA)
            {   // closing marker event
                // out is null when no event reached writeOutputEvent in this round; then no
                // file is closed and no TOC entry is added.
                if (out != null)
                { // close file
                    // generateFooter writes nothing, but the call keeps the close sequence in the
                    // same order as the other writers.
                    generateFooter();
                    try {
                        // A failure to close is only reported; the steps after it still run.
                        closeOutputFile();
                    } catch (IOException e) {
                        spec.status.print ("Sorry: unable to create report: "
                                       + e + sep);
                    }
                    // out was already closed by closeOutputFile, and closing a closed
                    // BufferedWriter has no further effect.
                    out.close();
                    // Null out marks the round as finished. The next event opens outFileName
                    // again, and FileOutputStream without append truncates the file.
                    out = null;

            // add entry to TOC
            header.toc.addEntry (outFileName, "RIF", descr);

            // put up file to view.
            if (spec != null && spec.viewer != null && spec.showGraphics)
            {
                        // The absolute path is used both for reading the file back and in the
                        // error message if that fails.
                        String fname = (new File (outFileName)).getAbsolutePath();
                        try {
                            // The viewer shows the written file as plain text in a text area
                            // inside a scroll pane.
                            JTextArea ta = new JTextArea();
                            // cap size read in at spec.viewLimit
                            try {
                                // A JrepException from the read is treated as a file that is too
                                // large. The text area then holds a notice instead, and the status
                                // gets the exception's message.
                                ta.setText (FileUtil.readFile (fname,
                                spec.viewLimit,
                                spec.characterMap));
                    } catch (JrepException e) {
                                ta.setText ("Unable to load file "
                                        + outFileName
                                        + ".  File is too large.");
                                spec.status.println (e.getMessage());
                    }
                            JScrollPane js = new JScrollPane (ta);
                            // The tab is added even when the read gave the too-large notice, so
                            // the user sees why the file is not shown.
                            spec.viewer.addGraph (js, "RIF Summary: " + outFileName);
                        } catch (IOException io_e)
                        {
                            // An IOException while reading adds no tab at all; only the status
                            // message appears.
                            spec.status.println ("Sorry: unable to load "
                                    + fname + " for display.");
                        }
            }

                }
            // Runs at every closing marker, whether or not a file was open, so each round starts
            // ready to print a timeline header.
            needHeader = true;  // initialize for next round
            }// closing MarkerEvent

        } // exception wrapper
        catch (JrepException e)
        {
            // After a failure the file stays open and out keeps its value, so later events of the
            // round keep appending to the same file.
            spec.status.println ("error writing to output file "
                                 + outFileName + ": " + e.getMessage());
        }
        catch (IOException e)
        {
        spec.status.println ("error writing to output file "
                     + outFileName + ": " + e.getMessage());
        }
    }

    /**
     * Truncates any existing file and encodes text with spec.characterMap. Output is buffered, so
     * it reaches the disk only on flush or close.
     */
    public void openOutputFile () throws IOException
    {
      f = new FileOutputStream (outFileName);
      out = new BufferedWriter (new OutputStreamWriter (f, spec.characterMap));
    } // openOutputFile

    /**
     * Opens the file lazily, writes the header for the first event, then adds that event's lines
     * according to its type.
     */
    protected void writeOutputEvent (ReportEvent event) throws IOException, JrepException
    {
    SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy  HH:mm:ss z");

    SimpleDateFormat slashDateFormat = new SimpleDateFormat("\"yyyy-MM-dd HH:mm:ss\"");

    StringBuffer fbuf = new StringBuffer();

        // out is null only before the first event of a round, so the file header is chosen by the
        // type of that first event alone.
        if (out == null)
        { // first time here this run: initialize report
          openOutputFile();
          generateHeader (event);
        }

        if (event instanceof UsageSummary)
        {
            // dfp gives one decimal place for percentages, and dfh gives three decimal places for
            // hours.
            DecimalFormat dfp = new DecimalFormat("#0.0");
            DecimalFormat dfh = new DecimalFormat("#0.000");

            // descr is set before the zero-usage check, so even a skipped line names the file's
            // TOC entry.
            descr = "Usage Summary";
            // pull out the subevent
            UsageSummary us = (UsageSummary) event;

            // We don't print zero usage lines, unless
            // so instructed by the user
        if (!spec.showZeroUsage && (us.numUnsupported+us.num_act+us.num_denied+us.num_queued) == 0)
        return;

            StringBuffer hours = new StringBuffer();
        // This local f holds the printed name and hides the stream field f inside this branch.
        String f;

            // the name printed is the group name of the reference
            // license, if there is one
        if (us.refFeature != null) {
          // A line with a reference license prints the group name of that license instead of its
          // own public feature name.
          f = fg.publicGroupName(us.refFeature);
        }
            else
            {
          f = us.getPublicFeatureName();
        }

            // first comes the feature name
            out.write(ff.middleField(f));

            // Breakdown columns appear only when breakdowns are on, which matches the extra column
            // headers written in generateHeader.
            if (spec.breakdowns())
            {
          // a usage summary over an entire license pool gets "All"
          // for each breakdown category
          String k = us.bd.keyString (ff);
          int nb = spec.numBreakdowns();
          // The key "%%entirepool%%" marks a summary over a whole license pool. "All" is then
          // written once per breakdown, so with 2 breakdowns the line gets "All" twice and keeps
          // the same column count as keyed lines.
          if (k.equalsIgnoreCase("%%entirepool%%")) {
            String s = "All";
            for (int i = 0; i < nb; i++) {
              out.write (ff.middleField(s));
            }
                } else {
          // keys field is already formatted, only the field
          // separator is added
          out.write (k + fieldSep); // "bd"
                }
            }
            // Period name comes next, matching the PeriodName column header.
            out.write (ff.middleField(us.summaryPeriod)); // period name

        // With maskBadData set, any negative value is replaced by spec.badDataString(); the same
        // test guards each numeric column below.
        if (spec.maskBadData && us.getMaxAvail() < 0) {
          out.write (ff.middleField(spec.badDataString()));
        } else {
          out.write (ff.middleField(Integer.toString(us.getMaxAvail()))); // maxAvail
        }

        // sa stays 0 when there is no reference license or its available seconds are negative, so
        // HrsAvail then prints 0.000.
        float sa = 0;
        if (us.refFeature != null && ((LicenseServedSummary)us.refFeature).secondsAvail >= 0.0)
          // the available hours come from the LicenseServedSummary
          // referenced by the UsageSummary
                {
          // Available seconds become hours, so 7200 seconds prints as 2.000.
          sa = (float) (((LicenseServedSummary)us.refFeature).secondsAvail / 3600.0) ;
        }
        // DecimalFormat.format appends to the buffer, which is why hours is created fresh for each
        // event.
        dfh.format (sa, hours, new FieldPosition(0)); // hrs avail
        out.write (ff.middleField(spec.maskBadData && sa < 0.0f ?
                spec.badDataString() : hours.toString())); // hrs avail
        // val is reused for several columns and is replaced by a new buffer after each use,
        // because format appends to whatever it already holds.
        StringBuffer val = new StringBuffer();

            // num out, num queued, num denied, numUnsupported
        out.write (ff.middleField(spec.maskBadData && us.num_act < 0 ?
                spec.badDataString() : Long.toString(us.num_act))); // used
        out.write (ff.middleField(spec.maskBadData && us.num_queued < 0 ?
                spec.badDataString() : Long.toString(us.num_queued))); // queued
        out.write (ff.middleField(spec.maskBadData && us.num_denied < 0 ?
                spec.badDataString() : Long.toString(us.num_denied))); // denied
        out.write (ff.middleField(spec.maskBadData && us.numUnsupported < 0 ?
                spec.badDataString() : Long.toString(us.numUnsupported))); // unsupported

            // Queued requests are left out of the %Denied denominator. When used, denied and
            // unsupported are all zero, "nan" is printed instead of dividing by zero.
            if (us.num_act + us.num_denied + us.numUnsupported > 0)
            {
              // Worked case: 5 denied, 15 used and 0 unsupported gives 5*100/20 = 25.0.
              float pd = (float) (us.num_denied*100.0/(us.num_denied+us.num_act+us.numUnsupported));
              dfp.format (pd, val, new FieldPosition(0)); // % denied
            out.write (ff.middleField(val.toString())); // %denied
              val = new StringBuffer();
            }
            else
            {
              out.write (ff.middleField("nan")); // %denied
            }

        // The high-water mark fills the MaxUsed column.
        out.write (ff.middleField(spec.maskBadData && us.getHwm() < 0 ?
                spec.badDataString() : Long.toString(us.getHwm()))); // maxUsed
            // Duration in seconds becomes hours, so 5400 seconds prints as 1.500.
            float dr = (float) (us.duration/3600.0); // seconds to hrs
        if (spec.maskBadData && dr < 0.0f) {
          out.write (ff.middleField(spec.badDataString()));
        } else {
          dfh.format (dr, val, new FieldPosition(0));
          out.write (ff.middleField(val.toString())); // hrs used
          val = new StringBuffer();
        }
            // %Used needs strictly positive available seconds, otherwise "nan" is printed. For
            // example, 3600 seconds used of 14400 available prints 25.0.
            if (us.refFeature != null && ((LicenseServedSummary)us.refFeature).secondsAvail > 0) {
                dfp.format ((float) (us.duration*100.0/(float)(((LicenseServedSummary)us.refFeature).secondsAvail)), val, new FieldPosition(0));
          // endField closes the last column, and the line separator ends the row.
          out.write (ff.endField((spec.maskBadData && us.duration < 0.0) ?
          spec.badDataString() : val.toString())); // %used
                out.write (sep);
                val = new StringBuffer();
            } else {
                out.write (ff.endField("nan") + sep); // %used
            }
        } // UsageSummary only

        // a timeline of usage
        else if (event instanceof Timeline && ((Timeline) event).isUsageSummary())
        {
          // A usage timeline prints its steps under the column label "used".
          Timeline tl = (Timeline) event;

            // once only, per RIF file
            if (needHeader)
            {
                // Only the first timeline of the round writes the block between #BEGIN HEADER and
                // #END HEADER.
                printTimelineHeader(tl);
                needHeader = false;
            }
            // Each usage timeline overwrites descr, so the TOC entry takes the description of the
            // last one in the round.
            descr = tl.description;
      printTimeline ((Timeline)event, new String ("used"));
        }

        else if (event instanceof Timeline)
        {
            // print header, once only
          Timeline tl = (Timeline) event;
            // Plain timelines are labelled "Avail" unless their description contains "Overdraft".
            String hdr = new String ("Avail");

            // once only, per RIF file
            if (needHeader)
            {
                printTimelineHeader(tl);
                needHeader = false;
            }
            // An overdraft timeline changes only the column label; descr is left as it was.
            if (tl.description.indexOf("Overdraft") >= 0)
                hdr = new String ("Overdraft");
      else if (descr == null)  // nothing else set yet, either
      {
                // Only the first plain timeline that finds descr unset names the TOC entry.
                descr = tl.description;
            }
          printTimeline (tl, hdr);
        }

        else if (event instanceof Timeline)
        {
            Timeline tl = (Timeline) event;
            spec.status.println ("Unexpected Timeline event.   No if file will be produced.");
            spec.status.println ("Timeline: " + tl.toString());
        }

        else if (event instanceof UOTHistogram)
        {
            UOTHistogram hist = (UOTHistogram) event;
            // The histogram always names the TOC entry "Usage Efficiency Report".
            descr = "Usage Efficiency Report";
            printHistogram (hist);
        }

        else if (event instanceof TOC)
        {
            // generateHeader writes nothing for a TOC event, so printTOC writes its own header
            // block.
            TOC toc = (TOC) event;
            printTOC (toc);
            // For flexnet reports the TOC is also written as an HTML page, after the text form.
            if (ReportSpecification.isFlexnet())
                generateTOCHtml (toc);
        }

        else
        {
            // Reached only when writeOutputEvent is called directly with another type; by this
            // point the file has already been opened.
            spec.status.println ("unknown event type, generating no if file");
        }

    } // writeOutputEvent



    /**
     * Only closes the writer; writeEntry is the one that sets out to null afterwards.
     */
    public void closeOutputFile () throws IOException
    {
        out.close();
    } // closeOutputFile



                        //
                        //  PRIVATE METHODS
                        //


    // print out start of a timeline event:
    // #BEGIN HEADER
    // "Usage Over Time Report"
    // "Produced by <program> on <date>"
    // "<timeline description>"
    // "Report Period: start_time thru end_time"
    // "Report Log(s): ...."
    //#END HEADER
    private void printTimelineHeader (Timeline tl) throws IOException
    {
      StringBuffer fbuf = new StringBuffer();
      // The period start and end are written with this format, which has no time-zone field.
      SimpleDateFormat dfTz = new SimpleDateFormat ("EEE, MMM d, yyyy  HH:mm:ss");

      out.write ("#BEGIN HEADER"); out.write (sep);
      out.write ("\"Usage Over Time Report\""); out.write (sep);
      out.write ("\"Produced by " + spec.programName() + " on ");
      // The "Produced by" line shows only today's date, with no time.
      dateOnly.format (new Date(), fbuf, new FieldPosition(0));
      out.write (fbuf + "\""); out.write (sep);
      out.write ("\"" + tl.description + "\""); out.write(sep);

        StringBuffer sbuf_s = new StringBuffer();
        dfTz.format (tl.start, sbuf_s, new FieldPosition(0));
        out.write ("\"Report Period: " + sbuf_s + " thru ");
        StringBuffer sbuf_e = new StringBuffer();
        dfTz.format (tl.end, sbuf_e, new FieldPosition(0));
        out.write (sbuf_e + "\"");
      out.write(sep);

      // Names the source logs the report was built from.
      out.write ("\"Report Log(s): " + header.sourceString() + "\"");
      out.write(sep);

        // write out corruption message
        if (header.foundCorruption())
        {
            // The corruption message is written without quotes here, unlike in generateHeader.
            out.write (header.corruptionMessage());
            out.write (sep);
        }

      out.write ("#END HEADER"); out.write(sep);
    } // printTimelineHeader

    /**
     * Only usage summaries and histograms get a header here; timelines and TOCs write their own,
     * and any other type gets nothing.
     */
    public void generateHeader (ReportEvent event) throws IOException
    {
        SimpleDateFormat df1 = new SimpleDateFormat(
                    "EEE, MMM d, yyyy  HH:mm:ss");
        StringBuffer fbuf = new StringBuffer();

        if (event instanceof UsageSummary)
        {
            out.write ("#BEGIN HEADER"); out.write (sep);
            out.write ("\"Usage Summary Report\"");   out.write (sep);
            df1.format(new Date(), fbuf, new FieldPosition(0));
            out.write ("\"Generated on " + fbuf + "\""); out.write (sep);
            out.write ("\"Produced by " + spec.programName() + "\""); out.write (sep); out.write (sep);

          
           // write out specification... defaults & chosen filters
          if (!ReportSpecification.isFlexnet()){
            // Flexnet reports leave out the source and output-file lines.
            out.write ("\"" + header.sourceString() + "\""); out.write (sep);
            out.write ("\"" + spec.outputFileString() + "\""); out.write (sep);
          }
            out.write (sep);

      // the requested start and end dates (or the range of
      // the input file, if no override given)
            out.write ("\"" + header.rlStartDateString() + "\"");
            out.write (sep);
            // Requested end date, or the end of the input range when no override was given.
            out.write ("\"" + header.rlEndDateString() + "\"");
            out.write (sep);
            out.write (sep);
        // actual start and end dates of the run
            out.write ("\"" + header.startDateString() + "\""); out.write (sep);
            // Actual start and end dates found in the run.
            out.write ("\"" + header.endDateString() + "\""); out.write (sep);


           out.write ("\"" + header.uptimeString("Uptime:") + "\""); out.write (sep);

           out.write (sep);
           out.write ("\"" + header.vendorString() + "\""); out.write (sep);
           out.write ("\"" + header.hostString ("License Server Host(s):") + "\"" ); out.write (sep);
           // Breakdown, filter and feature descriptions, each on its own quoted line.
           out.write ("\"" + spec.breakdownString(" ") + "\""); out.write (sep);
           out.write ("\"" + spec.filterString(" ") + "\""); out.write (sep);
           out.write ("\"" + header.featureString(" ") + "\""); out.write (sep);
 
           // no characterization printed when NAME is selected
           if (spec.featUniq != ReportSpecification.UNIQ_NAME) {
           // The characterization line is left out when features are made unique by name.
           out.write ("\"Feature characterization: "+spec.grouperString()+"\""); out.write (sep);
           }

           // The joiner closes a quote, ends the line and opens a new quote, so each part that
           // denialFoldString joins appears as its own quoted line.
           out.write ("\"" + header.denialFoldString ("\"" + sep + "\"") + "\""); out.write (sep);

            // write out corruption message
            if (header.foundCorruption())
            {
                out.write ("\"" + header.corruptionMessage() + "\"");
                out.write (sep);
            }
            out.write ("#END HEADER"); out.write (sep);

            // tells how many summary fields we have:
            // 12 + number of breakdowns

            UsageSummary us = (UsageSummary) event;
            // A line giving the field count comes before the column-label line.
            if (spec != null && spec.breakdowns())
            {
            // featName, period, maxAvail, hoursAvail, used, queued,
            // denied, unsupported, %denied, maxUsed, hrsUsed, %Used
            // plus one per breakdown
            out.write (Integer.toString(12 + spec.numBreakdowns())); out.write (sep);
            // The first column is headed by the grouper description instead of "Name" when
            // breakdowns are on.
            out.write (ff.middleField(spec.grouperString()));   // column header for first field
                if (spec.breakdowns())
                {
                  // Breakdown headers come formatted, followed by the raw separator, just as the
                  // keys are written in the data lines.
                  out.write ((spec.breakdownCats(ff)) + fieldSep);
                }
             }
            else   // basic UsageSummary line.
            {
            // 12 counts the Name column plus the eleven labels below, matching the twelve fields
            // of each data line.
            out.write ("12"); out.write (sep);
                out.write(ff.middleField("Name"));
            }
            // column labels
            out.write (( ff.middleField("PeriodName"))
                + (ff.middleField("MaxAvail"))
                            + (ff.middleField("HrsAvail"))
                            + (ff.middleField( "Used"))
                + (ff.middleField( "Queued"))
                + (ff.middleField("Denied"))
                + (ff.middleField("Unsupported"))
                + (ff.middleField("%Denied"))
                + (ff.middleField("MaxUsed"))
                + (ff.middleField("Hours"))
                + (ff.endField("%Used"))
            );
            out.write(sep);
        }

        if (event instanceof UOTHistogram)
        {
            // Histogram files get a shorter header, with only generation time, program, source and
            // dates.
            out.write ("#BEGIN HEADER"); out.write (sep);
            out.write ("\"Usage Efficiency Report\""); out.write (sep);

            df1.format(new Date(), fbuf, new FieldPosition(0));
            out.write ("\"Generated on " + fbuf + "\"" ); out.write (sep);
            out.write ("\"Produced by " + spec.programName() + "\"" ); out.write (sep); out.write (sep);
            // not for flexnet
            if (!ReportSpecification.isFlexnet())
            {
              out.write ("\"" + header.sourceString() + "\""); out.write (sep);
            }

            out.write ("\"" + header.startDateString() + "\""); out.write (sep);

            // The end date closes the header; the data layout comes from printHistogram.
            out.write ("\"" + header.endDateString() + "\""); out.write (sep);
            out.write ("#END HEADER");
            out.write (sep);
        }

    } // generateHeader

    /**
     * Writes a line with the count "2", the number of steps and the label, then the
     * Time/NumLicenses header, then one line for each step.
     */
    private void printTimeline ( Timeline tl, String hdr) throws IOException
    {
      SimpleDateFormat dfTz = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
      // The level, date and time arrays are read at the same index for each step, so each must
      // hold at least that many entries.
      int steps = tl.getStepNumPoints();
      double[] items = tl.getStepLevels();
      Date[] dates = tl.getStepDates();
      double[] msecs = tl.getStepTimes();

        // element quantity, #times, element name
        out.write (ff.middleField("2") +
                        (ff.middleField( Integer.toString(steps)) +
                         ff.endField(hdr)));
        out.write (sep);
        out.write (ff.middleField("Time")
                       + (ff.endField("NumLicenses")));
        out.write (sep);

        // now the lines, printed date first.
        for (int i = 0; i < steps; i++)
        {
           StringBuffer sb = new StringBuffer();
           // In seconds mode the step time is divided by 1000 and truncated, so 90500.0 prints as
           // 90.
           if (spec == null || spec.timeInSeconds) {
                sb.append ((int)(msecs[i]/1000));
           } else {
        // Otherwise each step prints its date as year-month-day and 24-hour time.
        dfTz.format (dates[i], sb, new FieldPosition(0));
           }
           // The level is truncated to an int, and a negative level is masked when maskBadData is
           // set.
           int lx = (int) items[i];
           // write: time, level
           out.write (
               (ff.middleField(sb.toString()) +
                          ff.endField(spec.maskBadData && lx < 0 ? spec.badDataString() :
                                   Integer.toString((int) items[i])))
            );
           out.write(sep);
            }
    }

    /**
     * Writes a header line, a column-label line, then one line for each license count from 1 to
     * uh.max, with a Type column added in the overdraft case.
     */
    private void printHistogram (UOTHistogram uh) throws IOException
    {
    int i;
    DecimalFormat df = new DecimalFormat("0.000");
    StringBuffer hours = new StringBuffer();

    // ls is null when the histogram has no reference license, and the Type column is then never
    // written.
    LicenseServedSummary ls = (LicenseServedSummary) uh.refFeature;
    // Overdraft layout applies when the license allows overdraft or the histogram reaches the
    // licensed count. With 10 licensed, 2 overdraft and max 12, it is true.
    boolean is_overdraft = (ls != null && (ls.maxOverdraftAvail > 0 || uh.max >= ls.maxLicensesAvail));

        // column count, row count, name
        out.write (ff.middleField((is_overdraft ? "3" : "2")) +
                        ff.middleField( Integer.toString(uh.max)) +
                        (ff.endField(uh.nameOnly)));
        out.write (sep);
        // uePercent picks the label for the second column, since the values are then per-license
        // percentages.
        out.write( (ff.middleField("NumLicenses")) + (ff.middleField(spec.uePercent ?
                        "PercentHoursUsed" : "HoursUsed")) +
               (is_overdraft ? ff.endField("Type") : ""));
        out.write (sep);
        //  print out license data now
        for (i=0; i < uh.max; i++)
        {
      // The buffer is renewed for each row because format appends.
      hours = new StringBuffer(); // clear
            // hours is per license when uePercent set
            df.format (uh.data[i], hours, new FieldPosition(0));

            // Row i is labelled i+1. Hours is a middle field when a Type column follows, and the
            // end field otherwise.
            out.write (ff.middleField(Integer.toString((i+1))) +
               (is_overdraft ? ff.middleField(hours.toString()) : ff.endField(hours.toString())));

            if (is_overdraft)
            {
                // With 10 licensed and 2 overdraft, rows 1 to 8 are REGULAR, rows 9 and 10 are
                // OVERDRAFT, and rows 11 and 12 are NO_LICENSE.
                if (i >= ls.maxLicensesAvail)
                    out.write (ff.endField("NO_LICENSE"));
                else
                if (i >= (ls.maxLicensesAvail-ls.maxOverdraftAvail))
                    out.write (ff.endField("OVERDRAFT"));
                else
                    out.write (ff.endField("REGULAR"));
            }
            out.write (sep);
        }
    }// printHistogram

    /**
     * Empty, since RIF files have no footer, but writeEntry still calls it before closing.
     */
    public void generateFooter()
    {
        // RIF files have no footer
    }

    private void printTOC (TOC toc) throws IOException
    {
        StringBuffer sbuf = new StringBuffer();
        // sz gives both the row count on the size line and the bound of the data loop.
        int sz = toc.size();

        out.write ("#BEGIN HEADER");
        out.write (sep);
        out.write ("Table of Contents");
        out.write (sep);
        out.write ("\"Produced by " + spec.programName() + " on ");
        dateOnly.format (new Date(), sbuf, new FieldPosition(0));
        out.write (sbuf + "\"");
        out.write (sep);

        out.write ("#END HEADER");
        out.write (sep);

        // write: cols, rows
        out.write (
            (ff.middleField(Integer.toString(toc.numCols()))) +
        (ff.endField(Integer.toString(sz))));
        // The size line lists the column count and then the row count.
        out.write (sep);

        // column headers
        out.write (toc.columnsToRIFString (ff));
        out.write (sep);

        // write data, table line by line
        for (int i = 0; i < sz; i++) {
            // Each TOC entry is formatted by TOC itself with the same field formatter.
            out.write (toc.toRIFString (i, ff));
            out.write (sep);
        }
    }
    // routine to generate HTML toc for flexnet reports
        private void generateTOCHtml (TOC toc)
        throws IOException, JrepException
    {
        // This local sep is the file separator and hides the line-separator field for the rest of
        // the method.
        final String sep
            = System.getProperties().getProperty("file.separator");

        // Name of the HTML page, taken from the specification with an "htm" extension.
        String tocName = spec.tocRifFileName ("htm");
    String frameName = "TOC_fn";
    String cssName = "summary";
        // The frame template and the stylesheet are read from the templates folder under machind
        // in samrepHome.
        String frameFile =
      new String (spec.samrepHome
            + sep
            + "machind"
            + sep + "templates"
            + sep + frameName + ".htm");
        String cssFile =
      new String (spec.samrepHome
          + sep
          + "machind"
          + sep + "templates"
          + sep + cssName + ".css");
        // A missing template ends the method with a message, so neither the HTML page nor the logo
        // copy is made.
        if (!new File (frameFile).exists()) {
            spec.status.println ("Error: Unable to create html file(s) from template " + frameFile);
            return;
        }
        if (!new File (cssFile).exists()) {
            spec.status.println ("Error: Unable to create html file(s) from template " + cssFile);
            return;
        }
    // The limit equals Integer.MAX_VALUE, so templates are read without the viewer's size cap.
    String tmpl = FileUtil.readFile (frameFile, 2147483647L,
                    spec.characterMap);
    String css = FileUtil.readFile (cssFile, 2147483647L, spec.characterMap);
        // The line separator is fetched again here because sep now holds the file separator.
        String nl = System.getProperties().getProperty ("line.separator");
    StringBuffer sb = new StringBuffer();

        // write out all RIF link lines
        for (int i = 0; i < toc.size(); i++)
        {   // match type
            // Only RIF entries get a link, each written as a list item with the entry's
            // description as the text.
            if (toc.type(i).equalsIgnoreCase ("RIF"))
            {
          sb.append ("<li><A HREF=" + toc.filenameLocal(i) + ">");
          sb.append (toc.description(i) + "</A></li>" + nl);
            }
        }

        // Each key names a placeholder in the frame template that TemplateHandler fills in.
        Hashtable htab = new Hashtable();
    StringWriter sw = new StringWriter();
    PrintWriter print_writer = new PrintWriter(sw);
    // The HTML header table is written into a string first so it can be placed under HEADER.
    generateHeaderCSS(print_writer);

    htab.put ("FRAME_TITLE", "FLEXnet License Utilization");
    htab.put ("TOP_LEVEL_TITLE", "RIF Usage Reports");
    htab.put ("HEADER", sw.toString() );
    htab.put ("BODY", new String (sb));
    htab.put ("FOOTER", "" );
    htab.put ("STYLE", css );

    // write out file
        produceHtmlFile (tmpl, htab, tocName);

        // copy GIF
        copySamGif();
    } // generateTOCHtml

    private void produceHtmlFile (String contents, Hashtable table,
                  String fileName)
    {
        TemplateHandler generator = new TemplateHandler(true);
        try {
            // This local out is the filled-in page and hides the writer field.
            String out = generator.replace (null, contents, table);
            FileUtil.writeFile (new File (fileName), out,
                            spec.characterMap);
        }
        catch (ClassNotFoundException e) {
            // Each failure is only reported, and no HTML file is written.
            spec.status.println ("Error creating html file: " + e.getMessage());
        }
        catch (InstantiationException e) {
            spec.status.println ("Error creating html file: " + e.getMessage());
        }
        catch (IllegalAccessException e) {
            spec.status.println ("Error creating html file: " + e.getMessage());
        }
        catch (IOException e) {
            spec.status.println ("Error creating html file: " + e.getMessage());
        }
    }


     /**
      * The parameter out hides the field writer, so the whole table goes to the caller's writer;
      * sep here is still the line-separator field.
      */
     private void generateHeaderCSS(Writer out) throws IOException {

  StringBuffer stringBuffer = new StringBuffer();
  SimpleDateFormat shortDateFormat = new SimpleDateFormat ("yyyy/MM/dd hh:mma" );
  SimpleDateFormat longDateFormat = new SimpleDateFormat ("EEE, MMM d, yyyy  HH:mm:ss");
  SimpleDateFormat  dfTz = new SimpleDateFormat ("MMM d, yyyy  HH:mm:ss z");
  // The "Generated on" value uses the short format, with a 12-hour clock and AM/PM.
  shortDateFormat.format (new Date(), stringBuffer, new FieldPosition(0));


  out.write ("<DIV>" + sep );
  out.write ("<table class=\"header\" border=1 width=\"100%\">" + sep );
              // row 1              
        out.write ("<tr>" + sep );
        out.write ("<td class=td2 width=\"22%\">Start Time:</td>"+sep);
  // Actual start and end times use a format with the time zone, next to the start and end dates
  // requested by the filters.
  out.write ("<td class=value width=\"28%\">" + header.startDateString("", dfTz)+"</td>"+sep );
  out.write ("<td class=td2 width=\"22%\">Requested Start:</td>"+sep);
  out.write ("<td class=value width=\"28%\">" + spec.startdateFilterString("")+"</td>"+sep );
  out.write ("</tr>" +sep);
  
  out.write ("<tr>"+sep);
  out.write ("<td class=td2 width=\"22%\">End Time:</td>"+sep);
  out.write ("<td class=value width=\"28%\">" + header.endDateString("", dfTz)+"</td>"+sep);
  out.write ("<td class=td2 width=\"22%\">Requested End:</td>"+sep);
  out.write ("<td class=value width=\"28%\">" + spec.enddateFilterString("")+"</td>"+sep);
  out.write ("</tr>"+sep );

  out.write ("<tr>"+sep);
  out.write ("<td class=td2 width=\"22%\">Vendors:</td>"+sep );
  out.write ("<td class=value width=\"28%\">" + header.vendorString("")+"</td>"+sep);
  out.write ("<td class=td2 width=\"22%\">License Server Host(s):</td>" + sep);
  out.write ("<td class=value width=\"28%\">" + header.hostString("") + "</td>"+sep);
  out.write ("</tr>");

        out.write ("<tr>");
  out.write ("<td class=td2 width=\"22%\">Uptime:</td>"+sep );
  out.write ("<td class=value width=\"28%\">" +header.uptimeString("") + "</td>"+sep);
  out.write ("<td width=\"22%\">&nbsp;</td>");
        out.write ("<td class=value width=\"28%\">&nbsp;</td>");
        out.write ("</tr>");

        out.write ("<tr>");
        out.write ("<td width=\"22%\">&nbsp;</td>");
  out.write ("<td width=\"28%\">&nbsp;</td>");
  out.write ("<td width=\"22%\">&nbsp;</td>");
  out.write ("<td width=\"28%\">&nbsp;</td>");
        out.write ("</tr>");
  
  out.write ("<tr>");
  out.write ("<td class=td2 width=\"22%\">Sort by:</td>"+sep);
  // Sort order and breakdown values are joined with <BR>, so each sits on its own line inside the
  // cell.
  out.write ("<td class=value width=\"28%\">" + spec.sortOrderString("<BR>", "")+"</td>"+sep);
  out.write ("<td class=td2 width=\"22%\">Generated on:</td>");
  out.write ("<td class=value width=\"28%\">" + stringBuffer + "</td>");
  out.write ("</tr>");

  out.write ("<tr>"+sep);
  out.write ("<td class=td2 width=\"22%\">Breakdown:</td>"+sep );
  out.write ("<td class=value width=\"28%\">" + spec.breakdownString("<BR>","")+"</td>"+sep);
  
  out.write ("<td class=td2 width=\"22%\">Produced by:</td>");
  out.write ("<td class=value width=\"28%\">" +spec.programName()+"</td>");
  out.write ("</tr>");

  out.write ("<tr>");
  out.write ("<td class=td2 width=\"22%\">Event Filters:</td>"+sep);
  out.write ("<td class=value width=\"28%\">" + spec.eventFilterString(",") + "</td>"+sep);

  out.write ("<td width=\"22%\">&nbsp;</td>"); 
  out.write ("<td width=\"28%\">&nbsp;</td>");
  out.write ("</tr>");

  // Name uniqueness with no corruption gets only the denial row. Otherwise the characterization
  // row is added when not unique by name, and a corruption row when corruption was found.
  if (spec.featUniq == ReportSpecification.UNIQ_NAME
    && !header.foundCorruption() ) {

    out.write ("<table class=header border=\"1\">");    // new table begins here
    
    out.write ("<TR><TD class=td2 width=\"22%\">False Denial Elimination:</TD><TD class=value width=\"28%\">"
    + header.denialFoldString("","<BR>")+"</TD>");
    out.write ("<td width=\"22%\">&nbsp;</td>");
    out.write ("<td width=\"28%\">&nbsp;</td>");
  }
  else {
    out.write ("<TR><TD class=td2 width=\"22%\">False Denial Elimination :</TD>");
    out.write ("<TD class=value width=\"28%\">"
       + header.denialFoldString("","<BR>")+"</TD>");
    out.write ("<td width=\"22%\">&nbsp;</td>");
    out.write ("<td width=\"28%\">&nbsp;</td>");

    if (spec.featUniq != ReportSpecification.UNIQ_NAME) {
      out.write ("<TR><TD class=td2 width=\"22%\">Feature characterization: </TD>"+sep);
      out.write ("<TD class=value width=\"28%\">"+spec.grouperString()+"</TD></TR>"+sep);
    }
    if (header.foundCorruption()) {
      out.write ("<TR><TD class=td2 width=\"22%\">Corruption</TD>");
      out.write ("<TD class=value width=\"28%\">"+header.corruptionMessage()+"</P></TD>"+sep);
    }
  }
  
  out.write ("<tr>");
  out.write ("<td width=\"22%\">&nbsp;</td>");
  out.write ("<td width=\"28%\">&nbsp;</td>");
  out.write ("<td width=\"22%\">&nbsp;</td>");
  out.write ("<td width=\"28%\">&nbsp;</td>");
  out.write ("</tr>");
              
  out.write ("<tr>"+sep);
  out.write ("<td class=td2 width=\"22%\">Feature(s) with usage :</td>"+sep );
  out.write("<td class=value colspan=3>");
  // The names are joined with ", ", and no separator comes after the last one, so an empty list
  // leaves an empty cell.
  Vector fusage = header.featureUsageVector();
  for (int i=0;i<fusage.size();i++) {
   out.write((String)fusage.elementAt(i));
   // continue skips the comma after the final name.
   if ((i+1) == fusage.size()) continue;
   out.write(", ");
  }
  out.write("</td>"+sep );
  out.write ("</tr>"+sep);

  out.write ("<tr>"+sep);
  out.write ("<td class=td2 width=\"22%\">Feature(s) without usage :</td>"+sep );
  out.write ("<td class=value colspan=3>");
  Vector fnousage = header.featureNoUsageVector();
  for (int i=0;i<fnousage.size();i++) {
   out.write((String)fnousage.elementAt(i));
   if ((i+1) == fnousage.size()) continue;
   out.write(", ");
  }
  out.write("</td>");
  out.write ("</tr>"+sep);
  

 } // generateHeaderCSS
    
    /**
     * Copies the logo from the images folder under samrepHome into the directory of outFileName,
     * so "reports/sum.rif" gives "reports/samlogo.gif" with the platform separator.
     */
    private void copySamGif() {
        final String sep  = System.getProperties().getProperty ("file.separator");
        StringBuffer sbuf = new StringBuffer();
        // getParent is null for a bare file name, and the logo then goes to a bare "samlogo.gif"
        // path.
        String localRIF = (new File (outFileName)).getParent();
        if (localRIF != null && localRIF.length() > 0)
        {
            sbuf.append (localRIF);
            sbuf.append (sep);
        }
        sbuf.append ("samlogo.gif");

        try
        {
            // Any exception from the copy is only reported, so a missing logo does not stop the
            // report.
            FileUtil.copyBinaryFile (new String (spec.samrepHome + sep + "images" + sep + "samlogo.gif"),
                         new String (sbuf));
        }
        catch (Exception e) {
            // display warning only
            spec.status.println ("Error occurred copying header image file: " + e.getMessage());
        }
    }

} // SummaryIFWriter
