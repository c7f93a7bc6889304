package com.sellevia.samreport;

import java.util.Vector;

/**
 * Runs child filters together and signals once when all of them have finished.
 */
public abstract class CompositeFilter extends ReportFilter {

    Vector filters;
    ThreadNotifier notify;

    public CompositeFilter() {
        super();
        filters = new Vector();
    }

    public CompositeFilter(ThreadNotifier not) {
        this();
        notify = not;
    }

    public void addFilter(ReportFilter filt) {
        filters.addElement(filt);
    }

    public void run() {
        Thread[] threads = new Thread[filters.size()];
        int n = filters.size();
        // All threads are created and started before any join, so the child filters run
        // concurrently.
        for (int i = 0; i < n; i++) {
            ReportFilter filt = (ReportFilter) filters.elementAt(i);
            threads[i] = new Thread(filt, filt.getName());
        }
        for (int i = 0; i < n; i++) {
            threads[i].start();
        }
        for (int i = 0; i < n; i++) {
            try {
                // If a join is interrupted, that thread is not waited for, so notifyDone can fire
                // while it is still running.
                threads[i].join();
            }
            catch (InterruptedException ex) {
                // Move on to the next filter's thread.
                continue;
            }
        }
        if (notify != null) notify.notifyDone();
    }
}
