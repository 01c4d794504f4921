/*
 * Measures wall-clock time between steps through static state shared by all callers. init sets the
 * start, each log call prints and records the time since the previous call, and printReport
 * replays the recorded steps and the total. init must run before log or printReport, since
 * startTime and previousTime start null.
 */
package eb.tresos.eventtotaskas.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimeLog {
    /**
     * Keyed by millisecond timestamp, so two log calls in the same millisecond keep only the later
     * message.
     */
    static Map<Long, String> timeStamps = new LinkedHashMap<>();
    static Long startTime;
    static Long previousTime;

    public static void init() {
        startTime = System.currentTimeMillis();
        previousTime = startTime;
        timeStamps.clear();
    }

    public static void log(String msg) {
        long currentTime = System.currentTimeMillis();
        System.out.println(String.format("Time taken for '%s' is : '%s' ms", msg, currentTime - previousTime));
        timeStamps.put(currentTime, msg);
        previousTime = currentTime;
    }

    public static void printReport() {
        long previousTime = startTime;
        for (Map.Entry<Long, String> e : timeStamps.entrySet()) {
            long currentTime = e.getKey();
            System.out.println(String.format("Time taken for '%s' is : '%s' ms", e.getValue(), currentTime - previousTime));
            previousTime = currentTime;
        }
        // Total runs from init to the last recorded step in seconds, e.g. 1500 ms prints 1.5.
        System.out.println(String.format("Total Time : '%s' s", ((double)(previousTime - startTime))/1000));
    }
}
