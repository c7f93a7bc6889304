// Stands in for the tormedor chart library: filled areas over a date x axis (x values are
// milliseconds since the epoch). JFreeChart draws it (an XYPlot with a DateAxis and an
// XYAreaRenderer, see Area).
package tormedor.chart;

import java.awt.Graphics;
import java.util.Locale;

public class DAreaChart extends Chart
{
  public DAreaChart(Locale l)
  {
    super(l);
    dateAxis = true;
  }

  public DAreaChart(String name, Locale l)
  {
    super(name, l);
    dateAxis = true;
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

  public Area getArea()
  {
    return (Area) dataRepresentation;
  }

  protected void initChart()
  {
    super.initChart();
    setDataRepresentation(new Area());
  }
}
