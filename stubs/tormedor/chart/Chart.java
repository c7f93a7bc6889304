// Stands in for the tormedor chart library: the base of every chart. A chart is not an AWT
// component: it keeps its parts (background and title, plot area, legend, axes, datasets) and
// their settings, and hands the drawing on to JFreeChart. drawGraph(Graphics) lays the parts out
// at the chart's size and gives each its JFreeChart piece; the chart types then draw the parts
// back to front (background, plot area with axes and data, legend).
package tormedor.chart;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.DefaultXYDataset;

public abstract class Chart
{
  protected Graphics canvas;
  protected Background background;
  protected Plotarea plotarea;
  protected Legend legend;
  protected boolean legendVisible = true;
  protected boolean xAxisVisible = true;
  protected boolean yAxisVisible = true;
  protected AxisInterface xAxis;
  protected AxisInterface yAxis;
  protected DataRepresentation dataRepresentation;

  String name;
  Locale locale;
  int width;
  int height;
  RotateString stringRotator;
  List<Dataset> datasets;
  // Set by the date charts: x values are milliseconds since the epoch.
  boolean dateAxis;

// Constructors

  public Chart()
  {
    this(null, null);
  }

  public Chart(String name)
  {
    this(name, null);
  }

  public Chart(Locale l)
  {
    this(null, l);
  }

  public Chart(String name, Locale l)
  {
    this.name = name;
    locale = (l == null) ? Locale.getDefault() : l;
    initChart();
  }

// public methods

  public void drawGraph()
  {
    if (canvas != null)
      drawGraph(canvas);
  }

  /**
   * Lays the parts out at the chart's size: the plot area's data rectangle from its fractions,
   * the title in the band above it, and the legend at its corner. Each part gets its JFreeChart
   * piece here and draws it in its own draw(Graphics).
   */
  public void drawGraph(Graphics g)
  {
    scaleAxes();
    Rectangle2D data = dataArea();
    background.bounds = new Rectangle2D.Double(0, 0, width, height);
    background.titleBand = new Rectangle2D.Double(0, 0, width, Math.max(data.getY(), 0));
    Plot plot = makePlot();
    plot.setInsets(RectangleInsets.ZERO_INSETS);
    plot.setBackgroundPaint(plotarea.gc.fillColor);
    plot.setOutlinePaint(plotarea.gc.lineColor);
    plot.setOutlineStroke(plotarea.gc.stroke());
    plotarea.plot = plot;
    // The axes take the room left and below the data rectangle, so the data is drawn exactly in
    // the plot area's rectangle.
    plotarea.area = new Rectangle2D.Double(0, data.getY(), data.getMaxX(), height - data.getY());
    legend.title = legendVisible ? new LegendTitle(plot) : null;
    legend.width = width;
    legend.height = height;
  }

  public void paint(Graphics g)
  {
    drawGraph(g);
  }

  public void paint(Component c, Graphics g)
  {
    drawGraph(g);
  }

  public void resize(int w, int h)
  {
    width = w;
    height = h;
  }

  // Off-screen target: drawGraph() draws into this image.
  public void setImage(Image im)
  {
    canvas = (im == null) ? null : im.getGraphics();
  }

  public void setStringRotator(RotateString r)
  {
    stringRotator = r;
  }

  public AxisInterface getXAxis()
  {
    return xAxis;
  }

  public AxisInterface getYAxis()
  {
    return yAxis;
  }

  public void setXAxis(AxisInterface a)
  {
    xAxis = a;
  }

  public void setYAxis(AxisInterface a)
  {
    yAxis = a;
  }

  public Plotarea getPlotarea()
  {
    return plotarea;
  }

  public void setPlotarea(Plotarea p)
  {
    plotarea = p;
  }

  public Background getBackground()
  {
    return background;
  }

  public void setBackground(Background b)
  {
    background = b;
  }

  public Legend getLegend()
  {
    return legend;
  }

  public void setLegend(Legend l)
  {
    legend = l;
  }

  public void setLegendVisible(boolean visible)
  {
    legendVisible = visible;
  }

  public void setDataRepresentation(DataRepresentation d)
  {
    dataRepresentation = d;
  }

  // A dataset of x/y points. A dataset of the same name is replaced.
  public void addDataset(String name, double[] x, double[] y)
  {
    putDataset(name, x, y, null);
  }

  // A dataset of values, one per category label. A dataset of the same name is replaced.
  public void addDataset(String name, double[] values, String[] labels)
  {
    putDataset(name, null, values, labels);
  }

  public Dataset getDataset(String name)
  {
    for (Dataset d : datasets)
      if (d.name.equals(name))
        return d;
    return null;
  }

  public Dataset[] getDatasets()
  {
    return datasets.toArray(new Dataset[datasets.size()]);
  }

  public int getNumDatasets()
  {
    return datasets.size();
  }

// protected hooks

  // Nothing chart-wide beyond the fields' defaults; subclasses may add their own.
  protected void initGlobals()
  {
  }

  protected void initDatasets()
  {
    datasets = new ArrayList<Dataset>();
  }

  protected void initAxes()
  {
    setXAxis(new Axis());
    setYAxis(new Axis());
  }

  protected void initChart()
  {
    initGlobals();
    setPlotarea(new Plotarea());
    setBackground(new Background());
    initDatasets();
    initAxes();
    setLegend(new Legend());
    resize(640, 480);
  }

// package methods

  private void putDataset(String name, double[] x, double[] y, String[] labels)
  {
    Dataset old = getDataset(name);
    int index = (old == null) ? datasets.size() : datasets.indexOf(old);
    Dataset d = new Dataset(name, x, y, labels, index);
    if (old == null)
      datasets.add(d);
    else
      datasets.set(index, d);
  }

  // The data rectangle in pixels (origin top left) from the plot area's fractions (origin bottom
  // left).
  Rectangle2D dataArea()
  {
    double x0 = plotarea.llX * width;
    double x1 = plotarea.urX * width;
    double top = (1 - plotarea.urY) * height;
    double bottom = (1 - plotarea.llY) * height;
    return new Rectangle2D.Double(x0, top, x1 - x0, bottom - top);
  }

  // Gives both axes the data's range and scales them.
  void scaleAxes()
  {
    double xMin = Double.POSITIVE_INFINITY;
    double xMax = Double.NEGATIVE_INFINITY;
    double yMin = Double.POSITIVE_INFINITY;
    double yMax = Double.NEGATIVE_INFINITY;
    for (Dataset d : datasets)
    {
      for (int i = 0; d.x != null && i < d.x.length; i++)
      {
        xMin = Math.min(xMin, d.x[i]);
        xMax = Math.max(xMax, d.x[i]);
      }
      for (int i = 0; i < d.y.length; i++)
      {
        yMin = Math.min(yMin, d.y[i]);
        yMax = Math.max(yMax, d.y[i]);
      }
    }
    scaleAxis((Axis) xAxis, xMin, xMax, dateAxis);
    scaleAxis((Axis) yAxis, yMin, yMax, false);
  }

  private static void scaleAxis(Axis a, double min, double max, boolean dates)
  {
    if (min <= max)
    {
      a.dataMin = min;
      a.dataMax = max;
    }
    a.dates = dates;
    a.scale();
  }

  // The JFreeChart plot: x/y datasets over two value axes, drawn by the data representation.
  // Bar charts override this with categoryPlot.
  Plot makePlot()
  {
    DefaultXYDataset data = new DefaultXYDataset();
    List<Dataset> sets = new ArrayList<Dataset>();
    for (Dataset d : datasets)
    {
      if (d.x == null)
        continue;
      data.addSeries(d.name, new double[][] {d.x, d.y});
      sets.add(d);
    }
    Axis x = (Axis) xAxis;
    Axis y = (Axis) yAxis;
    ValueAxis domain = x.valueAxis(locale);
    ValueAxis range = y.valueAxis(locale);
    domain.setVisible(xAxisVisible);
    range.setVisible(yAxisVisible);
    XYPlot p = new XYPlot(data, domain, range,
      dataRepresentation.renderer(sets, legend.iconWidth * width, legend.iconHeight * height));
    p.setDomainGridlinesVisible(x.gridVis);
    p.setDomainGridlinePaint(x.gridGc.lineColor);
    p.setDomainGridlineStroke(x.gridGc.stroke());
    p.setRangeGridlinesVisible(y.gridVis);
    p.setRangeGridlinePaint(y.gridGc.lineColor);
    p.setRangeGridlineStroke(y.gridGc.stroke());
    p.setAxisOffset(RectangleInsets.ZERO_INSETS);
    p.setFixedDomainAxisSpace(axisSpace());
    p.setFixedRangeAxisSpace(axisSpace());
    return p;
  }

  // A bar chart's plot: one bar series per dataset over the category labels. JFreeChart 1.5 has
  // no 3D bars: the 3D look is a grey depth behind each bar, xOffset right and yOffset up.
  Plot categoryPlot(PlotOrientation orientation, boolean threeD, int xOffset, int yOffset)
  {
    DefaultCategoryDataset data = new DefaultCategoryDataset();
    BarRenderer r = new BarRenderer();
    r.setBarPainter(new StandardBarPainter());
    r.setShadowVisible(threeD);
    r.setShadowXOffset(xOffset);
    r.setShadowYOffset(-yOffset);
    r.setDrawBarOutline(true);
    int series = 0;
    for (Dataset d : datasets)
    {
      if (d.labels == null)
        continue;
      for (int i = 0; i < d.y.length && i < d.labels.length; i++)
        data.addValue(d.y[i], d.name, d.labels[i]);
      r.setSeriesPaint(series, d.gc.fillColor);
      r.setSeriesOutlinePaint(series, d.gc.lineColor);
      r.setSeriesOutlineStroke(series, d.gc.stroke());
      series++;
    }
    double iw = legend.iconWidth * width;
    double ih = legend.iconHeight * height;
    r.setDefaultLegendShape(new Rectangle2D.Double(-iw / 2, -ih / 2, iw, ih));
    Axis x = (Axis) xAxis;
    Axis y = (Axis) yAxis;
    CategoryAxis domain = x.categoryAxis();
    ValueAxis range = y.valueAxis(locale);
    domain.setVisible(xAxisVisible);
    range.setVisible(yAxisVisible);
    CategoryPlot p = new CategoryPlot(data, domain, range, r);
    p.setOrientation(orientation);
    // The value axis goes left of vertical bars and below horizontal ones.
    p.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
    p.setDomainGridlinesVisible(x.gridVis);
    p.setDomainGridlinePaint(x.gridGc.lineColor);
    p.setDomainGridlineStroke(x.gridGc.stroke());
    p.setRangeGridlinesVisible(y.gridVis);
    p.setRangeGridlinePaint(y.gridGc.lineColor);
    p.setRangeGridlineStroke(y.gridGc.stroke());
    p.setAxisOffset(RectangleInsets.ZERO_INSETS);
    p.setFixedDomainAxisSpace(axisSpace());
    p.setFixedRangeAxisSpace(axisSpace());
    return p;
  }

  // Room for the axes: left of and below the data rectangle.
  private AxisSpace axisSpace()
  {
    Rectangle2D data = dataArea();
    AxisSpace s = new AxisSpace();
    s.setLeft(data.getX());
    s.setBottom(height - data.getMaxY());
    return s;
  }
}
