/*
 * Turns report events into a plain-text report file. writeEntry passes log events of selected
 * types to writeOutputEvent, which creates the output file and a temporary file on the first such
 * event and writes one line of fields per event. Without sort keys, lines go to the temporary file
 * in arrival order, with an "Events For" banner whenever the entry name changes. With sort keys,
 * each entry name gets its own cache file. At the end-of-data marker, the header and column
 * headings are written to the output file, then the cache files, ordered by their first events,
 * and the temporary file are appended and deleted.
 */
package com.sellevia.samreport;

import gsi.util.format.GfMessageFormat;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class RawTextWriter implements SummaryWriter {
   /**
    * out is the final report file and outTemp collects event lines until end of data; both stay
    * null until the first event is written, so out == null at end of data means no event produced
    * a line.
    */
   Writer out = null, outTemp = null;
   String outFileName;
   String tempFileName;
   ReportHeader header;
   FileOutputStream f = null;
   ReportSpecification spec;
   /**
    * Entry name of the previous uncached line, compared to decide when a new banner is needed.
    */
   String lastEntryName;
   boolean firstTime;
   /**
    * fg is built from the spec mask cut to its low four bits and supplies every entry name that
    * keys caches and banners.
    */
   Grouper g, fg;
   static String pad = " ";
   /**
    * Appended to the output file name to name each new cache file, e.g. report.txt0.tmp, then
    * report.txt1.tmp.
    */
   int fileIndex = 0;
   /**
    * Maps each entry name to its RawCache while caching is on.
    */
   Hashtable tempCaches;
   boolean useCacheing = false;
   Vector orderedCaches;
   /**
    * Written in place of any field value that is null or empty.
    */
   String missingValue = "UNKN";
   /**
    * Platform line separator written after every line.
    */
   final String sep = System.getProperties().getProperty("line.separator");

   /**
    * Leaves spec, header and fg unset; only the three-argument constructor sets them.
    */
   public RawTextWriter() {
      g = new Grouper();
      tempCaches = new Hashtable();
   } //constructor

   /**
    * Read per event in writeOutputEvent and at end of data; the three-argument constructor already
    * turns it on when the spec has sort keys.
    */
   public void setCacheing(boolean which) {
      useCacheing = which;
   }

   public RawTextWriter(String fileName, ReportHeader h,
                        ReportSpecification s)
      throws IOException
   {
      this();
      outFileName = new String(fileName);
      header = h;
      spec = s;
      g = new Grouper(spec.grouperMask());
      fg = new Grouper(spec.grouperMask() & 0xf);
      // Any sort key forces per-entry cache files so entries can be reordered at end of data.
      if (spec.sortKeys.size() > 0) useCacheing = true;
   } //constructor

   /**
    * Ignores events other than log events and the end-of-data marker; I/O errors are reported on
    * spec.status rather than thrown.
    */
   public void writeEntry(ReportEvent ev) {
      try {
         if (ev instanceof ReportLogEvent) {
            int event_type = ((ReportLogEvent) ev).event_type;
            // Only log events with one of these six type codes produce report lines; all other log
            // events are dropped.
            if (event_type == 4 ||
                event_type == 3 ||
                event_type == 5 ||
                event_type == 12 ||
                event_type == 1031 ||
                event_type == 10) {
               writeOutputEvent(ev);
            }
         } else {
            if (ev instanceof  MarkerEvent) {
               if (((MarkerEvent) ev).event_type == MarkerEvent.MARKER_EODATA) {
                  if (out == null) {
                     spec.status.println("No report was produced: No matching events.");
                     return;
                  }
                  // Uncached output gets its closing dash line here; cache files get theirs in
                  // closeout.
                  if (!useCacheing) addSeparator(outTemp);
                  generateFooter(outTemp);
                  // The header and column headings go into out only now, so they come before every
                  // appended event line.
                  generateHeader(null, out);
                  addColumnHeaders(out);
                  // Cache files begin with an "Events For" line instead of a dash line, so a
                  // separator is needed after the headings.
                  if (useCacheing) addSeparator(out);
                  // outTemp must be flushed and closed before its file is appended to out.
                  outTemp.close();
                  if (useCacheing) {
                     // Each cache writer is closed so its file is complete before it is appended.
                     closeout();
                     orderCaches();
                     Enumeration e = orderedCaches.elements();
                     while (e.hasMoreElements()) {
                        RawCache ca = (RawCache) e.nextElement();
                        // Cache files are appended in sorted order and each is deleted once
                        // copied.
                        FileUtil.appendFile(ca.filename, out, spec.characterMap);
                        File f = new File(ca.filename);
                        f.delete();
                     }
                  }
                  // Appended last; with caching it holds no event lines, because those went to the
                  // cache files.
                  FileUtil.appendFile(tempFileName, out, spec.characterMap);
                  out.close();
                  File f = new File(tempFileName);
                  f.delete();

                  // The report is read back from disk for display, limited by spec.viewLimit; a
                  // JrepException from the read shows a too-large message instead.
                  if (spec != null && spec.viewer != null && spec.showGraphics) {
                     try {
                        JTextArea tmparea = new JTextArea();
                        try {
                           tmparea.setText(FileUtil.readFile(outFileName,
                                                             spec.viewLimit,
                                                             spec.characterMap));
                        } catch (JrepException e) {
                           // Failed to read the file, display a message instead
                           tmparea.setText("Unable to load file " + outFileName +
                                           ".  File is too large.");
                           spec.status.println(e.getMessage());
                        }
                        tmparea.setFont(new Font("Courier", Font.PLAIN, 12));
                        JScrollPane tmp = new JScrollPane(tmparea);
                        spec.viewer.addGraph(tmp,
                                             "Raw Report: " + outFileName);
                     } catch (IOException e) {
                        spec.status.println("Sorry: unable to load " +
                                            outFileName + " for display.");
                     }
                  }
               }
            }
         }
      } catch (IOException e) {
         spec.status.println("Exception while writing Raw File: " +
                             e.getMessage());
      }
   }

   /**
    * Ends each cache file with a dash line and closes it; Hashtable order does not matter here
    * because ordering happens in orderCaches.
    */
   private void closeout()
      throws IOException
   {
      Enumeration ec = tempCaches.elements();
      while (ec.hasMoreElements()) {
         RawCache ca = (RawCache) ec.nextElement();
         addSeparator(ca.out);
         ca.out.close();
      }
   }

   /**
    * Opens the final output file and a temporary file, both encoded with spec.characterMap; the
    * temporary directory depends on spec.isUnix().
    */
   private void createTempOutFile()
      throws IOException
   {
      f = new FileOutputStream(outFileName);
      out = new BufferedWriter(new OutputStreamWriter(f, spec.characterMap));

      // Create the separate FileWriter used for intermediate output
      // prior to gathering it together.
      if (spec.isUnix()) {
         tempFileName = FileUtil.makeTemporaryFileName("/tmp");
      } else {
         tempFileName = FileUtil.makeTemporaryFileName("\\Temp");
      }
      outTemp = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFileName), spec.characterMap));
   }

   /**
    * Writes one line per log event: the spec.reportFields values in order, separated by single
    * spaces. firstTime is true only for the call that created the files.
    */
   private void writeOutputEvent(ReportEvent ev) {
      Writer curWriter;
      firstTime = false;
      try {
         if (outTemp == null) {
            firstTime = true;
            createTempOutFile();
         }

         if (ev instanceof ReportLogEvent) {
            ReportLogEvent oEvent = (ReportLogEvent) ev;

            String entryName = getEntryName(oEvent);
            if (useCacheing) {
               RawCache rc = (RawCache) tempCaches.get(entryName);
               if (rc == null) {
                  // A new entry name gets its own cache file, and its first event is kept so
                  // orderCaches can sort the caches.
                  rc = new RawCache(new String(outFileName + fileIndex + ".tmp"),
                                    entryName, spec.characterMap);
                  fileIndex++;
                  tempCaches.put(entryName, rc);
                  rc.firstEvent = oEvent;
                  rc.out.write("Events For: " + entryName + sep);
               }
               curWriter = rc.out;
            } else {
               curWriter = outTemp;
               // A banner is written on the first event and whenever the name differs from the
               // previous one, so interleaved entries get repeated banners.
               if (lastEntryName == null || !entryName.equals(lastEntryName)) {
                  outTemp.write("--------------------------------------------------------------------------------" + sep);
                  outTemp.write("Events For: " + entryName + sep);
               }
               lastEntryName = entryName;
            }

            Enumeration e = spec.reportFields.elements();
            while (e.hasMoreElements()) {
               ReportField f = (ReportField) e.nextElement();
               // Get the field value, which may be an empty String
               String fieldVal = oEvent.fieldValue(f.name, spec.timeInSeconds);
               if (fieldVal == null || fieldVal.length() == 0 ) {
                  fieldVal = missingValue;
               }

               Object args[] = { fieldVal };
               // See if we apply formatting to this field
               if (f.width.intValue() > 0) {
                  if (f.rightJustify) {
                     curWriter.write(GfMessageFormat.format("{0,width," + f.width + "}", args));
                  } else {
                     curWriter.write(GfMessageFormat.format("{0,width,-" + f.width + "}", args));
                  }
               } else {
                  curWriter.write(fieldVal);
               }
               // Separate multiple fields with whitespace
               if (e.hasMoreElements()) {
                  curWriter.write(pad);
               }
            }
            curWriter.write(sep);
         }
      } catch (IOException e) {
         spec.status.println(e.getMessage());
      }
   }

   /**
    * Writes the current time, program name, input and output file names unless the static
    * isFlexnet check holds, the report log and requested date ranges, vendor, hosts, breakdowns
    * when set, filters, grouping unless features are unique by name, and denial folding.
    */
   private void generateHeader(ReportEvent ev, Writer out)
      throws IOException
   {
      StringBuffer buf = new StringBuffer();
      SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mma z");
      SimpleDateFormat dur_df = new SimpleDateFormat("EEE, MMM d, yyyy HH:mm:ss");

      // Heading
      out.write("FLEXnet License Utilization Report       ");
      // Current time in 12-hour form with AM/PM and time zone.
      df.format(new Date(), buf, new FieldPosition(0));
      out.write(buf.toString());
      out.write(sep);

      out.write("Produced by " + spec.programName() + sep);

      out.write(sep);
      if (!ReportSpecification.isFlexnet()) {
         out.write(spec.inputFileString());
         out.write(sep);
         out.write("Output File Name: " + outFileName);
         out.write(sep);
      }
      out.write(sep);
      out.write(sep);
      out.write(header.rlStartDateString());
      out.write(sep);
      out.write(header.rlEndDateString());
      out.write(sep);
      out.write(sep);
      out.write(header.startDateString());
      out.write(sep);
      out.write(header.endDateString());
      out.write(sep);
      out.write(sep);

      out.write(header.vendorString());
      out.write(sep);
      out.write(sep);

      out.write(header.hostString("License Server Host(s):"));
      out.write(sep);
      out.write(sep);

      if (spec.breakdowns()) {
         out.write(spec.breakdownString()); out.write(sep);
         out.write(sep);
      }
      out.write(spec.filterString());
      out.write(sep);
      if (spec.featUniq != spec.UNIQ_NAME) {
         out.write("Feature characterization: " + spec.grouperString() + sep);
      }
      out.write(header.denialFoldString(sep) + sep);
      out.write(sep);
   }

   /**
    * Sorts the first event of each cache by the sort keys, then maps each event back to its cache
    * with getEntryName, the same key used when the cache was stored; if none matches, a null is
    * added and reported.
    */
   private void orderCaches() {
      int len = tempCaches.size();
      if (len == 0) {
         return;
      }
      ReportLogEvent sorter[] = new ReportLogEvent[len];
      Enumeration ek = tempCaches.keys();
      int i = 0;
      while (ek.hasMoreElements()) {
         String key = (String) ek.nextElement();
         sorter[i] = ((RawCache) tempCaches.get(key)).firstEvent;
         i++;
      }
      Sort o = new Sort();
      // Sorts in place by the spec's sort keys, comparing each cache's first event.
      o.sortArray(sorter, new SortCompareObjects(spec.sortKeys));

      orderedCaches = new Vector();
      for (int j = 0; j < len; j++) {
         String key = getEntryName(sorter[j]);
         RawCache rc = (RawCache) tempCaches.get(key);
         if (rc == null) {
            spec.status.println("cache for " + key + " is null!");
         }
         orderedCaches.addElement(rc);
      }
   }

   private void generateFooter(Writer writer) {
   }

   /**
    * Writes eight ten-dash strings, 80 dashes in all, and a line separator.
    */
   private void addSeparator(Writer out)
      throws IOException
   {
      String dash10 = "----------";
      out.write(dash10 + dash10 + dash10 + dash10 + dash10 + dash10 + dash10 + dash10);
      out.write(sep);
   }

   /**
    * Headings use the same widths as the data lines but are always left-padded, even for
    * right-justified fields.
    */
   private void addColumnHeaders(Writer out)
      throws IOException
   {
      out.write("================================================================================" + sep);
      Enumeration e = spec.reportFields.elements();
      while (e.hasMoreElements()) {
         ReportField f = (ReportField) e.nextElement();
         Object args[] = { ReportLogEvent.fieldPrettyName(f.name) };
         // See if we apply formatting to this field
         if (f.width.intValue() > 0) {
            out.write(GfMessageFormat.format("{0,width,-" + f.width + "}", args));
         } else {
            out.write(ReportLogEvent.fieldPrettyName(f.name));
         }
         // Separate multiple fields with whitespace
         if (e.hasMoreElements()) {
            out.write(pad);
         }
      }
      out.write(sep);
   }

   /**
    * Returns a name only when there are at least two sort keys and the first is not utilization:
    * the feature group name when the first key is feature, or the breakdown id when it is
    * breakdown. Otherwise it returns null.
    */
   private String getCollectionName(ReportLogEvent oEvent) {
      // Can deal with collections going to different places because this
      // is a raw output format.  To keep from creating too many files,
      // we will check groupings here.  If there aren't enough, we skip.
      if (spec.sortKeys.size() >= 2 &&
          !((String) spec.sortKeys.elementAt(0)).equals("utilization")) {
         if (((String) spec.sortKeys.elementAt(0)).equals("feature")) {
            if ( oEvent.event_type == ReportLogEvent.LR_EV_UNSUPPORTED || oEvent.refFeature == null) {
               return fg.groupName(oEvent);
            } else {
               return fg.groupName(oEvent.refFeature);
            }
         } else if (((String) spec.sortKeys.elementAt(0)).equals("breakdown")) {
            return oEvent.getBreakdownId();
         }
      }
      return null;
   }

   /**
    * Uses the referenced feature when the event has one and its type is not LR_EV_UNSUPPORTED,
    * otherwise the event itself; orderCaches relies on this giving the same name for a cache's
    * first event.
    */
   private String getEntryName(ReportLogEvent oEvent) {
      if ( oEvent.event_type == ReportLogEvent.LR_EV_UNSUPPORTED || oEvent.refFeature == null) {
         return fg.groupName(oEvent);
      } else {
         return fg.groupName(oEvent.refFeature);
      }
   }
}
