/*
 * Assembles a throwaway console installation in a temporary directory and runs it inside the test
 * JVM. start() lays out the files, optionally launches the license server as a child JVM and waits
 * for its port, then starts embedded Tomcat. On the way, licence files are rewritten so their
 * SERVER line points at a port chosen here and their dates shift with the current day, and the
 * options file gets an absolute report log path. Client sends requests with cookies and BASIC
 * credentials, and stop() ends both servers and deletes the whole tree.
 */
package com.sellevia.lmc;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the console for tests the way the build lays it out: a temporary catalina.home with the
 * webapp at webapps/lmc (src/main/webapp plus the compiled classes in WEB-INF/classes), the
 * runtime files under lmc/ (settings and user database from src/main/config, the sample licence
 * folder with a free port on its SERVER line, the sample options file with its report log path made
 * absolute), the license-server stand-in on that port and an embedded Tomcat on a free port
 * with context /lmc. One console per test class (surefire gives each class its own JVM).
 */
public final class ConsoleTestSupport {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** catalina.home of the running console */
    public final File home;
    /** the runtime files: lmc.xml, lmc-users.xml, licenses/, lmc.opt, the report log folder */
    public final File runtime;
    /** the exploded webapp */
    public final File webapp;
    /** port of the SERVER line of the licence files */
    public final int licensePort;

    private Tomcat tomcat = null;
    /**
     * This is the license server's child process. It is null when the server was never started or
     * after stopLicenseServer, so a second stop call does nothing.
     */
    private Process licenseServer = null;

    private ConsoleTestSupport() throws IOException {
        // The path is made canonical, resolving any symbolic links in the temp folder, because it
        // is written into the settings and options files.
        home = Files.createTempDirectory("lmc-home").toFile().getCanonicalFile();
        runtime = new File(home, "lmc");
        webapp = new File(home, "webapps/lmc");
        // The port is chosen here because withServerPort writes it into the licence files.
        // freePort releases it before returning, so nothing holds it until the license server
        // binds it.
        licensePort = freePort();
    }

    /**
     * Lays the console out, starts the license-server stand-in when asked to, then Tomcat.
     */
    public static ConsoleTestSupport start(boolean withLicenseServer) throws Exception {
        ConsoleTestSupport console = new ConsoleTestSupport();
        console.layOut();
        if (withLicenseServer) console.startLicenseServer();
        console.startTomcat();
        return console;
    }

    private void layOut() throws IOException {
        File project = new File(System.getProperty("user.dir"));
        copyTree(new File(project, "src/main/webapp").toPath(), webapp.toPath());
        // The compiled classes under test become the webapp's WEB-INF/classes.
        copyTree(classesFolder().toPath(), new File(webapp, "WEB-INF/classes").toPath());
        new File(webapp, "charts").mkdirs();
        new File(runtime, "licenses").mkdirs();
        File config = new File(project, "src/main/config");
        // Only the ${catalina.home} text in lmc.xml is replaced, with the temp home's path.
        write(new File(runtime, "lmc.xml"), read(new File(config, "lmc.xml")).replace("${catalina.home}", home.getPath()));
        write(new File(runtime, "lmc-users.xml"), read(new File(config, "lmc-users.xml")));
        File[] licenses = new File(project, "stubs/sample/licenses").listFiles();
        for (int i = 0; licenses != null && i < licenses.length; i++)
            write(new File(runtime, "licenses/" + licenses[i].getName()), withServerPort(datedToday(read(licenses[i]))));
        // as the build does: a relative REPORTLOG path is made absolute against the options file's folder
        String options = read(new File(project, "stubs/sample/lmc.opt"));
        // This uses a multiline regex: on a REPORTLOG line whose quoted path (optionally after a
        // +) does not start with /, the runtime folder is put in front of the path. For example,
        // REPORTLOG "logs/r.rl" becomes REPORTLOG "<runtime>/logs/r.rl", while absolute paths are
        // left alone.
        write(new File(runtime, "lmc.opt"), options.replaceAll("(?m)^(REPORTLOG\\s+\\+?\")(?!/)", "$1" + runtime.getPath() + "/"));
    }

    /** The SERVER line's port (4th field) becomes licensePort. */
    private String withServerPort(String licence) {
        StringBuilder out = new StringBuilder();
        // A limit of -1 keeps empty pieces, including the one after a final newline, and every
        // piece is written back followed by a newline. For example, "a\nb\n" becomes "a\nb\n\n".
        for (String line : licence.split("\n", -1)) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].equals("SERVER") && fields.length >= 3) {
                // The keyword and the next two fields are kept, and licensePort becomes the fourth
                // field. Anything after that and the line's original spacing are dropped, so
                // "SERVER x y 1234 z" becomes "SERVER x y <licensePort>".
                line = fields[0] + " " + fields[1] + " " + fields[2] + " " + licensePort;
            }
            out.append(line).append('\n');
        }
        return out.toString();
    }

    /**
     * The sample files are dated as of 2026-12-14 (one licence expires soon, one has expired): every
     * expiry (d-mon-yyyy) and version date (yyyy.mmdd) in them moves by the days since then.
     */
    private static String datedToday(String licence) {
        // This is the number of days from the reference date above to today; it is negative if
        // today is earlier.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 14), LocalDate.now());
        // Parsing is case-insensitive so lower-case month names parse. Formatting with Locale.US
        // gives a capitalised English abbreviation, hence the toLowerCase below.
        DateTimeFormatter expiry = new DateTimeFormatterBuilder().parseCaseInsensitive()
                .appendPattern("d-MMM-yyyy").toFormatter(Locale.US);
        DateTimeFormatter version = DateTimeFormatter.ofPattern("yyyy.MMdd");
        // The pattern matches whole-word d-mon-yyyy (lower-case month only) or nnnn.nnnn. For
        // example, an offset of 10 moves day 5 of a month to day 15 in either form.
        Matcher date = Pattern.compile("\\b(\\d{1,2}-[a-z]{3}-\\d{4}|\\d{4}\\.\\d{4})\\b").matcher(licence);
        StringBuffer out = new StringBuffer();
        while (date.find()) {
            String found = date.group(1);
            date.appendReplacement(out, found.indexOf('-') > 0
                    ? LocalDate.parse(found, expiry).plusDays(days).format(expiry).toLowerCase(Locale.US)
                    : LocalDate.parse(found, version).plusDays(days).format(version));
        }
        date.appendTail(out);
        return out.toString();
    }

    private void startTomcat() throws Exception {
        // These are JVM-wide properties pointing at the temp home, set before the Tomcat instance
        // is created.
        System.setProperty("catalina.home", home.getPath());
        System.setProperty("catalina.base", home.getPath());
        tomcat = new Tomcat();
        tomcat.setBaseDir(home.getPath());
        // Port 0 lets the OS pick a port; url() later reads the bound one from the connector.
        tomcat.setPort(0);
        // Calling getConnector creates the default connector, without which the started Tomcat
        // would not listen.
        tomcat.getConnector();
        tomcat.enableNaming();
        Context context = tomcat.addWebapp("/lmc", webapp.getPath());
        StandardJarScanner scanner = new StandardJarScanner();
        // Jars on the class path are not scanned, so the test classpath is not searched as part of
        // the webapp.
        scanner.setScanClassPath(false);
        context.setJarScanner(scanner);
        tomcat.start();
    }

    /** Starts the license-server stand-in on the laid-out licence folder and options file. */
    public void startLicenseServer() throws Exception {
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", classesFolder().getPath(),
                "com.sellevia.flexlm.standin.LicenseServerStandIn",
                new File(runtime, "licenses").getPath(),
                new File(runtime, "lmc.opt").getPath());
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(runtime, "licenseserver.log"));
        licenseServer = builder.start();
        // This polls up to 200 times at 50 ms intervals (about 10 seconds) by connecting to
        // licensePort; a successful connect means the server is listening.
        for (int i = 0; i < 200; i++) {
            try {
                new Socket(InetAddress.getLoopbackAddress(), licensePort).close();
                return;
            } catch (IOException notYet) {
                // If the process has already exited, the wait ends early and its log goes into the
                // exception message.
                if (!licenseServer.isAlive()) break;
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("license-server stand-in did not start: " + read(new File(runtime, "licenseserver.log")));
    }

    public void stopLicenseServer() throws InterruptedException {
        if (licenseServer == null) return;
        licenseServer.destroy();
        licenseServer.waitFor();
        licenseServer = null;
    }

    public void stop() throws Exception {
        stopLicenseServer();
        if (tomcat != null) {
            tomcat.stop();
            tomcat.destroy();
        }
        // Files are deleted as they are visited and each directory after its contents, so the
        // whole temp home is removed once both servers are stopped.
        Files.walkFileTree(home.toPath(), new SimpleFileVisitor<Path>() {
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /** http://localhost:port/lmc + path */
    public String url(String path) {
        // The port is read from the connector because Tomcat was given port 0, so this only works
        // after startTomcat.
        return "http://localhost:" + tomcat.getConnector().getLocalPort() + "/lmc" + path;
    }

    public Client client() {
        return new Client();
    }

    /** the console's web application, for a look at the sessions requests left behind */
    public Context context() {
        return (Context)tomcat.getHost().findChild("/lmc");
    }

    /** A browser in short: keeps the cookies, sends forms, never follows redirects. */
    public final class Client {
        /**
         * An insertion-ordered map from cookie name to value. A later Set-Cookie with the same
         * name replaces the value, and attributes such as Path are not kept.
         */
        private final Map<String, String> cookies = new LinkedHashMap<String, String>();
        /** status of the last answer */
        public int status = 0;
        /** "user:password" sent as HTTP (BASIC) credentials with each request, when set */
        public String credentials = null;

        public String get(String path) throws IOException {
            return send(path, null);
        }

        /** POST of form fields given as name, value, name, value ... */
        public String post(String path, String... nameValues) throws IOException {
            StringBuilder form = new StringBuilder();
            // Arguments are taken two at a time, and a trailing name without a value is ignored.
            // For example, post(p, "a", "1 2", "b", "&") sends a=1+2&b=%26.
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            return send(path, form.toString());
        }

        private String send(String path, String form) throws IOException {
            HttpURLConnection connection = (HttpURLConnection)new URL(url(path)).openConnection();
            // Redirects come back as their 3xx status so tests can check them.
            connection.setInstanceFollowRedirects(false);
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet())
                cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
            if (cookie.length() > 0) connection.setRequestProperty("Cookie", cookie.toString());
            if (credentials != null) // in ISO-8859-1, as Tomcat reads them
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(Charset.forName("ISO-8859-1"))));
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes(UTF8));
                out.close();
            }
            // getResponseCode sends the request and reads the status, which is stored for the
            // caller before the body is read.
            status = connection.getResponseCode();
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            for (int i = 0; setCookies != null && i < setCookies.size(); i++) {
                // Only the name=value part before the first ';' is kept, and the value is
                // everything after the first '='.
                String pair = setCookies.get(i).split(";")[0];
                cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // For status 400 and above the body comes from getErrorStream, because getInputStream
            // throws for those codes; a null error stream gives an empty string.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return in == null ? "" : new String(readAll(in), UTF8);
        }
    }

    /** the compiled classes (target/classes of the build under test) */
    static File classesFolder() {
        try {
            // This returns the location the console classes were loaded from, found through
            // LmcServlet's code source.
            return new File(LmcServlet.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int freePort() throws IOException {
        // Port 0 asks the OS for a free port, and the socket is closed before returning so the
        // caller can bind that port.
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF8);
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void copyTree(final Path from, final Path to) throws IOException {
        Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // The relative part is passed as a String so it is rebuilt against "to", which
                // also works when the two paths belong to different file systems.
                Files.createDirectories(to.resolve(from.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /** values of the options of the select named name */
    public static List<String> options(String page, String name) {
        // Finds the first select whose name attribute comes right after "<select", as in <select
        // name="user" ...>. Only options up to its </select> are counted.
        int start = page.indexOf("<select name=\"" + name + "\"");
        if (start < 0) throw new AssertionError("no select " + name + " in " + page);
        String select = page.substring(start, page.indexOf("</select>", start));
        List<String> values = new ArrayList<String>();
        // Only options whose double-quoted value attribute comes directly after "<option " are
        // listed.
        Matcher option = Pattern.compile("<option value=\"([^\"]*)\"").matcher(select);
        while (option.find()) values.add(option.group(1));
        return values;
    }
}
