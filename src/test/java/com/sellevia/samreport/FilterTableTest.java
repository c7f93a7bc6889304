package com.sellevia.samreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The filter and breakdown names the console's report servlets pass are the ones the engine's
 * filter table (from its native layer) accepts.
 */
public class FilterTableTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    boolean parse(String... args) throws Exception {
        ReportSpecification spec = new ReportSpecification(false, "samlog.txt");
        return spec.processCmdArgs(args);
    }

    @Test
    public void consoleFiltersAndBreakdownsAreAcceptedAndOthersRejected() throws Exception {
        String out = new File(tmp.getRoot(), "rep").getPath();
        assertFalse(parse("-input", "stand-in.rl", "-output", out, "-usage_summary", "-rif",
            "-breakdown", "user_vendor_def", "-breakdown", "user", "-orderby", "fb", "-delim", ",",
            "-filter", "feature", "==", "F", "-filter", "user_vendor_def", "==", "U"));

        assertTrue(parse("-input", "stand-in.rl", "-output", out, "-usage_summary", "-rif",
            "-filter", "colour", "==", "F"));
        // feature is a filter, not a breakdown
        assertTrue(parse("-input", "stand-in.rl", "-output", out, "-usage_summary", "-rif",
            "-breakdown", "feature"));
    }
}
