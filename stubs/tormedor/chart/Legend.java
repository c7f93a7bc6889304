// Stands in for the tormedor chart library: the legend, placed by its lower left corner as
// fractions (0..1) of the chart size. Chart.drawGraph hands it a JFreeChart legend; draw has
// JFreeChart draw it there.
package tormedor.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.Size2D;

public class Legend
{
  double llX = 0.82;
  double llY = 0.5;
  // Icon sizes and gap, as fractions of the chart width (height for iconHeight).
  double iconHeight = 0.02;
  double iconWidth = 0.02;
  double iconGap = 0.01;
  Gc backgroundGc = new Gc(Color.white, Color.black);
  Color labelColor = Color.black;
  Font labelFont = Gc.defaultFont;

  // Set by Chart.drawGraph: the legend and the chart size.
  LegendTitle title;
  double width;
  double height;

  public Legend()
  {
  }

  public void draw(Graphics g)
  {
    if (title == null)
      return;
    Graphics2D g2 = (Graphics2D) g;
    title.setPosition(RectangleEdge.RIGHT);
    title.setItemFont(labelFont);
    title.setItemPaint(labelColor);
    title.setBackgroundPaint(backgroundGc.fillColor);
    title.setLegendItemGraphicPadding(new RectangleInsets(2, 2, 2, Math.max(2, iconGap * width)));
    Size2D size = title.arrange(g2);
    double x = llX * width;
    double bottom = (1 - llY) * height;
    title.draw(g2, new Rectangle2D.Double(x, bottom - size.getHeight(), size.getWidth(),
                                          size.getHeight()));
  }

  public void setLlX(double v)
  {
    llX = v;
  }

  public void setLlY(double v)
  {
    llY = v;
  }

  public void setIconHeight(double v)
  {
    iconHeight = v;
  }

  public void setIconWidth(double v)
  {
    iconWidth = v;
  }

  public void setIconGap(double v)
  {
    iconGap = v;
  }

  public Gc getBackgroundGc()
  {
    return backgroundGc;
  }

  public void setLabelColor(Color c)
  {
    labelColor = c;
  }

  public void setLabelFont(Font f)
  {
    labelFont = f;
  }
}
