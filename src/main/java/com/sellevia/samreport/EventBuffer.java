package com.sellevia.samreport;

import java.util.Vector;

/** The EventBuffer class is a synchronized FIFO buffer of
 *     ReportEvent objects.  It allows multiple threads to communicate 
 *     ReportEvent objects (from Reader threads to Filter threads, for example)
 * 
 *  While waiting, a Thread first yields; on subsequent waits it sleeps
 *  for DEFAULT_SLEEP milliseconds.
 */

public class EventBuffer {
  /**
   * size() checks run outside the lock. Only add and remove are done under synchronized(this).
   */
  Vector fifo;
  int limit;
  boolean closed = false;
  public static final int DEFAULT_FIFO_SIZE = 100;
  public static final int DEFAULT_SLEEP     = 5;    // sleep for 5 milliseconds
  int show_debug = 0;   // turn on for debugging

   static int newCount = 0;                 // Instances
   static int readEventCount = 0;           // Total calls to readEvent
   static int writeEventCount = 0;          // Total calls to writeEvent
   static int readYieldCount = 0;           // Total calls to reads being yielded
   static int writeYieldCount = 0;          // Total calls to writes being yielded
   static int sleepCount = 0;         // Total sleeps

  /** Create a new EventBuffer with the default size limit.
   */
  public EventBuffer() {
     this(DEFAULT_FIFO_SIZE);
  } 

  /** Create a new EventBuffer with the given size limit.
   */
  public EventBuffer(int limit) {
     fifo = new Vector(limit+1);
     this.limit = limit;
     newCount++;
  } 
 
  /** Create a new EventBuffer with the default size limit connecting two filters. */
  public EventBuffer(ReportFilter left, ReportFilter right) {
     this();
     left.setOutput(this);
     right.setInput(this);
  }
 
  /** Read an event from this buffer.
    *   If the buffer is empty, the method will block indefinitely until
    *   something arrives.  Null is returned if there are no more
    *   Events to read.
    */
  public ReportEvent readEvent() {
    int spin = 0;
    while (fifo.size() == 0) {
      // Closing does not stop reads. Null comes only once the buffer is both closed and empty.
      if (closed) {
			return null;
		}
		readYieldCount++;
        // The first empty check yields. Each later one sleeps DEFAULT_SLEEP ms.
        if (spin++ > 0) {
            try {
			  if (show_debug > 0) {
              	System.out.println("sleeping(r) for "+spin);
			  }
			  sleepCount++;
              Thread.sleep(DEFAULT_SLEEP);
			  if (show_debug > 0) {
              	System.out.println("woke from sleep for "+spin);
			  }
            } catch (InterruptedException ie) {
              System.out.println("in catch for InterrupedException");
            }
        } else {
			if (show_debug > 0) {
              	System.out.println("calling yield(r)");
			}
            Thread.yield();
			if (show_debug > 0) {
              	System.out.println("back yield(r)");
			}
        }
    }
    ReportEvent re;
    synchronized (this) {
      re = (ReportEvent) fifo.elementAt(0);
	   fifo.removeElementAt(0);
    }
	readEventCount++;
    return re;
  }

  /** Read an event from this buffer.
    *   If a stop has been requested, the remaining events are
    *   drained and discarded and null is returned.
    */
	public ReportEvent readEvent(ReportSpecification spec) {
		ReportEvent re;

		// On stop, all remaining events are read and discarded until the writer closes, then null
		// is returned.
		if (spec.isStopRequested()) {
			while ((re = readEvent()) != null) {}
			return null;
		} else {
			return readEvent();
		}
	}
 
  /** Write an event to this buffer. */
  public void writeEvent(ReportEvent re) {
  	int spin = 0;
	// Writes after close are dropped with only a console message.
	if (closed) {
		System.out.println("write to closed buffer!!!");
		return;
	}
    // Writers wait while the buffer holds limit or more events, 100 by default.
    while (fifo.size() >= limit) {
		writeYieldCount++;
        if (spin++ > 0) {
            try {
			  if (show_debug > 0) {
              	System.out.println("sleeping(w) for "+spin);
			  }
			  sleepCount++;
              Thread.sleep(DEFAULT_SLEEP);
            } catch (InterruptedException ie) {
              // do nothing
            }
        } else {
			if (show_debug > 0) {
              	System.out.println("calling yield(w)");
			}
            Thread.yield();
			if (show_debug > 0) {
              	System.out.println("back yield(w)");
			}
        }
    }
    synchronized (this) {
		fifo.addElement(re);
    }
	writeEventCount++;
  }
 
  /** This closes the buffer and waits until it has been emptied.
    */
  public void close() {
       if (show_debug > 0) {
           System.out.println("buffer getting closed");
       }
	   // Sets the flag first so readers can see the end, then waits until a reader takes every
	   // remaining event.
	   closed = true;
	   int spin = 0;
	   while (fifo.size() > 0) {
		   spin++;
	 	   try {
		       sleepCount++;
		       Thread.sleep(DEFAULT_SLEEP);
			} catch (InterruptedException ie) {
		       // do nothing
		    }
	   }
  }
  public static void PrintStats() {
     System.out.println("Number of new EventBuffers: "+newCount);
     System.out.println("Read Event Count: "+readEventCount);
     System.out.println("Write Event Count: "+writeEventCount);
     System.out.println("Read Yields: "+readYieldCount);
     System.out.println("Write Yields: "+writeYieldCount);
     // Estimated as count times DEFAULT_SLEEP: 40 sleeps print as 200ms, even if real sleeps run
     // longer.
     System.out.println("Sleeps: "+sleepCount+" = "+
					(sleepCount*DEFAULT_SLEEP)+"ms");
  }
}
