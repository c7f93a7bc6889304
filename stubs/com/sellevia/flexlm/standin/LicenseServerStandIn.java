// Stands in for the license server (and its vendor daemon) that the console talks to through the
// license-manager client library. Own code, written from what the console expects of it.
package com.sellevia.flexlm.standin;

import com.sellevia.flexlm.Feature;
import com.sellevia.flexlm.FlexlmException;
import com.sellevia.flexlm.lictext.FeatureLine;
import com.sellevia.flexlm.lictext.LicenseCertificate;
import com.sellevia.flexlm.licsource.LicenseFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A small license server: reads the .lic files of a folder, listens on the loopback address at
 * the port of the first SERVER line of the last .lic file listed, and hands out licenses to its
 * clients up to count plus overdraft of the unexpired lines of a feature (an uncounted line has
 * no limit); one user on one host holds a feature once. When the options file has a line
 * REPORTLOG [+]"file" (relative to the options file's folder; + appends), it writes one line per
 * start, checkout, checkin, denial and end to that report log.
 * <p>
 * Usage: LicenseServerStandIn &lt;licence folder&gt; [&lt;options file&gt;]
 */
public final class LicenseServerStandIn {

    /** First line of every report log this server writes. */
    public static final String REPORT_LOG_HEADER = "#REPORTLOG license-server stand-in 1";

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: LicenseServerStandIn <licence folder> [<options file>]");
            System.exit(2);
        }
        final LicenseServerStandIn server = new LicenseServerStandIn(new File(args[0]), args.length > 1 ? new File(args[1]) : null);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.stop();
            }
        });
        System.out.println("license server stand-in listening on port " + server.getPort());
        server.waitForStop();
    }

    public LicenseServerStandIn(File licenseFolder, File optionsFile) {
        this.licenseFolder = licenseFolder;
        this.optionsFile = optionsFile;
    }

    /**
     * Reads the files and starts listening.
     */
    public synchronized void start() throws IOException, FlexlmException {
        readFiles();
        if (port <= 0)
            throw new IOException("no SERVER line with a port in the license files of " + licenseFolder);
        // Only the loopback address is bound, so unlike a real license server, which serves
        // licensed applications on other machines, this one can be reached only from its own
        // machine.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        reportLog = optionsReportLog;
        openReportLog();
        acceptor = new Thread("license server stand-in " + port) {
            public void run() {
                serve();
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Stops listening and writes the end line; later calls do nothing.
     */
    public void stop() {
        synchronized (this) {
            if (serverSocket == null || serverSocket.isClosed())
                return;
            try {
                serverSocket.close();
            } catch (IOException e) {
                // closed anyway
            }
            log("END", "port=" + port);
            notifyAll();
        }
        // the port is free only once the thread blocked in accept() has left the socket
        if (Thread.currentThread() != acceptor) {
            try {
                acceptor.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void waitForStop() throws InterruptedException {
        while (!serverSocket.isClosed())
            wait();
    }

    public int getPort() {
        return port;
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), Wire.UTF8));
                    String request = in.readLine();
                    String answer = request == null ? "" : answer(request.split("\t", -1));
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), Wire.UTF8);
                    out.write(answer);
                    out.flush();
                } finally {
                    socket.close();
                }
                if (stopRequested)
                    stop();
            } catch (IOException e) {
                // a client went away, or the server socket was closed
            }
        }
    }

    /**
     * Answers one request: "OK" and data lines, or "ERR major minor message".
     */
    synchronized String answer(String[] request) {
        StringBuilder answer = new StringBuilder("OK\n");
        String command = request[0];
        try {
            if (command.equals("LINES")) {
                for (Feature line : lines)
                    answer.append(line).append('\n');
            } else if (command.equals("USERS") && request.length == 2) {
                for (Holder holder : holders)
                    if (holder.line.getName().equals(request[1]))
                        answer.append(Wire.join(holder.user, holder.host, holder.display, holder.data, holder.line.toString())).append('\n');
            } else if (command.equals("CHECKOUT") && request.length == 6) {
                checkout(request[1], request[2], request[3], request[4], request[5]);
            } else if (command.equals("CHECKIN") && request.length == 4) {
                checkin(request[1], request[2], request[3]);
            } else if (command.equals("REREAD")) {
                readFiles();
                if (optionsReportLog != null && !optionsReportLog.equals(reportLog))
                    switchReportLog(optionsReportLog);
            } else if (command.equals("SWITCHLOG") && request.length == 2) {
                switchReportLog(resolve(request[1]));
            } else if (command.equals("NEWLOG") && request.length == 2) {
                newReportLog(resolve(request[1]));
            } else if (command.equals("STOP")) {
                stopRequested = true;
            } else
                throw new FlexlmException(-18, 1, "Unknown request \"" + Wire.join(request) + "\"");
        } catch (FlexlmException e) {
            return Wire.join("ERR", String.valueOf(e.getMajor()), String.valueOf(e.getMinor()), e.getBasicMessage()) + "\n";
        } catch (IOException e) {
            return Wire.join("ERR", "-18", "2", e.toString()) + "\n";
        }
        return answer.toString();
    }

    private void checkout(String name, String user, String host, String display, String data) throws FlexlmException {
        Feature granted = null;
        boolean known = false;
        for (Feature line : lines) {
            if (!line.getName().equals(name))
                continue;
            known = true;
            int held = 0;
            for (Holder holder : holders) {
                if (holder.line.getName().equals(name) && holder.user.equals(user) && holder.host.equals(host))
                    return;
                if (holder.line.toString().equals(line.toString()))
                    held++;
            }
            if (granted == null && (line.getIntCount() == 0 || held < line.getIntCount() + line.getOverdraft()))
                granted = line;
        }
        if (granted == null) {
            String reason = known ? "Licensed number of users already reached" : "No such feature exists";
            log("DENIED", "feature=" + name, "user=" + user, "host=" + host, "display=" + display, "reason=" + reason);
            throw new FlexlmException(known ? -4 : -5, 1, reason + " for \"" + name + "\"");
        }
        holders.add(new Holder(granted, user, host, display, data));
        log("OUT", "feature=" + name, "user=" + user, "host=" + host, "display=" + display, "inuse=" + inUse(name), "data=" + data);
    }

    private void checkin(String name, String user, String host) throws FlexlmException {
        for (Iterator<Holder> i = holders.iterator(); i.hasNext(); ) {
            Holder holder = i.next();
            if (holder.line.getName().equals(name) && holder.user.equals(user) && holder.host.equals(host)) {
                i.remove();
                log("IN", "feature=" + name, "user=" + user, "host=" + host, "display=" + holder.display, "inuse=" + inUse(name));
                return;
            }
        }
        throw new FlexlmException(-18, 3, "\"" + user + "\" on \"" + host + "\" holds no \"" + name + "\"");
    }

    private int inUse(String name) {
        int inUse = 0;
        for (Holder holder : holders)
            if (holder.line.getName().equals(name))
                inUse++;
        return inUse;
    }

    /**
     * Reads the unexpired FEATURE and INCREMENT lines and the port from the license folder, and
     * the report log named by the options file.
     */
    private void readFiles() throws FlexlmException, IOException {
        LicenseCertificate[] certificates = new LicenseFile(licenseFolder, null).getLicenseCertificates();
        List<Feature> read = new ArrayList<Feature>();
        for (int i = 0; i < certificates.length; i++) {
            for (Iterator l = certificates[i].getFeatures().iterator(); l.hasNext(); ) {
                Feature feature = ((FeatureLine)l.next()).createFeature(null);
                if (feature.getExpirationDateObject() != null && !feature.getExpirationDateObject().isPast())
                    read.add(feature);
            }
        }
        lines = read;
        if (port == 0 && certificates.length > 0) {
            port = certificates[certificates.length - 1].getServerPort();
            vendor = certificates[certificates.length - 1].getVendorName();
            hostId = certificates[certificates.length - 1].getServerHostId();
        }
        optionsReportLog = null;
        if (optionsFile == null)
            return;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(optionsFile), Wire.UTF8));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("REPORTLOG")) {
                    String value = line.substring("REPORTLOG".length()).trim();
                    appendReportLog = value.startsWith("+");
                    optionsReportLog = resolve(value);
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * A path as written in the options file or sent by the console: a leading + and quotes go;
     * a relative path is taken from the options file's folder.
     */
    private File resolve(String path) {
        path = path.trim();
        if (path.startsWith("+"))
            path = path.substring(1).trim();
        File file = new File(path.replace("\"", ""));
        if (!file.isAbsolute() && optionsFile != null)
            file = new File(optionsFile.getAbsoluteFile().getParentFile(), file.getPath());
        return file;
    }

    private void openReportLog() throws IOException {
        if (reportLog == null)
            return;
        if (!appendReportLog || !reportLog.exists() || reportLog.length() == 0)
            write(reportLog, REPORT_LOG_HEADER + "\n", false);
        log("START", "port=" + port, "vendor=" + vendor, "hostid=" + hostId, "folder=" + licenseFolder.getAbsolutePath());
    }

    private void switchReportLog(File newLog) throws IOException {
        log("END", "port=" + port, "switched=" + newLog);
        reportLog = newLog;
        appendReportLog = true;
        openReportLog();
    }

    private void newReportLog(File backup) throws IOException, FlexlmException {
        if (reportLog == null)
            throw new FlexlmException(-18, 4, "No report log is being written");
        log("END", "port=" + port, "backup=" + backup);
        Files.copy(reportLog.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
        appendReportLog = false;
        openReportLog();
    }

    /**
     * Appends "time TAB EVENT TAB key=value ..." to the report log, if there is one.
     */
    private void log(String event, String... fields) {
        if (reportLog == null)
            return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String[] line = new String[fields.length + 2];
        line[0] = time;
        line[1] = event;
        System.arraycopy(fields, 0, line, 2, fields.length);
        try {
            write(reportLog, Wire.join(line) + "\n", true);
        } catch (IOException e) {
            System.err.println("license server stand-in: cannot write report log " + reportLog + ": " + e);
        }
    }

    private static void write(File file, String text, boolean append) throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null)
            folder.mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(file, append), Wire.UTF8);
        try {
            out.write(text);
        } finally {
            out.close();
        }
    }

    private static final class Holder {

        Holder(Feature line, String user, String host, String display, String data) {
            this.line = line;
            this.user = user;
            this.host = host;
            this.display = display;
            this.data = data;
        }

        final Feature line;
        final String user;
        final String host;
        final String display;
        final String data;
    }

    private final File licenseFolder;
    private final File optionsFile;
    private int port = 0;
    /** the VENDOR line's name and the SERVER line's host id of the licence file that gives the port */
    private String vendor = "";
    private String hostId = "";
    private List<Feature> lines = new ArrayList<Feature>();
    private final List<Holder> holders = new ArrayList<Holder>();
    private File optionsReportLog = null;
    private File reportLog = null;
    private boolean appendReportLog = true;
    private ServerSocket serverSocket = null;
    private Thread acceptor = null;
    private volatile boolean stopRequested = false;
}
