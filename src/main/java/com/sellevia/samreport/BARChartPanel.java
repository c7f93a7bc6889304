package com.sellevia.samreport;

import java.awt.Graphics;
import java.io.IOException;

import tormedor.chart.DataTransform;
import tormedor.chart.Datum;

/**
 * Panel that shows a BARChart on screen and repaints it at the panel's size.
 */
public class BARChartPanel extends GraphicChartPanel implements GraphicChart {


    DataTransform transformer;
    Datum datOne;
    Datum datTwo;
    boolean altClick = false;
    int x1, y1;
    int x2, y2;
    boolean gotImages = false;
    int lastHeight = 0;
    int lastWidth = 0;

    public BARChartPanel(String title) 
    {
        chart = new BARChart(title);
        chart.getPlotarea().setUrY(0.90);
        chart.getPlotarea().setLlX(0.07);
  	}
    
    public void addTitle(String title) 
  	{
        ((BARChart)chart).addTitle(title);
  	}

    public void addSubTitle(String subTitle)
    {
        ((BARChart)chart).addSubTitle(subTitle);
    }

    /**
     * Legend layout for on-screen display. makeImage overrides the icon width when saving.
     */
    public void addData(String[] labels, double[] data, String legend) 
  	{
  	    ((BARChart)chart).addData(labels, data, legend);
        ((BARChart)chart).getLegend().setLlY(0.05);
        ((BARChart)chart).getLegend().setIconHeight(0.02);
        ((BARChart)chart).getLegend().setIconWidth(0.02);
        ((BARChart)chart).getLegend().setIconGap(0.001);
        
    }

    public void addData(double[] x, double[] y, int n, String legend) 
    {
    }
    
    public void setYAxisLabel(String labelName) 
  	{
    	((BARChart)chart).setYAxisLabel (labelName);
    }

    /**
     * Always sets 90 degrees, which makes paint and makeImage enlarge the bottom margin.
     */
    public void setLabelAngle() 
  	{
    	((BARChart)chart).setLabelAngle(90);
    }
    
    public void resetZoom() {}
  	public void recycle() {}
  	
    public void paint(Graphics g) 
    {
        int w = getSize().width;
        int h = getSize().height;
        // A panel with no size yet paints nothing.
        if( w > 0 && h > 0 ) 
        {
                //If either height or width has changed, we need to take an action. Make sure font size is the best.
                if( h != lastHeight || w != lastWidth )
                {
                    // lastHeight and lastWidth start at 0, so the first paint with a real size
                    // always fits the fonts and margin. After that they are refit only when the
                    // size changes.
                    adjustFontSize(g);
                    if(((BARChart)chart).getLabelAngle() == 90) 
                    {
                            //this means that we are having vertical labels, so enlarge our bottom margin
                            ((BARChart)chart).resizeBottomMargin(g, h);
                    } 
                    lastHeight = h;
                    lastWidth = w;   
                }

                chart.paint(this,g);
        }
        
    }

    public void saveToFile( String filename ) throws IOException 
  	{
        // Saves at the panel's current size. A panel that has not been laid out has size 0, which
        // BufferedImage rejects.
        int w = getSize().width;
        int h = getSize().height;
    	((BARChart)chart).makeImage( filename, h, w );
  	}
}
