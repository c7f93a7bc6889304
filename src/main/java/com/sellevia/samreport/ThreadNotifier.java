package com.sellevia.samreport;

/** Interface used to communicate completion state to a GUI from a thread */
public interface ThreadNotifier {
/**
 * Runs on whichever thread calls it, not necessarily the GUI thread.
 */
public void notifyDone();
}
