/*
 * Shows a usage chart and lets the user drag a rectangle to zoom into part of it. A mouse press
 * records the start pixel and converts it to chart data through a DataTransform that is built
 * lazily from the chart. Dragging draws an XOR rubber-band box. Release converts the end pixel,
 * orders and rounds the two corners, sets them as the axis bounds and puts the selected date range
 * into the subtitle. The zooming flag and the pixel corners are shared between the press, drag and
 * release handlers, and resetZoom undoes a zoom and restores the original subtitle.
 */
package com.sellevia.samreport;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;

import tormedor.chart.DataTransform;
import tormedor.chart.DateLineChart;
import tormedor.chart.Datum;

public class UOTChartPanel extends GraphicChartPanel implements GraphicChart {

   /**
    * Converts screen points to chart data; built on the first mouse event and set to null by
    * addData, so the next event builds it again over the new data.
    */
   DataTransform transformer = null;
   /**
    * Data-space corners of the selection, taken at press and at release.
    */
   Datum datOne, datTwo;
   /**
    * Pixel corners of the rubber-band box, kept between drag events so the previous box can be
    * erased before the next is drawn.
    */
   int x1, y1, x2, y2;
   boolean gotImages = false;
   /**
    * Set on press and cleared on release or reset; drags and releases are ignored while it is
    * false.
    */
   boolean zooming = false;
   /**
    * True while an XOR box is on screen, so the next drag erases it first.
    */
   boolean boxDrawn = false;
   /**
    * Kept so resetZoom can put back the subtitle that a zoom replaced with a date range.
    */
   String origSubTitle;
   String name;
   
   public UOTChartPanel(String title){
      chart = new UOTChart(title);
      // Enabling these masks makes AWT deliver mouse and motion events to the process methods
      // below without registered listeners.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }
   
   public void addTitle(String t) {
      ((UOTChart)chart).addTitle(t);
      name = t;
   }
   
   public void addSubTitle(String t) {
      ((UOTChart)chart).addSubTitle(t);
      origSubTitle = t;
   }
   
   public void addData(double[] yData, double[] xData, int m, String title){
      ((UOTChart)chart).addData(yData, xData, m, title);
      transformer = null;
   }
   
   /**
    * This method and the next three have empty bodies, so labels, label angle, string-keyed data
    * and recycle requests have no effect on this panel.
    */
   public void setYAxisLabel(String s) {;}
   
   public void setLabelAngle() {;}
   
   public void addData(String[] xStrings, double[] yData, String label) {;}
   
   public void recycle() {;}
   
   
   /**
    * Returns early when no transformer exists yet, since no zoom can have been applied. Otherwise
    * it sets all four axis bounds to negative infinity, resizes the transformer, restores the
    * saved subtitle and repaints.
    */
   public void resetZoom(){
      zooming = false;
      if ( transformer == null)
         return;
      chart.getXAxis().setAxisStart(Double.NEGATIVE_INFINITY);
      chart.getXAxis().setAxisEnd(Double.NEGATIVE_INFINITY);
      chart.getYAxis().setAxisStart(Double.NEGATIVE_INFINITY);
      chart.getYAxis().setAxisEnd(Double.NEGATIVE_INFINITY);
      transformer.resize();
      long def = (long) ( ((UOTChart)chart).minDate    / 1000.0 );
      long dfe = (long) ( ((UOTChart)chart).maxDate / 1000.0 );
      ((UOTChart)chart).addSubTitle(origSubTitle);
      repaint();
   }
   
   /**
    * Rescales each axis that is in auto-scale mode and turns on clipping for the chart's line.
    */
   private void getMyOptions() {
		if ( chart.getXAxis().getAutoScale() )
			chart.getXAxis().scale();
		if ( chart.getYAxis().getAutoScale() )
			chart.getYAxis().scale();
      ((DateLineChart) chart).getLine().setClip(true);
   }
   
   protected void processMouseEvent(MouseEvent me) {
      if ( transformer == null){
         // The transformer is made here if addData cleared it or no event has arrived yet.
         transformer = new DataTransform( (DateLineChart)chart );
      }
      if ( me.getID() == MouseEvent.MOUSE_PRESSED) {
         x1 = x2 = me.getX();
         y1 = y2 = me.getY();
         Point p = new Point(x1, y1);
         // Converts the press point to data space at once, so the zoom start is fixed where the
         // user pressed.
         datOne = transformer.pointToDatum(p);
         // an implausibly small x value means the transformer is stale;
         // rebuild it and convert the point again
         if ( datOne.getX() < 10000.0) {
            transformer = new DataTransform( (DateLineChart)chart );
            datOne = transformer.pointToDatum(p);
         }
         zooming = true;
         boxDrawn = false;
      }
      if ( me.getID() == MouseEvent.MOUSE_RELEASED) {
         if ( !zooming )
            return;
         zooming = false;
         // Runs before the release point is converted, so the conversion uses the rescaled axes.
         getMyOptions();
         Point p = new Point(me.getX(), me.getY() );
         datTwo = transformer.pointToDatum(p);
         // Y values below zero are clamped to zero at both corners.
         if (datOne.getY() < 0 )
            datOne.setY(0);
         if (datTwo.getY() < 0 )
            datTwo.setY(0);
         // A selection with zero width or zero height does not zoom; the repaint only clears the
         // box.
         if (datOne.getX() == datTwo.getX() || 
            datOne.getY() == datTwo.getY()) {
            repaint();
            return;
         }
         // Swaps the X values so that datOne holds the smaller one and the width test below is
         // positive.
         if (datOne.getX() > datTwo.getX() ) {
            double temp;
            temp = datOne.getX();
            datOne.setX(datTwo.getX());
            datTwo.setX(temp);
         }
         // ignore a selection that is too narrow
         if (datTwo.getX() - datOne.getX() < 1000) {
            repaint();
            return;
         }
         if (datOne.getY() > datTwo.getY() ) {
            double temp;
            temp = datOne.getY();
            datOne.setY(datTwo.getY());
            datTwo.setY(temp);
         }
         // round off
         int one = (int) datOne.getY();
         // Adding .99 before truncating rounds a fractional top up. For example, Y from 2.3 to 5.1
         // gives one = 2 and two = (int) 6.09 = 6, while an exact 5.0 stays 5.
         int two = (int) (datTwo.getY()+.99);
         
         if ( one < 0 ) 
            datOne.setY(0);
         else
            datOne.setY(one);
            
         // Keeps the top bound at least 1, so a selection such as 0.2 to 0.5 becomes 0 to 1 rather
         // than an empty range.
         if ( two < 1) 
            datTwo.setY(1);
         else
            datTwo.setY(two);
            
         chart.getXAxis().setAxisStart(datOne.getX());
         chart.getXAxis().setAxisEnd(datTwo.getX());
         chart.getYAxis().setAxisStart(datOne.getY());
         chart.getYAxis().setAxisEnd(datTwo.getY());
         // The bounds are read back after scale(), so the subtitle shows the axis as scaled; they
         // are divided by 1000 before the ReportLogTime values are built.
         chart.getXAxis().scale();
         long begin = (long) ( chart.getXAxis().getAxisStart() / 1000.0 );
         long end   = (long) ( chart.getXAxis().getAxisEnd()   / 1000.0 );
         ((UOTChart)chart).addSubTitle( 
            Timeline.getDateString(
               new ReportLogTime(begin),
               new ReportLogTime(end)));
         repaint();
      }
      
   }	
   
   /**
    * Drag events do nothing unless a press has started a zoom. Each drag redraws the box from the
    * press corner to the cursor.
    */
   protected void processMouseMotionEvent(MouseEvent me) {
      Graphics g = getGraphics();
      if ( ! zooming )
         return;
      if ( transformer == null){
         transformer = new DataTransform( (DateLineChart)chart );
      }
      if ( me.getID() == MouseEvent.MOUSE_DRAGGED) {
         // Drawing the same lines again in XOR mode restores the pixels beneath them, which erases
         // the previous box.
         if (boxDrawn) {
            g.setColor(getForeground());
            g.setXORMode(getBackground());
            g.drawLine(x1,y1,x2,y1);
            g.drawLine(x2,y1,x2,y2);
            g.drawLine(x2,y2,x1,y2);
            g.drawLine(x1,y2,x1,y1);
         }
         // Keeps y1 as the top edge. For example, a press at y=100 followed by a drag to 80 gives
         // y1=80 and y2=100; a later drag to 120 leaves y1=80 and sets y2=120. X is handled the
         // same way.
         if (me.getY() < y1 ){ 
            y2 = y1;
            y1 = me.getY();
         }
         else
            y2 = me.getY();
         if (me.getX() < x1 ){ 
            x2 = x1;
            x1 = me.getX();
         }
         else
            x2 = me.getX();
         // When a box was erased above, the colour and XOR mode are already set on this Graphics.
         if (!boxDrawn ) {
            g.setColor(getForeground());
            g.setXORMode(getBackground());
         }
         g.drawLine(x1,y1,x2,y1);
         g.drawLine(x2,y1,x2,y2);
         g.drawLine(x2,y2,x1,y2);
         g.drawLine(x1,y2,x1,y1);
         boxDrawn = true;
      }
   }
   
   /**
    * Fits the chart to the panel's current size before the size check. A zero width or height
    * skips painting.
    */
   public void paint(Graphics g) {
      int w = (int) getSize().width;
      int h = (int) getSize().height;
      ((UOTChart)chart).fit(w, h);
      if (w == 0 || h == 0) 
            return;
      adjustFontSize(g);
      chart.paint(this, g);
   }
   
   /**
    * Writes the chart as an image to fileName, with its dimensions taken from the panel's size.
    */
   public void saveToFile(String fileName) throws IOException {
      int h = (int) getSize().width;
      int w = (int) getSize().height;
      ((UOTChart)chart).makeImage(fileName, w,h);
   }
}
