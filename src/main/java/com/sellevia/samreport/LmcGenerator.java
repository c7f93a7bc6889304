/*
 * Runs one summary report for a caller that needs the result in hand. generateReport builds a
 * ReportSpecification from command-line style arguments, routes its status output into an
 * in-memory buffer and runs Summary in the calling thread under a lock shared by every generator.
 * cancel() may come from another thread at any moment: it sets a volatile flag and stops the
 * current specification, and generateReport applies the flag again once set-up is done. getStatus
 * reads the captured text whenever it is asked.
 */
package com.sellevia.samreport;

import com.sellevia.lmc.utilities.Cancelable;

import java.io.IOException;
import java.util.Locale;

/**
 * Runs a summary report for the web console: the console's servlets hand over the arguments of
 * the command line form (see Summary), the run happens in the calling thread and the output files
 * exist when generateReport returns. A generator is put in the session before it runs, so another
 * request can stop it through cancel().
 */
public class LmcGenerator implements Cancelable {

    /**
     * The engine keeps run state in static fields (ReportSpecification.numCalls and mainSpec,
     * ReportFileReader.fileCount, ReportLogCombiner.job), so only one run may go at a time.
     */
    private static final Object runLock = new Object();

    /** specification of the run under way; null before it starts */
    private ReportSpecification spec = null;

    /**
     * This is volatile because cancel() runs on another request's thread. Nothing ever resets it,
     * so once a generator is cancelled, any later generateReport on it stops straight away.
     */
    private volatile boolean cancelRequested = false;

    /**
     * The buffer is created once per generator, so the status text of every run and every cancel
     * builds up in the same place.
     */
    private final CapturedStatus status = new CapturedStatus();

    public LmcGenerator() {
    }

    /**
     * Builds the specification from args and runs the summary report.
     *
     * @param args   arguments as Summary takes them on the command line
     * @param locale locale of the report texts; null keeps the current one
     * @return the non-fatal errors met while reading the report logs, empty when there were none
     * @exception JrepException the arguments are unusable or no report log could be read; the
     *            status text says why
     */
    public String generateReport(String[] args, Locale locale)
        throws IOException, JrepException, LicensingException {

        // A second request waits here until the first run ends, whether that run finished, failed
        // or was cancelled.
        synchronized (runLock) {
            if (locale != null)
                ResourceHelper.setLocale(locale);

            // A run that ended in an exception while parsing leaves the nesting count raised, and
            // check() would never run again.
            ReportSpecification.numCalls = 0;

            ReportSpecification runSpec = new ReportSpecification();
            runSpec.setStatusDisplay(status);
            status.configureRlErrors(true, 80);
            // The specification is published before argument parsing, so a cancel that arrives
            // during set-up already has something to stop.
            spec = runSpec;

            // A true result means the arguments could not be used.
            if (runSpec.processCmdArgs(args))
                throw new JrepException("Unable to generate report.");

            Summary summary = new Summary(runSpec);
            // beginRun at the end of the set-up clears any stop, so a cancel that came earlier is
            // repeated here.
            if (cancelRequested)
                runSpec.stop();
            summary.run();
            // This is skipped when run throws; leaving the synchronized block still releases the
            // lock.
            runSpec.exiting();

            return status.getRlErrors();
        }
    }

    /**
     * Text the engine wrote while running: what it did and why it stopped. Never null.
     */
    public String getStatus() {
        return status.getText();
    }

    /**
     * Asks the run to stop; it ends at the next event it would read.
     */
    public void cancel() {
        cancelRequested = true;
        ReportSpecification runSpec = spec;
        if (runSpec != null)
            runSpec.stop();
        // The line is written even when no run has started yet, so getStatus always shows the
        // cancel.
        status.printlnt("Report generator stopped!");
    }

    /**
     * True when path names a report log the engine can take as input.
     */
    public static boolean isReportLog(String path) {
        // A fresh specification is built only to answer the question, and a licensing failure
        // counts as "not a report log".
        try {
            return new ReportSpecification().isReportlog(path);
        } catch (LicensingException le) {
            return false;
        }
    }


    /**
     * Keeps the status text for the caller instead of printing it.
     */
    private static class CapturedStatus extends StatusDisplay {
        private final StringBuffer text = new StringBuffer();

        public void print(String line) {
            text.append(line);
        }

        public void println(String line) {
            text.append(line);
            text.append(lineSep);
        }

        String getText() {
            return text.toString();
        }
    }
}
