// Stands in for the tormedor chart library: an axis. It keeps the settings and the scale (start,
// end, step) and hands them on to a JFreeChart axis when the chart draws.
package tormedor.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.TimeZone;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;

public class Axis implements AxisInterface
{
  public boolean lineVis = true;

  // The scale in use: computed by scale() from the data range and any start/end set by hand.
  protected double stepSize;
  protected double axisStart;
  protected double axisEnd;
  protected int numLabels;
  protected int numMajTicks;
  protected int numGrids;
  protected int numMinTicks;

  // Start and end set by hand; NEGATIVE_INFINITY means taken from the data.
  double userStart = Double.NEGATIVE_INFINITY;
  double userEnd = Double.NEGATIVE_INFINITY;
  // Data range and kind, set by the chart before it scales the axis.
  double dataMin = 0;
  double dataMax = 1;
  boolean dates;

  int side;
  String titleString;
  int labelFormat = 1;
  int labelPrecision = -1;
  boolean gridVis;
  Gc gridGc = new Gc(Color.lightGray, Color.lightGray);
  Gc lineGc = new Gc(Color.black, Color.black);
  Gc tickGc = new Gc(Color.black, Color.black);
  Color labelColor = Color.black;
  Color titleColor = Color.black;
  Font labelFont = Gc.defaultFont;
  Font titleFont = Gc.defaultFont;
  int labelAngle;

  public Axis()
  {
  }

  // The axis is drawn with the plot (Plotarea.draw), where JFreeChart lays it out.
  public void draw(Graphics g)
  {
  }

  // The axis line is drawn with the plot, when lineVis is set.
  public void drawLine(Graphics g)
  {
  }

  public void setSide(int side)
  {
    this.side = side;
  }

  public void setTitleString(String title)
  {
    titleString = title;
  }

  // 1: 1,234.5 (grouping comma, decimal point); 2: 1.234,5 (grouping point, decimal comma).
  public void setLabelFormat(int format)
  {
    labelFormat = format;
  }

  public void setLabelPrecision(int digits)
  {
    labelPrecision = digits;
  }

  public void setGridVis(boolean visible)
  {
    gridVis = visible;
  }

  public Gc getGridGc()
  {
    return gridGc;
  }

  public Gc getLineGc()
  {
    return lineGc;
  }

  public Gc getTickGc()
  {
    return tickGc;
  }

  public void setLabelColor(Color c)
  {
    labelColor = c;
  }

  public void setTitleColor(Color c)
  {
    titleColor = c;
  }

  public void setLabelFont(Font f)
  {
    labelFont = f;
  }

  public Font getLabelFont()
  {
    return labelFont;
  }

  public void setTitleFont(Font f)
  {
    titleFont = f;
  }

  public void setLabelAngle(int degrees)
  {
    labelAngle = degrees;
  }

  public int getLabelAngle()
  {
    return labelAngle;
  }

  public void setAxisStart(double start)
  {
    userStart = start;
  }

  public void setAxisEnd(double end)
  {
    userEnd = end;
  }

  public double getAxisStart()
  {
    return axisStart;
  }

  public double getAxisEnd()
  {
    return axisEnd;
  }

  public boolean getAutoScale()
  {
    return userStart == Double.NEGATIVE_INFINITY || userEnd == Double.NEGATIVE_INFINITY;
  }

  /**
   * Sets start, end and step. An end not set by hand comes from the data: a number axis takes in
   * zero and 5% headroom and is rounded out to whole steps; a date axis spans the data exactly.
   * Example: data 0..7 gives step 2, start 0, end 8 and 4 labels.
   */
  public void scale()
  {
    boolean autoStart = userStart == Double.NEGATIVE_INFINITY;
    boolean autoEnd = userEnd == Double.NEGATIVE_INFINITY;
    double lo = autoStart ? dataMin : userStart;
    double hi = autoEnd ? dataMax : userEnd;
    if (!dates)
    {
      if (autoStart && lo > 0)
        lo = 0;
      if (autoEnd && hi < 0)
        hi = 0;
      if (autoEnd)
        hi += (hi - lo) * 0.05;
    }
    if (hi <= lo)
      hi = lo + 1;
    double raw = (hi - lo) / 5;
    double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
    double norm = raw / magnitude;
    stepSize = (norm < 1.5 ? 1 : norm < 3 ? 2 : norm < 7 ? 5 : 10) * magnitude;
    axisStart = (autoStart && !dates) ? Math.floor(lo / stepSize) * stepSize : lo;
    axisEnd = (autoEnd && !dates) ? Math.ceil(hi / stepSize) * stepSize : hi;
    numLabels = (int) Math.round((axisEnd - axisStart) / stepSize);
    numMajTicks = numLabels;
    numGrids = numLabels;
    numMinTicks = 2 * numMajTicks;
  }

  // A JFreeChart value axis over the current scale.
  ValueAxis valueAxis(Locale locale)
  {
    ValueAxis a;
    if (dates)
      a = new DateAxis(titleString, TimeZone.getDefault(), locale);
    else
    {
      NumberAxis n = new NumberAxis(titleString);
      DecimalFormat f = new DecimalFormat("#,##0.##",
        DecimalFormatSymbols.getInstance(labelFormat == 2 ? Locale.GERMANY : Locale.US));
      if (labelPrecision >= 0)
      {
        f.setMinimumFractionDigits(labelPrecision);
        f.setMaximumFractionDigits(labelPrecision);
      }
      n.setNumberFormatOverride(f);
      if (stepSize > 0)
        n.setTickUnit(new NumberTickUnit(stepSize, f));
      n.setVerticalTickLabels(labelAngle == 90);
      a = n;
    }
    a.setRange(axisStart, axisEnd);
    style(a);
    return a;
  }

  // A JFreeChart category axis (bar charts), labels turned by the label angle.
  CategoryAxis categoryAxis()
  {
    CategoryAxis a = new CategoryAxis(titleString);
    if (labelAngle != 0)
      a.setCategoryLabelPositions(
        CategoryLabelPositions.createUpRotationLabelPositions(Math.toRadians(labelAngle)));
    style(a);
    return a;
  }

  private void style(org.jfree.chart.axis.Axis a)
  {
    a.setLabelFont(titleFont);
    a.setLabelPaint(titleColor);
    a.setTickLabelFont(labelFont);
    a.setTickLabelPaint(labelColor);
    a.setAxisLineVisible(lineVis);
    a.setAxisLinePaint(lineGc.lineColor);
    a.setAxisLineStroke(lineGc.stroke());
    a.setTickMarkPaint(tickGc.lineColor);
    a.setTickMarkStroke(tickGc.stroke());
  }
}
