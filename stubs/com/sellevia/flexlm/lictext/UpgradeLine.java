// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.lictext;

import com.sellevia.flexlm.FlexlmException;

/**
 * An UPGRADE line as read from a license file.
 */
public class UpgradeLine extends FeatureLine {

    UpgradeLine(String text) throws FlexlmException {
        super(text);
    }
}
