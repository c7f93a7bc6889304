/*
 * Merges several report log files into one time-ordered event stream written to the output buffer.
 * The constructor opens one reader per file name and pairs it with an event slot that starts out
 * empty. run applies the configured aliases to every reader, then loops: it refills empty slots,
 * picks the earliest pending event, updates that reader's server state, writes the event with a
 * progress figure, and empties its slot. The loop ends when no reader is left with events or when
 * a stop is requested. Event and field masks set on the combiner are forwarded to every reader.
 */
package com.sellevia.samreport;

import java.util.Enumeration;
import java.util.Vector;

public class ReportLogCombiner extends ReportFilter {
	/**
	 * Parallel to events: the slot at index i in events holds the pending event for the reader at
	 * index i.
	 */
	protected Vector readers;

	protected Vector events;

	/**
	 * Shared sentinel that fills every empty slot, so that reader is read again on the next pass.
	 */
	protected static ReportLogEvent nullEvent = new ReportLogEvent();

	CompositeFilter parent;

	protected ReportSpecification spec;

	int numErrors = 0;

	/**
	 * Static, so it is shared by all combiners. The first reader receives 0, and its job number is
	 * then passed to later readers.
	 */
	private static long job = 0;

	ReportHeader header;

	public ReportLogCombiner() {
		readers = new Vector();
		events = new Vector();
	}

	public ReportLogCombiner(Vector v, ReportHeader header,
			ReportSpecification spec, CompositeFilter parent)
			throws JrepException {
		this();
		this.spec = spec;
		this.header = header;
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			ReportFileReader r;

			// A file that fails to open only produces a warning, and the remaining files are still
			// tried.
			try {
				r = new ReportFileReader((String) e.nextElement(), header,
						this.spec, job);
			} catch (JrepException ex) {
				this.spec.status.println("Warning: " + ex.getMessage()
						+ " Continuing...");
				r = null;
			}
			if (r != null) {
				readers.addElement(r);
				events.addElement(nullEvent);
				if (job == 0)
					job = r.getJob();
			}
		}
		if (readers.size() == 0)
			throw new JrepException("Error: No report logs to process");
	}

	/**
	 * Input comes only from the files given to the constructor, so an upstream buffer is rejected.
	 */
	public void setInput(EventBuffer evb) {
		throw new IllegalArgumentException(
				"setInput illegal for ReportLogCombiner");
	}

	public void run() {
		ReportLogEvent lastEvent = null;
		ReportLogTime lastTimestamp = null;
		boolean firstPass = true;

		if (spec.aliases != null) {
			Alias[] aliases = spec.aliases.getAliases();
			for (Enumeration e = readers.elements(); e.hasMoreElements();) {
				ReportFileReader r = (ReportFileReader) e.nextElement();
				for (int i = 0; i < aliases.length; i++) {
					Alias alias = aliases[i];
					r.addAlias(alias.getType(), alias.getFrom(), alias.getTo());
				}
			}
		}

		while (true) {
			boolean allDone = true;
			ReportLogEvent firstEvent = null;
			int firstIndex = 0;
			long totalSize = 0;
			long totalRead = 0;
			ReportFileReader r;
			ReportLogEvent currEvent;

			// Reset each pass because the readers' error counts are summed again from scratch
			// below.
			numErrors = 0;

			int i = 0;
			for (Enumeration e = readers.elements(); e.hasMoreElements()
					&& !spec.isStopRequested(); i++) {
				r = (ReportFileReader) e.nextElement();
				currEvent = (ReportLogEvent) events.elementAt(i);
				if (currEvent.event_type == ReportLogEvent.SYN_NULL_EVENT) {
					try {
						currEvent = r.getNext();
					} catch (JrepException ex) {
						currEvent = new ReportLogEvent(r);
						currEvent.event_type = 1026;
						currEvent.timestamp = r.lastKnownTime();
						r.fileBytes = r.fileSize;
						r.setEof();
						spec.status.print(ex.getMessage());
						spec.status.println("  No further events will be read from this file.");
					}
					// A null read leaves the slot empty and does not clear allDone, so readers
					// that return null do not keep the loop alive.
					if (currEvent == null)
						events.setElementAt(nullEvent, i);
					else {
						events.setElementAt(currEvent, i);
						if (currEvent.event_type != ReportLogEvent.SYN_RL_EOF)
							allDone = false;
					}
				} else {
					if (((ReportLogEvent) events.elementAt(i)).event_type != ReportLogEvent.SYN_RL_EOF)
						allDone = false;
				}
				// count the repapi errors met while reading events
				numErrors += r.numRepapiErrors;
				// Feature events and server start/end events that carry a host name set the
				// hostname on the reader's server.
				if (currEvent != null) {
					if ((currEvent.event_type == ReportLogEvent.SYN_FEATURE)
							|| (currEvent.event_type == ReportLogEvent.LR_EV_START)
							|| (currEvent.event_type == ReportLogEvent.LR_EV_END)) {
						if (currEvent.host != null)
							currEvent.rfr.server.setHostname(currEvent.host);
					}
				}
			}
			// Runs once, after the first fill. A conflict forces the loop to finish and marks the
			// header as aborted.
			if (firstPass) {
				try {
					firstPass = false;
					checkCombinationConflict();
				} catch (JrepException ex) {
					spec.status.println(ex.getMessage());
					spec.status.println("Unable to generate report.");
					allDone = true;
					header.aborted = true;
				}
			}
			// Ends with a type 1029 event at 100 percent, copied from the last written event when
			// there is one, then closes the buffer.
			if (allDone) {
				if (lastEvent != null)
					currEvent = new ReportLogEvent(lastEvent);
				else
					currEvent = new ReportLogEvent();
				currEvent.event_type = 1029;
				currEvent.percentProgress = 100;
				outBuf.writeEvent(currEvent);
				outBuf.close();
				return;
			}
			if (spec.isStopRequested()) {
				outBuf.close();
				return;
			}
			// pick the earliest pending event across all readers
			i = 0;
			for (Enumeration e = events.elements(); e.hasMoreElements();) {
				if (spec.isStopRequested() == true) {
					outBuf.close();
					return;
				}
				currEvent = (ReportLogEvent) e.nextElement();
				if (currEvent.event_type != ReportLogEvent.SYN_NULL_EVENT) {
					// Sizes are summed only over occupied slots, so progress reflects the files
					// that still have events.
					totalSize += currEvent.rfr.fileSize;
					totalRead += currEvent.rfr.fileBytes;
					// The earliest timestamp wins. On a tie, a later slot replaces the current
					// pick only if that pick is a start event. For example, a start in slot 0 and
					// a denial in slot 1, both at 10:00, yield the denial first.
					if ((firstEvent == null)
							|| (currEvent.timestamp.before(firstEvent.timestamp))
							|| (currEvent.timestamp.equals(firstEvent.timestamp) && (firstEvent.event_type == ReportLogEvent.LR_EV_START))) {
						firstEvent = currEvent;
						firstIndex = i;
					}
				}
				i++;
			}
			if (firstEvent != null) {
				if (firstEvent.event_type == ReportLogEvent.LR_EV_START)
					firstEvent.rfr.server.serverUp(firstEvent.timestamp);
				else if (firstEvent.event_type == ReportLogEvent.LR_EV_END)
					firstEvent.rfr.server.serverDown(firstEvent.timestamp);
				else if (firstEvent.event_type == ReportLogEvent.SYN_CORRUPT)
					firstEvent.rfr.server.addCorruptedBlock(
							new ReportLogTime(firstEvent.basis_time),
							new ReportLogTime(firstEvent.basis_time
									+ firstEvent.duration));
				else if (firstEvent.event_type == ReportLogEvent.SYN_MISSING_SECTION)
					firstEvent.rfr.server.addMissingBlock(new ReportLogTime(
							firstEvent.basis_time), new ReportLogTime(
							firstEvent.basis_time + firstEvent.duration));
				// End-of-file events are not written, but their slot is still emptied below.
				if (firstEvent.event_type != ReportLogEvent.SYN_RL_EOF) {
					// Rounded to the nearest percent. For example, 250 of 1000 bytes read gives
					// 25.0 + 0.5, which truncates to 25.
					firstEvent.percentProgress = (int) (((double) (totalRead) * 100.0)
							/ (double) (totalSize) + 0.5);
					outBuf.writeEvent(firstEvent);
					lastEvent = firstEvent;
					// Corrupt and missing-section events neither trigger the backward-time check
					// nor advance lastTimestamp.
					if (firstEvent.event_type != ReportLogEvent.SYN_CORRUPT
							&& firstEvent.event_type != ReportLogEvent.SYN_MISSING_SECTION) {

						if ((lastTimestamp != null)
								&& (firstEvent.timestamp
										.before(lastTimestamp))) {
							// A denial whose reason starts with "System clock" is logged as a
							// note. Any other backward step is logged as a warning, and its size
							// is recorded in the header.
							if ((firstEvent.event_type != ReportLogEvent.LR_EV_DENIED && firstEvent.event_type != ReportLogEvent.LR_EV_ULT_DENIED)
									|| !(firstEvent.why
											.startsWith("System clock"))) {
								spec.status
										.println("Warning: timestamps unexpectedly backed up from "
												+ StringUtil
														.dateToString(lastTimestamp)
												+ " to "
												+ StringUtil
														.dateToString(firstEvent.timestamp)
												+ "("
												+ firstEvent.eventTypeName()
												+ ")"
												+ " in "
												+ firstEvent.rfr.filename
												+ ".  Continuing...");
								spec.status
										.logRlError("Warning: timestamps unexpectedly backed up from "
												+ StringUtil
														.dateToString(lastTimestamp)
												+ " to "
												+ StringUtil
														.dateToString(firstEvent.timestamp)
												+ "("
												+ firstEvent.event_type
												+ ")"
												+ " in "
												+ firstEvent.rfr.filename
												+ ".  Continuing...");

								header.foundTimestampBackup(firstEvent.timestamp
										.duration(lastTimestamp));
							} else {
								spec.status
										.println("Note: System clock was set back from "
												+ StringUtil
														.dateToString(lastTimestamp)
												+ " to "
												+ StringUtil
														.dateToString(firstEvent.timestamp)
												+ " in "
												+ firstEvent.rfr.filename
												+ ".  Continuing...");
								spec.status
										.logRlError("Note: System clock was set back from "
												+ StringUtil
														.dateToString(lastTimestamp)
												+ " to "
												+ StringUtil
														.dateToString(firstEvent.timestamp)
												+ " in "
												+ firstEvent.rfr.filename
												+ ".  Continuing...");
							}
						}
						lastTimestamp = firstEvent.timestamp;
					}
				}
				// Emptying only the chosen slot means the next pass reads just from that reader.
				events.setElementAt(nullEvent, firstIndex);
			}
		}
		/* NOT REACHED */
	}

	/**
	 * Forwarded to each reader, so it only affects readers that were opened successfully.
	 */
	public void setEventMask(int mask) {
		for (Enumeration e = readers.elements(); e.hasMoreElements();)
			((ReportFileReader) e.nextElement()).setEventMask(mask);
	}

	public void setFieldMask(int mask) {
		for (Enumeration e = readers.elements(); e.hasMoreElements();)
			((ReportFileReader) e.nextElement()).setFieldMask(mask);
	}

	public String getName() {
		return "ReportLogCombiner";
	}

	/**
	 * Empty here, so the first-pass check in run never aborts unless a subclass overrides it.
	 */
	public void checkCombinationConflict() throws JrepException {
	}
}
