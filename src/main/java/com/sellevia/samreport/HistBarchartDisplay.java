/*
 * Turns usage histograms into bar charts. writeEntry passes only UOTHistogram entries to
 * makeGraph. makeGraph samples the histogram buckets into bars, labels each bar by license count
 * with overdraft marks, and hands the chart to the specification's viewer.
 */
package com.sellevia.samreport;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * The BarchartDisplay takes the summarized data and formats the bar charts.
 */
class HistBarchartDisplay implements SummaryWriter {
    ReportHeader header;
    ReportSpecification spec;
    BARChartPanel chart;
    Vector stringValues,numericValues;
    
    public HistBarchartDisplay( ReportHeader rh, ReportSpecification spec)
    {
    	this.header = rh;
		this.spec = spec;
		// Stays null until the first histogram is charted, and is then replaced by every later
		// chart.
		this.chart = null;
    }

    public void writeEntry(ReportEvent entry)
    {
		if ( entry instanceof UOTHistogram)
	    	makeGraph((UOTHistogram) entry);
    }

    private void makeGraph(UOTHistogram hist){
		// For the bar chart
		int maxReportNumber=35,increment=1,calcNum=0;
		new DecimalFormat("##0");


		// Large histograms are sampled every increment buckets, giving floor(max/increment)+1
		// bars. For max=100: increment=2 and calcNum=50+1=51.
		if(hist.max>maxReportNumber){
			increment = hist.max/maxReportNumber;
			calcNum = hist.max/increment;
			if (increment == 0)
			    increment = 1;
			if (calcNum*increment <= hist.max)
				calcNum++;
		} else
			calcNum=hist.max;
		double[] quants = new double[calcNum];
		String[] labels = new String[calcNum];
		int barNum=0;

		LicenseServedSummary refFeature = (LicenseServedSummary) hist.refFeature;
		for (int i=0; i<calcNum; i++) {
	    	// The extra final bar steps past the end, so it is clamped to the last bucket. With
	    	// max=100 the bars read buckets 0,2,…,98 and then 99.
	    	if (barNum>=hist.max)
				barNum = hist.max -1;
		    quants[i] = hist.data[barNum];
		    // Labels are one-based. With maxLicensesAvail 10 and maxOverdraftAvail 2, bucket 8
		    // reads "9*" (overdraft) and bucket 10 reads "11?" (beyond all available licenses).
		    if (barNum >= refFeature.maxLicensesAvail)
				labels[i] = new String((barNum+1)+"?");
		    else
				if (barNum >= refFeature.maxLicensesAvail - refFeature.maxOverdraftAvail)
			    	labels[i] = new String((barNum+1)+"*");
				else
			    	labels[i] = new String(""+(barNum+1));
    	    barNum += increment;
		}
		chart = new BARChartPanel(hist.nameOnly);
		chart.setYAxisLabel("Hours");
		// More than 20 bars get angled labels so they do not overlap.
		if (calcNum > 20)
			chart.setLabelAngle();
		chart.addData(labels,quants,"Used");
		chart.addTitle(hist.description);
		// A negative minimum produces a corruption warning instead of the overdraft note.
		if (hist.min < 0)
			chart.addSubTitle("Warning: Report may be corrupted");
		else if (refFeature.maxOverdraftAvail > 0)
			chart.addSubTitle(getResourceString("report.label.OverdraftNote")); 

		spec.viewer.addGraph(chart,new String("E-Barchart for "+hist.nameOnly));

    }

    public String getResourceString(String s)
    {
    	return(getResourceHelper().getResourceString(s));
    }
  
    public ResourceHelper getResourceHelper()
    {
    	return(ResourceHelper.getResourceHelper());
    }
}
