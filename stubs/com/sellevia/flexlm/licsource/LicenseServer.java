// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.licsource;

import com.sellevia.flexlm.ConnectionDataAdapter;
import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.LicenseSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A license server named "port@host" (or "@host", no port known). It is always reached on the
 * loopback address; nothing connects until a request is made.
 */
public class LicenseServer extends LicenseSource {

    public LicenseServer(String spec, ConnectionDataAdapter connectionData) throws FlexlmException {
        super(connectionData);
        String portText = spec.substring(0, spec.indexOf('@')).trim();
        try {
            port = portText.length() == 0 ? 0 : Integer.parseInt(portText);
        } catch (NumberFormatException e) {
            throw new FlexlmException(-2, 4, "Invalid license server \"" + spec + "\"");
        }
    }

    protected int getPort() {
        return port;
    }

    protected List<Feature> getServedFeatures() throws FlexlmException {
        List<Feature> served = new ArrayList<Feature>();
        for (String line : ask("LINES"))
            served.add(new Feature(line));
        return served;
    }

    /**
     * Makes the server read its license files (and options file) again.
     */
    public void rereadLicenses(String vendorDaemon) throws FlexlmException {
        ask("REREAD", vendorDaemon);
    }

    public void rereadLicenses() throws FlexlmException {
        ask("REREAD", "");
    }

    /**
     * Makes the server write its report log to another file from now on.
     */
    public void switchReportLog(String newLogPath) throws FlexlmException {
        ask("SWITCHLOG", newLogPath);
    }

    public void switchReportLog(String newLogPath, String vendorDaemon) throws FlexlmException {
        ask("SWITCHLOG", newLogPath);
    }

    /**
     * Makes the server copy its report log to backupPath and start the log afresh.
     */
    public void newReportLog(String backupPath, String vendorDaemon) throws FlexlmException {
        ask("NEWLOG", backupPath);
    }

    private final int port;
}
