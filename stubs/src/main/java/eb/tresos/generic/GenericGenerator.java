package eb.tresos.generic;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.EcuC.EcuConfigBase;

/**
 * Stand-in for the host's generator framework. The host calls generate, which keeps the context in
 * the field and runs doGenerate.
 */
public abstract class GenericGenerator<T extends EcuConfigBase> {
    protected GenericGeneratorContext<T> context;

    protected abstract void doGenerate(GenericGeneratorContext<T> context);

    public void generate(GenericGeneratorContext<T> generatorContext) {
        this.context = generatorContext;
        doGenerate(generatorContext);
    }

    public String[] getAvailableModes() {
        return new String[] { getDefaultMode() };
    }

    public String[] getAvailableModes(ParameterSet parameters) {
        return getAvailableModes();
    }

    public String getDefaultMode() {
        return "generate";
    }

    /** Checks the system model before generating; the default finds nothing to report. */
    public void verifySystemModel(CodeGeneratorContext codeGeneratorContext, APIOperationStatus status) {
    }
}
