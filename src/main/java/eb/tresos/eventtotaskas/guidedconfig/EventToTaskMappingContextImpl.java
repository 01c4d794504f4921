package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.generic.GenericWizardContextImpl;

/**
 *
 * Implementation of the context interface for the event to task mapping backend.
 *
 */
public class EventToTaskMappingContextImpl extends
        GenericWizardContextImpl<EcuConfig > implements
        EventToTaskMappingContext {

    /**
     * Loaded from the existing configuration when the object is constructed. It is kept apart from
     * the context's own configuration, which the constructor starts in Empty mode.
     */
    protected EcuConfig ecuConfigRead = createEcuConfig(EcuConfig.class, EcuConfigBase.ConfigMode.LoadExisting);

    public EventToTaskMappingContextImpl(
                                         final AbstractBackend backend,
                                         final Class<EcuConfig > configType) {
        super(backend, configType, EcuConfigBase.ConfigMode.Empty);
    }

    /**
     * Returns read in EcuC model as Java instance. This does not include other
     * modules that were created in the current run. <br>
     */
    @Override
    public EcuConfig EcuConfigRead() {
        // This holds only what was read in, not modules created during the current run.
        return ecuConfigRead;
    }

}
