/*
 * Supplies the vendor data for "gsi" to the licensing library. It chooses a public key by
 * strength, returns fixed seed, vendor-key and CRO-key arrays, and declares 2 as the default
 * strength. FlexlmManager.setup() builds a new instance of this class on every call.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.flexlm.FlexlmConstants;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.VendorInfo;
import com.sellevia.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class GsiVendorInfo extends VendorInfo
    implements FlexlmConstants {

    public GsiVendorInfo() throws FlexlmException {
    }

    public String getVendorName() {
        return "gsi";
    }

    /**
     * Strengths 2, 3 and 4 each map to their own key string. Any other strength reaches the
     * default branch and returns null. Because getDefaultStrength() returns 2, a lookup by default
     * strength gets the case 2 key.
     */
    public PublicKey getPublicKey(int strength) {
        switch (strength) {
        default:
            break;

        case 2: // '\002'
            return new FlexlmPublicKey(getVendorName(), "698EEDD6AB8251A67997BAE7D49F41F0");

        case 4: // '\004'
            return new FlexlmPublicKey(getVendorName(), "6AE8291B3E00FCE9EA884F9ED99EA1B83C2F372CB9865312B45E9EA198AFDA");

        case 3: // '\003'
            return new FlexlmPublicKey(getVendorName(), "6A8EA165F17D3D1949E57F8B676522FD5D34B5A3AFA1");
        }
        return null;
    }

    /**
     * Each call builds a new two-element array, so a caller that modifies it does not affect later
     * calls.
     */
    public int[] getEncryptionSeeds() {
        int keys[] = {
            0, 0
        };
        return keys;
    }

    /**
     * This is a new four-element array on each call.
     */
    public int[] getVendorKeys() {
        int vKeys[] = {
            0, 0, 0, 0
        };
        return vKeys;
    }

    public int[] getCroKeys() {
        int croKeys[] = {
            0, 0
        };
        return croKeys;
    }

    public int getDefaultStrength() {
        return 2;
    }
}
