/*
 * Builds and runs a report pipeline described by a ReportSpecification. A log combiner reads
 * events and feeds a coverage collector, and the collector feeds an output sink. These stages are
 * linked by EventBuffers and registered with the CompositeFilter base in production order. Every
 * constructor ends in startReport. The first parses command-line arguments; the first two call
 * spec.exiting() before they rethrow an IOException or JrepException. main builds a Server from
 * the arguments, runs it, and exits with status 1 on any checked failure.
 */
package com.sellevia.samreport;

import java.io.IOException;

/**
Main class of top-level report generation engine.
*/

class Server extends CompositeFilter {
    ReportHeader header;
    ReportSpecification spec;
    /**
     * Width passed to configureRlErrors for wrapping log-file error messages.
     */
    final int wrapLength = 80;

    public Server(String[] args) throws IOException, JrepException, LicensingException {
        // Create report specification
        try {
            spec = new ReportSpecification(3);
        
            // A true result from processCmdArgs means the arguments could not be used, so the run
            // ends with an exception.
            if (spec.processCmdArgs(args)) {
                spec.exiting();
                throw new JrepException("Unable to generate coverage report.");
            }
            
            startReport();
        }
        
        catch (IOException e) {
            if (spec != null)
                spec.exiting();
            throw e;
        }
        catch (JrepException j) {
            if (spec != null)
                spec.exiting();
            throw j;
        }
        catch (RuntimeException e) {
            spec.status.println ("Problem encountered during report generation: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public Server(ReportSpecification spec) throws IOException, JrepException {
        try {
            this.spec = spec;
            startReport();
        }
        
        catch (IOException e) {
            if (this.spec != null)
                this.spec.exiting();
            throw e;
        }
        catch (JrepException j) {
            if (this.spec != null)
                this.spec.exiting();
            throw j;
        }
    }

    /**
     * Unlike the other constructors, this one does not catch exceptions, so spec.exiting() is not
     * called on failure.
     */
    public Server(ReportSpecification spec, ThreadNotifier notifier) throws IOException, JrepException {
        super(notifier);
        this.spec = spec;
        startReport();
    }


    /**
     * The order matters. Header filters are set before the combiner is built, demo mode is set
     * before the scope is adjusted, and the viewer is created before the sink. The buffers link
     * the stages before they are added, and beginRun comes last.
     */
    private void startReport() throws IOException, JrepException {
        ReportFilter source;
        ReportFilter collector;
        ReportFilter sink;

        // Reset static class variable
        ReportFileReader.fileCount = 0;

        // Configure reporting of log file errors
        spec.status.configureRlErrors(true, wrapLength);
        spec.status.clearRlErrors();

        // Create report header object
        header = new ReportHeader();
        header.setFilterStart(spec.getStartDate());
        header.setFilterEnd  (spec.getEndDate());

        // Source of events: log combiner
        source = new ReportLogCombiner(spec.inputFilenames, header, spec, this);

        // Must determine whether in demo mode
        header.setDemo(spec.isDemo());

        // The scope is narrowed to the filters unless the header is sample-only and demo mode is
        // on; in that one case it stays unchanged.
        if (!header.sampleOnly || !spec.isDemo()) {  // in demo mode, leave unchanged
            header.adjustReportScopeToFilters();
        }

        // Set event and field mask
        ((ReportLogCombiner)source).setEventMask(spec.reportFileReaderEventMask());
        ((ReportLogCombiner)source).setFieldMask(spec.reportFileReaderFieldMask());

        // Create viewer
        if (spec.showGraphics)
            spec.newViewer(new ReportViewer(spec));
        else
            spec.newViewer(null);                    // because we know graphics are not asked for

        // Event collector
        collector = new CovCollector(header);
        ((CovCollector)collector).generateHtml(spec.generateHtml);
        ((CovCollector)collector).generateText(spec.generateText);
		((CovCollector)collector).setSpecification(spec);
        if (spec.generateInterchange) {
            ((CovCollector)collector).generateInterchangeFiles();
        }
        
        // Event sink: output constructor
        
        if ((spec.outputFilename != null && spec.outputFilename.length() > 0) ||
            spec.showGraphics)
            sink = new OutputConstructor(header, spec);
        else {
            spec.status.println("No output file will be produced!!!");
        
            // Use a null sink
            sink = new ReportFilterNullSink();
        }
        
        // Event buffers
        new EventBuffer(source,   collector);
        new EventBuffer(collector, sink);

        // Add the filters in order of production
        this.addFilter(source);
        this.addFilter(collector);
        this.addFilter(sink);
        
        // Begin services
        spec.beginRun();
    }

    /**
     * Prints statistics from ReportEvent and EventBuffer.
     */
    public static void PrintStats() {
        ReportEvent.PrintStats();
        EventBuffer.PrintStats();
    }

    /**
     * Each checked failure prints a message and exits with status 1; "Done" is printed only after
     * run returns.
     */
    public static void main(String args[]) {
        System.out.println("Running");
        
        try {
            // Initialize report server
            Server s = new Server(args);
            s.run();
        }
        catch (IOException e) {
            System.out.println("IOException: " + e);
            System.exit(1);
        }
        catch (LicensingException e) {
            System.out.println("Unable to check out a license.  Exiting...");
            System.exit(1);
        }
        catch (JrepException j) {
            System.out.println("JrepException: " + j);
            System.exit(1);
        }

        System.out.println("Done");
    }
}
