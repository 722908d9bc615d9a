/*
 * Exposes a constant host list, which holds no entries.
 */
package net.calvatro.android.config;

public class ServerConfig {
    public static final String[] hosts = new String[0];
}
