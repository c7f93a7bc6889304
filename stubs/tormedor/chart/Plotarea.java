// Stands in for the tormedor chart library: the plot area, placed by fractions (0..1) of the chart
// size with the origin at the bottom left. Chart.drawGraph hands it a JFreeChart plot (data and
// axes); draw has JFreeChart draw that plot.
package tormedor.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.Plot;

public class Plotarea
{
  double llX = 0.1;
  double llY = 0.1;
  double urX = 0.8;
  double urY = 0.9;
  Gc gc = new Gc(Color.white, Color.black);

  // Set by Chart.drawGraph: the plot, and the area it draws in (data area plus axis space).
  Plot plot;
  Rectangle2D area;

  public Plotarea()
  {
  }

  public void draw(Graphics g)
  {
    if (plot != null)
      plot.draw((Graphics2D) g, area, null, null, null);
  }

  public Gc getGc()
  {
    return gc;
  }

  public void setLlX(double v)
  {
    llX = v;
  }

  public void setLlY(double v)
  {
    llY = v;
  }

  public void setUrX(double v)
  {
    urX = v;
  }

  public void setUrY(double v)
  {
    urY = v;
  }
}
