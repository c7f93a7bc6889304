// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.lictext;

import com.sellevia.flexlm.FlexlmException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * The license lines of one license text (one .lic file). A line ending in a backslash goes on
 * in the next line; lines starting with # are comments. Only SERVER, VENDOR, FEATURE, INCREMENT
 * and UPGRADE lines are kept; other lines are skipped.
 */
public class LicenseCertificate {

    public LicenseCertificate(BufferedReader text) throws IOException, FlexlmException {
        StringBuilder line = new StringBuilder();
        for (String part = text.readLine(); part != null; part = text.readLine()) {
            part = part.replace('\t', ' ').trim();
            boolean continued = part.endsWith("\\");
            if (continued)
                part = part.substring(0, part.length() - 1).trim();
            if (line.length() > 0 && part.length() > 0)
                line.append(' ');
            line.append(part);
            if (!continued) {
                addLine(line.toString());
                line.setLength(0);
            }
        }
        addLine(line.toString());
    }

    private void addLine(String line) throws FlexlmException {
        if (line.length() == 0 || line.startsWith("#"))
            return;
        StringTokenizer tokens = new StringTokenizer(line);
        String keyword = tokens.nextToken().toUpperCase();
        if (keyword.equals("FEATURE") || keyword.equals("INCREMENT"))
            features.add(new FeatureLine(line));
        else if (keyword.equals("UPGRADE"))
            upgrades.add(new UpgradeLine(line));
        else if (keyword.equals("VENDOR") && vendorName.length() == 0 && tokens.hasMoreTokens())
            vendorName = tokens.nextToken();
        else if (keyword.equals("SERVER") && !serverSeen) {
            serverSeen = true;
            int fields = tokens.countTokens();
            if (fields >= 2) {
                tokens.nextToken();
                serverHostId = tokens.nextToken();
            }
            if (fields == 3) {
                try {
                    serverPort = Integer.parseInt(tokens.nextToken());
                } catch (NumberFormatException e) {
                    serverPort = 0;
                }
            }
        }
    }

    /**
     * The FEATURE and INCREMENT lines, as FeatureLine.
     */
    public LinkedList getFeatures() {
        return features;
    }

    /**
     * The UPGRADE lines, as UpgradeLine.
     */
    public LinkedList getUpgrades() {
        return upgrades;
    }

    /**
     * The port of the first SERVER line when it reads "SERVER host hostid port", else 0.
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * The host id of the first SERVER line, "" when it has none.
     */
    public String getServerHostId() {
        return serverHostId;
    }

    /**
     * The name on the first VENDOR line, "" when there is none.
     */
    public String getVendorName() {
        return vendorName;
    }

    private final LinkedList<FeatureLine> features = new LinkedList<FeatureLine>();
    private final LinkedList<UpgradeLine> upgrades = new LinkedList<UpgradeLine>();
    private boolean serverSeen = false;
    private int serverPort = 0;
    private String serverHostId = "";
    private String vendorName = "";
}
