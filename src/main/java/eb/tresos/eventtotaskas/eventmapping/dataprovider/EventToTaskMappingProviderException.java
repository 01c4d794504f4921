package eb.tresos.eventtotaskas.eventmapping.dataprovider;

import eb.tresos.eventtotaskas.common.EventToTaskAsException;

/**
 * Exception thrown by event to task mapping providers.
 */
public class EventToTaskMappingProviderException extends EventToTaskAsException {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1731946254783812112L;

    /**
     * Wraps a lower-level failure, which stays available as the cause.
     */
    public EventToTaskMappingProviderException(Throwable cause) {
        super(cause);
    }

    /**
     * Reports a failure described only by a message.
     */
    public EventToTaskMappingProviderException(String message) {
        super(message);
    }

}
