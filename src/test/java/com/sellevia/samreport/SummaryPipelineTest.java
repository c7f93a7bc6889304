package com.sellevia.samreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Behind the engine's licence check: the events a report log reader would deliver are handed
 * straight to the stages after it (UsageSummarizer, then OutputConstructor and its writers),
 * linked as Summary links them.
 */
public class SummaryPipelineTest {

    static final String SAMREPHOME = "src/main/webapp/WEB-INF/samreport";
    static final long T0 = 1104739200L; // 01/03/2005 08:00:00 UTC

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Hands a fixed list of events down the pipeline, as the reader stage would. */
    static class EventSource extends ReportFilter {
        List events;

        EventSource(List events) {
            this.events = events;
        }

        public void run() {
            for (int i = 0; i < events.size(); i++)
                outBuf.writeEvent((ReportEvent) events.get(i));
            outBuf.close();
        }
    }

    @Test
    public void summaryRunWritesTextHtmlRifAndPng() throws Exception {
        String out = new File(tmp.getRoot(), "rep").getPath();
        ReportSpecification spec = new ReportSpecification(false, "samlog.txt");
        assertFalse(spec.processCmdArgs(new String[] {
            "-samrephome", SAMREPHOME, "-input", "stand-in.rl", "-output", out,
            "-usage_summary", "-uot", "-text", "-html", "-rif", "-png" }));

        // The reader's bookkeeping of the one log.
        ReportHeader header = new ReportHeader();
        header.addSource("stand-in.rl");
        header.putDate(new ReportLogTime(T0));
        header.putDate(new ReportLogTime(T0 + 3600));
        header.noteRlDateRange("stand-in.rl", new ReportLogTime(T0), new ReportLogTime(T0 + 3600));
        // As Summary.startReport sets it for a usage-over-time report.
        header.toc.setTitle("Usage Over Time Reports");

        // f1: 4 licences served for an hour; in use 1, 2, 1, 0; 2 checkouts, 1 denial.
        ReportFileReader log = unopenedReader();
        List events = new ArrayList();
        events.add(event(log, 1, T0));
        ReportLogEvent served = event(log, 1024, T0);
        served.num_unreserved = 4;
        events.add(served);
        events.add(inuse(log, T0 + 600, 1, 1, 0, 1));
        events.add(inuse(log, T0 + 1200, 2, 1, 600, 2));
        events.add(inuse(log, T0 + 2400, 1, -1, 3000, 2));
        events.add(inuse(log, T0 + 3000, 0, -1, 3600, 2));
        ReportLogEvent usage = event(log, 1028, T0 + 3600);
        usage.num_act = 2;
        usage.num_denied = 1;
        usage.duration = 3600;
        usage.hwm = 2;
        events.add(usage);
        ReportLogEvent ended = event(log, 1025, T0 + 3600);
        ended.num_unreserved = 4;
        ended.duration = 3600;
        events.add(ended);
        events.add(event(log, 2, T0 + 3600));
        events.add(event(log, 1029, T0 + 3600));

        // Linked as Summary links the stages after the reader.
        UsageSummarizer summarizer = new UsageSummarizer(spec, spec.grouperMask(), header);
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
        spec.newViewer(null);
        run(spec, new EventSource(events), summarizer, new OutputConstructor(header, spec));

        // Names from the shared counter: the image first, then the usage-over-time RIF.
        String[] names = tmp.getRoot().list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("rep.html", "rep.rif", "rep.txt", "rep0.htm", "rep0.png",
            "rep1.rif", "rep_toc.htm", "rep_toc.rif", "samlogo.gif"), Arrays.asList(names));

        // Total: 4 available, 4.0 hours available, 3 requests, 2 used, 0 queued, 1 denied,
        // 0 unsupported, 33% denied, peak 2, 1.0 hours used = 25.0% of available.
        String text = read(out + ".txt");
        assertTrue(text, text.contains("Summary For: f1"));
        assertTrue(text, text.matches("(?s).*Total +4 +4\\.0 +3 +2 +0 +1 +0 +33 +2 +1\\.0 +25\\.0.*"));
        String html = read(out + ".html");
        assertTrue(html, html.contains("f1"));
        assertTrue(html, html.matches("(?s).*<TD>33\\.33</TD>.*<TD>2</TD>.*<TD>1\\.000</TD>.*<TD>25\\.00%</TD>.*"));
        String rif = read(out + ".rif");
        assertTrue(rif, rif.contains("f1 Total 4 4.000 2 0 1 0 33.3 2 1.000 25.0"));
        // The usage-over-time data: 5 usage points peaking at 2, 3 availability points.
        String uot = read(out + "1.rif");
        assertTrue(uot, uot.contains("2 5 used") && uot.contains("2 3 Avail"));
        assertTrue(uot, uot.matches("(?s).*\n\"[^\"]+\" 2\n.*"));
        String toc = read(out + "_toc.rif");
        assertTrue(toc, toc.contains("rep0.png JPEG \"License Usage Summary of f1\""));
        assertTrue(toc, toc.contains("rep1.rif RIF \"License Usage Summary of f1\""));
        assertTrue(read(out + "_toc.htm").contains("<A HREF=rep0.htm>License Usage Summary of f1</A>"));
        assertTrue(read(out + "0.htm").contains("<IMG SRC=\"rep0.png\">"));

        BufferedImage png = ImageIO.read(new File(out + "0.png"));
        assertNotNull(png);
        assertEquals(spec.getJpegWidth(), png.getWidth());
        assertEquals(spec.getJpegHeight(), png.getHeight());
    }

    @Test
    public void sameSecondDenialsOfTwoUsersAreNotFoldedTogether() throws Exception {
        ReportSpecification spec = new ReportSpecification(false, "samlog.txt");
        assertFalse(spec.processCmdArgs(new String[] { "-samrephome", SAMREPHOME, "-input", "stand-in.rl",
            "-output", new File(tmp.getRoot(), "rep").getPath(), "-usage_summary", "-elim_false_denials", "10", "-text" }));
        ReportFileReader log = unopenedReader();
        List events = new ArrayList();
        String[] users = { "alice", "bob", "alice", "bob" };
        for (int i = 0; i < users.length; i++) {
            ReportLogEvent denial = event(log, 5, T0 + 20 * (i / 2));
            denial.username = users[i];
            denial.lmversion = "8.0";
            events.add(denial);
        }
        final List kept = new ArrayList();
        run(spec, new EventSource(events), new DenialFoldFilter(spec), new ReportFilter() {
            public void run() {
                for (ReportEvent e = inBuf.readEvent(); e != null; e = inBuf.readEvent())
                    kept.add(e);
            }
        });
        // each user's window closes before their next denial: nothing is folded
        assertEquals(4, kept.size());
    }

    @Test
    public void serverDownThenUpAgainIsAGapInTheCoverage() {
        Vector dates = new Vector(Arrays.asList(new ReportLogTime(T0), new ReportLogTime(T0 + 600), new ReportLogTime(T0 + 1200)));
        Vector gaps = new ReportHeader().getGapStrings(60, null, "Unknown Time     ", null, null,
            new ReportLogTime(T0), new ReportLogTime(T0 + 3600), dates);
        String down = ReportHeader.missingDataFormat.format(new ReportLogTime(T0 + 600));
        String up = ReportHeader.missingDataFormat.format(new ReportLogTime(T0 + 1200));
        boolean found = false;
        for (int i = 0; i < gaps.size(); i++)
            found |= down.equals(((String[]) gaps.get(i))[0]) && up.equals(((String[]) gaps.get(i))[1]);
        assertTrue(found);
    }

    @Test
    public void barchartImageWithoutUsageEndsQuietly() throws Exception {
        ReportSpecification spec = new ReportSpecification(false, "samlog.txt");
        String out = new File(tmp.getRoot(), "bar").getPath();
        assertFalse(spec.processCmdArgs(new String[] { "-samrephome", SAMREPHOME, "-input", "stand-in.rl",
            "-output", out, "-usage_summary", "-barchart", "-png" }));
        new SummaryJpegWriter(out, spec.imageOutputExtension, new ReportHeader(), 16, false, spec).writeEntry(new MarkerEvent(1));
    }

    @Test
    public void negativeAvailableLevelsWarnInTheGraphSubtitle() throws Exception {
        ReportSpecification spec = new ReportSpecification(false, "samlog.txt");
        spec.newViewer(new ReportViewer(spec));
        SummaryUOTDisplay display = new SummaryUOTDisplay(new ReportHeader(), spec);
        display.writeEntry(timeline(true, 1, 2, 0));
        display.writeEntry(timeline(false, 4, -1, 4));
        display.writeEntry(new MarkerEvent(MarkerEvent.MARKER_EODATA));
        assertTrue(((UOTChartPanel) display.chart).origSubTitle.endsWith(" Warning: Data corrupted"));
    }

    @Test
    public void reducedTimelineKeepsEachIntervalsOwnPeakAndFinalLevel() {
        Timeline reduced = timeline(true, 1, 3, 2, 5, 4, 0).reduce(2);
        assertEquals(2, reduced.numDatapoints);
        UsageLevel first = (UsageLevel) reduced.data.get(0);
        assertEquals(3, first.maxLevel);
        assertEquals(2, first.lastLevel);
    }

    @Test
    public void usageInPercentOfALongerHeldAvailability() {
        // availability of 4 from T0 on, as a log whose server still runs has it
        Timeline percent = timeline(true, 1, 2, 1).percent(timeline(false, 4));
        long[] levels = new long[percent.numDatapoints];
        for (int i = 0; i < levels.length; i++)
            levels[i] = ((UsageLevel) percent.data.get(i)).maxLevel;
        assertEquals("[25, 50, 25]", Arrays.toString(levels));
    }

    /** A timeline of the given levels, one every ten minutes from T0. */
    static Timeline timeline(boolean usage, long... levels) {
        Timeline timeline = new Timeline(new TimeWarper());
        timeline.isUsage = usage;
        for (int i = 0; i < levels.length; i++)
            timeline.append(new UsageLevel(new ReportLogTime(T0 + 600 * i), levels[i]));
        return timeline;
    }

    /** Links the stages one after the other, as Summary links them, and runs them. */
    static void run(ReportSpecification spec, ReportFilter... stages) throws Exception {
        CompositeFilter run = new CompositeFilter() {};
        for (int i = 0; i < stages.length; i++) {
            if (i > 0)
                new EventBuffer(stages[i - 1], stages[i]);
            run.addFilter(stages[i]);
        }
        spec.beginRun();
        run.run();
    }

    static ReportLogEvent event(ReportFileReader log, int type, long seconds) {
        ReportLogEvent e = new ReportLogEvent(log);
        e.event_type = type;
        e.time = seconds;
        e.timestamp = new ReportLogTime(seconds);
        e.featurename = "f1";
        e.poolkey = "1";
        e.version = "1.0";
        e.inuseId = "";
        e.basis_time = T0;
        return e;
    }

    static ReportLogEvent inuse(ReportFileReader log, long seconds, long level, int delta,
                                double duration, long checkouts) {
        ReportLogEvent e = event(log, 1027, seconds);
        e.num_inuse = level;
        e.cnt_delta = delta;
        e.duration = duration;
        e.num_act = checkouts;
        return e;
    }

    /**
     * The events' source: a reader object that never opened a log (its constructor would ask
     * the native layer to open one, which the licence refusal forbids). Only its file id is read.
     */
    static ReportFileReader unopenedReader() throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return (ReportFileReader) unsafe.getClass().getMethod("allocateInstance", Class.class)
            .invoke(unsafe, ReportFileReader.class);
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
    }
}
