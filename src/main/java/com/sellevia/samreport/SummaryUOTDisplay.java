/*
 * Collects the used, available and overdraft timelines of one category and, at end of input, draws
 * them as one chart in the graphical viewer. writeEntry stores each timeline as it arrives. At the
 * end-of-data marker it subtracts the overdraft, and in high-water-mark mode the used level, from
 * the other series. It then plots the used series first, or the available series when no used
 * series exists. createUOTGraph sets chart, tocName and dateRangeTitle, which addToUOTGraph and
 * writeEntry then read.
 */
package com.sellevia.samreport;

import java.awt.Panel;

/**
 *  draws the time usage level for a category on the graphical viewer
 */

class SummaryUOTDisplay implements SummaryWriter {

    ReportHeader header;
    ReportSpecification spec;
    GraphicChart chart;
    String dateRangeTitle;
    String tocName;
    String title;
	boolean isHWM;
	/**
	 * Set once negative levels are clamped in any plotted series; it makes the subtitle warning
	 * appear at most once.
	 */
	boolean corrupted;
    Timeline availTline;
    Timeline overdraftTline;
    Timeline usedTline;

    public SummaryUOTDisplay(ReportHeader head, ReportSpecification s) {
		isHWM = false;
		corrupted = false;
		availTline = null;
		overdraftTline = null;
		usedTline = null;
		spec = s;
		header = head;
		chart = null;
    }
    
    /**
     * hwm selects the high-water-mark chart and the extra subtractions done at end of data.
     */
    public SummaryUOTDisplay(ReportHeader head, ReportSpecification s, boolean hwm) {
		isHWM = false;
		corrupted = false;
		availTline = null;
		overdraftTline = null;
		usedTline = null;
		spec = s;
		header = head;
		chart = null;
		isHWM = hwm;
    }
    
    /**
     *  collects timelines and draws the graph at end of input
     */
    
    public void writeEntry(ReportEvent evt) {
		if( evt instanceof Timeline) {
			Timeline tmpEvt = (Timeline) evt;
			if(tmpEvt.isUsageSummary()) {
				usedTline = tmpEvt;
			} else {
				// The first non-usage timeline becomes the available series; every later one
				// replaces the overdraft, so only the last is kept.
				if(availTline == null) {
					availTline = tmpEvt;
				} else {
					overdraftTline = tmpEvt;
				}
			}
		} else if( evt instanceof MarkerEvent) {
			if( ((MarkerEvent) evt).event_type == MarkerEvent.MARKER_EODATA) {
				try {
					if(availTline != null || usedTline != null) {
						// After the swap, the available series is avail minus overdraft, and
						// overdraftTline holds the original avail.
						if(overdraftTline != null) {
							Timeline temp = availTline;
							availTline = availTline.subtract(overdraftTline);
							overdraftTline = temp;
						}
						// In high-water-mark mode, avail is also reduced by used, and overdraft by
						// the avail value from before that reduction.
						if(isHWM) {
							if(availTline != null && usedTline != null) {
								Timeline tmpAvail = availTline;
								availTline = availTline.subtractMismatched(usedTline);
								if(overdraftTline != null) {
									overdraftTline = overdraftTline.subtractMismatched(tmpAvail);
								}
							} else if(availTline != null && overdraftTline != null) {
								overdraftTline = overdraftTline.subtractMismatched(availTline);
							}
	
						}
						if(usedTline != null) {
							createUOTGraph(usedTline);
							title = usedTline.getDescription();
							if(availTline != null) {
								addToUOTGraph(availTline, "Avail");
							}
						} else {
							// availTline is non-null here because the guard above needs avail or
							// used.
							createUOTGraph(availTline);
							title = availTline.getDescription();
						}
						if(overdraftTline != null) {
							addToUOTGraph(overdraftTline, "Overdraft");
						}
						if(availTline == null && overdraftTline == null && usedTline == null) {
							spec.status.println("there were no timelines");
						}
						// chart stays null when the first series had fewer than two points, and
						// then nothing is shown.
						if(chart != null) {
							chart.addTitle(title);
							spec.viewer.addGraph((Panel) chart, tocName);
						}
					}
				} catch (JrepException e) {
					spec.status.println(e.getMessage());
				}
			}
		} else {
			// Any event that is neither a timeline nor a marker prints this message.
			spec.status.println("No events to plot on report");
		}
    }

	/**
	 * Creates a UOT graph
	 * @param timeline The timeline to plot first on the graph
	 */
    private void createUOTGraph(Timeline timeline) 
    	throws JrepException 
    {
		String seriesName;
		if(timeline.isUsageSummary()) { 
			seriesName = "Used";
		} else {
			seriesName = "Avail";
		}
		int numPoints = timeline.getStepNumPoints();
		// Fewer than two step points draws nothing, and tocName is left unset.
		if(numPoints <= 1) {
			return;
		}
		tocName = timeline.getName();
		dateRangeTitle = timeline.getDateString();

		// Above 10000 points, auto-reduce shrinks the timeline with a target of 2000. Without it,
		// more than 35000 points throws, which writeEntry catches, so no chart is shown. Between
		// 10001 and 35000 points the chart is still drawn, with a warning.
		if(numPoints > 10000) {
			if(spec.autoReduceUOT) { 
				spec.status.println("Warning: Graph for \"" + tocName + "\" from " + dateRangeTitle + " is too large (" + numPoints + " points).");
				timeline = timeline.reduce(2000);
				numPoints = timeline.getStepNumPoints();
				spec.status.println("Graph automatically reduced to " + numPoints + " points.");
				spec.status.println("");
			} else {
				if(numPoints > 35000) {
					spec.status.println("Warning: Graph for \"" + tocName + "\" from " + dateRangeTitle + " is very large (" + numPoints + " points). ");
					spec.status.println("Hint: The number of points on the graph is too large to display.  Please");
					spec.status.println("view the report using the RIF format or reduce the number of points to");
					spec.status.println("plot on the graph using the Summary Period setting or the Auto-reduce");
					spec.status.println("Large Datasets option.  Note that this is a graphical display limitation,");
					spec.status.println("not a memory limitation.");
					throw new JrepException("Graph for \"" + tocName + "\" discarded");
				} else {
					spec.status.println("Warning: Graph for \"" + tocName + "\" from " + dateRangeTitle + " is very large (" + numPoints + " points).  Attempting to display.");
				}
			}
		}
		if(isHWM) {
			chart = new HWMChartPanel(timeline.getDateString());
		} else {
			chart = new UOTChartPanel(timeline.getDateString());
		}
		double[] xSteps = timeline.getStepTimes();
		double[] ySteps = timeline.getStepLevels();

		// When masking is on and the timeline's minimum is negative, negative levels are plotted
		// as zero and the subtitle gets a warning.
		if(spec.maskBadData && (timeline.min < 0)) { //no need to go through array if no negative values
			for(int i = 0; i < numPoints; i++) {
				if(ySteps[i] < 0.0) {
					ySteps[i] = 0.0;				   
				}
			}
			dateRangeTitle = new String(dateRangeTitle + " Warning: Report corrupted");
			corrupted = true;
		}
		chart.addData(xSteps, ySteps, numPoints, seriesName);
		chart.addSubTitle(dateRangeTitle);
    }

	private void addToUOTGraph(Timeline timeline, String seriesName) 
	{
		// A series is added only after createUOTGraph has created a chart.
		if(chart == null) {
			return;
		}
		int numPoints = timeline.getStepNumPoints();
		if(numPoints <= 1) {
			return;
		}
		double[] xSteps = timeline.getStepTimes();
		double[] ySteps = timeline.getStepLevels();

		if(spec.maskBadData && (timeline.min < 0)) { //no need to go through array if no negative values 
			for(int i = 0; i < numPoints; i++) {
				if(ySteps[i] < 0.0) {
					ySteps[i] = 0.0;				   
				}
			}
			// Only the first clamped series appends a warning; the corrupted flag stops a second
			// one. The subtitle, set when the graph was created, is set again to show it.
			if(!corrupted) {
				dateRangeTitle = new String(dateRangeTitle + " Warning: Data corrupted");
				corrupted = true;
				chart.addSubTitle(dateRangeTitle);
			}
		}


		chart.addData(xSteps, ySteps, numPoints, seriesName);
	}


}
