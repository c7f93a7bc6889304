package com.sellevia.samreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellevia.flexlm.standin.LicenseServerStandIn;
import com.sellevia.lmc.ConsoleTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Report editor;
    /**
     * Taken when the test object is created, before the window redirects the streams, so
     * closeWindow can restore them.
     */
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
                    // Runnable.run cannot throw the checked exception, so it is wrapped; it
                    // reaches the test inside the InvocationTargetException that invokeAndWait
                    // throws.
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
        // editor stays null when construction failed, and then there is no window to dispose.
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
        onEdt(new Runnable() {
            public void run() {
                assertTrue(editor.JFrame1.isShowing());
                assertEquals(4, editor.JFrame1.getJMenuBar().getMenuCount());
            }
        });

        // The license-server stand-in writes a report log as it starts; the editor takes it.
        File licences = tmp.newFolder("licenses");
        File options = tmp.newFile("lmc.opt");
        // The SERVER line's host id is what the licensing message must quote back later.
        Files.write(new File(licences, "t.lic").toPath(), ("SERVER this_host 0a1b2c3d4e5f " + ConsoleTestSupport.freePort() + "\nVENDOR CITRIX\n"
                + "INCREMENT T_CCU CITRIX 2027.0101 permanent 3\n").getBytes(StandardCharsets.US_ASCII));
        Files.write(options.toPath(), "REPORTLOG \"lmgrd.rl\"\n".getBytes(StandardCharsets.US_ASCII));
        LicenseServerStandIn server = new LicenseServerStandIn(licences, options);
        server.start();
        server.stop();
        final File log = new File(tmp.getRoot(), "lmgrd.rl");
        typeInputFile(log);

        // Help > Show Licensing names the log's vendor and host id.
        later(editor.JMenuItem7);
        final JDialog licensing = (JDialog)waitForWindow("Report Log Licensing Information");
        assertEquals("License key with VENDOR_STRING=\"VENDOR:CITRIX HOSTID:0a1b2c3d4e5f\" is required for " + log.getPath(),
                     editor.licensingTextArea.getText());
        // The open modal dialog keeps its own event loop running, so this invokeAndWait is still
        // served while the dialog shows.
        onEdt(new Runnable() {
            public void run() {
                findButton(licensing, "Cancel").doClick();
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
        // The click above returns before the run ends, so the end is found by polling the status
        // text.
        waitFor("the run to end", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return statusText().contains("Unable to generate report");
            }
        });
        String status = statusText();
        assertTrue(status, status.contains("Unable to read report log " + log.getPath() +
                                           ": no report-engine licence is held"));
        // The output folder was created empty for this run, so an empty listing shows that no
        // report file was written.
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

    /** Clicks a button whose action opens a modal dialog, without waiting for it. */
    static void later(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    String statusText() throws Exception {
        // A one-element array carries the text out of the anonymous Runnable, which cannot assign
        // a local variable.
        final String text[] = new String[1];
        onEdt(new Runnable() {
            public void run() {
                text[0] = editor.statusTextArea.getText();
            }
        });
        return text[0];
    }

    /**
     * Searches depth-first through nested containers and returns the first button whose text is
     * exactly this, or null when there is none.
     */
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
                // Runs on the test thread and matches only a showing JDialog with exactly this
                // title.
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
        // A condition that becomes true is seen at the next 50 ms poll; once 30 seconds have
        // passed with false results, an AssertionError names what was awaited.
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
