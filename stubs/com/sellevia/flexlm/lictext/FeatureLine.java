// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.lictext;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.LicenseSource;

/**
 * A FEATURE or INCREMENT line as read from a license file.
 */
public class FeatureLine {

    FeatureLine(String text) throws FlexlmException {
        feature = new Feature(text);
    }

    public Feature createFeature(LicenseSource licenseSource) {
        return feature;
    }

    private final Feature feature;
}
