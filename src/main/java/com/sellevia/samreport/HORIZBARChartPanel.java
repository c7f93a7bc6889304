/*
 * Wraps a HORIZBARChart, stored in the inherited chart field, for display in a panel. Titles,
 * subtitles and label data go straight to the chart, and the legend geometry is reset after each
 * data set is added. paint recalculates the font size and the label-driven plot edge only when the
 * panel size changes, then lets the chart paint itself. saveToFile renders the chart at the
 * panel's current size.
 */
package com.sellevia.samreport;

import java.awt.Graphics;
import java.io.IOException;

import tormedor.chart.DataTransform;
import tormedor.chart.Datum;

public class HORIZBARChartPanel extends GraphicChartPanel 
    implements GraphicChart {

    DataTransform transformer;
    Datum datOne;
    Datum datTwo;
    boolean altClick=false;
    int x1,y1,x2,y2;
    boolean gotImages=false;
    int lastHeight=0;
    int lastWidth=0;

    public HORIZBARChartPanel(String name)
    {
        chart = new HORIZBARChart(name);
        // Lowers the plot's upper edge to leave room for the title; the 0.07 edge holds only until
        // the first paint with a nonzero size calls resizeBottomMargin.
        chart.getPlotarea().setUrY(0.9); /* shift plot area down for title */
        chart.getPlotarea().setLlX(0.07);
    }

    public void addTitle(String name)
    {
        ((HORIZBARChart)chart).addTitle(name);
    }

    public void addSubTitle(String subTitleString)
    {
        ((HORIZBARChart)chart).addSubTitle(subTitleString);
    }

    /**
     * The legend placement is applied again after every data set.
     */
    public void addData(String[] xval, double[] yval, String label)
    {
         ((HORIZBARChart)chart).addData(xval,yval,label);
         ((HORIZBARChart)chart).getLegend().setLlY(0.05);
         ((HORIZBARChart)chart).getLegend().setIconHeight(0.02);
         ((HORIZBARChart)chart).getLegend().setIconWidth(0.02);
         ((HORIZBARChart)chart).getLegend().setIconGap(0.001);
    }

    /**
     * Intentionally empty: the date-series form of addData does not apply to a bar chart.
     */
    public void addData(double[] dateArray, double[] availArray,
                        int numPoints, String name)
    {
        /* Not used by this chart */
    }

    public void setYAxisLabel(String labelString)
    {
         ((HORIZBARChart)chart).setYAxisLabel(labelString);
    }

    public void setLabelAngle()
    {
    }

    public void resetZoom() {
    }
    public void recycle() {
        /* This chart doesn't need to do anything here */
    }

    public void paint (Graphics g)
    {
        // lastWidth and lastHeight start at 0, so the first paint with a nonzero size always runs
        // the readjustment.
        int new_lastWidth = getSize().width;
        int new_lastHeight = getSize().height;
        
        // A zero width or height skips painting entirely and leaves the stored size unchanged.
        if (new_lastWidth>0 && new_lastHeight>0) {
	    if ((new_lastHeight != lastHeight) || (new_lastWidth != lastWidth)) {
		// The window has been resized - readjust its font size
		adjustFontSize(g);
		lastWidth = new_lastWidth;
		((HORIZBARChart)chart).resizeBottomMargin(g,lastWidth);
		lastHeight = new_lastHeight;
	    }
	    // Runs on every paint that has a nonzero size, whether or not the size changed.
	    chart.paint(this,g);
	}
    }

    public void saveToFile(String fileName)
        throws  IOException
    {
         // Passed as (height, width), the order makeImage expects.
         int h = getSize().height;
         int w = getSize().width;
         ((HORIZBARChart)chart).makeImage(fileName,h,w);
    }
}
