// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

/**
 * Usage of the license lines a FeatureSpecifier selects: their summed count and overdraft, and
 * how many of them the license server has handed out now.
 */
public class FeatureUsage {

    FeatureUsage(String featureName, Feature[] features, LicenseSource source, FeatureSpecifier featureSpecifier, String vendorDaemon) {
        this.featureName = featureName;
        this.features = features;
        this.source = source;
        this.featureSpecifier = featureSpecifier;
        this.vendorDaemon = vendorDaemon;
        for (int i = 0; i < features.length; i++) {
            count += features[i].getIntCount();
            overdraftCount += features[i].getOverdraft();
        }
    }

    public Feature[] getFeatures() {
        return features;
    }

    public String getFeatureName() {
        return featureName;
    }

    public int getCount() {
        return count;
    }

    public int getOverdraftCount() {
        return overdraftCount;
    }

    /**
     * Asks the license server, on every call.
     */
    public int getCountInUse() throws FlexlmException {
        return source.getCountInUse(featureSpecifier, vendorDaemon);
    }

    private final String featureName;
    private final Feature[] features;
    private final LicenseSource source;
    private final FeatureSpecifier featureSpecifier;
    private final String vendorDaemon;
    private int count = 0;
    private int overdraftCount = 0;
}
