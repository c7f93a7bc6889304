// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm.licsource;

import com.sellevia.flexlm.ConnectionDataAdapter;
import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.LicenseSource;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A license file, or a folder whose *.lic files are read together. The files are read again on
 * every call, so an uploaded file counts at once. The license server is the one on the port of
 * the first SERVER line of the last .lic file the folder lists.
 */
public class LicenseFile extends LicenseSource {

    public LicenseFile(File path, ConnectionDataAdapter connectionData) throws FlexlmException {
        super(connectionData);
        if (!path.exists())
            throw new FlexlmException(-1, 1, "Cannot find license file \"" + path + "\"");
        this.path = path;
        getLicenseCertificates();
    }

    /**
     * One certificate per file.
     */
    public LicenseCertificate[] getLicenseCertificates() throws FlexlmException {
        List<File> files = new ArrayList<File>();
        if (path.isDirectory()) {
            String[] names = path.list();
            for (int i = 0; names != null && i < names.length; i++)
                if (names[i].endsWith(".lic"))
                    files.add(new File(path, names[i]));
        } else
            files.add(path);
        LicenseCertificate[] certificates = new LicenseCertificate[files.size()];
        for (int i = 0; i < certificates.length; i++) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(files.get(i)), "UTF-8"));
                try {
                    certificates[i] = new LicenseCertificate(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new FlexlmException(-1, 2, "Cannot read license file \"" + files.get(i) + "\": " + e.getMessage());
            }
        }
        return certificates;
    }

    protected int getPort() {
        try {
            LicenseCertificate[] certificates = getLicenseCertificates();
            return certificates.length == 0 ? 0 : certificates[certificates.length - 1].getServerPort();
        } catch (FlexlmException e) {
            return 0;
        }
    }

    protected List<Feature> getServedFeatures() throws FlexlmException {
        List<Feature> served = new ArrayList<Feature>();
        LicenseCertificate[] certificates = getLicenseCertificates();
        for (int i = 0; i < certificates.length; i++) {
            for (Iterator lines = certificates[i].getFeatures().iterator(); lines.hasNext(); ) {
                Feature feature = ((FeatureLine)lines.next()).createFeature(this);
                if (feature.getExpirationDateObject() != null && !feature.getExpirationDateObject().isPast())
                    served.add(feature);
            }
        }
        return served;
    }

    private final File path;
}
