package com.sellevia.samreport;

/**
 *  this interface represents a generic summary writer
 *
 */

public interface SummaryWriter {
    /**
     * write a single entry to the file
     */
    public void writeEntry(ReportEvent entry);

}
