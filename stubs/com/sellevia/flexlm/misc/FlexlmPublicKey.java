// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.misc;

import java.security.PublicKey;

/**
 * A vendor's public key as handed over by VendorInfo. The key text is kept as given and never
 * read: this stand-in checks no signatures.
 */
public class FlexlmPublicKey implements PublicKey {

    public FlexlmPublicKey(String vendorName, String keyText) {
        this.vendorName = vendorName;
        this.keyText = keyText;
    }

    public String getAlgorithm() {
        return "vendor";
    }

    public String getFormat() {
        return null;
    }

    public byte[] getEncoded() {
        return null;
    }

    private final String vendorName;
    private final String keyText;
}
