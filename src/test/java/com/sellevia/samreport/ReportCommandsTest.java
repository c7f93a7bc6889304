package com.sellevia.samreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The engine's typed commands, each run as its own process on the built classes.
 */
public class ReportCommandsTest {

    static final String SAMREPHOME = "src/main/webapp/WEB-INF/samreport";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    int exitCode;

    /** Runs the class's main in a new JVM and returns what it printed. */
    String run(String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Duser.timezone=UTC", "-Duser.language=en", "-Duser.country=US",
            "com.sellevia.samreport." + mainClass));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; )
            buf.write(b, 0, n);
        exitCode = p.waitFor();
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    File standInLog() throws Exception {
        File log = tmp.newFile("lmc.rl");
        Files.write(log.toPath(), ("#REPORTLOG license-server stand-in 1\n").getBytes(StandardCharsets.UTF_8));
        return log;
    }

    @Test
    public void summaryAndServerEndInTheLicenceRefusal() throws Exception {
        String log = standInLog().getPath();
        String out = new File(tmp.getRoot(), "rep").getPath();

        String printed = run("Summary", "-samrephome", SAMREPHOME, "-input", log, "-output", out,
            "-usage_summary", "-text");
        assertTrue(printed, printed.contains("Unable to read report log " + log));
        assertTrue(printed, printed.contains("licence"));
        assertTrue(printed, printed.contains("No report logs to process"));
        assertEquals(1, exitCode);

        printed = run("Server", "-samrephome", SAMREPHOME, "-input", log, "-output", out,
            "-coverage", "-text");
        assertTrue(printed, printed.contains("Unable to read report log " + log));
        assertTrue(printed, printed.contains("licence"));
        assertEquals(1, exitCode);
        assertEquals(Arrays.asList("lmc.rl"), Arrays.asList(tmp.getRoot().list()));
    }

    @Test
    public void badOptionGivesTheEngineError() throws Exception {
        String printed = run("Summary", "-samrephome", SAMREPHOME, "-input", standInLog().getPath(),
            "-output", new File(tmp.getRoot(), "rep").getPath(), "-usage_summary", "-text", "-bogus");
        assertTrue(printed, printed.contains("Error: unknown option -bogus"));
        assertTrue(printed, printed.contains("Unable to generate report."));
        assertEquals(1, exitCode);
    }

    @Test
    public void dateConvertAndSortCompareStringsPrintTheirResults() throws Exception {
        String printed = run("DateConvert", "-", "-", "01/02/2005_10:30");
        assertTrue(printed, printed.contains("Date is Sun, Jan 2, 2005  10:30:00 UTC.  Unix seconds = 1104661800"));
        assertEquals("t=1", run("SortCompareStrings", "ab10bc", "ab2bc").trim());
        // a number of zeros is the smaller
        assertTrue(SortCompareStrings.compareWeakNumeric("a0b", "a5b") < 0);
        assertTrue(SortCompareStrings.compareWeakNumeric("a5b", "a00b") > 0);
    }
}
