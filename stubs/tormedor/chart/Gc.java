// Stands in for the tormedor chart library: a graphics context (colours, line width and pattern)
// that the chart hands on to JFreeChart when it draws.
package tormedor.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class Gc
{
  public static Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);

  Color fillColor;
  Color lineColor;
  int lineWidth = 1;
  int lineStyle = 0;

  Gc(Color fill, Color line)
  {
    fillColor = fill;
    lineColor = line;
  }

  public void setFillColor(Color c)
  {
    fillColor = c;
  }

  public void setLineColor(Color c)
  {
    lineColor = c;
  }

  public void setLineWidth(int w)
  {
    lineWidth = w;
  }

  public void setLineStyle(int style)
  {
    lineStyle = style;
  }

  // Line pattern: 0 solid, 1 dotted, 2 dashed, 3 dash-dot; any other code is solid.
  Stroke stroke()
  {
    float w = Math.max(lineWidth, 1);
    float[] dash;
    switch (lineStyle)
    {
      case 1:
        dash = new float[] {w, 2 * w};
        break;
      case 2:
        dash = new float[] {6 * w, 4 * w};
        break;
      case 3:
        dash = new float[] {6 * w, 3 * w, w, 3 * w};
        break;
      default:
        return new BasicStroke(w);
    }
    return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
  }
}
