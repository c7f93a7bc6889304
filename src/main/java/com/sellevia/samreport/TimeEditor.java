/*
 * A week editor for a time filter. show() converts existing Timeperiods into a 7x48 grid of
 * half-hour booleans, the table paints that grid as its selection, mouse drags rewrite rectangles
 * of it, and OK turns runs of marked slots back into Timeperiods. The grid is indexed by
 * Timeperiod's day numbering while the table's columns start on Monday, so every access converts
 * column c to (c+1)%7. Once the dialog closes, valid and getSelectedTimeperiods tell the caller
 * the outcome.
 */
package com.sellevia.samreport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for the time filter. The week is shown as a WeekModel table of half-hour slots; the
 * user marks the slots to include by clicking or dragging over them. Each run of marked slots
 * becomes one Timeperiod, so a run that goes past midnight is one period spanning two days.
 */
class TimeEditor extends JDialog {

    static final int SLOTS_PER_DAY = 48;
    /**
     * A slot is 1800 seconds, so 48 slots make 86400 seconds, which is one day.
     */
    static final int SECONDS_PER_SLOT = 30*60;

    /** True only when the dialog was closed with OK. */
    public boolean valid = false;

    /**
     * slots[day-1][row]: day runs 1 (Sunday) to 7 as in Timeperiod, row is the WeekModel row.
     * WeekModel's columns run Monday to Sunday, so column c is day index (c+1)%7.
     */
    boolean slots[][] = new boolean[7][SLOTS_PER_DAY];
    /** The slots as they were when the current drag began. */
    boolean dragBase[][];
    /**
     * These record the cell where the current drag began and the value the drag writes.
     * mousePressed sets them and every markTo reads them.
     */
    int anchorRow;
    int anchorCol;
    boolean dragValue;

    /**
     * This is left over from the last OK. show() does not clear it, so after a Cancel it still
     * holds the earlier result.
     */
    Timeperiods selectedTimeperiods;

    JTable weekTable;
    JButton okButton;
    JButton clearButton;
    JButton cancelButton;

    public TimeEditor(JFrame owner, boolean modal) {
	super(owner, "Time Filter", modal);

	// The table's own selection is not used: a cell shows as selected when its slot is marked.
	weekTable = new JTable(new WeekModel()) {
	    public boolean isCellSelected(int row, int col) {
		// For example, Monday's column 0 maps to day index 1 and Sunday's column 6 maps to index
		// 0.
		return slots[(col+1)%7][row];
	    }
	};
	weekTable.getTableHeader().setReorderingAllowed(false);
	weekTable.setPreferredScrollableViewportSize(new Dimension(560, 24*weekTable.getRowHeight()));
	SlotMouseAdapter slotMouse = new SlotMouseAdapter();
	weekTable.addMouseListener(slotMouse);
	weekTable.addMouseMotionListener(slotMouse);

	okButton = new JButton("OK");
	clearButton = new JButton("Clear");
	cancelButton = new JButton("Cancel");
	ActionListenerAdapter buttons = new ActionListenerAdapter();
	okButton.addActionListener(buttons);
	clearButton.addActionListener(buttons);
	cancelButton.addActionListener(buttons);

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttonPanel.add(okButton);
	buttonPanel.add(clearButton);
	buttonPanel.add(cancelButton);

	JLabel hint = new JLabel("Click or drag over the half-hours to include in the report." +
				 "  Dragging from a marked slot unmarks.");
	hint.setBorder(new EmptyBorder(4, 4, 4, 4));

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(hint, BorderLayout.NORTH);
	getContentPane().add(new JScrollPane(weekTable), BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	getRootPane().setDefaultButton(okButton);
	pack();
    }

    /**
     * Shows current (null for none) and waits, when modal, until the dialog is closed. A slot is
     * marked when any part of it lies inside one of the periods.
     */
    public void show(Timeperiods current) {
	valid = false;
	clearSlots();
	if (current != null) {
	    for (int i=0; i<current.getNumTimeperiods(); i++) {
		Timeperiod tp = current.getInterval(i);
		int begin = weekSecond(tp, Timeperiod.BEGIN);
		int end = weekSecond(tp, Timeperiod.END);
		for (int slot=0; slot < 7*SLOTS_PER_DAY; slot++) {
		    int slotStart = slot*SECONDS_PER_SLOT;
		    // This is a half-open overlap test: slot [slotStart, slotStart+1800) is marked when it
		    // meets [begin, end). A period ending at 09:15 therefore marks the 09:00 slot, while
		    // one ending at 09:00 does not.
		    if (slotStart < end && slotStart+SECONDS_PER_SLOT > begin) {
			slots[slot/SLOTS_PER_DAY][slot%SLOTS_PER_DAY] = true;
		    }
		}
	    }
	}
	weekTable.repaint();
	setLocationRelativeTo(getOwner());
	setVisible(true);
    }

    /** The periods chosen when OK was pressed, or null if no slot was marked. */
    public Timeperiods getSelectedTimeperiods() {
	return selectedTimeperiods;
    }

    /**
     * The result is seconds from Sunday 00:00. For example, day 2 at 09:15:00 gives 86400 + 33300
     * = 119700.
     */
    static int weekSecond(Timeperiod tp, int which) {
	return (tp.getDay(which)-1)*24*3600 + tp.getHour(which)*3600 +
	    tp.getMinute(which)*60 + tp.getSecond(which);
    }

    void clearSlots() {
	for (int d=0; d<7; d++) {
	    for (int r=0; r<SLOTS_PER_DAY; r++) {
		slots[d][r] = false;
	    }
	}
    }

    /**
     * Turns each run of marked slots, Sunday 00:00 to Saturday 24:00, into a Timeperiod. A run
     * ending at Saturday midnight ends at 7.23:59:59, since a period cannot wrap into Sunday.
     */
    Timeperiods collectTimeperiods() throws JrepException {
	Timeperiods periods = new Timeperiods();
	// lastSlot, 336, is one past the grid. The loop goes up to it and treats it as unmarked, so a
	// run that reaches Saturday's final slot still gets closed.
	final int lastSlot = 7*SLOTS_PER_DAY;
	int start = -1;

	for (int slot=0; slot <= lastSlot; slot++) {
	    boolean marked = (slot < lastSlot) && slots[slot/SLOTS_PER_DAY][slot%SLOTS_PER_DAY];
	    if (marked && start < 0) {
		start = slot;
	    } else if (!marked && start >= 0) {
		if (slot == lastSlot) {
		    periods.addTimeperiod(start/SLOTS_PER_DAY+1, (start%SLOTS_PER_DAY)/2, (start%2)*30, 0,
					  7, 23, 59, 59);
		} else {
		    // A slot converts to day = slot/48+1, hour = (slot%48)/2 and minute 30 for odd slots.
		    // For example, slot 67 is day 2 at 09:30. A run ends at the start of its first
		    // unmarked slot.
		    periods.addTimeperiod(start/SLOTS_PER_DAY+1, (start%SLOTS_PER_DAY)/2, (start%2)*30, 0,
					  slot/SLOTS_PER_DAY+1, (slot%SLOTS_PER_DAY)/2, (slot%2)*30, 0);
		}
		start = -1;
	    }
	}
	// An inactive set comes back as null, and getSelectedTimeperiods passes that null on.
	return periods.isActive() ? periods : null;
    }

    /**
     * Pressing on a slot starts a drag that marks (or, from a marked slot, unmarks) the rectangle
     * between that slot and the one under the mouse.
     */
    class SlotMouseAdapter extends MouseAdapter {
	public void mousePressed(MouseEvent e) {
	    anchorRow = weekTable.rowAtPoint(e.getPoint());
	    anchorCol = weekTable.columnAtPoint(e.getPoint());
	    // A press outside every cell leaves dragBase null, so the drag events that follow are
	    // ignored.
	    if (anchorRow < 0 || anchorCol < 0) {
		dragBase = null;
		return;
	    }
	    // Every day's row is snapshotted, so cells that the rectangle shrinks away from get their
	    // earlier values back.
	    dragBase = new boolean[7][];
	    for (int d=0; d<7; d++) {
		dragBase[d] = (boolean[])slots[d].clone();
	    }
	    dragValue = !slots[(anchorCol+1)%7][anchorRow];
	    markTo(e);
	}

	public void mouseDragged(MouseEvent e) {
	    if (dragBase != null) {
		markTo(e);
	    }
	}

	public void mouseReleased(MouseEvent e) {
	    dragBase = null;
	}

	void markTo(MouseEvent e) {
	    int row = weekTable.rowAtPoint(e.getPoint());
	    int col = weekTable.columnAtPoint(e.getPoint());
	    if (row < 0 || col < 0) {
		return;
	    }
	    // The whole grid is rewritten on each move: cells inside the anchor-to-mouse rectangle get
	    // dragValue and all others get the snapshot. For example, anchor (10,1) with the mouse at
	    // (12,3) sets rows 10 to 12 of Tuesday through Thursday.
	    for (int c=0; c<7; c++) {
		for (int r=0; r<SLOTS_PER_DAY; r++) {
		    boolean inside = (c >= Math.min(col, anchorCol)) && (c <= Math.max(col, anchorCol)) &&
			(r >= Math.min(row, anchorRow)) && (r <= Math.max(row, anchorRow));
		    slots[(c+1)%7][r] = inside ? dragValue : dragBase[(c+1)%7][r];
		}
	    }
	    weekTable.repaint();
	}
    }

    class ActionListenerAdapter implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    if (event.getSource().equals(okButton)) {
		try {
		    // If building the periods fails, the message is shown, the dialog stays open and valid
		    // stays false.
		    selectedTimeperiods = collectTimeperiods();
		} catch (JrepException je) {
		    JOptionPane.showMessageDialog(TimeEditor.this, je.getMessage(), "Error",
						  JOptionPane.ERROR_MESSAGE);
		    return;
		}
		valid = true;
		setVisible(false);
		return;
	    }

	    if (event.getSource().equals(clearButton)) {
		// Clear only empties the grid; selectedTimeperiods and valid change only on OK.
		clearSlots();
		weekTable.repaint();
		return;
	    }

	    if (event.getSource().equals(cancelButton)) {
		setVisible(false);
	    }
	}
    }
}
