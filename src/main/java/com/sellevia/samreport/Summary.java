/*
 * Builds and runs a report as a chain of event filters. Log records flow from a ReportLogCombiner
 * through optional time-boundary, time-period and denial filters into a UsageSummarizer and then
 * to an output stage. Each constructor calls startReport to assemble the chain, and the
 * constructors differ only in how they handle failures. main builds one from command-line
 * arguments and then calls run, while the ReportSpecification decides which filters, summaries and
 * outputs take part.
 */
package com.sellevia.samreport;

import java.io.IOException;

class Summary extends CompositeFilter {

    ReportHeader         header;
    ReportSpecification  spec;

    public Summary(String[] args) throws IOException, JrepException, LicensingException {

        spec = new ReportSpecification("samlog.txt");
        // A true result from processCmdArgs means the arguments were rejected, so construction
        // stops with JrepException.
        if (spec.processCmdArgs(args))
            throw new JrepException("Unable to generate report.");
        try {
            startReport();
        } catch(RuntimeException re) {
            // Runtime failures are reported on the status display and swallowed, so the object is
            // still constructed and main goes on to call run.
            spec.status.println("Problem encountered during report generation: "+re.getMessage());
            re.printStackTrace();
        }
    }

    public Summary(ReportSpecification spec)  throws IOException, JrepException {
        this.spec = spec;
        try {
            startReport();
        } catch (RuntimeException e) {
            this.spec.status.println("Problem encountered during report generation: "+e.getMessage());
            e.printStackTrace();
            this.spec.status.println("Report generation failed.");
            return;
        }
    }

    /**
     * Every failure path here calls spec.exiting(). Runtime failures are reported and swallowed,
     * while IOException and JrepException are passed on after that call.
     */
    public Summary(ReportSpecification spec, ThreadNotifier notify)  throws IOException, JrepException {
        super(notify);
        this.spec     = spec;
        try {
            startReport();
        } catch(RuntimeException e) {
            this.spec.status.println("Problem encountered during report generation: "+e);
            e.printStackTrace();
            this.spec.exiting();
        } catch(IOException ioe) {
            this.spec.exiting();
            throw ioe;
        } catch(JrepException jre) {
            this.spec.exiting();
            throw jre;
        }
    }



    private void startReport() throws IOException, JrepException {

        TimeBoundaryFilter   timeBoundaryFilterArray = null;
        TimeperiodFilter     timeperiodFilter        = null;
        DenialFoldFilter     denialFilter            = null;
        ReportLogCombiner    reportFileReader;
        UsageSummarizer      summarizer = null;

        ReportFilter         output;
        int                  barchartClass = 0;

        // Static counter, reset so that a second report in the same JVM does not continue the
        // previous count.
        ReportFileReader.fileCount = 0; // no memory of previous passes

        spec.outFileIndex = 0;
        header = new ReportHeader();
        header.setFilterStart(spec.getStartDate());
        header.setFilterEnd(spec.getEndDate());
        reportFileReader = new ReportLogCombiner(spec.inputFilenames,header,spec,this);
        header.setDemo(spec.isDemo());

        if (spec.needsTimeBoundaryFilter())
            timeBoundaryFilterArray = new TimeBoundaryFilter(spec.timePeriod,spec);
        if (spec.needsTimePeriodFilter())
            timeperiodFilter = new TimeperiodFilter(spec.timeperiods,spec);

        if (spec.showGraphics)
            spec.newViewer(new ReportViewer(spec));
        else
            spec.newViewer(null);


        reportFileReader.setEventMask(spec.reportFileReaderEventMask());
        reportFileReader.setFieldMask(spec.reportFileReaderFieldMask());
        // Each enabled report kind overwrites the title, and barchartClass counts how many are
        // enabled. With more than one, such as barchart plus usage over time, the count is 2 and a
        // combined title replaces the others.
        if (spec.generateBarchart) {
            barchartClass++;
            if (spec.calculateHistogram)
                header.toc.setTitle("Usage Efficiency Reports");
            else
                header.toc.setTitle("Barchart Reports");
        }
        if (spec.calculateUot) {
            barchartClass++;
            header.toc.setTitle("Usage Over Time Reports");
        }
        if (spec.calculateHwmot) {
            barchartClass++;
            header.toc.setTitle("High Water Mark Reports");
        }
        if (barchartClass > 1)
            header.toc.setTitle("Assorted License Utilization Reports");

        summarizer = new UsageSummarizer(spec, spec.grouperMask(), header);
        summarizer.calculateHwm(spec.calculateHwm);
        summarizer.calculateUot(spec.calculateUot);
        summarizer.calculateHwmot(spec.calculateHwmot);
        summarizer.calculateHistogram(spec.calculateHistogram);
        summarizer.generateHtml(spec.generateHtml);
        summarizer.generateUsageSummary(spec.generateUsageSummary);
        summarizer.timeFilteringApplied(spec.needsTimePeriodFilter());
        summarizer.generateText(spec.generateText);
        summarizer.generateBarcharts(spec.generateBarchart);
        if (spec.generateInterchange)
            summarizer.generateInterchangeFiles();
        summarizer.setTimeperiod(spec.timePeriod);

        if (spec.needsDenialFilter())
            header.setDenialFilter(denialFilter = new DenialFoldFilter(spec));

        // Without an output file name and without graphics, the chain still runs but ends in
        // ReportFilterNullSink instead of OutputConstructor.
        if (((spec.outputFilename != null) && (spec.outputFilename.length() > 0)) ||
            (spec.showGraphics)) {
            output = new OutputConstructor(header,spec);
        } else {
            System.out.println("No output file will be produced!!!");
            output = new ReportFilterNullSink();
        }

        // Link the filters with event buffers in pipeline order.
        ReportFilter next = reportFileReader;

        // next tracks the last stage so far, and each EventBuffer sits between it and the next
        // enabled filter, so skipped filters leave the chain unbroken.
        if (spec.needsTimeBoundaryFilter()) {
            EventBuffer e = new EventBuffer(next,timeBoundaryFilterArray);
            next = timeBoundaryFilterArray;
        }

        if (spec.needsTimePeriodFilter()) {
            EventBuffer e = new EventBuffer(next,timeperiodFilter);
            next = timeperiodFilter;
        }

        if (spec.needsDenialFilter()) {
            EventBuffer e = new EventBuffer(next,denialFilter);
            next = denialFilter;
        }

        EventBuffer e = new EventBuffer(next,summarizer);

        // Fixed tail of the chain: summarizer, then output.
        e = new EventBuffer(summarizer,output);


        // make sure that the pipeline is complete
        addFilter(reportFileReader);
        // These registrations follow the same conditions and order as the linking above, so the
        // composite holds exactly the stages that were chained.
        if (spec.needsTimeBoundaryFilter())
            addFilter(timeBoundaryFilterArray);
        if (spec.needsTimePeriodFilter())
            addFilter(timeperiodFilter);
        if (spec.needsDenialFilter())
            addFilter(denialFilter);
        addFilter(summarizer);
        addFilter(output);
        // Called last, once every stage is linked and registered.
        spec.beginRun();
    }


    public static void PrintStats() {
        ReportEvent.PrintStats();
        ReportLogEvent.PrintStats();
        EventBuffer.PrintStats();
    }

    /**
     * Exits with status 1 on IOException or JrepException and with 0 otherwise; runtime exceptions
     * thrown by run are not caught here.
     */
    public static void main(String args[]) {
        System.out.println("Running");
        try {
            new Summary(args).run();
        } catch(IOException iox) {
            System.out.println("IOException: "+iox);
            System.exit(1);
        } catch(JrepException jrepex) {
            System.out.println("Error occurred: "+jrepex);
            System.exit(1);
        }
        System.out.println("Done");
        System.exit(0);
    }
}
