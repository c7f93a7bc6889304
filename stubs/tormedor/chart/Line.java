// Stands in for the tormedor chart library: data drawn as lines through the points (or as points
// only, in scatter-plot mode), by JFreeChart's XYLineAndShapeRenderer in each dataset's line
// colour and stroke.
package tormedor.chart;

import java.awt.geom.Line2D;
import java.util.List;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class Line extends DataRepresentation
{
  // JFreeChart always clips the data to the plot's data area, whatever this says.
  boolean doClip;
  boolean scatterPlot;

  public Line()
  {
  }

  public void setClip(boolean clip)
  {
    doClip = clip;
  }

  XYItemRenderer renderer(List<Dataset> sets, double iconW, double iconH)
  {
    XYLineAndShapeRenderer r = new XYLineAndShapeRenderer(!scatterPlot, scatterPlot);
    for (int i = 0; i < sets.size(); i++)
    {
      Gc gc = sets.get(i).gc;
      r.setSeriesPaint(i, gc.lineColor);
      r.setSeriesStroke(i, gc.stroke());
    }
    r.setLegendLine(new Line2D.Double(-iconW / 2, 0, iconW / 2, 0));
    return r;
  }
}
