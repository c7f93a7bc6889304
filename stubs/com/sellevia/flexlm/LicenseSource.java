// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

import com.sellevia.flexlm.licsource.LicenseFile;
import com.sellevia.flexlm.licsource.LicenseServer;
import com.sellevia.flexlm.standin.Wire;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Where licenses come from: license files (a .lic file or a folder of them) or a license server
 * ("port@host"). The license lines are read from the files or asked of the server; who holds
 * them (getUserlist, FeatureUsage.getCountInUse) is always asked of the license server on the
 * loopback address. Creating a source never connects.
 */
public abstract class LicenseSource {

    protected LicenseSource(ConnectionDataAdapter connectionData) {
        int seconds = connectionData == null ? 0 : connectionData.getServerTimeout();
        timeoutMillis = (seconds > 0 ? seconds : 5) * 1000;
    }

    /**
     * "port@host" or "@host" gives a LicenseServer; a file or folder path gives a LicenseFile.
     */
    public static LicenseSource createLicenseSource(String spec, VendorInfo vendorInfo, ConnectionDataAdapter connectionData) throws FlexlmException {
        if (spec.indexOf('@') != -1 && !new File(spec).exists())
            return new LicenseServer(spec, connectionData);
        return new LicenseFile(new File(spec), connectionData);
    }

    /**
     * The license server's port, 0 when none is known.
     */
    protected abstract int getPort();

    /**
     * The license lines served now: FEATURE and INCREMENT lines that have not expired.
     */
    protected abstract List<Feature> getServedFeatures() throws FlexlmException;

    protected final List<String> ask(String... request) throws FlexlmException {
        return Wire.send(getPort(), timeoutMillis, request);
    }

    /**
     * The distinct feature names of a vendor, in license-file order.
     */
    public String[] getFeatureList(String vendorDaemon) throws FlexlmException {
        Set<String> names = new LinkedHashSet<String>();
        for (Feature feature : getServedFeatures())
            if (vendorDaemon == null || feature.getVendorName().equalsIgnoreCase(vendorDaemon))
                names.add(feature.getName());
        return names.toArray(new String[names.size()]);
    }

    public String[] getFeatureList() throws FlexlmException {
        return getFeatureList(null);
    }

    public FeatureUsage getFeatureUsage(FeatureSpecifier featureSpecifier, String vendorDaemon) throws FlexlmException {
        List<Feature> lines = new ArrayList<Feature>();
        for (Feature feature : getServedFeatures())
            if (feature.getVendorName().equalsIgnoreCase(vendorDaemon) && featureSpecifier.matches(feature))
                lines.add(feature);
        return new FeatureUsage(featureSpecifier.getName(), lines.toArray(new Feature[lines.size()]), this, featureSpecifier, vendorDaemon);
    }

    /**
     * Asks the license server how many of the selected lines are held now.
     */
    int getCountInUse(FeatureSpecifier featureSpecifier, String vendorDaemon) throws FlexlmException {
        int inUse = 0;
        Userdata[] holders = getUserlist(vendorDaemon, featureSpecifier.getName()).getUserdata();
        for (int i = 0; i < holders.length; i++)
            if (featureSpecifier.matches(holders[i].getFeature()))
                inUse++;
        return inUse;
    }

    /**
     * Asks the license server who holds the feature now.
     */
    public Userlist getUserlist(String vendorDaemon, String featureName) throws FlexlmException {
        List<Userdata> users = new ArrayList<Userdata>();
        for (String line : ask("USERS", featureName)) {
            // user, host, display, checkout data, license line
            String[] fields = line.split("\t", 5);
            Feature feature = new Feature(fields[4]);
            if (feature.getVendorName().equalsIgnoreCase(vendorDaemon))
                users.add(new Userdata(feature, fields[0], fields[1], fields[3].length() == 0 ? null : fields[3]));
        }
        return new Userlist(users.toArray(new Userdata[users.size()]));
    }

    private final int timeoutMillis;
}
