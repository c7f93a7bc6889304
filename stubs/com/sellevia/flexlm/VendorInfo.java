// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

/**
 * Vendor data handed to every license source. The console's subclasses supply names and keys;
 * this stand-in checks no signatures, so it reads none of them.
 */
public abstract class VendorInfo {

    public VendorInfo() {
    }
}
