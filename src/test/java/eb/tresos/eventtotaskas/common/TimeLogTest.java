/*
 * Checks the report that TimeLog prints for timed steps. The test redirects System.out to a
 * buffer, calls init, logs two steps after sleeping 20 ms and 5 ms, prints the report, and then
 * parses the five captured lines.
 */
package eb.tresos.eventtotaskas.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimeLogTest {

    @Test
    void printsTheTimeOfEachStepAndTheTotal() throws InterruptedException {
        PrintStream standardOutput = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            TimeLog.init();
            Thread.sleep(20);
            TimeLog.log("read");
            Thread.sleep(5);
            TimeLog.log("write");
            TimeLog.printReport();
        } finally {
            // Restored in finally so that a failing step never leaves System.out redirected for
            // later tests.
            System.setOut(standardOutput);
        }

        List<String> lines = printed.toString().lines().toList();
        assertEquals(5, lines.size(), lines.toString());
        assertTrue(lines.get(0).matches("Time taken for 'read' is : '\\d+' ms"), lines.get(0));
        assertEquals(lines.get(0), lines.get(2));
        assertEquals(lines.get(1), lines.get(3));
        // Strips every non-digit, which works because the step names hold no digits; for example a
        // read of 20 ms and a write of 5 ms give 25.
        long total = Long.parseLong(lines.get(2).replaceAll("\\D", "")) + Long.parseLong(lines.get(3).replaceAll("\\D", ""));
        // The total is printed in seconds, so a total of 25 ms must appear as '0.025' s.
        assertEquals(String.format("Total Time : '%s' s", total / 1000.0), lines.get(4));
        // The two sleeps add up to 25 ms, a lower bound for the measured total.
        assertTrue(total >= 25, lines.toString());
    }
}
