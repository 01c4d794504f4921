package dreisoft.tresos.guidedconfig.api.backend;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

import java.util.Map;

/**
 * Stand-in for the host's wizard backend: its mementos, the contexts the host hands it and its
 * log.
 */
public abstract class AbstractBackend {
    public abstract AbstractMementoFactory doGetMementoFactory();

    /** The host's contexts, keyed by the simple name of their class. */
    public abstract Map<String, Object> getContexts();

    public abstract Log Log();
}
