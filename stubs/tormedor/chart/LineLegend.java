// Stands in for the tormedor chart library: the legend of a line chart. Its icons are short lines,
// which JFreeChart's line renderer gives (see Line).
package tormedor.chart;

public class LineLegend extends Legend
{
  public LineLegend()
  {
  }
}
