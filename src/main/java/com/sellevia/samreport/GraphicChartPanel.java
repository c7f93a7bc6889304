/*
 * Panel around a chart that picks the chart's axis label fonts from the panel's current size,
 * judging height for the Y axis and width for the X axis.
 */
package com.sellevia.samreport;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

import tormedor.chart.Chart;

/**
 * Panel containing a chart.
 */
public class GraphicChartPanel extends Panel {
    /**
     * Starts null and must be set before adjustFontSize runs, since that method calls into it.
     */
    Chart chart;
    public static Font smallFont = new Font("TimesRoman",Font.PLAIN,8);
    public static Font medFont = new Font("TimesRoman",Font.PLAIN,10);
    public static Font largeFont= new Font("TimesRoman",Font.PLAIN,12);
    final int smallFontThreshold=400;
    final int medFontThreshold=600;

    public GraphicChartPanel() {
     chart=null;
    }

   /**
    * Adjust the axis label font size based on the panel size
    */
   public void adjustFontSize(Graphics g) {
      int width=getSize().width;
      int height=getSize().height;

      // A zero size, as before the panel is laid out, leaves the fonts unchanged.
      if ((width > 0) && (height > 0)) {
        // Each dimension is judged on its own: up to 400 gives the 8-point font, 401 to 599 the
        // 10-point, 600 or more the 12-point; a panel 500 high and 700 wide gets 10 on Y and 12 on
        // X.
        if (height < medFontThreshold && height >smallFontThreshold)
          chart.getYAxis().setLabelFont(medFont);
        else if (height <= smallFontThreshold) 
           chart.getYAxis().setLabelFont(smallFont);
        else 
           chart.getYAxis().setLabelFont(largeFont);              

        if (width < medFontThreshold && width >smallFontThreshold)
          chart.getXAxis().setLabelFont(medFont);
        else if (width <= smallFontThreshold) 
           chart.getXAxis().setLabelFont(smallFont);
        else
           chart.getXAxis().setLabelFont(largeFont); 

     }
   }
}
