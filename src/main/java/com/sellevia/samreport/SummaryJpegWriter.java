package com.sellevia.samreport;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 This is the SummaryReport implementation which writes the report as JPEG images:
 <OL>
        <LI>HWM graph.
        <LI>UOT graph.
        <LI>Histogram barchart, one image per UOTHistogram.
        <LI>Barchart report, one bar per feature or breakdown.
        <LI>Barchart report, broken into time periods.
 </OL>
*/
class SummaryJpegWriter implements SummaryWriter { 
	String outFileName;
	ReportHeader header;
	ReportSpecification spec;
	boolean isUOT = false;
	boolean isHWM = false;
	boolean isBarchart = false;
	boolean isTPBarchart = false;
	boolean isHistBarchart = false;
	PrintableChart chart;
	int labelsLength = 0;
	String description = null;
	boolean corrupted = false;
	Timeline availTline = null;
	Timeline overdraftTline = null;
	Timeline usedTline = null;
	String key = null;
	Vector stringValues = null;
	Vector numericValues = null;
	String fnameBase;
	String fnameExt;
	String title;
	/* note that all of these are needed for the time period report */
	Hashtable timePeriods;
	/* this vector retains the list of bar names appearing in any time period,
	in the order they were first seen */
	Vector barNames;

	/**
	 * Type 14 selects the UOT graph and 15 the HWM graph. Any other type sets no flag, so
	 * createGraph draws nothing and no image is written.
	 */
	public SummaryJpegWriter(String file, ReportHeader header, int type, ReportSpecification spec) {
		outFileName = file;
		this.header = header;
		this.spec = spec;
		if (type == 14) {
			isUOT = true;
		} else if (type == 15) {
			isHWM = true;
		}
	}

	public SummaryJpegWriter(String baseFilename, String extFilename,
				ReportHeader header, int type, boolean tpOption, ReportSpecification spec) {
		fnameBase = baseFilename;
		fnameExt = extFilename;
		this.header = header;
		this.spec = spec;
		// The file name is base + shared index + extension, e.g. "rep" + 3 + ".jpg" gives
		// "rep3.jpg". The index then moves to 4 so the next image gets a fresh name.
		outFileName = new String(fnameBase+spec.outFileIndex+fnameExt); 
		spec.outFileIndex++;
		if (type == 17) {
			isHistBarchart = true;
		} else if (type == 16) {
			if (tpOption) {
				isTPBarchart = true;
				// These are replaced again when the first summary reaches writeBarchart.
				timePeriods = new Hashtable();
				barNames = new Vector();
			} else {
				isBarchart = true;
			}
		}
	}

	/**
 	Income-processing routine.  For every event sent to this writer,
	we call the appropriate graphing routine (one of barchart,
	histogram barchart or UOT graph) and save considerable
	intermediary data as well.  HWM and UOT graphs and the last
	barchart are only written once the end-of-data marker is found.
	*/
	public void writeEntry(ReportEvent e) {
		try {
			if (e instanceof UsageSummary) {
				UsageSummary uSummary = (UsageSummary) e;
				/* skip summaries for features that were not supported */
				if (uSummary.unsupportedOnly()) {
					return;
				}
				if (isTPBarchart) {
					/* 2 general cases -- First option reports detailed time periods */
					if (uSummary.summaryPeriod.equalsIgnoreCase("total")) {
						return;
					} else if (spec.breakdowns() &&		/* Skip the "entire pool" events */
						uSummary.bd.keyString().equalsIgnoreCase("%%entirepool%%")) {
				 		return;			
					}
					writeBarchart(uSummary);
				} else if (isBarchart && (!spec.breakdowns() ||
						(!uSummary.bd.keyString().equalsIgnoreCase("%%entirepool%%")))) {
					writeBarchart(uSummary);
				}
				/* Note that this is a no-op for HWM and UOT graphs, writeBarchart is never called for either */
			} else if (e instanceof Timeline) {
				Timeline t = (Timeline) e;
				// A timeline with one step point or fewer is dropped, so it can never become the
				// used, avail or overdraft series.
				if (t.getStepNumPoints() <= 1) {
					/* Do nothing if timeline is empty */
				} else if (t.isUsageSummary()) {
					usedTline = t;
				} else {
					// Order matters: the first non-usage timeline is taken as availability. Any
					// later one overwrites overdraftTline, so only the last is kept.
					if (availTline == null) {
						/* the first non-usage timeline is the available timeline */
						availTline = t;
					} else {
						/* This is an overdraft timeline, save it for later */
						overdraftTline = t;
					}
				}
			} else if (e instanceof UOTHistogram) {
				/* Easiest case of all.  Just print it. */
				writeHistBarchart((UOTHistogram) e);
			} else if (e instanceof MarkerEvent) {
				// Only marker type 1 (end of data) flushes the saved charts; every other marker is
				// ignored.
				if (((MarkerEvent) e).event_type != MarkerEvent.MARKER_EODATA) {
					return;
				} else if (isBarchart || isTPBarchart) {
					makeBarchart();
					// The shared index advances here even when makeBarchart wrote no image.
					spec.outFileIndex++;
				} else {
					try {
						if ((availTline != null) || (usedTline != null)) {
							// After the swap, availTline is availability minus overdraft and
							// overdraftTline holds the original availability. That original is
							// plotted under the "Overdraft" series.
							if (overdraftTline != null) {
								Timeline t = availTline;
								availTline = availTline.subtract(overdraftTline);
								overdraftTline = t;
							}
	
							if (spec.uotPercent)
								availTline = null;
	
							// When a used timeline exists it creates the chart, so its title and
							// series come first.
							if (usedTline != null) {
								createGraph(usedTline);
								title = (String) usedTline.getDescription();
								if (availTline != null) {
									addToGraph(availTline,"Avail");
								}
							} else if (availTline != null) {
								createGraph(availTline);
								title = (String) availTline.getDescription();
							}
							if (overdraftTline != null) {
								addToGraph(overdraftTline,"Overdraft");
							}
							// The chart stays null when createGraph returned early, and then no
							// file or TOC entry is produced.
							if (chart != null) {
								chart.addTitle(title);
								setChartVisuals();
								chart.makeImage(outFileName, spec.getJpegHeight(), spec.getJpegWidth());
								header.toc.addEntry(outFileName,"JPEG",description);
							}
						}
					} catch (JrepException exc) {
						spec.status.println(exc.getMessage());
					}
				}
			}
		} catch (IOException exc) {
			spec.status.println("error writing to output file "+outFileName+": "+exc.getMessage());
		}
	}

	/**
 	If the specified timeline is valid, add it as a single dataset
	to the graph currently in progress, creating the graph if needed
	*/
	private void createGraph(Timeline t) throws IOException, JrepException {
		// Only UOT and HWM writers draw timelines.
		if (isUOT || isHWM) {
			String startTime = t.getDateString();
			String series;
			if (t.isUsageSummary()) {
				series = "Used";
			} else {
				series = "Avail";
			}
			String lname = t.getName();
			int numPoints = t.getStepNumPoints();
			if (numPoints <= 1) {
				return;
			} else if (numPoints > 10000) {
				if (spec.autoReduceUOT) {
					spec.status.println("Warning: Graph for \""+lname+"\" from "+startTime+
									" is too large ("+numPoints+" points).");
					t = t.reduce(2000);
					numPoints = t.getStepNumPoints();
					spec.status.println("Graph automatically reduced to "+numPoints+" points.");
					spec.status.println("");
				} else if (numPoints > 35000) {
					spec.status.println("Error: Graph for \""+lname+"\" from "+startTime+
									" is too large ("+numPoints+" points).");
					spec.status.println("Hint: The number of points on the graph is too large to display.  Please");
					spec.status.println("view the report using the RIF format or reduce the number of points to");
					spec.status.println("plot on the graph using the Summary Period setting.  Note that this is");
					spec.status.println("a graphical display limitation, not a memory limitation.");
					spec.status.println("");
					throw new JrepException("Graph for \""+lname+"\" discarded");
				} else {
					spec.status.println("Warning: Graph for \""+lname+"\" from "+startTime+
									" is very large ("+numPoints+" points).  Attempting to generate image.");
				}
			}
			double[] xVals = t.getStepTimes();
			double[] yVals = t.getStepLevels();
			// With maskBadData, negative levels are clamped to 0 in the array that is plotted. The
			// corrupted flag is shared with addToGraph, so the warning text is added once per
			// writer.
			if (spec.maskBadData && (t.min < 0)) {
				for (int i = 0; i < numPoints; i++) {
					if (yVals[i] < 0) {
						yVals[i] = 0;
					}
				}
				if (!corrupted) {
					startTime = new String(startTime+" Warning: Report corrupted");
					corrupted = true;
				}
			}
			// Only the first timeline's description is kept; it labels the TOC entry.
			if (description == null) {
				description = t.getDescription();
			}
			// The chart is built on the first call only; later calls just add a series.
			if (chart == null) {
				if (isHWM) {
					chart = new HWMChart(t.getDateString());
				} else {
					chart = new UOTChart(t.getDateString());
					if (spec.uotPercent) {
						((UOTChart)chart).setYAxisPercent();
					}
				}
				chart.addSubTitle(startTime);
				chart.addTitle(t.getDescription());
			}
			chart.addData (xVals, yVals, numPoints, series);
		}
	}

	/**
	 * Adds a series only to a chart createGraph already built. Unlike createGraph, it applies no
	 * point-count limits.
	 */
	private void addToGraph(Timeline t, String series) {
		String startTime = t.getDateString();
		if (chart == null) {
			return;
		} else {
			int numPoints = t.getStepNumPoints();
			if (numPoints <= 1) {
				return;
			}
			double[] xVals = t.getStepTimes();
			double[] yVals = t.getStepLevels();
			if (spec.maskBadData && (t.min < 0)) {
				for (int i = 0; i < numPoints; i++) {
					if (yVals[i] < 0) {
						yVals[i] = 0;
					}
				}
				if (!corrupted) {
					startTime = new String(startTime+" Warning: Data corrupted");
					corrupted = true;
					chart.addSubTitle(startTime);
				}
			}
			chart.addData (xVals, yVals, numPoints, series);
		}
	}

	/**
 	Called once per UOTHistogram object.  Note that these
	reports are always written to file immediately (there is no
	opportunity for compression or amalgamation into a single
	barchart).
	*/
	private void writeHistBarchart(UOTHistogram h) throws IOException {
		int MAX_BARS = 40;
		int sample = 1;
		int numBars = h.max;
		int index = 0;
		DecimalFormat formatter = new DecimalFormat("##0");
		// Sampling example: h.max = 100 gives sample 2 and 50 bars. Since 50*2 <= 100, one bar is
		// added, making 51, so the count can exceed MAX_BARS.
		if (h.max > MAX_BARS) {
			sample = h.max/MAX_BARS;
			numBars = h.max/sample;
			if (sample == 0) {
				sample = 1;
			}
			if ((numBars*sample) <= h.max) {
				numBars++;
			}
		}
		double[] numData = new double[numBars];
		String[] labels = new String[numBars];
		int level = 0;
		LicenseServedSummary servedFeat = (LicenseServedSummary) h.refFeature;
		for (int i = 0; i < numBars; i++) {
			// The extra bar can step past the last level; it is clamped to read level h.max-1.
			if (level >= h.max) {
				level = h.max - 1;
			}
			numData[i] = h.data[level];
			// Levels are zero-based and labels show level+1. With 10 available and 2 overdraft,
			// labels 9 and 10 get "*", and 11 and up get "?".
			if (level >= servedFeat.maxLicensesAvail) {
				labels[i] = new String(level+1+"?");
			} else if (level >= (servedFeat.maxLicensesAvail - servedFeat.maxOverdraftAvail)) {
				labels[i] = new String(level+1+"*");
			} else {
				labels[i] = new String(""+(level+1));
			}
			level += sample;
		}
		if (ReportSpecification.isFlexnet()) {
			chart = new HORIZBARChart(h.nameOnly);
		} else {
			chart = new BARChart(h.nameOnly);
		}
		if (spec.uePercent) {
			chart.setYAxisLabel(getResourceString("report.axis.PercentHours"));
		} else {
			chart.setYAxisLabel(getResourceString("report.axis.Hours"));
		}
		// With more than 20 bars the labels are rotated.
		if (numBars > 20) {
			chart.setLabelAngle(90);
		}
		chart.addData(labels, numData,getResourceString("report.data.Used.label"));
		chart.addTitle(h.description);
		if (header.foundCorruption()) {
			chart.addSubTitle("Warning: Report may be corrupted");
		} else if (servedFeat.maxOverdraftAvail > 0) {
			chart.addSubTitle(getResourceString("report.label.OverdraftNote"));
		}
		setChartVisuals();
		chart.makeImage(outFileName, spec.getJpegHeight(), spec.getJpegWidth());
		header.toc.addEntry(outFileName,"JPEG",h.description);
		// Each histogram is its own image, so the chart is cleared and the next file name reserved
		// right away.
		chart = null;
		outFileName = new String(fnameBase+spec.outFileIndex+fnameExt); 
		spec.outFileIndex++;
	}

	/**
 	Called once per UsageSummary object, only for barchart reports
	(regular and time period styles).  If this is the
	first UsageSummary of a particular bar chart, we
	initialize the intermediary storage.  If the
	UsageSummary represents a change from the previous
	UsageSummary, we form the current barchart and write it to
	file first.  In every case the data is saved in the storage
	areas to be graphed later.
	*/
	private void writeBarchart(UsageSummary uSummary) throws IOException {
		String currentKey = getKeyString(uSummary);
		// Events must arrive grouped by key. A key change writes the previous chart first, and a
		// key that reappears later starts a separate chart.
		if (key == null) {
			if (isTPBarchart) {
				timePeriods = new Hashtable();
				barNames = new Vector();
			} else {
				stringValues = new Vector();
				numericValues = new Vector();
			}
		} else if (!key.equals(currentKey)){
			makeBarchart();	
			if (isTPBarchart) {
				timePeriods = new Hashtable();
				barNames = new Vector();
			} else {
				stringValues = new Vector();
				numericValues = new Vector();
			}
		}
		labelsLength = 0;
		title = getResourceFormatted("report.title.ReportFor", currentKey);
		key = currentKey;
		if (isBarchart) {
			numericValues.addElement(getMetric(uSummary));
			stringValues.addElement(getBarName(uSummary));
		} else if (isTPBarchart) {
			/* time period styled barchart */
			String dbg = getBarName(uSummary);
			// Summaries are grouped by timestamp. A period keeps the summaryPeriod of its first
			// summary as its dataset name.
			TPValues temp = (TPValues) timePeriods.get(uSummary.timestamp);
			if (temp == null) {	
				temp = new TPValues(uSummary.summaryPeriod);
				timePeriods.put(uSummary.timestamp,temp);
			}
			temp.numericValues.addElement(getMetric(uSummary));
			temp.stringValues.addElement(dbg);
			if (barNames.size() == 0) {
				barNames.addElement(dbg);
				labelsLength += dbg.length();
			} else {
				// Duplicates are checked only against the last name, so a name that recurs
				// non-adjacently is listed again.
				if (! ((String) barNames.lastElement()).equalsIgnoreCase(dbg)) {
					barNames.addElement(dbg);
					labelsLength += dbg.length();
				}
			}
		}
	}

	/**
 	Final routine which creates the chart and adds it to the output file.
	*/
	protected void makeBarchart() throws IOException {
		double[] numData = null;
		String[] labels = null;
		int loop = 0;
		int total = 0;

		if (ReportSpecification.isFlexnet()) {
			chart = new HORIZBARChart(title);
		} else {
			chart = new BARChart(title);
		}
		chart.setYAxisLabel(spec.barchartMetricString());
		if (isTPBarchart) {
			/* time period styled graph */
			total = timePeriods.size();
			// Hashtable order is undefined, so the timestamps are sorted to plot periods in date
			// order.
			Date[] times = new Date[total];
			Enumeration e = timePeriods.keys();
			while(e.hasMoreElements()) {
				times[loop] = (Date) e.nextElement();
				loop++;
			}
			Sort.sortArray(times, new SortCompareDates());
			for (int i = 0; i < total; i++) {
				boolean allZeroes = true; /* are all the points plotted zero? */
				// Every period uses the full barNames list, so the final length counts one
				// period's labels.
				labelsLength = 0;
				TPValues temp = (TPValues) timePeriods.get(times[i]);
				int numPoints = barNames.size();
				int numDataValues = temp.numericValues.size();
				double[] tempNumData = new double[numPoints];
				String[] tempLabels = new String[numPoints];
				int written = 0;
				/* the following loop combines the master vector of all bars present
				anywhere in the entire series of charts with this particular
				chart's data, to make sure that all charts have the same
				number of data points */
				for (int j = 0; j < numPoints; j++) {
					tempLabels[j] =(String) barNames.elementAt(j);
					labelsLength += tempLabels[j].length();
					// This assumes each period lists its bars in barNames order; a missing bar
					// gets 0. Example: names [A,B,C] and a period with A=5, C=7 give [5,0,7].
					if ((written < numDataValues) &&
						(((String) temp.stringValues.elementAt(written)).equals(tempLabels[j]))) {
						tempNumData[j] = ((Double) temp.numericValues.elementAt(written)).doubleValue();
						written++;
					} else {
						tempNumData[j] = 0;
					}
					if (tempNumData[j] > 0) {
						allZeroes = false;
					}
				}
				// A period whose bars are all zero is left out unless showZeroUsage is set.
				if (!allZeroes || spec.showZeroUsage) {
					chart.addData(tempLabels, tempNumData, temp.name);
				}
			}
		} else if (numericValues != null) {
			/* Simplest case.  Set the value directly using either feature usage or
			breakdown usage */
			numData = new double[numericValues.size()];
			labels = new String[numericValues.size()];
			for (int i = 0; i < numericValues.size(); i++) {
				numData[i] = ((Double) numericValues.elementAt(i)).doubleValue();
				labels[i] = ((String) stringValues.elementAt(i));
				// Empty labels are replaced with a single blank.
				if (labels[i].equals("")) {
					labels[i] = new String(" ");	/* replace empty labels with a blank */
				}
				labelsLength += labels[i].length();
			}
			chart.addData(labels, numData,getResourceString("report.data.Used.label"));
		}
		/* rotate the labels when they are too long to fit side by side */
		if (labelsLength > 35) {
			chart.setLabelAngle(90);
		}
		/* only a chart with at least one dataset is written */
		if (chart.getNumDatasets() > 0) {
			chart.addTitle(title);
			if (header.foundCorruption()) {
				chart.addSubTitle("Warning: Report may be corrupted");
			}
			setChartVisuals();
			chart.makeImage(outFileName, spec.getJpegHeight(), spec.getJpegWidth());
			header.toc.addEntry(outFileName,"JPEG",title);
			outFileName = new String(fnameBase+spec.outFileIndex+fnameExt); 
			spec.outFileIndex++;
		}
		// The chart is cleared so the next barchart starts fresh.
		chart = null;
	}

	/**
 	Returns the value of a bar for the configured barchart metric.
 	*/
	protected Double getMetric(ReportEvent e) {
		UsageSummary uSummary = (UsageSummary) e;
		LicenseServedSummary servedFeat = (LicenseServedSummary)uSummary.refFeature;
		if (spec.barchartMetric == ReportSpecification.BC_METRIC_NUMUSED) {
			return new Double(uSummary.num_act);
		} else if (spec.barchartMetric == ReportSpecification.BC_METRIC_MAXUSED) {
			return new Double(uSummary.hwm);
		} else if (spec.barchartMetric == ReportSpecification.BC_METRIC_PERCENTUSED) {
			// Percent = duration*100/secondsAvail, e.g. 1800 of 7200 seconds gives 25.0. With no
			// reference or zero seconds available the result is 0 instead of a division.
			if (servedFeat != null && servedFeat.secondsAvail > 0) {
				return new Double((uSummary.duration * 100.0) / servedFeat.secondsAvail);	
			} else {
				return new Double(0);
			}
		} else if (spec.barchartMetric == ReportSpecification.BC_METRIC_HRSUSED) {
			// Seconds to hours, e.g. 5400 gives 1.5.
			return new Double(uSummary.duration/3600.0);
		} else {
			return new Double(0);
		}
	}

	/**
 	Returns a label for the barchart to be printed on the X axis.
	If the barchart is a breakdown report sorted by feature, the
	breakdown key is used.  Otherwise, the feature name is used.
	*/
	protected String getBarName(ReportEvent e) {
		UsageSummary uSummary = (UsageSummary) e;
		// When breakdowns are sorted by feature first, each chart is one feature and its bars are
		// breakdown keys.
		if (spec.breakdowns() &&
			(spec.sortKeys != null) &&
			(spec.sortKeys.size() > 0) &&
			(((String) spec.sortKeys.elementAt(0)).equals("feature"))) {
			return uSummary.bd.keyString();
		} else {
			return uSummary.getPublicFeatureName();
		}
	}

	/**
 	Returns the label for the entire barchart.  If this is a
	breakdown report sorted by breakdown, the breakdown key is
	shown -- otherwise the feature name is used.
	*/
	protected String getKeyString(ReportEvent e) {
		UsageSummary uSummary = (UsageSummary) e;
		// Without breakdowns every summary shares one key, so all features go into one chart.
		if (!spec.breakdowns()) {
			return getResourceString("report.label.AllFeatures");
		} else {
			if (spec.breakdowns() &&
				(spec.sortKeys != null) &&
				(spec.sortKeys.size() > 0) &&
				(((String) spec.sortKeys.elementAt(0)).equals("breakdown"))) {
				return uSummary.bd.keyString();
			} else {
				return uSummary.getPublicFeatureName();
			}
		}
	}
	
	protected void setChartVisuals() {
		ChartUtil.getChartUtil().setChartVisuals(chart, spec);
	}
	
	/**
	 * @return the ResourceHelper associated with this application instance.
	 */
	public ResourceHelper getResourceHelper() {
		return ResourceHelper.getResourceHelper();
	}
	
	/**
	 * Retrieve a resource string from the resource bundle.
	 * No string formatting is performed.
	 */
	public String getResourceString( String key ) {
	    return getResourceHelper().getResourceString(key);
	}
	
	/**
	 * Retrieve a resource string from the resource bundle and
	 * substitute placemarked values with the specific object
	 * values.
	 */
	public String getResourceFormatted(String key, Object replacement ) {
	    return getResourceHelper().getResourceFormatted(key, replacement);
	}

	/**
	 * Retrieve a resource string from the resource bundle and
	 * substitute placemarked values with the specific object
	 * values.
	 */
	public String getResourceFormatted(String key, Object replacements[] ) {
	    return getResourceHelper().getResourceFormatted(key, replacements);
	}
	

	/**
	 * For each period, stringValues[i] is the label of numericValues[i], and name is the period
	 * shown for the dataset.
	 */
	class TPValues {
		Vector stringValues = new Vector();
		Vector numericValues = new Vector();
		String name;
		public TPValues(String name) {
			this.name = name;
		}
	}
}
