/*
 * Writes report log events as delimited text rows for spreadsheet use. Each row holds the
 * feature's group name followed by every report field, and "UNKN" stands in for any missing value.
 * Output files are created lazily on the first row, and rows go to one temporary file. When sort
 * keys exist, rows instead go to one cache file per feature, and those caches are later ordered by
 * their first events. On the end-of-data marker, the real output gets a header block and column
 * headers. Then come the sorted caches and the temporary file, each deleted after it is appended,
 * and the result can be shown in the viewer.
 */
package com.sellevia.samreport;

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

/**
   Generates interchange files for spreadsheet processing from
   report log events.
*/
class RawIFWriter implements SummaryWriter {
  /**
   * Stays null until the first row is written, so a null value at end of data means no matching
   * events.
   */
  Writer out;// for output file -- what the user sees
  Writer outTemp;// for temporary output
  /**
   * Keys come from getFeatureName, the same name orderCaches later uses to find each cache again.
   */
  Hashtable tempCaches;// maps feature names to data cache files
  FileOutputStream f;
  ReportSpecification spec;
  ReportHeader header;
  String outFileName;
  String tempFileName;
  /**
   * Suffix for cache file names: with outFileName "r.rif", the first two features get "r.rif0.tmp"
   * and "r.rif1.tmp".
   */
  int fileIndex = 0;
  boolean useCacheing = false; // only used when sort keys are given
  String fieldSep = " ";
  FieldFormatter ff = new FieldFormatter(fieldSep);
  Grouper g;
  /**
   * Built from the specification's grouper mask with only the low four bits kept; it names every
   * row and every cache.
   */
  Grouper fg;
  Vector orderedCaches; // the caches in output order
  String missingValue = "UNKN";
  boolean firstTime;
  final String sep = System.getProperties().getProperty("line.separator");

  public RawIFWriter() {
    out = null;
    outTemp = null;
    f = null;
    g = new Grouper();
    tempCaches = new Hashtable();
  }

  /**
   * spec must not be null; its separator, grouper mask and sort keys are read here.
   */
  public RawIFWriter(String fileName, ReportHeader header, ReportSpecification spec) throws IOException {
    this();
    outFileName = new String(fileName);
    this.header = header;
    this.spec = spec;
    if (this.spec.RIFseparator != null) {
      fieldSep = this.spec.RIFseparator;
      // The formatter is rebuilt because the default one was made with the default space
      // separator.
      ff = new FieldFormatter(fieldSep);
    }
    g = new Grouper(this.spec.grouperMask());
    fg = new Grouper(this.spec.grouperMask() & 0xf);
    // Any sort key switches on per-feature caching; setCacheing can still override this before the
    // first event.
    if (this.spec.sortKeys.size() > 0)
      useCacheing = true;
  }

  public void setCacheing(boolean bool) {
    useCacheing = bool;
  }


  public void writeEntry(ReportEvent ev) {
    try {
      if (ev instanceof ReportLogEvent) {
	int type = ((ReportLogEvent) ev).event_type;
	// Only these six event type codes become rows; every other log event is ignored.
	if (type == 4 ||
	    type == 3 ||
	    type == 5 ||
	    type == 12 ||
	    type == 1031 ||
	    type == 10) {
	  writeOutputEvent(ev);
	}
      } else if (ev instanceof MarkerEvent) {
	MarkerEvent me = (MarkerEvent) ev;
	if (me.event_type == MarkerEvent.MARKER_EODATA) {
	  if (out != null) {
	    generateFooter(outTemp);
	    // The header goes first, then the column headers, and only then the rows.
	    generateHeader(null, out);

	    // poke column headers into output
	    addColumnHeaders(out);
	    // Closing flushes the buffered temporary rows before the file is appended.
	    outTemp.close();

	    // append temp files to output in order
	    if (useCacheing) {
	      // The cache writers are buffered too, so they are closed before being appended.
	      closeout();
	      orderCaches();
              for (Enumeration e = orderedCaches.elements(); e.hasMoreElements();) {
	        RawCache dataCache = (RawCache) e.nextElement();
	        FileUtil.appendFile(dataCache.filename, out, spec.characterMap);
                // get rid of cache as we go
                new File(dataCache.filename).delete();
              }
            }
            
            // append the unsorted part, then remove it
            FileUtil.appendFile(tempFileName, out, spec.characterMap);
	    // The output is closed before the temporary file is deleted and before it is read back for
	    // the viewer.
	    out.close();
            new File(tempFileName).delete();

            // add to display if there is one
	    if (spec != null && spec.viewer != null && spec.showGraphics) {
	      try {
		JTextArea doc = new JTextArea();
		try {
		  // Reading stops at spec.viewLimit; a JrepException leaves a placeholder text in the view
		  // instead of the file.
		  doc.setText(FileUtil.readFile(outFileName, spec.viewLimit, spec.characterMap));
		} catch (JrepException je) {
		  doc.setText("Unable to load file " + outFileName + ".  File is too large.");
		  spec.status.println(je.getMessage());
		}
		doc.setFont(new Font("Courier", Font.PLAIN, 12));
		JScrollPane jsp = new JScrollPane(doc);
		spec.viewer.addGraph(jsp, "Raw Report: " + outFileName);
	      } catch (IOException IOe) {
		spec.status.println("Sorry: unable to load " + outFileName + " for display.");
	      }
	    }
	    
	  } else {
	    spec.status.println("No report was produced: No matching events.");
	  }
	}
      }
    } catch (IOException IOe) {
      // One catch covers both row routing and end-of-data assembly; the error is printed and not
      // passed on.
      spec.status.println("Exception while writing Raw File: " + IOe.getMessage());
    }
  }

  /**
     Close out the temporary output caches
  */
  private void closeout() throws IOException {
    // Closes every cache, whether or not a row was added since it was opened.
    for (Enumeration e = tempCaches.elements(); e.hasMoreElements();) {
      RawCache rd = (RawCache) e.nextElement();
      rd.out.close();
    }
  }


  /**
   * Creates both the real output and a temporary file, under "/tmp" on Unix and "\Temp" otherwise.
   */
  private void createTempOutFile() throws IOException {
    f = new FileOutputStream(outFileName);
    out = new BufferedWriter(new OutputStreamWriter(f, spec.characterMap));
    
    if (spec.isUnix()) {
      tempFileName = FileUtil.makeTemporaryFileName("/tmp");
    } else {
      tempFileName = FileUtil.makeTemporaryFileName("\\Temp");
    }
    
    outTemp = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFileName),
                                                        spec.characterMap));
  }

  /**
   * Rows go to the temporary file or to the feature's cache; the feature name comes first, then
   * each report field in spec.reportFields order.
   */
  private void writeOutputEvent(ReportEvent ev) {
    firstTime = false;
    try {
      Writer currentOut = null;
      // outTemp is null only before the first row, so the files are created exactly once.
      if (outTemp == null) {
	firstTime = true;
	createTempOutFile();
      }
      if (ev instanceof ReportLogEvent) {
	ReportLogEvent rle = (ReportLogEvent) ev;
	String fname = getFeatureName(rle);
	if (useCacheing) {
	  RawCache rd = (RawCache) tempCaches.get(fname);
	  if (rd == null) {
	    rd = new RawCache(new String(outFileName + fileIndex + ".tmp"), fname, spec.characterMap);
	    fileIndex++;
	    tempCaches.put(fname, rd);
	    // The first event is kept as the cache's sort proxy for orderCaches.
	    rd.firstEvent = rle;
	  }
	  currentOut = rd.out;
	} else {
	  currentOut = outTemp; 
	}
	
	currentOut.write(new StringBuffer().append(fname).append(fieldSep).toString());

	for (Enumeration e = spec.reportFields.elements(); e.hasMoreElements();) {
	  ReportField rf = (ReportField) e.nextElement();
	  String val = rle.fieldValue(rf.name, spec.timeInSeconds);
	  if (val == null || val.length() == 0)
	    val = missingValue;
	  // The last field uses endField, so no separator follows it.
	  if (e.hasMoreElements()) {
	    currentOut.write(ff.middleField(val));
	  }
	  else
	    currentOut.write(ff.endField(val));
	}
	// Uses the platform line separator read at construction.
	currentOut.write(sep);
      }
    } catch (IOException IOe) {
      spec.status.println(IOe.getMessage());
    }
  }

  /**
   * Writes the block between "#BEGIN HEADER" and "#END HEADER"; optional lines depend on
   * breakdowns and feature uniqueness.
   */
  private void generateHeader(ReportEvent ev, Writer out) throws IOException {
    StringBuffer stringBuffer = new StringBuffer();
    SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
    SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd hh:mma z");

    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy HH:mm:ss");

    out.write("#BEGIN HEADER");
    out.write(sep);

    out.write("FLEXnet License Utilization Report");
    // Timestamp of the report run, in the df2 pattern, for example "2020/01/31 03:15PM UTC" style.
    df2.format(new java.util.Date(), stringBuffer, new FieldPosition(0));
    out.write(" on " + stringBuffer + sep); 
    out.write("Produced by " + spec.programName() + sep);

    if (!ReportSpecification.isFlexnet())
      out.write (spec.inputFileString() + sep);
    out.write("Output File Name: " + outFileName + sep);
    out.write(header.rlStartDateString() + sep); 
    out.write(header.rlEndDateString() + sep);
    out.write(header.startDateString() + sep);
    out.write(header.endDateString() + sep);

    out.write(header.vendorString() + sep);
    out.write(header.hostString("License Server Host(s):") + sep);
    if (spec.breakdowns())
      out.write(spec.breakdownString() + sep);
    out.write(spec.filterString() + sep);
    if (spec.featUniq != ReportSpecification.UNIQ_NAME)
      out.write("Feature characterization: " + spec.grouperString() + sep);
    out.write(header.denialFoldString(sep) + sep);
    out.write("#END HEADER" + sep);
  }

  /**
     orderedCaches gets set up in order of the first events of the caches,
     sorted by the user-supplied sort keys.
  */

  private void orderCaches() {
    // With caching on, out becomes non-null only when a cache is created, so at end of data this
    // map always has at least one entry.
    int len = tempCaches.size();
    if (len == 0)
      return;

    ReportLogEvent firstEvents[] = new ReportLogEvent[len];
    int counter = 0;
    for (Enumeration e = tempCaches.keys(); e.hasMoreElements(); ) {
      String gn = (String) e.nextElement();
      RawCache rd = (RawCache) tempCaches.get(gn);
      firstEvents[counter] = rd.firstEvent;
      counter++;
    }

    // sort based on user-supplied sort keys
    new Sort();
    // Sorts the first events by spec.sortKeys, which sets the order in which the caches are
    // appended.
    Sort.sortArray(firstEvents, new SortCompareObjects(spec.sortKeys));

    orderedCaches = new Vector();
    for (int i = 0; i < len; i++) {
      // The lookup key getFeatureName of the first event must equal the name the cache was stored
      // under.
      String gn = getFeatureName(firstEvents[i]);
      RawCache rd = (RawCache) tempCaches.get(gn);

      if (rd == null)
	System.out.println("cache for " + gn + " is null!"); 
      orderedCaches.addElement(rd);
    }
    
  }

  private void generateFooter(Writer out) {
  }

  private void addSeparator(Writer out) throws IOException {
    out.write("----------------------------------------" +
              "----------------------------------------");
    out.write(sep);
  }

  private void addColumnHeaders(Writer out) throws IOException {
    // The first line counts the columns: the feature column plus every report field, so three
    // report fields give "4".
    out.write(new Integer(spec.reportFields.size() + 1).toString());
    out.write(sep);
    out.write(ff.middleField("Feature"));
    for (Enumeration e = spec.reportFields.elements(); e.hasMoreElements();) {
      ReportField rf = (ReportField) e.nextElement();
      if (e.hasMoreElements())
	out.write(ff.middleField(ReportLogEvent.fieldPrettyName(rf.name)));
      else
	out.write(ff.endField(ReportLogEvent.fieldPrettyName(rf.name)));
    }
    out.write(sep); 
  }
  
  private String getCollectionName(ReportLogEvent rle) {
    if (spec.sortKeys.size() < 2)
      return null;
    if (((String) spec.sortKeys.elementAt(0)).equals("utilization"))
      return null;
    if (((String) spec.sortKeys.elementAt(0)).equals("feature")) {
      if (rle.refFeature == null && rle.event_type != ReportLogEvent.LR_EV_UNSUPPORTED)
	return null;
      if (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED)
	return fg.groupName(rle);
      return fg.groupName(rle.refFeature);
    }
    if (((String) spec.sortKeys.elementAt(0)).equals("breakdown"))
      return rle.getBreakdownId();

    return null;
  }

  /**
   * Unsupported events, and events without a referenced feature, are grouped by the event itself;
   * all others are grouped by their referenced feature.
   */
  private String getFeatureName(ReportLogEvent rle) {
    if (rle.event_type == ReportLogEvent.LR_EV_UNSUPPORTED || rle.refFeature == null)
      return fg.groupName(rle);

    return fg.groupName(rle.refFeature);
  }

} // class RawIFWriter
