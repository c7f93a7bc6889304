package com.sellevia.samreport;

import java.awt.Component;
import java.util.Vector;

/**
 * Draws one chart per key. Consecutive UsageSummary events with the same key form a chart, and a
 * MarkerEvent with event_type 1 draws the last one.
 */
class SummaryBarchartDisplay implements SummaryWriter {

    ReportHeader           header;
    ReportSpecification    spec;
    Vector                 summEvents;
    GraphicChart           chart;
    Vector                 stringValues, numericValues;
    String                 key, title;
    boolean                haveData;  // easy way to tell if there are any to display

    public SummaryBarchartDisplay(ReportHeader header, ReportSpecification spec) {
        this.header         = header;
        this.spec           = spec;
        summEvents          = new Vector();
        chart               = null;
        haveData            = false;
    }


    public void writeEntry(ReportEvent e) {
        // Summaries with unsupportedOnly() set never reach a chart.
        if (e instanceof UsageSummary && ! ((UsageSummary)e).unsupportedOnly()) {
            UsageSummary use = (UsageSummary)e;
            if (spec.breakdowns() && use.bd.keyString().equalsIgnoreCase("%%entirepool%%"))
                ; // skip ones with the entirepool key.
            else
                saveEvent (use);
        } else if (e instanceof MarkerEvent && ((MarkerEvent)e).event_type == MarkerEvent.MARKER_EODATA) {
            if (haveData)
                this.makeGraph();
            else
                spec.status.println("No events to plot on the barchart");
        }
    }

     /*
      * Convert the supplied event into a tuple and save it
      * (Actually, just save the parts of the event we want in this tuple)
      */
    protected void saveEvent(UsageSummary use) {
        // makeGraph runs before title and key are reassigned, so the finished chart carries the
        // previous group's title and key.
        haveData = true;
        String keyStr = getKeyString (use);
        if (key == null) {
            // First item - create the vectors and key string
            stringValues  = new Vector();
            numericValues = new Vector();
        } else if (! key.equals(keyStr)) {
            // next breakdown - plot the last set, create vectors, key string and title
            // and add current item. Note: all bars for each breakdown MUST be contiguous for this to work!
            makeGraph();
            stringValues  = new Vector();
            numericValues = new Vector();
        }
        title = getResourceFormatted("report.title.ReportFor", keyStr);
        key = keyStr;
        numericValues.addElement(getMetric(use));
        stringValues.addElement(getBarName(use));
    }

    /**
     * Percent used is duration*100/secondsAvail, so 1800 s of 3600 gives 50.0. Without a reference
     * feature, or with zero availability, it is 0. For hours used, 5400 s gives 1.5. Any other
     * metric gives 0.
     */
    protected Double getMetric(ReportEvent theEvent) {
        UsageSummary use               = (UsageSummary)theEvent;
        LicenseServedSummary refFeature = (LicenseServedSummary)use.refFeature;

        if (spec.barchartMetric == spec.BC_METRIC_NUMUSED)
            return new Double (use.num_act);
        if (spec.barchartMetric == spec.BC_METRIC_MAXUSED)
            return new Double (use.hwm);
        if (spec.barchartMetric == spec.BC_METRIC_PERCENTUSED)
            if (refFeature != null && refFeature.secondsAvail > 0)
                return new Double ((use.duration*100.0)/refFeature.secondsAvail);
            else
                return new Double(0);
        if (spec.barchartMetric == spec.BC_METRIC_HRSUSED)
            return new Double ((double)use.duration / 3600);
        return new Double(0);
    }

    /**
     * With breakdowns and a first sort key of "feature", each bar is a breakdown; in every other
     * case it is a feature.
     */
    protected String getBarName(ReportEvent theEvent) {
        UsageSummary use = (UsageSummary)theEvent;
        // get bar name depending on type of data we have

        if (!spec.breakdowns()) {
            return use.getPublicFeatureName();
        } else if (spec.breakdowns() && spec.sortKeys != null && spec.sortKeys.size() > 0 &&
                    spec.sortKeys.elementAt(0).equals("feature")) {
            // Split by feature. Thus each bar will be for a breakdown - return breakdown name
            return use.bd.keyString();
        } else {
            // Split by breakdown. Thus each bar will be for a feature - return feature name
            return use.getPublicFeatureName();
        }
    }

    protected void makeGraph() {

        int totalBarNames = 0;                  // length of all names total
        double[] values;
        String[] names;
        int warning = 0;

            // values and names stay index-aligned because saveEvent grows both lists together.
            values = new double[numericValues.size()];
            names  = new String[numericValues.size()];
            for (int i = 0; i < numericValues.size(); i++) {
                values[i] = ((Double)numericValues.elementAt(i)).doubleValue();
                names[i]  = (String)stringValues.elementAt(i);
                if (names[i].equals("")) names[i] = new String(" ");  // just in case!
                totalBarNames += names[i].length();
                // Negative values are drawn as 0 and mark the chart with a warning subtitle.
                if (values[i] < 0) {
                    values[i] = 0;
                    warning = 1;
                }
            }

            // Now do the graph
            if (ReportSpecification.isFlexnet())
                chart  =  new HORIZBARChartPanel (title);
            else
                chart  =  new BARChartPanel (title);

            chart.setYAxisLabel(spec.barchartMetricString());

              // If there are more than 35 characters in all, try rotating the labels
            if (totalBarNames > 35) {
                chart.setLabelAngle();
            }

            chart.addData (names, values, getResourceString("report.data.Used.label"));
            chart.addTitle(title);

            if (warning == 1)
                chart.addSubTitle ("Warning: Report is corrupted");

            spec.viewer.addGraph((Component)chart, new String ("Barchart for " + key));

    }

    /**
     * Key and bar name use different sort-key tests, so a first sort key that is neither
     * "breakdown" nor "feature" gives the feature name for both. "All Features" is passed as a
     * resource key.
     */
    protected String getKeyString(ReportEvent theEvent) {
        UsageSummary use = (UsageSummary)theEvent;
        if (!spec.breakdowns())
            return getResourceString("All Features");
        if (spec.breakdowns() && spec.sortKeys != null && spec.sortKeys.size() > 0 &&
            spec.sortKeys.elementAt(0).equals("breakdown"))
            // Split by breakdown. Thus each bar will be for a feature - so the name is the bd name
            return use.bd.keyString();
        else
            // Split by feature. So the name is feature for this breakdown
            return use.getPublicFeatureName();
    }

    public ResourceHelper getResourceHelper()                               { return ResourceHelper.getResourceHelper(); }
    public String         getResourceString(String name)                    { return getResourceHelper().getResourceString(name); }
    public String         getResourceFormatted(String name, Object arg)     { return getResourceHelper().getResourceFormatted(name, arg); }
    public String         getResourceFormatted(String name, Object[] args)  { return getResourceHelper().getResourceFormatted(name, args); }
}
