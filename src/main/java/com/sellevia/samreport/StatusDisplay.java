/*
 * Default status sink that writes every message to standard output; subclasses can override print
 * and println to send text elsewhere, and the StringBuffer and timestamped variants all go through
 * those two. Progress is printed when enabled and also moves an attached slider. Error messages
 * are wrapped and collected in a buffer only once configureRlErrors turns keeping on or
 * clearRlErrors creates the buffer.
 */
package com.sellevia.samreport;

import java.io.FileNotFoundException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSlider;

// Abstracts status output that would otherwise go straight to stdout,
// so that GUI programs can route their messages elsewhere.

public class StatusDisplay {

    protected boolean showProgress  = false;
    protected boolean keepRlErrors  = false;

    /**
     * Stays null until error keeping is enabled; while null, logged errors are dropped and
     * getRlErrors returns an empty string.
     */
    StringBuffer errorLog = null;
    final String lineSep = System.getProperties().getProperty("line.separator");
    JSlider slider;

    /**
     * Static, so a width set through any instance applies to every instance.
     */
    static int lineWrap = 80;


    public void newProgressSlider(JSlider theSlider) {
        slider = theSlider;
    }

    public void sliderExiting(Object sender) {
    }


    /**
     * Detaches only if the given slider is the one attached, so a slider that was replaced cannot
     * unhook the newer one when it closes.
     */
    public void sliderExiting(JSlider theSlider) {
        if (slider == theSlider)
            slider = null;
    }


    public void configureProgress(boolean theValue) {
        showProgress = theValue;
    }


    public void configureRlErrors(boolean keepThem, int wrapWidth) {
        keepRlErrors = keepThem;
        lineWrap = wrapWidth;
        // An existing buffer is reused, so errors already collected survive reconfiguration.
        if (keepRlErrors && errorLog == null)
            errorLog = new StringBuffer();
    }


    public void print(String text) {
        System.out.print(text);
    }

    public void println(String text) {
        System.out.println(text);
    }

    public void printlnt(String text) {
        // The prefix shows abbreviated month, day and 24-hour time, with no year.
        SimpleDateFormat df = new SimpleDateFormat("MMM d HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        df.format(new Date(), sb, new FieldPosition(0));
        this.println(sb+": "+text);
    }

    public void print(StringBuffer text) {
        this.print(text.toString());
    }

    public void println(StringBuffer text) {
        this.println(text.toString());
    }

    public void printlnt(StringBuffer text) {
        this.printlnt(text.toString());
    }


    public void showProgress(int percentDone) throws FileNotFoundException {
        if (showProgress)
            this.println(percentDone+"% done");
        if (slider != null)
            slider.setValue(percentDone);
    }


    public void flush() {
    }


    public void logRlError(String error) {
        if (errorLog != null) {
            error = StringUtil.wrapLine(error,lineWrap);
            errorLog.append(error);
            errorLog.append(lineSep);
        }
    }

    public String getRlErrors() {
        if (errorLog == null)
            return new String("");
        return new String(errorLog);
    }


    /**
     * Also creates the buffer, so errors are recorded from now on even if keeping was never
     * enabled.
     */
    public void clearRlErrors() {
        errorLog = new StringBuffer();
    }




    public void close() {
    }
}
