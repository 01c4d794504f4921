package dreisoft.tresos.generator.api.generator;

import java.io.IOException;

/**
 * Stand-in for the host's generator context: where a generator writes its files.
 */
public interface CodeGeneratorContext {
    GeneratorWriter getWriter(String relativePath) throws IOException;
}
