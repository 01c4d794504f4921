package eb.tresos.eventtotaskas.eventmapping.dataprovider;

import eb.tresos.eventtotaskas.model.Model;

import java.io.InputStream;

/**
 * Base interface for an event to task mapping provider that reads data from a file.
 */
public interface EventToTaskMappingFileBasedProvider extends EventToTaskMappingProvider {

    /**
     * Generate a model object containing the mapping information read from the given input stream.
     *
     * @param mappingFilename the mapping filename
     * @param mappingData the mapping file data
     * @return a model containing the mapping information
     * @throws EventToTaskMappingProviderException in case any error happens during data retrieval or model creation
     */
    Model getMappingModel(String mappingFilename, InputStream mappingData) throws EventToTaskMappingProviderException;

    /**
     * Tells whether this provider can read the named mapping file, so a caller can choose a
     * provider before passing the stream to getMappingModel.
     */
    boolean supportsFile(String mappingFilename);

    @Override
    String getName();

}
