package com.sellevia.samreport;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import tormedor.chart.AxisInterface;
import tormedor.chart.Background;
import tormedor.chart.Chart;
import tormedor.chart.Dataset;
import tormedor.chart.Gc;

import javax.imageio.ImageIO;

/*
 * A delegate class to which charts send requests for manipulation.
 */

public class ChartUtil 
{

    /*
      Couple of different usages:
      
      1.) Essentially acting as a static utility class (most of the time)
      2.) An interface to TormeDor (for image generation)
    */

    private static ChartUtil INSTANCE;
    private static final boolean PRINT_DEBUG_STATEMENTS = false;
    
    // Lazily initialized (actually, we initialize it the first time
    // it looks like we might need it).
    protected HashMap colorTable; 

    /**
     * Lazily created single instance. Synchronizing the method keeps two threads from each
     * creating one.
     */
    public static synchronized ChartUtil getChartUtil() 
    {
        if( INSTANCE == null) INSTANCE =  new ChartUtil();
        return INSTANCE;
    }

    private ChartUtil() 
    {}
    
    /**
     * A missing or unknown setting in the spec leaves the chart's current value alone.
     */
    public void setChartVisuals(PrintableChart chart, ReportSpecification spec)
    {
        // lookups return null if the string is not valid...
        Color c = getColor(spec.bgColorName);
        if( c != null ) 
          chart.setBackground(c);
        c = getColor(spec.textColorName);
        if( c != null ) 
          chart.setTextColor(c);
        Color[] arr = getColors(spec.dataColorName);
        if( arr != null ) 
          chart.setDataColors(arr);
        
        // Stroke style
        int[] styleArr = getStyles(spec.dataStyleName);
        if( styleArr != null ) 
          chart.setDataStyles(styleArr);

        // Font changes
        int size = spec.fontSize;
        String face = spec.fontFaceName;
        int style = Font.PLAIN;
        if( spec.fontBold == true) style |= Font.BOLD;
        if( spec.fontItalic == true) style |= Font.ITALIC;
        // The font is applied if either the size or the face is given. setFont fills in the other
        // from the default font.
        if( size > 0 || (face != null && !face.equals(""))) 
          chart.setFont(face,style,size);
        
        // Line Widths
        int width = spec.lineWidth;
        // A width of zero or less leaves the line widths unchanged.
        if( width > 0) chart.setLineWidth(width);

        // Title       
        if(spec.title != null)
         chart.addTitle(spec.title);
    }
    
    /*
    Lookup helpers.  getColor returns null if the given name
    is not known.
    */
                  
    protected Color getColor(String s)
    {
        if( s == null )
            return null;
        // Names are matched in lower case, so "Red" finds Color.red. No whitespace is trimmed, so
        // "red " finds nothing.
        initColorTable();
        
        // It's possible, but let's not support the method of 
        // passing in RGB values instead of a valid name.
        return (Color)colorTable.get(s.toLowerCase());   

    }


    // Synchronized method guarantees one thread will initialize
    // once.  'check-then-act' sequence is safe from interference.
    protected synchronized void initColorTable()
    {
        if( colorTable != null )
            return;
        colorTable = new HashMap();
        colorTable.put("black", Color.black);
        colorTable.put("white", Color.white);
        colorTable.put("red",   Color.red);
        colorTable.put("green", Color.green);
        colorTable.put("blue",  Color.blue);
        colorTable.put("cyan", Color.cyan);
        colorTable.put("magenta", Color.magenta);
        colorTable.put("yellow",  Color.yellow);
    }
    
    protected Color[] getColors(String s)
    {
        // Returns null rather than an empty array, so setChartVisuals skips the change.
        if( s == null || s.equals("")) return null;
        String[] broke = StringUtil.stringToArray(s,',');
        Color[] arr = new Color[broke.length];
  		for(int i = 0; i < broke.length; i++)
  		{
            arr[i] = getColor(broke[i]);
  		}
        return arr;
    }

    protected int[] getStyles(String s) 
    {
        if( s == null || s.equals("")) 
          return null;
        String[] broke = StringUtil.stringToArray(s,',');
        int[] arr = new int[broke.length];
  		for(int i = 0; i < broke.length; i++)
  		{
            // A non-numeric entry makes Integer.parseInt throw NumberFormatException.
            arr[i] = Integer.parseInt(broke[i]);
  		}
        return arr;
    }

    
    /*
     * Do-er methods.  These apply the requested change
     * to a TormeDor chart.
     */

    public void setBackground(Chart chart, Color color) 
  	{
        if( color == null ) 
          return;
    		// One color fills the background, the plot area and the legend. A null color changes
    		// none of them.
    		chart.getBackground().getGc().setFillColor(color);
    	  chart.getPlotarea().getGc().setFillColor(color);
        chart.getLegend().getBackgroundGc().setFillColor(color);
	  }

    public void setTextColor(Chart chart, Color color) 
  	{
        if( color == null ) 
          return;
        // Labels, titles, grid, axis line and ticks on both axes all take the same color.
        setAxisColor(chart.getXAxis(), color);
        setAxisColor(chart.getYAxis(), color);
        chart.getLegend().setLabelColor(color);
        chart.getBackground().setTitleColor(color);
        chart.getBackground().setSubTitleColor(color);
	  }

    protected void setAxisColor(AxisInterface axis, Color color)
    {
        axis.setLabelColor(color);
        axis.setTitleColor(color);
  		axis.getGridGc().setLineColor(color);
  		axis.getLineGc().setLineColor(color);
   		axis.getTickGc().setLineColor(color); 
    }

    protected void setAxisLineWidth(AxisInterface axis, int width)
    {
        axis.getGridGc().setLineWidth(width);
  		axis.getLineGc().setLineWidth(width);
   		axis.getTickGc().setLineWidth(width); 
    }
    
    protected void setAxisFont(AxisInterface axis, Font font)
    {
        axis.setLabelFont(font);
        axis.setTitleFont(font);
    }
    
    public void setDataColors(Chart c, Color[] colors)
    {
        Dataset[] dataset = c.getDatasets();

  		for(int i = 0; i < dataset.length; i++)
  		{			
            if( dataset[i] == null) continue; 
            Gc dataGc = dataset[i].getGc();
            if( dataGc == null ) continue;
  			// Colors repeat when there are more datasets than colors: five datasets and two colors
  			// give 0,1,0,1,0. An empty array would make i % 0 throw ArithmeticException.
  			Color color = colors[i % colors.length]; // wrap
            
            // set both fill and line color
            dataGc.setFillColor(color);
  			dataGc.setLineColor(color);
  		}
    }
    
    public void setDataStyles(Chart c, int[] styles)
    {
        Dataset[] dataset = c.getDatasets();

  		for(int i = 0; i < dataset.length; i++)
  		{			
            if( dataset[i] == null) continue; 
            
  			int style = styles[i % styles.length]; // wrap
            dataset[i].getGc().setLineStyle(style);
            
  		}
    }

    protected void setDataFonts(Chart c, Font font)
    {
        Dataset[] dataset = c.getDatasets();

  		for(int i = 0; i < dataset.length; i++)
  		{			
            if( dataset[i] == null) continue; 
            dataset[i].setLabelFont(font);   
  		}
    }
    
    protected void setDataLineWidths(Chart c, int width)
    {
        Dataset[] dataset = c.getDatasets();

  		for(int i = 0; i < dataset.length; i++)
  		{			
            if( dataset[i] == null) continue; 
            dataset[i].getGc().setLineWidth(width);   
  		}
    }
    
    public void setFont(Chart chart, String fontname, int style, int size)
    {
        Background b = chart.getBackground();
  	    b.getGc();
        Font defaultFont = Gc.defaultFont;

        // Fall back to the default font's name and size.
        if( fontname == null || fontname.equals("")) 
            fontname = defaultFont.getFontName();
        // A size of zero or less falls back to the default font's size.
        if( size <= 0 ) 
            size = defaultFont.getSize();
        
        Font font = new Font(fontname, style, size);

        b.setTitleFont(font);
  	    b.setSubTitleFont(font);
        chart.getLegend().setLabelFont(font);
        setAxisFont(chart.getXAxis(), font);
        setAxisFont(chart.getYAxis(), font);
        setDataFonts(chart, font);
    }    

    public void setLineWidth(Chart chart, int width) 
  	{
        setAxisLineWidth(chart.getXAxis(), width);
        setAxisLineWidth(chart.getYAxis(), width);
        setDataLineWidths(chart, width);
	  }

  	public void writeImage(BufferedImage im, String filename) throws IOException 
  	{
  	    FileOutputStream fOut;
  	    // A name ending in .png, in any case, is written as PNG. Any other name is written as
  	    // JPEG.
  	    if ( filename.toLowerCase().endsWith(".png") ) 
  	        ImageIO.write(im, "png", new File(filename));
  	    else
  	    {
        	fOut = new FileOutputStream(filename);
          try
          {
              JPEGCodec.createJPEGEncoder(fOut).encode(im);
          }
          finally
          {
              // Closed even when encoding throws, so the file handle is not left open.
              fOut.close();
          }
      }
  	}


}
