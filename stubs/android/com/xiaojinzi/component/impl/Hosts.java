/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

/** The generated classes of a host are named after it with a capital first letter (meterReading -> MeterReading...). */
public final class Hosts {
    private Hosts() {
    }

    public static String className(String pkg, String host, String suffix) {
        return pkg + Character.toUpperCase(host.charAt(0)) + host.substring(1) + suffix;
    }
}
