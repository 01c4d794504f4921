package eb.tresos.generic;

import com.elektrobit.asr.generic.Log;

/**
 * Stand-in for the host's wizard context: the typed configuration being written, the system
 * model and the log.
 */
public interface GenericAbstractContext<T> {
    T EcuConfig();

    SystemModel SystemModel();

    Log Log();
}
