package com.elektrobit.asr.generic;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host's log: messages and statuses are printed to standard output, indented by
 * section, and kept, so that a run or a test can read them. A section shares the lines and
 * statuses of the log it was started from.
 */
public class Log implements AutoCloseable {
    private final int depth;
    private final List<String> lines;
    private final List<APIOperationStatus> statuses;

    public Log() {
        this(0, new ArrayList<>(), new ArrayList<>());
    }

    private Log(int depth, List<String> lines, List<APIOperationStatus> statuses) {
        this.depth = depth;
        this.lines = lines;
        this.statuses = statuses;
    }

    public Log StartSection(String format, Object... args) {
        print(String.format(format, args));
        return new Log(depth + 1, lines, statuses);
    }

    public void Info(String format, Object... args) {
        print("INFO: " + String.format(format, args));
    }

    public void Warning(String format, Object... args) {
        print("WARNING: " + String.format(format, args));
    }

    public void Error(String format, Object... args) {
        print("ERROR: " + String.format(format, args));
    }

    public void addStatus(APIOperationStatus status) {
        statuses.add(status);
        print(status.toString());
    }

    /** Every line printed, in order, without indentation. */
    public List<String> getLines() {
        return Collections.unmodifiableList(lines);
    }

    public List<APIOperationStatus> getStatuses() {
        return Collections.unmodifiableList(statuses);
    }

    @Override
    public void close() {
        // a section has nothing to release
    }

    private void print(String line) {
        lines.add(line);
        System.out.println("  ".repeat(depth) + line);
    }
}
