package com.sellevia.samreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report editor window, opened as its README start opens it
 * (Report -samrephome src/main/webapp/WEB-INF/samreport), driven through its own widgets.
 * Needs a display: run under xvfb-run.
 */
public class ReportEditorWindowTest {

    static final String SAMREPHOME = "src/main/webapp/WEB-INF/samreport";
    static final String REPORTLOG_HEADER = "#REPORTLOG license-server stand-in 1";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Report editor;
    PrintStream out = System.out;
    PrintStream err = System.err;

    @Before
    public void openWindow() throws Exception {
        // As Report.main does, but keeping the window for the test.
        onEdt(new Runnable() {
            public void run() {
                try {
                    editor = new Report(SAMREPHOME, new SamReportLogo(SAMREPHOME));
                } catch (LicensingException le) {
                    throw new RuntimeException(le);
                }
            }
        });
    }

    @After
    public void closeWindow() throws Exception {
        // The window sends System.out/err to its status area; give them back.
        System.setOut(out);
        System.setErr(err);
        if (editor != null) {
            onEdt(new Runnable() {
                public void run() {
                    editor.JFrame1.dispose();
                }
            });
        }
    }

    @Test
    public void editorWindowJob() throws Exception {
        // Filters, breakdowns and report types come from the native table and the report list.
        onEdt(new Runnable() {
            public void run() {
                assertTrue(editor.JFrame1.isShowing());
                assertEquals(editor.cannedReportDefs.length, editor.ReporttypeJCB.getItemCount());
                List filters = Arrays.asList(editor.filterEd.filternames);
                assertTrue(filters.contains("feature") && filters.contains("user"));
                List breakdowns = listItems(editor.breakdownList2);
                assertTrue(breakdowns.contains("user") && breakdowns.contains("user_hostname"));
                assertFalse(breakdowns.contains("feature"));
            }
        });

        // A report log of the license-server stand-in is added; another file is refused.
        final File log = tmp.newFile("lmgrd.rl");
        Files.write(log.toPath(), (REPORTLOG_HEADER + "\n").getBytes(StandardCharsets.US_ASCII));
        final File notLog = tmp.newFile("notes.txt");
        Files.write(notLog.toPath(), "just notes\n".getBytes(StandardCharsets.US_ASCII));
        typeInputFile(log);
        typeInputFile(notLog);
        onEdt(new Runnable() {
            public void run() {
                assertEquals(Arrays.asList(log.getPath()), listItems(editor.fileJList));
                assertTrue(editor.statusTextArea.getText().contains(notLog.getPath() + " is not a report log"));
            }
        });

        // The time-periods dialog: drag over Monday to Friday, 09:00 to 16:30, then OK.
        later(editor.timeFilterButton);
        waitFor("time dialog", new Callable<Boolean>() {
            public Boolean call() {
                return editor.te != null && editor.te.isShowing();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                JTable week = editor.te.weekTable;
                mouse(week, MouseEvent.MOUSE_PRESSED, week.getCellRect(18, 0, false));
                mouse(week, MouseEvent.MOUSE_DRAGGED, week.getCellRect(33, 4, false));
                mouse(week, MouseEvent.MOUSE_RELEASED, week.getCellRect(33, 4, false));
                editor.te.okButton.doClick();
            }
        });
        // editTimeFilter takes the periods once the dialog's modal loop has returned.
        waitFor("periods from the time dialog", new Callable<Boolean>() {
            public Boolean call() {
                return editor.timePeriods != null;
            }
        });
        Timeperiods periods = editor.timePeriods;
        assertEquals(5, periods.getNumTimeperiods());
        assertEquals("Mon, 9:0:0 thru Mon, 17:0:0", periods.getPrettyString(0));
        assertEquals("Fri, 9:0:0 thru Fri, 17:0:0", periods.getPrettyString(4));

        // A configuration saves, and after File > Reset loads back the same settings. Loading goes
        // on top of the form, and Reset sorts by feature, so the saved one sorts by feature too.
        File config = tmp.newFile("saved.config");
        File again = tmp.newFile("again.config");
        onEdt(new Runnable() {
            public void run() {
                editor.firstFeatureRB.doClick();
                editor.featureFilterJTF.setText("f1");
            }
        });
        chooseConfigFile(editor.saveConfigMenuItem, config);
        String saved = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("-input \"" + log.getPath() + "\""));
        assertTrue(saved, saved.contains("-filterperiod \"2.9:0:0\" \"2.17:0:0\""));
        onEdt(new Runnable() {
            public void run() {
                editor.resetConfigMenuItem.doClick();
                assertEquals(0, editor.fileJList.getModel().getSize());
                assertEquals(null, editor.timePeriods);
            }
        });
        chooseConfigFile(editor.loadConfigMenuItem, config);
        assertEquals(Arrays.asList(log.getPath()), listItems(editor.fileJList));
        assertEquals(5, editor.timePeriods.getNumTimeperiods());
        chooseConfigFile(editor.saveConfigMenuItem, again);
        assertEquals(saved, new String(Files.readAllBytes(again.toPath()), StandardCharsets.UTF_8));

        // The About box opens; Cancel closes it.
        later(editor.JMenuItem8);
        final JDialog about = (JDialog)waitForWindow("SAMreport Configuration Information");
        assertTrue(editor.helpAbout.aboutText.getText().contains(System.getProperty("java.version")));
        onEdt(new Runnable() {
            public void run() {
                findButton(about, "Cancel").doClick();
            }
        });

        // Generate ends in the report engine's licence refusal, shown in the status area.
        final File output = new File(tmp.newFolder("out"), "report");
        onEdt(new Runnable() {
            public void run() {
                editor.quickOutFilenameJTF.setText(output.getPath());
                editor.generateToolButton.doClick();
            }
        });
        waitFor("the run to end", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return statusText().contains("Unable to generate report");
            }
        });
        String status = statusText();
        assertTrue(status, status.contains("Unable to read report log " + log.getPath() +
                                           ": no report-engine licence is held"));
        assertEquals(0, output.getParentFile().list().length);
    }

    /** Types a path into the input file field and presses Enter. */
    void typeInputFile(final File file) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                editor.fileJList.clearSelection();
                editor.filenameTextField.setText(file.getPath());
                editor.filenameTextField.postActionEvent();
            }
        });
    }

    /** Picks a menu item whose file chooser is modal, then approves file in that chooser. */
    void chooseConfigFile(AbstractButton menuItem, final File file) throws Exception {
        later(menuItem);
        waitFor("configuration file chooser", new Callable<Boolean>() {
            public Boolean call() {
                return editor.configFileChooser != null && editor.configFileChooser.isShowing();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                JFileChooser chooser = editor.configFileChooser;
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        waitFor("configuration file chooser to close", new Callable<Boolean>() {
            public Boolean call() {
                return !editor.configFileChooser.isShowing();
            }
        });
        // The load or save itself runs on the event thread after the chooser returns.
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    /** Clicks a button whose action opens a modal dialog, without waiting for it. */
    static void later(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static void mouse(JTable table, int id, Rectangle cell) {
        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                                           id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                                           cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    String statusText() throws Exception {
        final String text[] = new String[1];
        onEdt(new Runnable() {
            public void run() {
                text[0] = editor.statusTextArea.getText();
            }
        });
        return text[0];
    }

    static List listItems(JList list) {
        ListModel model = list.getModel();
        Object items[] = new Object[model.getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = model.getElementAt(i);
        }
        return Arrays.asList(items);
    }

    static AbstractButton findButton(Container c, String text) {
        Component children[] = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton)children[i]).getText())) {
                return (AbstractButton)children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = findButton((Container)children[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static Window waitForWindow(final String title) throws Exception {
        final Window found[] = new Window[1];
        waitFor("window " + title, new Callable<Boolean>() {
            public Boolean call() {
                Window windows[] = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof JDialog && windows[i].isShowing() &&
                        title.equals(((JDialog)windows[i]).getTitle())) {
                        found[0] = windows[i];
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
