/*
 * Line chart built on Chart. initChart installs a plot area, a background, datasets, axes, a Line
 * as the data representation and a LineLegend, then sizes the chart to 640 by 480. drawGraph
 * paints these parts in a fixed order, drawing the data line last.
 */
package tormedor.chart;

import java.awt.Graphics;
import java.util.Locale;

public class LineChart extends Chart
{
  boolean lineVisible = true;

// Constructors

  public LineChart()
  {
    super();
  }

  public LineChart(String name)
  {
    super(name);
  }

  public LineChart(Locale l)
  {
    super(l);
  }

  public LineChart(String name, Locale l)
  {
    super(name, l);
  }

// public methods

  public void drawGraph()
  {
    // Without a canvas there is nothing to paint on, so the call returns without doing anything.
    if (canvas == null)
      return;
    drawGraph(canvas);
  }

  public void drawGraph(Graphics g)
  {
    if (g == null)
      return;
    super.drawGraph(g);

    background.draw(g);
    plotarea.draw(g);
    if (legendVisible)
      legend.draw(g);
    if (xAxisVisible)
      xAxis.draw(g);
    if (yAxisVisible)
      yAxis.draw(g);
    if (xAxisVisible && ((Axis)xAxis).lineVis)
      ((Axis)xAxis).drawLine(g);
    // The cast expects the data representation to be a Line, which initChart and setLine install.
    Line l = (Line) dataRepresentation;
    if (!l.doClip)
      dataRepresentation.draw(g);
    if (l.doClip)
      dataRepresentation.draw(g);
  }

  public Line getLine()
  {
    return (Line) dataRepresentation;
  }

  public boolean getLineVisible()
  {
    return lineVisible;
  }

  protected void initAxes()
  {
    setXAxis(new Axis());
    xAxis.setSide(0);
    setYAxis(new Axis());
  }

  protected void initChart()
  {
    initGlobals();
    setPlotarea(new Plotarea());
    setBackground(new Background());
    initDatasets();
    initAxes();
    setDataRepresentation(new Line());
    setLegend(new LineLegend());
    resize(640, 480);
  }

  public void setLine(Line l)
  {
    setDataRepresentation(l);
  }

  public void setLineVisible(boolean visible)
  {
    lineVisible = visible;
    Line l = (Line) dataRepresentation;
    // The Line shows points only when scatterPlot is set, so hiding the line sets scatterPlot to
    // true and showing it sets it to false.
    if (lineVisible)
      l.scatterPlot = false;
    else
      l.scatterPlot = true;
  }

}
