// Stands in for the connection between the license-manager client library and the license server:
// a plain text protocol used by the library stand-in, the checkout client and the server stand-in.
package com.sellevia.flexlm.standin;

import com.sellevia.flexlm.FlexlmException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One request per connection to the loopback address: the client sends one line of
 * tab-separated fields (command first); the server answers "OK" or
 * "ERR&lt;tab&gt;major&lt;tab&gt;minor&lt;tab&gt;message", then data lines, then closes.
 */
public final class Wire {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private Wire() {
    }

    /**
     * Sends a request and returns the data lines of an OK answer. Throws FlexlmException -15
     * when no port is known, -16 when nothing listens, -17 when the answer does not come, and
     * the server's own code for an ERR answer.
     */
    public static List<String> send(int port, int timeoutMillis, String... fields) throws FlexlmException {
        if (port <= 0)
            throw new FlexlmException(-15, 1, "No license server port: the license files have no SERVER line with a port");
        Socket socket = new Socket();
        try {
            try {
                // The connection always goes to the loopback address and to no other host, whereas
                // a real client reaches the license server's host over the network.
                socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), timeoutMillis);
            } catch (IOException e) {
                throw new FlexlmException(-16, 1, "Cannot connect to license server on port " + port + ": " + e.getMessage());
            }
            socket.setSoTimeout(timeoutMillis);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), UTF8);
            out.write(join(fields) + "\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            String status = in.readLine();
            if (status == null)
                throw new FlexlmException(-17, 1, "License server on port " + port + " closed the connection");
            List<String> lines = new ArrayList<String>();
            for (String line = in.readLine(); line != null; line = in.readLine())
                lines.add(line);
            if (status.startsWith("ERR\t")) {
                String[] parts = status.split("\t", 4);
                throw new FlexlmException(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), parts[3]);
            }
            return lines;
        } catch (IOException e) {
            throw new FlexlmException(-17, 2, "No answer from license server on port " + port + ": " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /**
     * Joins fields with tabs; tabs and line breaks inside a field become blanks.
     */
    static String join(String... fields) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0)
                line.append('\t');
            line.append(fields[i] == null ? "" : fields[i].replaceAll("[\t\r\n]", " "));
        }
        return line.toString();
    }
}
