/*
 * Finds the project's configuration through the backend's contexts map, so calculate must store it
 * first; Empty mode gives a fresh root with the project's name.
 */
package eb.tresos.generic;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;

/**
 * Stand-in for the host's wizard context. In Empty mode a configuration starts as a new empty
 * tree, where the wizard writes; in LoadExisting mode it is the project's configuration.
 */
public class GenericWizardContextImpl<T extends EcuConfigBase> implements GenericAbstractContext<T> {
    private final AbstractBackend backend;
    private final T ecuConfig;

    public GenericWizardContextImpl(AbstractBackend backend, Class<T> configType, EcuConfigBase.ConfigMode mode) {
        this.backend = backend;
        this.ecuConfig = createEcuConfig(configType, mode);
    }

    protected <C extends EcuConfigBase> C createEcuConfig(Class<C> configType, EcuConfigBase.ConfigMode mode) {
        DCtxt project = getECUConfigContext().getDCtxt();
        DCtxt root = mode == EcuConfigBase.ConfigMode.Empty ? DCtxt.createRoot(project.getName()) : project;
        return EcuConfigBase.create(configType, root);
    }

    private ECUConfigContext getECUConfigContext() {
        return (ECUConfigContext) backend.getContexts().get(ECUConfigContext.class.getSimpleName());
    }

    @Override
    public T EcuConfig() {
        return ecuConfig;
    }

    @Override
    public SystemModel SystemModel() {
        return getECUConfigContext().getSystemModel();
    }

    @Override
    public Log Log() {
        return backend.Log();
    }
}
