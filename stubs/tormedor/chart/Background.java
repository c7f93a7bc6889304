// Stands in for the tormedor chart library: the chart's background and title. Chart.drawGraph
// hands it the chart's bounds and a JFreeChart title; draw fills the bounds and draws the title.
package tormedor.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.Size2D;

public class Background
{
  Gc gc = new Gc(Color.white, Color.black);
  Font titleFont = Gc.defaultFont.deriveFont(Font.BOLD);
  Font subTitleFont = Gc.defaultFont;
  String titleString;
  Color titleColor = Color.black;
  Color subTitleColor = Color.black;

  // Set by Chart.drawGraph: the whole chart and the band above the plot area.
  Rectangle2D bounds;
  Rectangle2D titleBand;

  public Background()
  {
  }

  public void draw(Graphics g)
  {
    if (bounds == null)
      return;
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(gc.fillColor);
    g2.fill(bounds);
    if (titleString == null || titleString.length() == 0)
      return;
    TextTitle title = new TextTitle(titleString, titleFont);
    title.setPaint(titleColor);
    Size2D size = title.arrange(g2);
    double h = Math.min(size.getHeight(), titleBand.getHeight());
    title.draw(g2, new Rectangle2D.Double(titleBand.getX(),
      titleBand.getY() + (titleBand.getHeight() - h) / 2, titleBand.getWidth(), h));
  }

  public Gc getGc()
  {
    return gc;
  }

  public Font getTitleFont()
  {
    return titleFont;
  }

  public void setTitleFont(Font f)
  {
    titleFont = f;
  }

  public void setSubTitleFont(Font f)
  {
    subTitleFont = f;
  }

  public void setTitleString(String s)
  {
    titleString = s;
  }

  public void setTitleColor(Color c)
  {
    titleColor = c;
  }

  public void setSubTitleColor(Color c)
  {
    subTitleColor = c;
  }
}
