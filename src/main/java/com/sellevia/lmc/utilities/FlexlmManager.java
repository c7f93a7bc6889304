/*
 * Wraps the licensing library for one process. A single lazily created instance holds a license
 * source built from the configured license file, a connection to the license server on localhost,
 * and the vendor data used to build both. setup() builds all three and is run by the constructor.
 * The shared-source queries pass vendor "CITRIX"; when the library reports major code -16 or -17
 * they log an event, rerun setup() and retry once, and otherwise log and return null. The per-file
 * helpers build a new source or management object on each call and leave the shared state alone.
 */
package com.sellevia.lmc.utilities;

import com.sellevia.flexlm.ConnectionDataAdapter;
import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FeatureSpecifier;
import com.sellevia.flexlm.FeatureUsage;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.LicenseSource;
import com.sellevia.flexlm.Userlist;
import com.sellevia.flexlm.VendorInfo;
import com.sellevia.flexlm.licsource.LicenseFile;
import com.sellevia.flexlm.licsource.LicenseServer;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;
import com.sellevia.flexlm.mgmt.ManagementLicenseFile;
import com.sellevia.flexlm.mgmt.ManagementLicenseServer;

import java.net.InetAddress;
import java.util.LinkedList;

public final class FlexlmManager {

    /**
     * The first call creates the instance with the given file name, and later calls return that
     * same instance whatever name they pass. If the constructor throws, the failure is logged
     * against this class and null is returned, and because INSTANCE stays null the next call tries
     * again.
     */
    public static FlexlmManager getInstance(String licenseFileName) {
        try {
            if (INSTANCE == null)
                INSTANCE = new FlexlmManager(licenseFileName);
        } catch (Exception ex) {
            // The class object is looked up by name once and then cached in flexlmManagerClass for
            // the logger.
            Logger.getInstance().logException(flexlmManagerClass == null ?
                ((flexlmManagerClass = loadClass("com.sellevia.lmc.utilities.FlexlmManager"))) : flexlmManagerClass, "getInstance()", ex);
        }
        return INSTANCE;
    }

    private FlexlmManager(String licenseFileName) {
        // This must be assigned before setup(), which builds the shared source from
        // licenseFileName.
        this.licenseFileName = licenseFileName;
        setup();
    }

    public String getLicenseFileName() {
        return licenseFileName;
    }

    /**
     * Opens the named file as a new source with the shared vendorInfo and adds up the feature
     * counts across all of its certificates. For example, certificates with 3 and 2 features give
     * 5. A null source or a null certificate list gives 0. A FlexlmException is logged and
     * rethrown. Any other exception, such as a ClassCastException when the name yields a source
     * that is not a LicenseFile, is logged and gives 0.
     */
    public int getLicenseFileLicenseCount(String licFileName) throws FlexlmException {
        LicenseSource licenseSource = null;
        LicenseFile licenseFile = null;
        int licCount = 0;
        LicenseCertificate aLicenseCertificateList[] = null;
        try {
            licenseSource = LicenseSource.createLicenseSource(licFileName, vendorInfo, null);
            if (licenseSource != null) {
                licenseFile = (LicenseFile)licenseSource;
                if (licenseFile != null) {
                    aLicenseCertificateList = licenseFile.getLicenseCertificates();
                    if (aLicenseCertificateList != null) {
                        for (int i = 0; i < aLicenseCertificateList.length; i++) {
                            LinkedList featureList = aLicenseCertificateList[i].getFeatures();
                            // A certificate whose feature list is null adds nothing to the count.
                            if (featureList != null)
                                licCount += featureList.size();
                        }

                    } else
                    {
                        licCount = 0;
                    }
                } else
                {
                    licCount = 0;
                }
            } else
            {
                licCount = 0;
            }
        } catch(FlexlmException flexlmException) {
            licCount = 0;
            logger.logException(this, "getLicenseFileLicenseCount()", flexlmException);
            throw flexlmException;
        } catch(Exception ex) {
            licCount = 0;
            logger.logException(this, "getLicenseFileLicenseCount()", ex);
        }
        licenseSource = null;
        licenseFile = null;
        aLicenseCertificateList = null;
        return licCount;
    }

    /**
     * Returns the vendor "CITRIX" feature names from the shared source. A FlexlmException with any
     * major code other than -16 or -17 falls through to return null without being logged.
     */
    public String[] getFeatureList() {
        try {
            return getLicenseSource().getFeatureList("CITRIX");
        } catch (FlexlmException flexlmException) {
            // The code treats these two codes as a lost connection. It rebuilds the source and
            // server, then retries once. A RuntimeException thrown by setup() inside this catch is
            // not handled by the sibling catch (Exception) clause, so it reaches the caller.
            if (flexlmException.getMajor() == -16 || flexlmException.getMajor() == -17) {
                logger.logEvent(this, "getFeatureList()", "Can't communicate with license server, attempting reconnect...", 1);
                setup();
                try {
                    return getLicenseSource().getFeatureList("CITRIX");
                } catch (FlexlmException flexlmException1) {
                    logger.logException(this, "getFeatureList() FlexlmException catch block", flexlmException1);
                }
            }
        } catch (Exception ex) {
            logger.logException(this, "getFeatureList()", ex);
        }
        return null;
    }

    /**
     * Uses the same reconnect-and-retry-once pattern as getFeatureList, but queries usage for one
     * feature specifier under "CITRIX".
     */
    public FeatureUsage getFeatureUsage(FeatureSpecifier featureSpecifier) {
        try {
            return getLicenseSource().getFeatureUsage(featureSpecifier, "CITRIX");
        } catch (FlexlmException flexlmException) {
            if (flexlmException.getMajor() == -16 || flexlmException.getMajor() == -17) {
                logger.logEvent(this, "getFeatureUsage()", "Can't communicate with license server, attempting reconnect...", 1);
                setup();
                try {
                    return getLicenseSource().getFeatureUsage(featureSpecifier, "CITRIX");
                } catch (FlexlmException flexlmException1) {
                    logger.logException(this, "getFeatureUsage() FlexlmException catch block", flexlmException1);
                }
            }
        } catch (Exception ex) {
            logger.logException(this, "getFeatureUsage()", ex);
        }
        return null;
    }

    /**
     * Returns the features array from getFeatureUsage. A null usage is logged as an error by name.
     * Any exception raised here, including one that follows a null usage, is logged and makes the
     * method return null.
     */
    public Feature[] getFeatures(FeatureSpecifier featureSpecifier) {
        FeatureUsage featureUsage = null;
        try {
            featureUsage = getFeatureUsage(featureSpecifier);
            if (featureUsage == null)
                logger.logError(this, "getFeatures()", (new StringBuffer()).append("this.getFeatureUsage() returned null for feature name \"").append(featureSpecifier.getName()).append("\"").toString());
            return featureUsage.getFeatures();
        } catch (Exception ex) {
            logger.logException(this, "getFeatures()", ex);
        }
        return null;
    }

    /**
     * After setup() this is the same object as licenseSource, viewed as a LicenseFile.
     */
    public LicenseFile getLicenseFile() {
        return licenseFile;
    }

    /**
     * Builds a separate source for the given name with no connection adapter. A null source or any
     * failure, including a failed cast, yields null. Failures are logged.
     */
    public LicenseFile getLicenseFile(String fileName) {
        LicenseSource licenseSource = null;
        LicenseFile localLicenseFile = null;
        try {
            licenseSource = LicenseSource.createLicenseSource(fileName, vendorInfo, null);
            if (licenseSource != null)
                localLicenseFile = (LicenseFile)licenseSource;
            else
                localLicenseFile = null;
        } catch(Exception ex) {
            logger.logException(this, "getLicenseFile()", ex);
            localLicenseFile = null;
        }
        return localLicenseFile;
    }

    /**
     * Builds a new management server object on each call, using the local host name and the port
     * read from the license file. Any failure is logged and yields null.
     */
    public ManagementLicenseServer getManagementLicenseServer() {
        ManagementLicenseServer managementLicenseServer = null;
        try {
            int port = 0;
            String hostName = null;
            port = FileManager.readPortNumberFromLicenseFile();
            hostName = InetAddress.getLocalHost().getHostName();
            managementLicenseServer = new ManagementLicenseServer(port, hostName, "CITRIX");
        } catch (Exception ex) {
            logger.logException(this, "getManagementLicenseServer()", ex);
        }
        return managementLicenseServer;
    }

    public LicenseServer getLicenseServer() {
        return licenseServer;
    }

    public LicenseSource getLicenseSource() {
        return licenseSource;
    }

    /**
     * Opens a management view of the named file on each call. Any failure is logged and yields
     * null.
     */
    public FeatureLine[] getSupersededFeatures(String licFileName) {
        ManagementLicenseFile managementLicenseFile = null;
        try {
            managementLicenseFile = new ManagementLicenseFile(licFileName);
            return managementLicenseFile.getSupersededFeatures();
        } catch (Exception ex) {
            logger.logException(this, "getSupersededFeatures()", ex);
            return null;
        }
    }

    public FeatureLine[] getSupersededUpgrades(String licFileName) {
        ManagementLicenseFile managementLicenseFile = null;
        try {
            managementLicenseFile = new ManagementLicenseFile(licFileName);
            // The library's result is cast to FeatureLine[]. A failed cast is caught below like
            // any other exception.
            return (FeatureLine[])managementLicenseFile.getSupersededUpgrades();
        } catch (Exception ex) {
            logger.logException(this, "getSupersededUpgrades()", ex);
            return null;
        }
    }

    public Userlist getUserlist(String vendor) {
        try {
            // The caller's vendor string is passed along with the fixed "CITRIX" argument.
            return getLicenseSource().getUserlist("CITRIX", vendor);
        } catch (FlexlmException flexlmException) {
            if (flexlmException.getMajor() == -16 || flexlmException.getMajor() == -17) {
                logger.logEvent(this, "getUserlist()", "Can't communicate with license server, attempting reconnect...", 1);
                setup();
                try {
                    return getLicenseSource().getUserlist("CITRIX", vendor);
                } catch (FlexlmException flexlmException1) {
                    logger.logException(this, "getUserlist() FlexlmException catch block", flexlmException1);
                }
            }
        } catch (Exception ex) {
            logger.logException(this, "getUserlist()", ex);
        }
        return null;
    }

    /**
     * Asks the local license server to reread the named file. On -16 or -17 it reconnects, then
     * retries by calling rereadLicenses() with no file name. A failure on that retry is logged and
     * rethrown. A FlexlmException with any other major code ends the method silently. Any other
     * exception is logged.
     */
    public void reRead(String fileName) throws FlexlmException {
        try {
            licenseServer.rereadLicenses(fileName);
        } catch (FlexlmException flexlmException) {
            if (flexlmException.getMajor() == -16 || flexlmException.getMajor() == -17) {
                logger.logEvent(this, "reRead()", "Can't communicate with license server, attempting reconnect...", 1);
                setup();
                try {
                    licenseServer.rereadLicenses();
                } catch (FlexlmException flexlmException1) {
                    logger.logException(this, "reRead() FlexlmException catch block", flexlmException1);
                    throw flexlmException1;
                }
            }
        } catch (Exception ex) {
            logger.logException(this, "reRead()", ex);
        }
    }

    public void setup() {
        try {
            int licServerPort = FileManager.readPortNumberFromLicenseFile();
            vendorInfo = new GsiVendorInfo();
            licenseSource = LicenseSource.createLicenseSource(licenseFileName, vendorInfo, new LMCConnectionDataAdapter(this));
            if (licServerPort > 0)
                licenseServer = (LicenseServer)LicenseSource.createLicenseSource((new StringBuffer()).append(licServerPort).append("@localhost").toString(), vendorInfo, new LMCConnectionDataAdapter(this));
            else
                licenseServer = (LicenseServer)LicenseSource.createLicenseSource("@localhost", vendorInfo, new LMCConnectionDataAdapter(this));
            // This cast is not covered by the catch below, so a ClassCastException propagates
            // unwrapped.
            licenseFile = (LicenseFile)licenseSource;
        } catch (FlexlmException flexlmException) {
            // Any fields assigned before the failure keep their new values. The error is rethrown
            // unchecked so that callers, including the constructor, do not have to declare it.
            logger.logException(this, "setup()", flexlmException);
            throw new RuntimeException(flexlmException);
        }
    }

    /**
     * Produces a one-line diagnostic text. It checks the file name, then the source, then the
     * feature list, which here is requested without a vendor argument. Names are joined with ", ",
     * so ["A", "B"] gives "Flexlm class says features are: A, B".
     */
    String test() {
        String licenseFile = getLicenseFileName();
        if (licenseFile == null || licenseFile.equals(""))
            return "Flexlm class says no license file";
        LicenseSource licenseSource = getLicenseSource();
        if (licenseSource == null)
            return "Flexlm class says no license source";
        String[] featureNames = null;
        try {
            featureNames = licenseSource.getFeatureList();
        } catch (FlexlmException flexlmException) {
            return (new StringBuffer()).append("Flexlm class exception calling getFeatureList: ").append(flexlmException.getMessage()).toString();
        }
        if (featureNames == null)
            return "Flexlm class says no feature names";
        else
        {
            StringBuffer nameBuffer = new StringBuffer();
            for (int i = 0; i < featureNames.length; i++) {
                if (i > 0)
                    nameBuffer.append(", ");
                nameBuffer.append(featureNames[i]);
            }

            return (new StringBuffer()).append("Flexlm class says features are: ").append(nameBuffer.toString()).toString();
        }
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError that carries the same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static Logger logger = Logger.getInstance();
    private static FlexlmManager INSTANCE;
    private static final boolean PRINT_DEBUG_MESSAGES = false;
    private String licenseFileName;
    /**
     * setup() replaces this on each call, and every shared-source query reads it through
     * getLicenseSource().
     */
    private LicenseSource licenseSource;
    private LicenseServer licenseServer;
    private LicenseFile licenseFile;
    /**
     * setup() replaces this on each call. The per-file helpers read it, so they depend on setup()
     * having already run, which the constructor guarantees.
     */
    private VendorInfo vendorInfo = null;
    static Class flexlmManagerClass;

    /**
     * A connection adapter handed to each source created in setup(). It reports a server timeout
     * of 0 to the library and keeps a reference to its manager.
     */
    private static class LMCConnectionDataAdapter extends ConnectionDataAdapter {

        private LMCConnectionDataAdapter(FlexlmManager flexlmMgr) {
            flexlmManager = flexlmMgr;
        }

        public int getServerTimeout() {
            return 0;
        }

        private final FlexlmManager flexlmManager;

    }

}
