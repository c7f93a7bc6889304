// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.mgmt;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.licsource.LicenseFile;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;
import com.sellevia.flexlm.lictext.UpgradeLine;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One license file looked at as a whole: which of its lines later lines supersede.
 */
public class ManagementLicenseFile {

    public ManagementLicenseFile(String path) throws FlexlmException {
        LicenseCertificate[] certificates = new LicenseFile(new File(path), null).getLicenseCertificates();
        for (int i = 0; i < certificates.length; i++) {
            features.addAll(certificates[i].getFeatures());
            upgrades.addAll(certificates[i].getUpgrades());
        }
    }

    /**
     * FEATURE and INCREMENT lines after which the file has a line of the same name and a higher
     * version.
     */
    public FeatureLine[] getSupersededFeatures() {
        List<FeatureLine> all = new ArrayList<FeatureLine>(features);
        all.addAll(upgrades);
        List<FeatureLine> superseded = superseded(features, all);
        return superseded.toArray(new FeatureLine[superseded.size()]);
    }

    /**
     * UPGRADE lines after which the file has another UPGRADE line of the same name and a higher
     * version.
     */
    public UpgradeLine[] getSupersededUpgrades() {
        List<FeatureLine> superseded = superseded(upgrades, upgrades);
        return superseded.toArray(new UpgradeLine[superseded.size()]);
    }

    private static List<FeatureLine> superseded(List<? extends FeatureLine> lines, List<? extends FeatureLine> later) {
        List<FeatureLine> superseded = new ArrayList<FeatureLine>();
        for (int i = 0; i < lines.size(); i++) {
            Feature feature = lines.get(i).createFeature(null);
            for (int j = later.indexOf(lines.get(i)) + 1; j < later.size(); j++) {
                Feature next = later.get(j).createFeature(null);
                if (next.getName().equals(feature.getName()) && number(next.getVersion()).compareTo(number(feature.getVersion())) > 0) {
                    superseded.add(lines.get(i));
                    break;
                }
            }
        }
        return superseded;
    }

    private static BigDecimal number(String version) {
        try {
            return new BigDecimal(version);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private final List<FeatureLine> features = new ArrayList<FeatureLine>();
    private final List<UpgradeLine> upgrades = new ArrayList<UpgradeLine>();
}
