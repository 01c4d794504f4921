package dreisoft.tresos.lib2.util.eclipse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host's registry of status IDs and their severities, per status class.
 */
public class OperationStatusRegistry {
    private static final Map<String, Integer> SEVERITIES = new ConcurrentHashMap<>();

    /** Registers the ID with its severity and returns the ID. */
    public static String register(Class<?> statusClass, String name, String statusID, int severity) {
        SEVERITIES.put(statusClass.getName() + "#" + statusID, severity);
        return statusID;
    }

    /** The registered severity, or -1 for an ID that was not registered. */
    public static int getSeverity(Class<?> statusClass, String statusID) {
        return SEVERITIES.getOrDefault(statusClass.getName() + "#" + statusID, -1);
    }
}
