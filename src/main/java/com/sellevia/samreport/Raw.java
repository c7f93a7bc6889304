/*
 * The constructor builds and wires the raw report pipeline: a ReportLogCombiner that reads the
 * input logs, a RawCollector and an output sink, joined by EventBuffers and registered with the
 * CompositeFilter in production order. The specification decides the event and field masks, the
 * viewer, the output formats and whether any file is written. beginRun is called last, once every
 * filter is in place.
 */
package com.sellevia.samreport;

import java.io.IOException;

/**
Main class of the raw report: lists the log events themselves, one line per
event, as text or RIF.
*/

class Raw extends CompositeFilter {
    ReportHeader header;
    ReportSpecification spec;

    /**
     * As Server's notifier form: failures propagate without calling spec.exiting().
     */
    public Raw(ReportSpecification spec, ThreadNotifier notifier) throws IOException, JrepException {
        super(notifier);
        this.spec = spec;
        startReport();
    }

    private void startReport() throws IOException, JrepException {
        ReportLogCombiner source;
        RawCollector collector;
        ReportFilter sink;

        // Reset static class variable
        ReportFileReader.fileCount = 0;

        // Create report header object
        header = new ReportHeader();
        header.setFilterStart(spec.getStartDate());
        header.setFilterEnd  (spec.getEndDate());

        // Source of events: log combiner
        source = new ReportLogCombiner(spec.inputFilenames, header, spec, this);
        header.setDemo(spec.isDemo());
        source.setEventMask(spec.reportFileReaderEventMask());
        source.setFieldMask(spec.reportFileReaderFieldMask());

        // Create viewer
        if (spec.showGraphics)
            spec.newViewer(new ReportViewer(spec));
        else
            spec.newViewer(null);

        // Event collector. Raw output is text or RIF only: no writer takes the
        // raw HTML marker, so HTML is not asked of the collector.
        collector = new RawCollector(spec.grouperMask(), header);
        collector.setSpecification(spec);
        collector.generateText(spec.generateText);
        if (spec.generateInterchange)
            collector.generateInterchangeFiles();

        // Event sink: output constructor
        if ((spec.outputFilename != null && spec.outputFilename.length() > 0) ||
            spec.showGraphics)
            sink = new OutputConstructor(header, spec);
        else {
            // With no output file and no graphics, a null sink still ends the buffer chain, so the
            // pipeline has the same three filters either way.
            spec.status.println("No output file will be produced!!!");
            sink = new ReportFilterNullSink();
        }

        // Event buffers
        new EventBuffer(source, collector);
        // Each EventBuffer links the filter before it to the one after it; the buffers are created
        // only for that linking, and no reference to them is kept here.
        new EventBuffer(collector, sink);

        // Add the filters in order of production
        addFilter(source);
        addFilter(collector);
        addFilter(sink);

        // Begin services
        spec.beginRun();
    }
}
