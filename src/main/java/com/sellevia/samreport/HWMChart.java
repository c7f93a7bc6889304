/*
 * Plots license counts over time as a stepped area chart with an integer Y axis. addData turns
 * each series into stair steps, records the earliest and latest dates across all series in minDate
 * and maxDate for HWMChartPanel to read, and colours series with known names. fit turns fixed
 * pixel margins into the fractional plot and legend bounds the chart uses; the panel calls it
 * before every paint, and makeImage calls it before drawing off-screen. The styling setters
 * delegate to ChartUtil, and the unused chart-interface methods are empty.
 */
package com.sellevia.samreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Locale;

import tormedor.chart.DAreaChart;
import tormedor.chart.Gc;

public class HWMChart extends DAreaChart implements PrintableChart
{

    /**
     * Earliest first date and latest last date over all added series, with 0.0 meaning not yet
     * set; HWMChartPanel divides them by 1000 when resetting zoom.
     */
    double minDate;
    double  maxDate;
    public HWMChart()
    {
        // Sets up only the integer Y axis and the date bounds, with no titles, colours or legend.
        super(ResourceHelper.getThreadLocale());
        setYAxis(new IntAxis());
        minDate=0.0;
        maxDate=0.0;
    }

    public HWMChart(String name)
    {
        super(name,ResourceHelper.getThreadLocale());
		Locale currentLocale = ResourceHelper.getThreadLocale();
        setYAxis(new IntAxis());
        getYAxis().setTitleString("# Licenses");
        getPlotarea().getGc().setFillColor(Color.lightGray);
				// Matches the full locale string exactly: en_US, en_UK, ja and any unlisted locale
				// get format 1; de, es and fr get format 2. A region-qualified locale such as
				// de_DE matches none of these and gets format 1, as does a null locale.
				if (currentLocale != null) {
      		if ((currentLocale.toString()).equals("en_US"))
        		getYAxis().setLabelFormat(1);
      		else if ((currentLocale.toString()).equals("en_UK"))
        		getYAxis().setLabelFormat(1);
      		else if ((currentLocale.toString()).equals("ja"))
        		getYAxis().setLabelFormat(1);
      		else if ((currentLocale.toString()).equals("de"))
        		getYAxis().setLabelFormat(2);
      		else if ((currentLocale.toString()).equals("es"))
        		getYAxis().setLabelFormat(2);
      		else if ((currentLocale.toString()).equals("fr"))
        		getYAxis().setLabelFormat(2);
      		else 
        		getYAxis().setLabelFormat(1);
				}
				else
        	getYAxis().setLabelFormat(1);
        // Zero precision, so the axis shows whole license counts.
        getYAxis().setLabelPrecision(0);

        if (ReportSpecification.isFlexnet())
        {
            getYAxis().setGridVis(true);
            getYAxis().getGridGc().setLineStyle(1);
        }

        setLegendVisible(true);
        // Initial legend placement; fit later moves the legend's left edge to the plot's right
        // edge.
        getLegend().setLlX(0.85);
        getLegend().setLlY(0.50);
        getLegend().setIconWidth(0.04);
        minDate=0.0;
        maxDate=0.0;
    }

    public void addTitle(String name)
    {
        try
        {
            Font old = getBackground().getTitleFont();
            // Uses the fractional size, so an 11.5-point font becomes (int)13.8 = 13; any failure
            // keeps the old font.
            int size = (int)(old.getSize2D()* 1.20);
            Font newfont = new Font(old.getFontName(), old.getStyle(), size);
            getBackground().setTitleFont(newfont);
        }
        catch (Exception e)
        {
            // Keep the current title font if it can't be enlarged.
        }
        getBackground().setTitleString(name);
    }

    public void addSubTitle(String subTitleString)
    {
        getXAxis().setTitleString(subTitleString);
    }

    public void addData(double[] dateArray, double[] availArray,
                        int numPoints, String name)
    {

        // Series with fewer than two points are ignored and leave minDate and maxDate unchanged.
        if (numPoints <=1)
          return;
        
        double[]      stairStepArray = new double[numPoints*2-1];
        double[]           availPts = new  double[numPoints*2-1];

        // Because 0 is the unset marker, a real first date of 0 is always replaced by the next
        // series' first date.
        if (minDate==0 || minDate > dateArray[0])
            minDate = dateArray[0];

        if (maxDate==0 || maxDate < dateArray[numPoints-1])
            maxDate = dateArray[numPoints-1];


        // Builds the stair steps: for dates [1,2,3] and counts [5,7,4], x is [1,2,2,3,3] and y is
        // [5,5,7,7,4].
        for (int i=0; i<numPoints-1; i++)
        {
            stairStepArray[i*2] = dateArray [i];
            availPts[i*2]  = availArray[i];
            stairStepArray[i*2+1]    = dateArray [i+1];
            availPts[i*2+1]  = availArray[i];
        }
        stairStepArray[(numPoints-1)*2] = dateArray [numPoints-1];
        availPts[(numPoints-1)*2] = availArray[numPoints-1];
        addDataset(name, stairStepArray, availPts);
        Gc gc = getDataset(name).getGc();

        // Series names are matched without regard to case; any other name keeps the library's
        // default fill.
        if(name.equalsIgnoreCase("Avail"))
            gc.setFillColor( Color.red);
        else if ((name.equalsIgnoreCase("Used")))
            gc.setFillColor( Color.blue);
        else if ((name.equalsIgnoreCase("Overdraft")))
            gc.setFillColor( Color.cyan);
    }

    /**
     * Margins are in pixels and become fractions of the size. For an 800x600 size: the right edge
     * and legend start are 680/800 = 0.85, the left edge is 70/800 = 0.0875, the bottom is
     * 52.5/600 = 0.0875 and the top is 565/600 ≈ 0.942.
     */
    protected void fit(int width, int height)
    {

        int margin = 35;
        int legendMargin = 120;
        double newUrX = (double)(width-legendMargin)/width;

        getPlotarea().setLlY(margin * 1.5 / height);
        getPlotarea().setLlX((2. * margin) / width);
        getPlotarea().setUrY( (double)(height-margin)/height ); 
        getPlotarea().setUrX(newUrX);
         // The legend begins exactly where the plot ends, inside the 120-pixel strip reserved on
         // the right.
         getLegend().setLlX(newUrX);
        setLegendVisible(true);
        resize(width, height);
    }

    public void makeImage(String fileName, int height, int width)
        throws IOException
    {
        BufferedImage image =
            new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

        // fit runs before drawing, so the layout and size match the image dimensions.
        setImage(image);
        fit(width, height);
        drawGraph(image.getGraphics());
        ChartUtil.getChartUtil().writeImage(image,fileName);
    }

    /**
     * Interface methods this chart does not support are empty.
     */
    public void setLabelAngle(int angle){}

    public void setYAxisLabel(String label) { }

    public void addData(String[] xval, double[] yval, String label){}
		/**
		 * Styling setters delegate to ChartUtil with this chart as the target.
		 */
		public void setBackground(Color color) {
			ChartUtil.getChartUtil().setBackground(this,color);
		}
		public void setTextColor(Color color) {
			ChartUtil.getChartUtil().setTextColor(this,color);
		}
		public void setDataColors (Color[] colorArray) {
			ChartUtil.getChartUtil().setDataColors(this,colorArray);
		}
		public void setDataStyles(int[] styleArray) {
			ChartUtil.getChartUtil().setDataStyles(this,styleArray);
		}
		public void setFont (String family, int style, int size) {
			ChartUtil.getChartUtil().setFont(this,family,style,size);
		}
		public void setLineWidth(int width) {                            
			ChartUtil.getChartUtil().setLineWidth(this,width);
		}
}
