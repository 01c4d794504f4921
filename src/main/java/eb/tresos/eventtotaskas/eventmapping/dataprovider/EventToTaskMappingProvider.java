package eb.tresos.eventtotaskas.eventmapping.dataprovider;

import eb.tresos.eventtotaskas.model.Model;

/**
 * Interface for an event to task mapping provider.
 */
public interface EventToTaskMappingProvider {
    /**
     * Generate a model object containing the mapping information.
     *
     * @return a model containing the mapping information
     * @throws EventToTaskMappingProviderException in case any error happens during data retrieval or model creation
     */
    Model getMappingModel() throws EventToTaskMappingProviderException;

    /**
     * Get the provider's name
     */
    String getName();
}
