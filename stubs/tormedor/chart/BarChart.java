// Stands in for the tormedor chart library: a bar chart with vertical bars, one bar series per
// dataset over the category labels, optionally with a 3D look. JFreeChart draws it (a CategoryPlot
// with a BarRenderer; the 3D depth is the renderer's bar shadow).
package tormedor.chart;

import java.awt.Graphics;
import java.util.Locale;

import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;

public class BarChart extends Chart
{
  int xOffset;
  int yOffset;
  boolean threeD;

  public BarChart(Locale l)
  {
    super(l);
  }

  public BarChart(String name, Locale l)
  {
    super(name, l);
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
  }

  // The 3D depth in pixels, to the right and upwards.
  public void setXOffset(int x)
  {
    xOffset = x;
  }

  public void setYOffset(int y)
  {
    yOffset = y;
  }

  public void setThreeD(boolean on)
  {
    threeD = on;
  }

  Plot makePlot()
  {
    return categoryPlot(orientation(), threeD, xOffset, yOffset);
  }

  PlotOrientation orientation()
  {
    return PlotOrientation.VERTICAL;
  }
}
