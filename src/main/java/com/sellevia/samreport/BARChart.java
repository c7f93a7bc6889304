package com.sellevia.samreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import tormedor.chart.BarChart;
import tormedor.chart.RotateString;

 /**
  * Bar chart that takes the thread's locale from ResourceHelper and is styled through the
  * ChartUtil delegate.
  */
 public class BARChart extends BarChart implements PrintableChart 
{

    String[]    labels;

    public BARChart() 
    {super(ResourceHelper.getThreadLocale());}
    
    public BARChart(String title) 
    {

      super(title, ResourceHelper.getThreadLocale());
      Locale locale = ResourceHelper.getThreadLocale();
      this.getYAxis().setTitleString("Barchart Title String");
      if( locale != null )
      {
      	  // Matches locale.toString() exactly, so "de", "es" and "fr" get label format 2 but
      	  // "de_DE" gets format 1. Every other locale, and a null locale, also gets format 1.
      	  if(locale.toString().equals("en_US"))
      	     this.getYAxis().setLabelFormat(1);
      	  else if(locale.toString().equals("en_UK"))
             this.getYAxis().setLabelFormat(1);
          else if(locale.toString().equals("ja"))
             this.getYAxis().setLabelFormat(1);
          else if(locale.toString().equals("de"))
             this.getYAxis().setLabelFormat(2);
          else if(locale.toString().equals("es"))
             this.getYAxis().setLabelFormat(2);
          else if(locale.toString().equals("fr"))
             this.getYAxis().setLabelFormat(2);
          else 
             this.getYAxis().setLabelFormat(1);
      } else this.getYAxis().setLabelFormat(1);     

    	this.getPlotarea().getGc().setFillColor(Color.white);
            
      // FlexNet reports get grid lines and a 3D look with a 7-pixel offset.
      if(ReportSpecification.isFlexnet())
      {
          this.getYAxis().setGridVis(true);
          this.getYAxis().getGridGc().setLineStyle(1);
          this.setXOffset(7);
          this.setYOffset(7);
          this.setThreeD(true);
      }
      setLegendVisible(true);
      getLegend().setLlX(0.805);
      resize(640,480);
  	}

    public void addTitle(String title) 
  	{
        try
        {
            //Setting Title Font Size - should be little bigger than header.
            Font f = this.getBackground().getTitleFont();
            // The title is 1.2 times the current title size, truncated, so 10pt becomes 12. If
            // this fails, the old font is kept and the title string is still set.
            int fs = (int)(f.getSize()*1.2);
            Font titleFont = new Font(f.getFontName(), f.getStyle(), fs);
            this.getBackground().setTitleFont(titleFont);
        
        }catch (Exception e) {}

        this.getBackground().setTitleString(title);
    }
    
  	public void addData(String[] labels, double[] data, String legend) 
  	{
    		// Only the labels from the last call are kept, and only for measuring the bottom
    		// margin.
    		this.labels = labels;
    		this.addDataset(legend, data, labels);
  	}

  	public void addData(double[] xd, double[] yd, int n, String legend) 
  	{

    	// Turns n points into 2n-1 step points: each y is held until the next x. For xd={1,2,3}
    	// and yd={5,7,9}, x={1,2,2,3,3} and y={5,5,7,7,9}. n must be at least 1, and both arrays
    	// need n entries.
    	double[] x = new double[n*2-1];
    	double[] y = new double[n*2-1];
    		
    	for(int i=0; i<n-1; i++) 
    	{
    			x[i*2] = xd[i];
    			y[i*2] = yd[i];
    			x[i*2+1] = xd[i+1];
    			y[i*2+1] = yd[i];
    	}
    	x[(n-1)*2] = xd[n-1];
    	y[(n-1)*2] = yd[n-1];
    	
    	addDataset(legend, x, y);
  	}
    
  	public void makeImage(String filename, int height, int width) 
      throws FileNotFoundException, IOException 
  	{
        
        // Arguments come as height then width, but the image is built as width by height.
        BufferedImage im = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        // These legend settings replace the ones the panel sets in addData, so a saved image has a
        // 0.010 icon width.
        getLegend().setLlY(0.05);
        this.getLegend().setIconHeight(0.02);
        this.getLegend().setIconWidth(0.010);
        this.getLegend().setIconGap(0.001);
        resize(width,height);
        setImage(im);
        this.setStringRotator(new RotateString(null));
        
        if(this.getLabelAngle() == 90)
        {
    		  //this means that we are having vertical labels, so enlarge our bottom margin
            resizeBottomMargin(im.getGraphics(), height);
            // Resize again so the new bottom margin is applied before painting.
            resize(width,height);
    	  } 

        paint(im.getGraphics());
        ChartUtil.getChartUtil().writeImage(im, filename);
    }

  	public void resizeBottomMargin(Graphics g, int maxHeight)
  	{

    	// With no labels the plot area keeps its current bottom edge.
    	if( labels == null || labels.length == 0)
        	return;

    	g.setFont(this.getXAxis().getLabelFont());
    	FontMetrics fm = g.getFontMetrics();
    	int maxWidth = 0;
    	// Vertical labels need as much height as the widest label's width. A 120px label at a
    	// height of 480 puts the bottom at 0.25 + 0.05 = 0.30.
    	for(int i=0; i<labels.length; i++)
    	{
    		  maxWidth = Math.max(fm.stringWidth(labels[i]), maxWidth);
    	}
        
    	/* Raise the bottom of the plot area by the height the widest vertical label
      	   needs, plus 0.05 of the total height.
        */
        
    	getPlotarea().setLlY(((double)maxWidth/(double)maxHeight) + 0.05);
  	}

    public void setYAxisLabel(String labelName) 
  	{
    		this.getYAxis().setTitleString(labelName);
    }

    public void addSubTitle(String subTitle)
    {
    		this.getXAxis().setTitleString(subTitle);
    }

    public void setLabelAngle(int n) 
  	{
    		this.getXAxis().setLabelAngle(n);
    }
    
    public int getLabelAngle() 
  	{
    		return this.getXAxis().getLabelAngle();
    }

    /*
     * Tweak the graphical style.
     */

    public void setBackground(Color color) 
  	{
        ChartUtil.getChartUtil().setBackground(this, color);
	  }
    
    public void setTextColor(Color color) 
  	{
        ChartUtil.getChartUtil().setTextColor(this, color);
    }

    public void setDataColors(Color[] arr)
    {
        ChartUtil.getChartUtil().setDataColors(this,arr);
    }

    public void setDataStyles(int[] arr)
    {
        ChartUtil.getChartUtil().setDataStyles(this, arr);
    }

    public void setFont(String name, int style, int size)
    {
        ChartUtil.getChartUtil().setFont(this, name, style, size);
	  }

    public void setLineWidth(int width)
    {
        ChartUtil.getChartUtil().setLineWidth(this, width);
    }

}
