package dreisoft.tresos.generator.api.generator;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the host's generator writer: writes lines to a real file, made with its folders.
 */
public class GeneratorWriter {
    private final PrintWriter writer;

    public GeneratorWriter(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        this.writer = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8));
    }

    public void println(String line) {
        writer.println(line);
    }

    public void close() {
        writer.close();
    }
}
