package dreisoft.tresos.lib2.util;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's registry of message bundles.
 */
public class ResourceHandler {
    private static final Map<String, ResourceBundle> BUNDLES = new ConcurrentHashMap<>();

    public static void registerResourceBundle(String name, String baseName, ClassLoader classLoader) {
        BUNDLES.put(name, ResourceBundle.getBundle(baseName, Locale.ROOT, classLoader));
    }

    /** The bundle registered under the name, or null. */
    public static ResourceBundle getResourceBundle(String name) {
        return name == null ? null : BUNDLES.get(name);
    }
}
