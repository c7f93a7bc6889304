package com.sellevia.samreport;

import java.io.IOException;

class CovCollector extends ReportFilter {

    boolean createHtml = false;

    boolean createText = false;

    boolean produceInterchangeFiles = false;

    ReportHeader header;

    ReportSpecification spec;

    int prevReportedProgress = -1;

    int progressDelta = 5;

    /**
     * setSpecification must be called before run, because progress reporting uses spec.status.
     */
    public CovCollector(ReportHeader header) {
        super();
        this.header = header;
    }

    public void run() {
        // Drain the input, reporting progress from the log events.
        ReportEvent re;
        // Consumes every input event until readEvent returns null. Only log events affect
        // progress.
        while ((re = inBuf.readEvent()) != null) {
            if (re instanceof ReportLogEvent) {
                // general progress counter
                ReportLogEvent rle = (ReportLogEvent) re;
                if (re instanceof ReportLogEvent) {
                        int progress = rle.percentProgress;
                        // Progress is shown only when it is more than 5 points past the last shown
                        // value, or on first reaching 100. Starting from -1, 5 is the first value
                        // shown, and after 10 the next shown is 16.
                        if (progress > prevReportedProgress + progressDelta
                                || (progress == 100 && prevReportedProgress < 100)) {
                            try {
                                spec.status.showProgress(progress);
                            }
                            catch (IOException ex) {
                                spec.status.println("Error with progress display: " + ex.getMessage());
                            }
                            prevReportedProgress = progress;
                        }
                }
            }
        }

        // An aborted run closes the output without markers or the degenerate-log warning.
        if (header.aborted) {
            outBuf.close();
            return;
        }

        // The markers go out in the order 20, 21, 22 and always before close, so downstream
        // readers see them before end of input.
        if (createHtml)
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_COV_HTML));
        if (createText) 
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_COV_TEXT));

        if (produceInterchangeFiles) { 
            // Ask the report generators to also produce the interchange files.
            outBuf.writeEvent(new MarkerEvent(MarkerEvent.MARKER_COV_IF));
        }

        String warn = header.degenerateReportLogWarning();
        if (warn != null) {
            spec.status.println(warn);
            spec.status.logRlError(warn);
        }

        outBuf.close();
    }

    public void setSpecification(ReportSpecification spec) {
        this.spec = spec;
    }

    public void generateHtml(boolean html) {
        this.createHtml = html;
    }

    public void generateText(boolean text) {
        this.createText = text;
    }

    public void generateInterchangeFiles() {
        this.produceInterchangeFiles = true;
    }
}
