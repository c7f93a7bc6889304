// Stands in for the tormedor chart library: one named data series (x/y points, or values with
// category labels) and its graphics context, handed on to JFreeChart when the chart draws.
package tormedor.chart;

import java.awt.Color;
import java.awt.Font;

public class Dataset
{
  // Default series colours, by the order the datasets are added.
  static final Color[] COLORS = {Color.blue, Color.red, Color.green.darker(), Color.magenta,
                                 Color.orange, Color.cyan, Color.pink, Color.gray};

  String name;
  double[] x;
  double[] y;
  String[] labels;
  Gc gc;
  Font labelFont = Gc.defaultFont;

  Dataset(String name, double[] x, double[] y, String[] labels, int index)
  {
    this.name = name;
    this.x = x;
    this.y = y;
    this.labels = labels;
    Color c = COLORS[index % COLORS.length];
    gc = new Gc(c, c);
  }

  public Gc getGc()
  {
    return gc;
  }

  public void setLabelFont(Font f)
  {
    labelFont = f;
  }
}
