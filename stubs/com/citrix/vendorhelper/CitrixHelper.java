// Stands in for the licence vendor's helper library (com.citrix.vendorhelper), written from the
// console's call sites only.
package com.citrix.vendorhelper;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.licsource.LicenseFile;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the console's data dictionary from the CITRIX lines of the license files:
 * &lt;FEATURE&gt;.FEATURE = product|model, where the product is the line's NOTICE="..." text
 * (else the feature name) and the model is "Named User" for USER_BASED or _NCCU features,
 * "Concurrent User" otherwise; &lt;type&gt;.LICENSETYPE for every LT=type the lines name;
 * NCCU.LICENSEMODEL; and the column headers, in English, German, French, Japanese and Spanish.
 */
public class CitrixHelper {

    public CitrixHelper() {
    }

    /**
     * Writes &lt;bundleBaseName&gt;_{us,de,fr,ja,es}.properties into outputDir. Returns 0, or a
     * CitrixHelperErrorCode.
     */
    public int buildDataDictionary(String licenseFilesFolder, String outputDir, String bundleBaseName, Object unused1, Object unused2) {
        File folder = new File(licenseFilesFolder);
        if (!folder.isDirectory() || !folder.canRead())
            return CitrixHelperErrorCode.FOLDER_UNREADABLE;
        File out = new File(outputDir);
        if (!out.isDirectory() || !out.canWrite())
            return CitrixHelperErrorCode.OUTPUT_UNWRITABLE;
        Properties entries = new Properties();
        try {
            LicenseCertificate[] certificates = new LicenseFile(folder, null).getLicenseCertificates();
            for (int i = 0; i < certificates.length; i++) {
                addLines(entries, certificates[i].getFeatures().iterator());
                addLines(entries, certificates[i].getUpgrades().iterator());
            }
        } catch (FlexlmException e) {
            return CitrixHelperErrorCode.LICENSE_FILE_INVALID;
        }
        entries.setProperty("NCCU.LICENSEMODEL", NAMED_USER);
        for (int language = 0; language < LANGUAGES.length; language++) {
            Properties bundle = new Properties();
            bundle.putAll(entries);
            for (int header = 0; header < HEADER_KEYS.length; header++)
                bundle.setProperty(HEADER_KEYS[header] + ".COLUMNHEADER", HEADERS[language][header]);
            try {
                OutputStream stream = new FileOutputStream(new File(out, bundleBaseName + "_" + LANGUAGES[language] + ".properties"));
                try {
                    bundle.store(stream, "Data dictionary written by CitrixHelper from " + folder.getAbsolutePath());
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                return CitrixHelperErrorCode.WRITE_FAILED;
            }
        }
        return 0;
    }

    private static void addLines(Properties entries, Iterator lines) {
        while (lines.hasNext()) {
            Feature feature = ((FeatureLine)lines.next()).createFeature(null);
            if (!feature.getVendorName().equals("CITRIX"))
                continue;
            String text = feature.toString();
            Matcher notice = NOTICE.matcher(text);
            String product = notice.find() ? notice.group(1).replace('|', ' ').trim() : feature.getName();
            String model = text.indexOf("USER_BASED") != -1 || feature.getName().endsWith("_NCCU") ? NAMED_USER : CONCURRENT_USER;
            if (entries.getProperty(feature.getName() + ".FEATURE") == null)
                entries.setProperty(feature.getName() + ".FEATURE", product + "|" + model);
            Matcher type = LICENSE_TYPE.matcher(feature.getVendorString() != null ? feature.getVendorString() : text);
            while (type.find())
                entries.setProperty(type.group(1) + ".LICENSETYPE", type.group(1));
        }
    }

    private static final Pattern NOTICE = Pattern.compile("NOTICE=\"([^\"]*)\"");
    private static final Pattern LICENSE_TYPE = Pattern.compile("(?:^|[;\\s\"])LT=([^;\\s\"]+)");
    private static final String NAMED_USER = "Named User";
    private static final String CONCURRENT_USER = "Concurrent User";
    private static final String[] LANGUAGES = {"us", "de", "fr", "ja", "es"};
    private static final String[] HEADER_KEYS = {"ProductName", "LicenseModel", "LicenseType", "Overdraft", "VersionDate", "ClientName", "UserName"};
    private static final String[][] HEADERS = {
        {"Product Name", "License Model", "License Type", "Overdraft", "Version Date", "Client Name", "User Name"},
        {"Produktname", "Lizenzmodell", "Lizenztyp", "\u00dcberziehung", "Versionsdatum", "Clientname", "Benutzername"},
        {"Nom du produit", "Mod\u00e8le de licence", "Type de licence", "D\u00e9passement", "Date de version", "Nom du client", "Nom d'utilisateur"},
        {"\u88fd\u54c1\u540d", "\u30e9\u30a4\u30bb\u30f3\u30b9 \u30e2\u30c7\u30eb", "\u30e9\u30a4\u30bb\u30f3\u30b9\u306e\u7a2e\u985e", "\u8d85\u904e\u4f7f\u7528", "\u30d0\u30fc\u30b8\u30e7\u30f3\u65e5\u4ed8", "\u30af\u30e9\u30a4\u30a2\u30f3\u30c8\u540d", "\u30e6\u30fc\u30b6\u30fc\u540d"},
        {"Nombre del producto", "Modelo de licencia", "Tipo de licencia", "Exceso", "Fecha de versi\u00f3n", "Nombre del cliente", "Nombre de usuario"}
    };
}
