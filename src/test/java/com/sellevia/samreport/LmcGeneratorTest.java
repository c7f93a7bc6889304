package com.sellevia.samreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's report runner on arguments the engine rejects (the console's own forms never send
 * such arguments any more).
 */
public class LmcGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rejectedArgumentsFailWithTheEnginesReasonInTheStatus() throws Exception {
        LmcGenerator generator = new LmcGenerator();
        String[] args = {
            "-samrephome", "src/main/webapp/WEB-INF/samreport",
            "-input", tmp.newFile("lmc.rl").getPath(),
            "-barchart", "%_lic_used",
            "-output", new File(tmp.getRoot(), "summary_report").getPath()
        };
        try {
            generator.generateReport(args, null);
            fail("report ran");
        } catch (JrepException e) {
            assertEquals("Unable to generate report.", e.getMessage());
        }
        assertTrue(generator.getStatus(), generator.getStatus().contains("%_lic_used is not a breakdown metric."));
    }
}
