/*
 * Builds the typed configuration once from the project's tree, keeps its system model and log, and
 * resolves each writer's path below the output folder.
 */
package eb.tresos.generic;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorWriter;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Stand-in for the host's generator context: the project's typed configuration, its system model,
 * a log and writers for files below an output folder.
 */
public class GenericGeneratorContext<T extends EcuConfigBase> implements CodeGeneratorContext {
    private final T ecuConfig;
    private final SystemModel systemModel;
    private final Log log;
    private final Path outputFolder;

    public GenericGeneratorContext(Class<T> configType, ECUConfigContext ecuConfigContext, Log log, Path outputFolder) {
        this.ecuConfig = EcuConfigBase.create(configType, ecuConfigContext.getDCtxt());
        this.systemModel = ecuConfigContext.getSystemModel();
        this.log = log;
        this.outputFolder = outputFolder;
    }

    public T EcuConfig() {
        return ecuConfig;
    }

    public SystemModel SystemModel() {
        return systemModel;
    }

    public Log Log() {
        return log;
    }

    @Override
    public GeneratorWriter getWriter(String relativePath) throws IOException {
        return new GeneratorWriter(outputFolder.resolve(relativePath));
    }
}
