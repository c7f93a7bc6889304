// Stands in for the tormedor chart library's rotated-text helper. JFreeChart rotates axis labels
// itself, so the chart only keeps this object.
package tormedor.chart;

import java.awt.Component;

public class RotateString
{
  Component component;

  public RotateString(Component c)
  {
    component = c;
  }
}
