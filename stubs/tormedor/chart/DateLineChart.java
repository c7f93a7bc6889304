// Stands in for the tormedor chart library: a line chart over a date x axis (x values are
// milliseconds since the epoch). LineChart draws it; JFreeChart draws the plot (an XYPlot with a
// DateAxis and an XYLineAndShapeRenderer, see Line).
package tormedor.chart;

import java.util.Locale;

public class DateLineChart extends LineChart
{
  public DateLineChart(Locale l)
  {
    super(l);
    dateAxis = true;
  }

  public DateLineChart(String name, Locale l)
  {
    super(name, l);
    dateAxis = true;
  }
}
