// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.mgmt;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FeatureSpecifier;
import com.sellevia.flexlm.FeatureUsage;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.licsource.LicenseServer;

/**
 * Questions to one vendor of a license server about what it serves now.
 */
public class ManagementLicenseServer {

    public ManagementLicenseServer(int port, String host, String vendorDaemon) throws FlexlmException {
        server = new LicenseServer(port + "@" + host, null);
        this.vendorDaemon = vendorDaemon;
    }

    public String[] getFeatureList() throws FlexlmException {
        return server.getFeatureList(vendorDaemon);
    }

    /**
     * Every served line of the feature.
     */
    public Feature[] getFeatureDetails(String featureName) throws FlexlmException {
        return server.getFeatureUsage(new FeatureSpecifier(featureName, "0.0"), vendorDaemon).getFeatures();
    }

    public FeatureUsage getFeatureUsage(FeatureSpecifier featureSpecifier) throws FlexlmException {
        return server.getFeatureUsage(featureSpecifier, vendorDaemon);
    }

    private final LicenseServer server;
    private final String vendorDaemon;
}
