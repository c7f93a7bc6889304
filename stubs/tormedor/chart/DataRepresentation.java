// Stands in for the tormedor chart library: how a chart shows its datasets. Each kind gives the
// JFreeChart renderer that draws the series; the plot draws them (Plotarea.draw).
package tormedor.chart;

import java.awt.Graphics;
import java.util.List;

import org.jfree.chart.renderer.xy.XYItemRenderer;

public abstract class DataRepresentation
{
  // The data is drawn with the plot, in Plotarea.draw.
  public void draw(Graphics g)
  {
  }

  // A renderer for the datasets, series i styled from sets.get(i); legend icons sized w x h px.
  abstract XYItemRenderer renderer(List<Dataset> sets, double iconW, double iconH);
}
