/*
 * Provides the same vendor data shape as GsiVendorInfo: vendor name "gsi", the same seed and key
 * arrays, and default strength 2. Only the public key strings for strengths 2, 3 and 4 differ.
 * FlexlmManager builds GsiVendorInfo rather than this class.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.flexlm.FlexlmConstants;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.VendorInfo;
import com.sellevia.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class GsiVendorInfoLegacy extends VendorInfo
    implements FlexlmConstants {

    public GsiVendorInfoLegacy() throws FlexlmException {
    }

    public String getVendorName() {
        return "gsi";
    }

    /**
     * Only strengths 2, 3 and 4 have keys here. Every other value falls to the default branch and
     * returns null. Since the default strength is 2, default lookups get the case 2 key.
     */
    public PublicKey getPublicKey(int strength) {
        switch (strength) {
        default:
            break;

        case 2: // '\002'
            return new FlexlmPublicKey(getVendorName(), "6A8D42A44BF75FD76B204167A0EDDF52");

        case 4: // '\004'
            return new FlexlmPublicKey(getVendorName(), "6902B7D4651E14A1210AC7E9388FA40E7CB43A66A4F2D2C2690FAEC09E5511");

        case 3: // '\003'
            return new FlexlmPublicKey(getVendorName(), "6A9014E99EA2573A359336C1431FDC6D4AB391B2DFB7");
        }
        return null;
    }

    /**
     * Each of the array getters below returns a newly built array on every call, so changes a
     * caller makes to it are not seen by later callers.
     */
    public int[] getEncryptionSeeds() {
        int keys[] = {
            0, 0
        };
        return keys;
    }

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
