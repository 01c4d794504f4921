package eb.tresos.eventtotaskas.eventmapping.dataprovider;

/**
 * Event to task mapping XML provider.
 */
public interface EventToTaskMappingXMLProvider extends EventToTaskMappingFileBasedProvider {

    /**
     * Root name used by this XML provider.
     */
    String getRootName();

    /**
     * Schema name used by this XML provider.
     */
    String getSchemaName();
    
}
