package eb.tresos.eventtotaskas.eventmapping.dataprovider;

/**
 * Event to task mapping CSV provider.
 */
public interface EventToTaskMappingCSVProvider extends EventToTaskMappingFileBasedProvider {

    /**
     * Tells whether this CSV provider can read the named mapping file.
     */
    @Override
    boolean supportsFile(String mappingFilename);

}
