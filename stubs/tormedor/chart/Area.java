// Stands in for the tormedor chart library: data drawn as filled areas under the points, by
// JFreeChart's XYAreaRenderer in each dataset's fill colour.
package tormedor.chart;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;

public class Area extends DataRepresentation
{
  // JFreeChart always clips the data to the plot's data area, whatever this says.
  boolean doClip;

  public Area()
  {
  }

  public void setDoClip(boolean clip)
  {
    doClip = clip;
  }

  XYItemRenderer renderer(List<Dataset> sets, double iconW, double iconH)
  {
    XYAreaRenderer r = new XYAreaRenderer(XYAreaRenderer.AREA);
    for (int i = 0; i < sets.size(); i++)
    {
      Gc gc = sets.get(i).gc;
      r.setSeriesPaint(i, gc.fillColor);
      r.setSeriesStroke(i, gc.stroke());
    }
    r.setLegendArea(new Rectangle2D.Double(-iconW / 2, -iconH / 2, iconW, iconH));
    return r;
  }
}
