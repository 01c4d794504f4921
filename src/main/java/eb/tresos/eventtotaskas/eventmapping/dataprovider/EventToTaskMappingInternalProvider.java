package eb.tresos.eventtotaskas.eventmapping.dataprovider;

import eb.tresos.eventtotaskas.model.Model;

/**
 * Base interface for an event to task mapping provider that reads data from a model object created internally (not
 * reading from files).
 */
public interface EventToTaskMappingInternalProvider extends EventToTaskMappingProvider {

    /**
     * Builds the model from internally created data, so no file name or stream is taken.
     */
    @Override
    Model getMappingModel() throws EventToTaskMappingProviderException;

}
