/*
 * Turns a stream of report events into a fixed-width text usage table written to a file.
 * writeEntry passes usage summaries to writeOutputEvent. On the first row that survives the
 * zero-usage filter, writeOutputEvent opens the file and writes the header, then writes one row
 * per summary. lastCollectionName and lastEntryName carry grouping state from call to call. A new
 * table starts when the collection name changes, and a new "Summary For" block starts when the
 * entry name changes, so the events must arrive in sort order. The end-of-data marker writes the
 * footer, closes the file, lists it in the header's table of contents and can show it in the
 * viewer.
 */
package com.sellevia.samreport;

import gsi.util.format.GfMessageFormat;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *  writes a high level summary as text
 */

public class SummaryTextWriter implements SummaryWriter {

    /**
     * Stays null until the first row is written; at end of data, writeEntry reads a null here as
     * "no event matched" and reports that no file was produced.
     */
    protected Writer out = null;
    protected String outFileName;
    protected ReportHeader header;
    protected FileOutputStream f = null;
    protected ReportSpecification spec;
    /**
     * Name of the current "Summary For" block; set to null when a new table starts so the next row
     * always opens a block.
     */
    String lastEntryName;
    /**
     * Collection name of the previous row; it is null on the first row, so the first table gets no
     * closing rule above it.
     */
    String lastCollectionName;
	/**
	 * True only during the call that opened the file, which forces startNewTable for the very
	 * first row.
	 */
	boolean firstTime;
   	/**
   	 * Set only by the three-argument constructor; getEntryName uses it to name a feature that has
   	 * a reference feature.
   	 */
   	Grouper fg = null;
    final String sep = System.getProperties().getProperty("line.separator");


    /**
     * default constructor
     */
    public SummaryTextWriter() {}

	/**
	 * Does not set spec or fg.
	 */
	public SummaryTextWriter(String fname, ReportHeader head) 
		throws IOException
	{
		this();
		outFileName = new String(fname);
		header = head;
		
	}
	
    public SummaryTextWriter(String fname, ReportHeader head, ReportSpecification s)
        throws IOException
    {
        this();
        outFileName = new String(fname);
        header = head;
        spec = s;
        // Keeps the low four bits of the grouper mask; for example, a mask of 0x23 gives 3.
        fg = new Grouper(spec.grouperMask() & 0xf);
    }

    /**
     *  write an entry to the file
     */
    public void writeEntry(ReportEvent evt) {
		try {
			// UsageSummary is tested first, so any summary reaches writeOutputEvent through this
			// branch.
			if( evt instanceof UsageSummary ) {
				writeOutputEvent(evt);
			} else if( evt instanceof ReportLogEvent) {
				if( ((ReportLogEvent) evt).event_type == ReportLogEvent.SYN_USUMM) {
					writeOutputEvent(evt);
				}
			} else if( evt instanceof MarkerEvent) {
				
				// Only the end-of-data marker does anything; other marker types are ignored.
				if( ((MarkerEvent) evt).event_type == MarkerEvent.MARKER_EODATA) {
					if(out != null ) {
						generateFooter();
						try {
							closeOutputFile();
						} catch (IOException e) {
							spec.status.print("Sorry: unable to create report: " + e + sep);
						}
						// The table-of-contents entry is added even when the close above failed
						// and only printed a message.
						header.toc.addEntry(outFileName, "TEXT", "Usage Summary");
						if(spec != null && spec.viewer != null && spec.showGraphics) {
							try {
								JTextArea textArea = new JTextArea();
								try {
									// readFile is bounded by spec.viewLimit; a JrepException
									// leaves a placeholder text in the area instead of the report.
									textArea.setText(FileUtil.readFile(outFileName, spec.viewLimit, spec.characterMap));
								} catch (JrepException ex) {
									textArea.setText("Unable to load file " + outFileName + ".  File is too large.");
									spec.status.println(ex.getMessage());
								}
								textArea.setFont(new Font("Courier", Font.PLAIN, 12));
								JScrollPane scroller = new JScrollPane(textArea);
								spec.viewer.addGraph(scroller, "Text Summary: " + outFileName);
							} catch (IOException e) {
								spec.status.print("Sorry: unable to load " + outFileName + ":" + e + sep);
							}
						}
					} else {
						spec.status.print("No report was produced: No matching events." + sep);
					}
				}
			}
		} catch (IOException e) {
			// Catches IOExceptions from writeOutputEvent's header and table code that its own
			// catch does not cover.
			spec.status.print(e.getMessage() + sep);
		}
		
    }


    /**
     * writes an event to the output file
     */
    private void writeOutputEvent(ReportEvent evt)
        throws IOException
    {
        if(!(evt instanceof UsageSummary)) {
            return;
        }
        UsageSummary summ = (UsageSummary) evt;
        // Unless zero usage is shown, a row whose active, denied, queued and unsupported counts
        // add up to zero is dropped before the file is opened, so a run made only of such rows
        // creates no file.
        if(!spec.showZeroUsage && (summ.numUnsupported + summ.num_act + summ.num_denied + summ.num_queued == 0)) {
            return;
        }
        firstTime = false;
        try {
            if(out == null ) {
                openOutputFile();
                generateHeader(evt);
                firstTime = true;
            }


			Long num_unsupported = Long.valueOf(summ.numUnsupported);
			LicenseServedSummary servedFeature = (LicenseServedSummary) summ.refFeature;
			String currentCollection = getCollectionName(summ);
			
			// A null collection name never counts as a change, so without a collection sort key
			// the whole report is a single table.
			if(firstTime || ((lastCollectionName != null) && (currentCollection != null)
					&& (!currentCollection.equals(lastCollectionName)))) {
				startNewTable(currentCollection, lastCollectionName, summ);
				lastEntryName = null;
			}

			lastCollectionName = currentCollection;

			DecimalFormat percentFormat = new DecimalFormat("#0.0");
			DecimalFormat wholeHoursFormat = new DecimalFormat("####0");
			DecimalFormat hoursFormat = new DecimalFormat("##0.0");
			DecimalFormat thousandthsFormat = new DecimalFormat("#####0");
			DecimalFormat hundredthFormat = new DecimalFormat("##0");
			
			double usedHours = 0.0;

        
			String thisEntryName = getEntryName(summ);
			
			// A new block starts when the entry name differs from the previous row's name, and
			// also after a table break because lastEntryName was reset.
			if((lastEntryName == null) || (!thisEntryName.equals(lastEntryName))) {
				out.write("--------------------------------------------------------------------------------" + sep);
				out.write("Summary For: " + thisEntryName + sep);
			}
			lastEntryName = thisEntryName;
			
            out.write(GfMessageFormat.format("{0,width,-14} ", new Object[] {summ.summaryPeriod}));
            
            // The max column shows UNK when there is no served feature or it reports no licenses.
            if(servedFeature != null && servedFeature.maxLicensesAvail > 0) {
                out.write(GfMessageFormat.format("{0,width,3} ", new Object[] {new Long(servedFeature.maxLicensesAvail)}));
            } else {
	            out.write("UNK ");
            }
			if(servedFeature != null && servedFeature.secondsAvail >= 0.0) {
				StringBuffer buf = new StringBuffer();
				Object[] args = { buf };
				// Hours over 10 print as whole numbers, others with one decimal: 39600 s is 11 h
				// and prints "11", while 36000 s is exactly 10 h and prints "10.0".
				if(servedFeature.secondsAvail / 3600.0 > 10.0) {
					wholeHoursFormat.format(servedFeature.secondsAvail / 3600.0, buf, new FieldPosition(0));
				} else {
					hoursFormat.format(servedFeature.secondsAvail / 3600.0, buf, new FieldPosition(0));
				}
				out.write(GfMessageFormat.format("{0,width,9}", args));
			} else {
				out.write("      UNK");
			}
			
			StringBuffer buf = new StringBuffer();
			Object[] args = { buf };
			// The total is active plus denied plus unsupported; with masking on, a negative total
			// prints the bad-data marker instead.
			if(spec.maskBadData && (summ.num_act + summ.num_denied + num_unsupported.intValue() < 0)) {
				out.write("   " + spec.badDataString(3) + "  ");
			} else {
				thousandthsFormat.format(summ.num_act + summ.num_denied + num_unsupported.intValue(), buf, new FieldPosition(0));
				out.write(" " + GfMessageFormat.format("{0,width,7}", args));
			}

			buf = new StringBuffer();
			args = new Object[] { buf };
			if(spec.maskBadData && (summ.num_act < 0)) {
				out.write("  " + spec.badDataString(3) + "  ");
			} else {
				thousandthsFormat.format(summ.num_act, buf, new FieldPosition(0));
				out.write(GfMessageFormat.format("{0,width,7}", args));
			}

			
			buf = new StringBuffer();
			args = new Object[] { buf };
			if(spec.maskBadData && (summ.num_queued < 0)) {
				out.write(" " + spec.badDataString(2) + " ");
			} else {
				hundredthFormat.format(summ.num_queued, buf, new FieldPosition(0));
				out.write(" " + GfMessageFormat.format("{0,width,4}", args));
			}
			
			buf = new StringBuffer();
			args = new Object[] { buf };
			if(spec.maskBadData && (summ.num_denied < 0)) {
				out.write(" " + spec.badDataString(2)  + " ");
			} else {
				hundredthFormat.format(summ.num_denied, buf, new FieldPosition(0));
				out.write(" " + GfMessageFormat.format("{0,width,4}", args));
			}
			
			buf = new StringBuffer();
			args = new Object[] { buf };
			thousandthsFormat.format(num_unsupported.intValue(), buf, new FieldPosition(0));
			out.write(GfMessageFormat.format("{0,width,6}", args));
			// %den is integer division of denials by total requests: 5 active, 3 denied and 2
			// unsupported give 300/10 = 30. A zero total prints 0 rather than dividing.
			if(summ.num_act + summ.num_denied + summ.numUnsupported > 0) {
				out.write(GfMessageFormat.format(" {0,width,4} {1,width,4} ", new Object[] {new Long((100 * summ.num_denied)/(summ.num_act + summ.num_denied + summ.numUnsupported)), new Long(summ.getHwm())})) ;
			} else {
				out.write(GfMessageFormat.format("    0 {0,width,4} ", new Object[] {new Long(summ.getHwm())}));
			}
			
			// Duration in seconds becomes hours; values under 1000 keep one decimal, so 5400 s
			// prints 1.5, and larger values print whole.
			float usedHoursSingle = (float) (summ.duration / 3600.0);
			buf = new StringBuffer();
			args = new Object[] { buf };
			if(spec.maskBadData && (usedHoursSingle < 0)) {
				out.write("  " + spec.badDataString(3) + " ");
			} else {    		
				if(usedHoursSingle < 1000) {
					hoursFormat.format(usedHoursSingle, buf, new FieldPosition(0));
				} else {
					wholeHoursFormat.format(usedHoursSingle, buf, new FieldPosition(0));
				}
				out.write(GfMessageFormat.format("{0,width,5} ", args));
			}
			
			// %hrs compares used seconds with available seconds: 1800 used of 7200 available gives
			// 25.0. With no availability known, UNK is printed.
			if(servedFeature != null && servedFeature.secondsAvail > 0) {
				double percent = (summ.duration * 100) / servedFeature.secondsAvail;
				buf = new StringBuffer();
				args = new Object[] { buf };
				percentFormat.format(percent, buf, new FieldPosition(0));
				out.write(GfMessageFormat.format("{0,width,4} ", args) + sep);
			} else {
				out.write(" UNK" + sep);
			}
        } catch( IOException e ) {
            // Write failures inside the row are reported here and do not reach writeEntry.
            spec.status.print("Unable to write " + outFileName + ": " +  e.getMessage() + sep);
        }
    }

    /**
     * generates the report header
     */
    protected void generateHeader(ReportEvent evt)
        throws IOException
    {
        StringBuffer buf = new StringBuffer();
		// hh is the 12-hour clock, followed by the AM/PM marker and the time zone.
		SimpleDateFormat d = new SimpleDateFormat("yyyy/MM/dd hh:mma z");

		/* Title */
        if(evt instanceof ReportLogEvent) {

			// getEntryName accepts a UsageSummary as a ReportLogEvent, so every row written by
			// writeOutputEvent gets this header.
			ReportLogEvent rle = (ReportLogEvent) evt;
			
            out.write("FLEXnet License Utilization Report       ");
            d.format(new Date(), buf, new FieldPosition(0));
            out.write(buf + sep);
	    out.write("Produced by " + spec.programName() + sep);
            out.write(sep);

	    /* Description of Report Data */

	    if(!ReportSpecification.isFlexnet()) {

	    	// The input description and output file name appear only when not in FLEXnet mode.
	    	out.write(spec.inputFileString() + sep);
	    	out.write("Output File Name: " + outFileName + sep);
	    }
	    out.write(sep);

            out.write(header.rlStartDateString() + sep);
            out.write(header.rlEndDateString() + sep);
            out.write(sep);
            out.write(header.startDateString() + sep);
            out.write(header.endDateString() + sep);
            out.write(header.uptimeString("Uptime:") + sep);
            out.write(sep);
            out.write(header.vendorString() + sep);
            out.write(sep);
            out.write(header.hostString("License Server Host(s):") + sep);
            out.write(sep);
            out.write(spec.sortOrderString() + sep);
            out.write(sep);
            out.write(spec.breakdownString() + sep);
            out.write(sep);

            out.write(spec.filterString() + sep);
            out.write(sep);

            out.write(header.featureString());

			// The characterization line appears only when features are not made unique by name
			// alone.
			if(spec.featUniq != ReportSpecification.UNIQ_NAME) {
				out.write("Feature characterization: " + spec.grouperString() + sep);
			}

			out.write(sep);

			out.write(header.denialFoldString(sep) + sep);
	    	out.write(sep);

	    	// The corruption notice is written only if the header found corrupt data.
	    	if(header.foundCorruption()) {
				out.write(header.corruptionMessage() + sep);
	    		
	    	}
        }
    }


    public void generateFooter() 
        throws IOException
    {
       // Closes the last "Summary For" block with the same rule used between blocks.
       out.write("--------------------------------------------------------------------------------" + sep);

   
    }


    public void openOutputFile() 
        throws IOException
    {
        // Must run before any write. The text is encoded with spec.characterMap, the same map
        // later used to read the file back for the viewer.
        f = new FileOutputStream(outFileName);
        out = new BufferedWriter(new OutputStreamWriter(f, spec.characterMap));
    }


    public void closeOutputFile() 
        throws IOException
    {
        // Closing the buffered writer flushes pending rows and closes the underlying stream f.
        out.close();
    }
    
    private void startNewTable(String newCollection, String oldCollection, UsageSummary usm) 
    	throws IOException 
    {
		// The closing rule is skipped only when there was no previous collection, which is the
		// first table.
		if(oldCollection != null) {
			out.write( "--------------------------------------------------------------------------------"  + sep);
			out.write(sep);
		}
		out.write( "================================================================================" + sep);
		// The collection title is shown only when there is a collection name; otherwise the table
		// starts directly with the column headings.
		if(newCollection != null) {
			out.write("                    Summary For " + newCollection + sep);
			out.write( "================================================================================" + sep);
		}
		// These two heading lines set the column layout that the padded fields in writeOutputEvent
		// follow.
		out.write("Time Period    --Available--   ----------License Requests-------- -----Used-----" + sep);
		out.write("               max     hours   total   used  que  den unsup %den  max hours %hrs" + sep);
	}
    
	/**
	 * The collection comes from the first sort key, and only when there are at least two keys and
	 * the first is not utilization. "feature" gives the public feature name and "breakdown" gives
	 * the breakdown id, with the whole-pool id shown as All. Any other case gives null.
	 */
	private String getCollectionName(UsageSummary evt) {
		String breakdown = evt.getBreakdownId();
		if(breakdown.equalsIgnoreCase("%%entirepool%%")) {
			breakdown = "All";
		}
		if(spec.sortKeys.size() >= 2 && (!((String) spec.sortKeys.elementAt(0)).equals("utilization"))) {
			if(((String) spec.sortKeys.elementAt(0)).equals("feature")) {
				return evt.getPublicFeatureName();
			} else if(((String) spec.sortKeys.elementAt(0)).equals("breakdown")) {
				return breakdown;
			}
		} 
		return null;
	}
    
	/**
	 * The entry name comes from the second sort key when there are two or more keys. With a single
	 * key, feature and breakdown are combined in key order. Otherwise it falls back to feature
	 * plus breakdown.
	 */
	private String getEntryName(ReportLogEvent evt) {
		String primary = "";
		String breakdown = evt.getBreakdownId();

		if(breakdown.equalsIgnoreCase("%%entirepool%%")) {
			breakdown = "All";
		}

		if(spec.sortKeys.size() >= 2 && (!((String) spec.sortKeys.elementAt(1)).equals("utilization"))) {
			if(((String) spec.sortKeys.elementAt(1)).equals("feature")) {
				if(evt.refFeature == null) {
				    if(evt instanceof UsageSummary) {
					    return ((UsageSummary) evt).getPublicFeatureName();
				    } else {
					    return evt.featurename;
				    }
				} else {
					return(fg.publicGroupName(evt.refFeature));
				}
			} else if(((String) spec.sortKeys.elementAt(1)).equals("breakdown")) {
				return breakdown;
			}
			return null;
		} 
		if(spec.sortKeys.size() == 1 && (!((String) spec.sortKeys.elementAt(0)).equals("utilization"))) {
			if(((String) spec.sortKeys.elementAt(0)).equals("feature")) {
				primary = "";
				// Blanking the breakdown when breakdowns are off means no ":" suffix is added
				// below.
				if(!spec.breakdowns()) {
					breakdown = "";
				}
				if(evt.refFeature == null) {
				    if(evt instanceof UsageSummary) {
					    primary = primary + ((UsageSummary) evt).getPublicFeatureName();
				    } else {
					    primary += evt.featurename;
				    }
				} else {
					primary += fg.publicGroupName(evt.refFeature);
				}
				if(breakdown.length() > 0) {
					primary += ":" + breakdown;
				}
				return new String(primary);
			} else if(((String) spec.sortKeys.elementAt(0)).equals("breakdown")) {
				if(evt.refFeature != null) {
					primary = fg.publicGroupName(evt.refFeature);
				} else if(evt instanceof UsageSummary) {
					primary = ((UsageSummary) evt).getPublicFeatureName();
				} else {
					primary = evt.featurename;
				}
				// For example, the whole-pool breakdown with feature f1 gives "All:f1".
				return new String(breakdown + ":" + primary);
			}
			return null;
		} 
		
        // Reached when there are no sort keys, or when the deciding key is utilization.
        StringBuffer buf = new StringBuffer();

        if(evt.refFeature != null) {
            buf.append(fg.publicGroupName(evt.refFeature));

        } else {
            if(evt instanceof UsageSummary) {
                buf.append(((UsageSummary) evt).getPublicFeatureName());
            } else {
                buf.append(evt.featurename);
            }
        }

        if(spec.breakdowns()) {
            buf.append(":" + breakdown);
        }

        return new String(buf);
	   }

    
}
