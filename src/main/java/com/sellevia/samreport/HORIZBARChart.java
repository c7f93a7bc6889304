/*
 * Draws labeled categories as horizontal bars using the tormedor chart library, and can render the
 * chart to an image file. The constructor with a name sets up the axes, plot area, legend and a
 * 640x480 default size. addData stores the category labels in a field that resizeBottomMargin
 * later measures to place the plot edge, so the labels must be added before the panel paints.
 * makeImage resizes the chart to the requested size, draws it onto an off-screen indexed image and
 * passes the image to ChartUtil for writing. The colour, font and style setters all hand the chart
 * to the ChartUtil singleton.
 */
package com.sellevia.samreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import tormedor.chart.HorizBarChart;

public class HORIZBARChart extends HorizBarChart implements PrintableChart
{
    /**
     * Labels from the most recent addData call, or null before any call; only the latest set is
     * measured by resizeBottomMargin.
     */
    String[] labels;

    public HORIZBARChart()
    {
        // Sets only the locale; none of the axis, legend or size setup done by the named
        // constructor.
        super(ResourceHelper.getThreadLocale());
    }

    public HORIZBARChart(String name)
    {
        super(name,ResourceHelper.getThreadLocale());
        // Placeholder axis title that setYAxisLabel is expected to replace.
        getYAxis().setTitleString("Barchart Title String");
        getYAxis().setLabelFormat(1);
        getPlotarea().getGc().setFillColor(Color.white);

        // Grid lines, offsets and the 3-D look apply only in the ReportSpecification mode this
        // static check reports.
        if (ReportSpecification.isFlexnet())
        {
            getYAxis().setGridVis(true);
            getYAxis().getGridGc().setLineStyle(1);
            setXOffset(7);
            setYOffset(7);
            setThreeD(true);
        }

        setLegendVisible(true);
        getLegend().setLlX(0.805);
        // Default size, kept until a panel paint or makeImage resizes the chart.
        resize(640,480);
    }
    public void addTitle(String name)
    {
        try
        {
            Font old = getBackground().getTitleFont();
            // Enlarges the title by 20 percent and truncates: a 12-point font becomes (int)14.4 =
            // 14. Any exception, such as a missing title font, keeps the old font, but the title
            // string below is still set.
            int size = (int)((float)old.getSize()* 1.20);
            Font newfont = new Font(old.getFontName(), old.getStyle(), size);
            getBackground().setTitleFont(newfont);
        }
        catch (Exception e)
        {
            // Keep the current title font if it can't be enlarged.
        }
        getBackground().setTitleString(name);
    }

    public void addData(String[] xval, double[] yval, String label)
    {
        // Kept so resizeBottomMargin can measure the widest label; the library receives the labels
        // as the category argument after the values.
        labels = xval;
        addDataset(label,yval,xval);
    }

    public void addData(double[] dateArray, double[] availArray,
                        int numPoints, String name)
    {
        // Expands the points into steps of length 2*numPoints-1, so each value stays flat until
        // the next date. With dates [1,2,3] and values [5,7,4], x becomes [1,2,2,3,3] and y
        // becomes [5,5,7,7,4]. A numPoints of 0 gives a negative array size and throws, and both
        // arrays need at least numPoints entries.
        double[]      stairStepArray = new double[numPoints*2-1];
        double[]           availPts = new  double[numPoints*2-1];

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
    }

    public void resizeBottomMargin(Graphics gc, int width)
    {
        // Returns without change when no labels have been added, so the plot edge keeps its
        // earlier value.
        if(labels==null || labels.length==0)
            return;
        // Switches gc to the Y-axis label font, so the widths match how the labels are drawn; gc
        // keeps this font afterwards.
        gc.setFont(getYAxis().getLabelFont());
        FontMetrics labelFM = gc.getFontMetrics();
        int  llX=0;
        for (int i=0;i<labels.length; i++) 
        {
            int lw = labelFM.stringWidth(labels[i]);
            llX = Math.max(lw, llX);
        }
        // Converts the widest label to a fraction of the width and adds 0.05 padding: a 128-pixel
        // label in a 640-pixel width gives 0.2 + 0.05 = 0.25.
        getPlotarea().setLlX(((double)llX)/width + 0.05);
    }

    public void makeImage(String fileName, int height, int width) 
        throws FileNotFoundException, IOException
    {
        // The parameters arrive as (height, width) but the image takes (width, height).
        BufferedImage image =
            new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

        // Fixed legend geometry for exported images, with icons half as wide as the ones the panel
        // sets.
        getLegend().setLlY(0.05);
        getLegend().setIconHeight(0.02);
        getLegend().setIconWidth(0.01);
        getLegend().setIconGap(0.001);
        int newHeight = height;
        int newWidth  = width;

        // The chart is resized before drawing, so its layout matches the image it draws into.
        resize(newWidth, newHeight);
        setImage(image);
        drawGraph(image.getGraphics());

        ChartUtil.getChartUtil().writeImage(image,fileName);
    }

    public void setYAxisLabel(String labelString)
    {
        getYAxis().setTitleString(labelString);
    }

    public void addSubTitle(String subTitleString)
    {
        getXAxis().setTitleString(subTitleString);
    }
    public void setLabelAngle(int angle)
    {
        getXAxis().setLabelAngle(angle);
    }
    public int getLabelAngle()
    {
        return getXAxis().getLabelAngle();
    }
		/**
		 * The remaining styling setters delegate to ChartUtil, passing this chart as the target.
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
