/*
 * Serves JNDI lookups for tests run outside a container. install stores name/value pairs in one
 * static map and names this class as the initial-context factory, so every InitialContext created
 * afterwards gets a root whose "java:comp/env" entry is a context over that map.
 */
package com.sellevia.lmc.utilities;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * A read-only naming context for tests outside a container: "java:comp/env" holds the entries
 * given to install(). Installed through the java.naming.factory.initial system property.
 */
public final class TestNaming implements InitialContextFactory {

    private static final Map<String, Object> ENTRIES = new HashMap<String, Object>();

    /** Entries as name, value, name, value ... */
    public static void install(String... nameValues) {
        // Pairs are read two at a time, and an odd trailing name is dropped: three arguments store
        // only the first pair. Entries accumulate across calls and are seen by contexts already
        // handed out.
        for (int i = 0; i + 1 < nameValues.length; i += 2)
            ENTRIES.put(nameValues[i], nameValues[i + 1]);
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestNaming.class.getName());
    }

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return context(Collections.<String, Object>singletonMap("java:comp/env", context(ENTRIES)));
    }

    private static Context context(final Map<String, Object> entries) {
        // Every call on the proxy reaches this handler, including toString, equals and hashCode.
        // Only lookup by String and close are answered; everything else, lookup by Name included,
        // throws OperationNotSupportedException.
        return (Context)Proxy.newProxyInstance(TestNaming.class.getClassLoader(), new Class<?>[] {Context.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                if (method.getName().equals("lookup") && args[0] instanceof String) {
                    if (!entries.containsKey(args[0]))
                        throw new NameNotFoundException((String)args[0]);
                    return entries.get(args[0]);
                }
                if (method.getName().equals("close"))
                    return null;
                throw new OperationNotSupportedException(method.getName());
            }
        });
    }
}
