// Stands in for a licensed application that checks licenses out of and back into the license
// server stand-in. Own code.
package com.sellevia.flexlm.standin;

import com.sellevia.flexlm.FlexlmException;

/**
 * Usage:
 * <pre>
 * CheckoutClient &lt;port&gt; checkout &lt;feature&gt; &lt;user&gt; &lt;host&gt; [&lt;checkout data&gt;]
 * CheckoutClient &lt;port&gt; checkin &lt;feature&gt; &lt;user&gt; &lt;host&gt;
 * CheckoutClient &lt;port&gt; stop
 * </pre>
 * Prints "granted", "denied: ...", "checked in", "stopped" or "failed: ..."; exits with 1 when
 * refused.
 */
public final class CheckoutClient {

    public static void main(String[] args) {
        System.exit(run(args));
    }

    /**
     * Runs one command and returns the exit status.
     */
    public static int run(String[] args) {
        String command = args.length > 1 ? args[1] : "";
        try {
            int port = Integer.parseInt(args[0]);
            if (command.equals("checkout") && (args.length == 5 || args.length == 6)) {
                // The host argument is also sent as the display; a real licensed application
                // reports its own display name there.
                Wire.send(port, TIMEOUT, "CHECKOUT", args[2], args[3], args[4], args[4], args.length == 6 ? args[5] : "");
                System.out.println("granted");
            } else if (command.equals("checkin") && args.length == 5) {
                Wire.send(port, TIMEOUT, "CHECKIN", args[2], args[3], args[4]);
                System.out.println("checked in");
            } else if (command.equals("stop") && args.length == 2) {
                Wire.send(port, TIMEOUT, "STOP");
                System.out.println("stopped");
            } else {
                System.err.println("usage: CheckoutClient <port> checkout <feature> <user> <host> [<checkout data>]");
                System.err.println("       CheckoutClient <port> checkin <feature> <user> <host>");
                System.err.println("       CheckoutClient <port> stop");
                return 2;
            }
            return 0;
        } catch (FlexlmException e) {
            System.out.println((e.getMajor() == -4 || e.getMajor() == -5 ? "denied: " : "failed: ") + e.getMessage());
            return 1;
        } catch (NumberFormatException e) {
            System.err.println("not a port: " + args[0]);
            return 2;
        }
    }

    private static final int TIMEOUT = 5000;
}
