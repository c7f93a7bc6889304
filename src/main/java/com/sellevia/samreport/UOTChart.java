/*
 * Draws license counts against dates as a step line on a DateLineChart with an IntAxis for the y
 * axis. The titled constructor sets the localized axis title, a label format chosen by locale
 * string, integer precision and the legend placement. addData turns each series into a stepped
 * line, colors it by name and widens minDate and maxDate. Styling setters pass the chart to the
 * shared ChartUtil. makeImage lays out the plot for a pixel size, draws into an indexed
 * BufferedImage and has ChartUtil write it to a file.
 */
package com.sellevia.samreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Locale;

import tormedor.chart.DateLineChart;
import tormedor.chart.Gc;

public class UOTChart extends DateLineChart implements PrintableChart
{
   private static final boolean PRINT_DEBUG_MESSAGES = false;


   /**
    * A value of 0 means no data has been added yet; addData replaces 0 with the first range it
    * sees.
    */
   double minDate;
   double maxDate;

   public UOTChart()
   {
      super(ResourceHelper.getThreadLocale());
      setYAxis(new IntAxis());
      minDate = 0;
      maxDate = 0;
   }

   public UOTChart(String title)
   {
      super(title, ResourceHelper.getThreadLocale());
      Locale locale = ResourceHelper.getThreadLocale();
      setYAxis(new IntAxis());

      String ylbl = getResourceString("report.axis.NumLicenses");
      this.getYAxis().setTitleString( ylbl );

      if(locale != null)
      {
         // The locale is matched by its exact toString value. Listed locales map to format 1 or 2,
         // and any other locale, or a null one, gets format 1.
         if (locale.toString().equals("en_US"))
            this.getYAxis().setLabelFormat(1);
         else if (locale.toString().equals("en_UK"))
            this.getYAxis().setLabelFormat(1);
         else if (locale.toString().equals("ja"))
            this.getYAxis().setLabelFormat(1);
         else if (locale.toString().equals("de"))
            this.getYAxis().setLabelFormat(2);
         else if (locale.toString().equals("es"))
            this.getYAxis().setLabelFormat(2);
         else if (locale.toString().equals("fr"))
            this.getYAxis().setLabelFormat(2);
         else
            this.getYAxis().setLabelFormat(1);
      }
      else
         this.getYAxis().setLabelFormat(1);

      // A precision of 0 gives whole-number labels on the count axis.
      this.getYAxis().setLabelPrecision(0);
      // FlexNet charts get grid lines on the y axis
      if (ReportSpecification.isFlexnet())
      {
         this.getYAxis().setGridVis(true);
         this.getYAxis().getGridGc().setLineStyle(1);
      }
      this.getPlotarea().getGc().setFillColor(Color.white);
      // Legend positions and sizes are fractions of the chart, here 85% across and halfway up.
      this.getLegend().setLlX(.85);
      this.getLegend().setLlY(.5);
      this.getLegend().setIconWidth(.04);
      this.setLegendVisible(true);
      minDate = 0;
      maxDate = 0;
   }

   public void setYAxisPercent()
   {
       String ylbl = getResourceString("report.axis.PercentLicenses");
       this.getYAxis().setTitleString(ylbl);
   }

   public void setLabelAngle(int angle)
   {
   }
   public void setYAxisLabel(String value)
   {
   }

   public void addTitle(String name)
   {
      // enlarge the title font by 20%
      try
      {
         Font allFont = this.getBackground().getTitleFont();
         int origTitleFontSize = allFont.getSize();
         // For example, a 10-point title font becomes (int) 12.0 = 12 points. If reading or
         // building the font throws, the default font is kept.
         int reportTitleFontSize = (int)((float) origTitleFontSize * 1.2);
         allFont = new Font(allFont.getFontName(), allFont.getStyle(), reportTitleFontSize);
         this.getBackground().setTitleFont(allFont);

      }
      catch(Exception e)
      {
         // keep the default title font
      }

      // The title text is set even when enlarging the font failed.
      this.getBackground().setTitleString(name);
   }

   public void addSubTitle(String name)
   {
      // The subtitle is shown as the x axis title.
      this.getXAxis().setTitleString(name);
   }

   public void addData(String[] x, double[] y, String name)
   {
   }

   public void addData(double[] xAxis, double[] y, int numPoints, String name)
   {
      // A series with fewer than two points draws nothing and leaves minDate and maxDate
      // unchanged.
      if (numPoints <= 1)
         return;
      // Each of the n - 1 steps adds a horizontal pair of points, plus one final point, giving 2n
      // - 1 points. For example, x = [1,2,3] and y = [5,7,4] give x = [1,2,2,3,3] and y =
      // [5,5,7,7,4].
      double xAxisSquare[] = new double[numPoints * 2 - 1];
      double ySquare[] = new double[numPoints * 2 - 1];

      // Treats the first and last x values as the series' minimum and maximum, which holds only if
      // xAxis is in ascending order.
      if (minDate == 0 || minDate > xAxis[0]) minDate = xAxis[0];
      if (maxDate == 0 || maxDate < xAxis[numPoints -1]) maxDate = xAxis[numPoints -1];


      // turn the points into a step line
      for (int i = 0; i < numPoints - 1; i++)
      {
         xAxisSquare[2 * i] = xAxis[i];
         ySquare[i * 2] = y[i];
         xAxisSquare[2 * i + 1] = xAxis[i + 1];
         ySquare[2 * i + 1] = y[i];
      }

      xAxisSquare[2 * (numPoints - 1)] = xAxis[numPoints -1];
      ySquare[2 * (numPoints -1)] = y[numPoints - 1];
      // The dataset is both added and looked up by this localized label, so name selects the
      // resource text and the color.
      String label = getResourceString("report.data." + name + ".label");
      addDataset(label, xAxisSquare, ySquare );
      Gc gc = this.getDataset(label).getGc();

      // The names are matched without regard to case; any other name keeps the line color the
      // chart assigns.
      if (name.equalsIgnoreCase("Avail"))
         gc.setLineColor(Color.red);
      else  if (name.equalsIgnoreCase("Used"))
         gc.setLineColor(Color.blue);
      else  if (name.equalsIgnoreCase("Overdraft"))
         gc.setLineColor(Color.cyan);
   }

   public void setBackground(Color c)
   {
      ChartUtil.getChartUtil().setBackground(this,c);
   }

   public void setTextColor(Color c)
   {
      ChartUtil.getChartUtil().setTextColor(this, c);
   }

   public void setDataColors(Color[] c)
   {
      ChartUtil.getChartUtil().setDataColors(this,c);
   }

   public void setDataStyles(int[] completeInts)
   {
      ChartUtil.getChartUtil().setDataStyles(this, completeInts);
   }

   public void setFont(String name, int fontSize, int style)
   {
      ChartUtil.getChartUtil().setFont(this, name, fontSize, style);
   }

   public void setLineWidth(int val)
   {
      ChartUtil.getChartUtil().setLineWidth(this,val);
   }

   protected void fit(int width, int height)
   {
      final int MARGIN = 55;
      // Plot bounds are fractions of the image size. For example, at 600 by 400, right is 480 /
      // 600 = 0.8, lower-left x is 110 / 600 ≈ 0.18, top is 82.5 / 400 ≈ 0.21 and upper y is 345 /
      // 400 ≈ 0.86.
      final double right = (double) (width - 120) / width;
      final double top = (MARGIN * 1.5) / height;
      getPlotarea().setLlY( top );
      getPlotarea().setLlX( (2.0*MARGIN) / width );
      getPlotarea().setUrY( (height - 1.0*MARGIN ) / height );
      getPlotarea().setUrX( right);
      // The legend starts where the plot area ends on the right, in the 120-pixel strip left free.
      getLegend().setLlX( right  );
      setLegendVisible( true );
      resize( width, height );
   }

   public void makeImage(String fileName, int height, int width) throws IOException
   {
       // The parameters come in as height then width, but BufferedImage takes width first, which
       // is the order passed here.
       BufferedImage bi = new BufferedImage( width, height, 
                                             BufferedImage.TYPE_BYTE_INDEXED );
       this.setImage( bi );
       // The layout is fitted to the image size before drawing, so the fractions above refer to
       // this image.
       this.fit( width, height );
       this.drawGraph( bi.getGraphics() );
       ChartUtil.getChartUtil().writeImage( bi, fileName );
   }
   public ResourceHelper getResourceHelper()
   {
      return ResourceHelper.getResourceHelper();
   }

   public String  getResourceString(String key)
   {
      return getResourceHelper().getResourceString(key);
   }

   /**
    * calls  ResourceHelper.getResourceFormatted(key, arg1)
    */
   public String  getResourceFormatted(String key, Object arg1)
   {
      return getResourceHelper().getResourceFormatted(key, arg1);
   }

   /**
    * calls  ResourceHelper.getResourceFormatted(key, args)
    */
   public String getResourceFormatted(String key, Object[] args)
   {
      return getResourceHelper().getResourceFormatted(key, args);
   }

}
