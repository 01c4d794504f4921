package dreisoft.tresos.lib2.util;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.Date;

/**
 * Stand-in for the host's interface of a status factory, which builds statuses from their IDs.
 */
public interface IOperationStatusFactory<T extends APIOperationStatus> {
    T newStatus(String statusID, Object[] parameters);

    T newStatus(String statusID, Object[] parameters, Date timestamp);

    Class<T> getOperationStatusClass();
}
