package com.sellevia.samreport;

import java.awt.Component;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 This is one of the SummaryReport variations that displays the report graphically.
 This format displays the report as a barchart with differing time periods displaying
 as different sets of bars.  Only the label and numeric value of each bar are saved
 per time period, together with a master list of all bar names.
*/
class SummaryTPBarchartDisplay extends SummaryBarchartDisplay {
	Hashtable timePeriods = new Hashtable();
	Vector barNames = new Vector();
	int lengthBarNames = 0;	/* length in characters of all the barnames put together */
	public SummaryTPBarchartDisplay(ReportHeader header, ReportSpecification spec) {
		super (header, spec);
	}

	public void writeEntry(ReportEvent e) {
		if (e instanceof UsageSummary) {
			// "Entire pool" summaries are skipped only when breakdowns are on.
			if ((!spec.breakdowns()) ||
				(!((UsageSummary) e).bd.keyString().equalsIgnoreCase("%%entirepool%%"))) {			/* Skip the "entire pool" events */
				saveEvent((UsageSummary) e);
			 }
		} 
		else if (e instanceof MarkerEvent) {
			if (((MarkerEvent)e).event_type == MarkerEvent.MARKER_EODATA) {
				// haveData stays false unless a non-total summary arrived, so no empty graph is
				// built.
				if (haveData) {
					makeGraph();
				} else {
					spec.status.println("No events to plot on the barchart");
				}
				
			}
		}
	}

	protected void saveEvent(UsageSummary uSummary) {

		// Totals return before haveData is set, so a stream of totals alone counts as no events.
		if (uSummary.summaryPeriod.equalsIgnoreCase("total")) {
			return;
		}
		
		haveData = true;
		String currentKey = getKeyString(uSummary);
		if (key == null) {
			title = new String("Report for "+currentKey);
			timePeriods = new Hashtable();
			barNames = new Vector();
			lengthBarNames = 0;
		} else if (!key.equals(currentKey)){
			// A key change builds the previous graph before the storage is reset.
			makeGraph();	
			timePeriods = new Hashtable();
			barNames = new Vector();
			lengthBarNames = 0;
			title = new String("Report for "+currentKey);
		} 
		key = currentKey;
		TPValues temp = (TPValues) timePeriods.get(uSummary.timestamp);
		if (temp == null) {	
			temp = new TPValues(uSummary.summaryPeriod);
			timePeriods.put(uSummary.timestamp,temp);
		}
		String dbg = getBarName(uSummary);
		temp.numericValues.addElement(getMetric(uSummary));
		temp.stringValues.addElement(dbg);
		if (barNames.size() == 0) {
			barNames.addElement(dbg);
			lengthBarNames += dbg.length();
		}
		else {
			// Duplicates are checked only against the last name, so a name that recurs
			// non-adjacently is listed again.
			if (! ((String) barNames.lastElement()).equalsIgnoreCase(dbg)) {
				barNames.addElement(dbg);
				lengthBarNames += dbg.length();
			}
		}
	}

	protected void makeGraph() {
		double[] data = null;
		int loop = 0;
		int total = 0;
		int numPoints = 0;
		int numDataValues = 0;
		int written = 0;
		boolean allZeroes;
		if (ReportSpecification.isFlexnet()) {
			chart = new HORIZBARChartPanel(title);
		} else {
			chart = new BARChartPanel(title);
		}
		chart.setYAxisLabel(spec.barchartMetricString());
		total = timePeriods.size();
		boolean nonZeroData = false;
		Date times[] = new Date[total];
		Enumeration e = timePeriods.keys();
		while(e.hasMoreElements()) {
			times[loop] = (Date) e.nextElement();
			loop++;
		}
		// Hashtable order is undefined, so the timestamps are sorted into date order.
		Sort.sortArray(times, new SortCompareDates());
		for (int i = 0; i < total; i++) {
			/* allZeroes == true indicates that we just might not plot this timeperiod */
			allZeroes = true;
			TPValues temp = (TPValues) timePeriods.get(times[i]);
			numPoints = barNames.size();
			numDataValues = temp.numericValues.size();
			data = new double[numPoints];
			String[] labels = new String[numPoints];
			written = 0;
			/* the following loop combines the master vector of all bars present
			anywhere in the entire series of charts with this particular
			chart's data, to make sure that all charts have the same
			number of data points */
			for (int j = 0; j < numPoints; j++) {
				labels[j] =(String) barNames.elementAt(j);
				// A bar missing from this period gets 0, so every period has the same bars in
				// barNames order.
				if (	(written < numDataValues) &&
					(((String) temp.stringValues.elementAt(written)).equals(labels[j]))) {
					data[j] = ((Double) temp.numericValues.elementAt(written)).doubleValue();
					written++;
				} else {
					data[j] = 0;
				}
				if (data[j] > 0) {
					allZeroes = false;
				}
			}
			if (!allZeroes || spec.showZeroUsage) {
				nonZeroData = true;
				chart.addData(labels, data, temp.name);
			}
		}
		/* rotate the labels when they are too long to fit side by side */
		if (lengthBarNames > 35) {
			chart.setLabelAngle();
		}
		chart.addTitle(title);
		// A graph whose periods were all skipped is not added to the viewer.
		if (nonZeroData) {
			spec.viewer.addGraph((Component)chart, new String("Barchart for "+key));
		}

	}

	class TPValues {
		Vector stringValues = new Vector();
		Vector numericValues = new Vector();
		String name;
		public TPValues(String name) {
			this.name = name;
		}
	}
}
