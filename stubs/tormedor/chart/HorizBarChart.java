// Stands in for the tormedor chart library: a bar chart with horizontal bars, one bar series per
// dataset over the category labels, optionally with a 3D look; drawn like BarChart by JFreeChart.
package tormedor.chart;

import java.util.Locale;

import org.jfree.chart.plot.PlotOrientation;

public class HorizBarChart extends BarChart
{
  public HorizBarChart(Locale l)
  {
    super(l);
  }

  public HorizBarChart(String name, Locale l)
  {
    super(name, l);
  }

  PlotOrientation orientation()
  {
    return PlotOrientation.HORIZONTAL;
  }
}
