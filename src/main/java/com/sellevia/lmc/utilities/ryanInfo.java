/*
 * Supplies vendor-specific data through the inherited VendorInfo contract. It provides a fixed
 * vendor name, one public key per supported key type, seed and key arrays, and a default strength
 * of 3. Each array getter builds a new array on every call, so a caller changing the result does
 * not affect later calls.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.flexlm.FlexlmConstants;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.VendorInfo;
import com.sellevia.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class ryanInfo
extends VendorInfo
implements FlexlmConstants
{
    public ryanInfo()
      throws FlexlmException
    {
    }

    public String getVendorName()
    {
        return "ryan";
    }
    
    /**
     * Get FlexlmPublicKey for a public key type.
     *
     */
    public PublicKey getPublicKey(int pkType)
    {
        // Only types 2, 3 and 4 have a key, each built from the vendor name and a fixed hex
        // string. Any other type falls through to null, so callers must handle a null key.
        switch(pkType) {
            case 2:
            return new FlexlmPublicKey(getVendorName(),"7488158680085F9488C3457EB2EA2945");
            
            case 3:
            return new FlexlmPublicKey(getVendorName(),"7487A649FE1819A380C1B45D57FE3134D388D07DC380");
            
            case 4:
            return new FlexlmPublicKey(getVendorName(),"74E092C1E0C4CD278DD4DC9E0464C60C5D63867317BFC8B2C677B10424C303");
            
        }
        return null;
    }
    
    public int[] getEncryptionSeeds()
    {
        int[] r = new int[2];
        r[0] = 0x00000000;
        r[1] = 0x00000000;
        return r;
    }
    
    public int[] getVendorKeys()
    {
        int[] r = new int[4];
        r[0] = 0x00000000;
        r[1] = 0x00000000;
        r[2] = 0x00000000;
        r[3] = 0x00000000;
        return r;
    }
    
    public int[] getCroKeys()
    {
        int[] r = new int[2];
        r[0] = 0x00000000;
        r[1] = 0x00000000;
        return r;
    }
    
    public int getDefaultStrength()
    {
        return 3;
    }
    
}
