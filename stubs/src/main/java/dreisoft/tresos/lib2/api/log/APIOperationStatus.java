package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Stand-in for the host's operation status: an ID, a severity (0 ok, 1 info, 2 warning, 4 error)
 * and parameters; the message is the ID's pattern in the registered bundle, filled in with
 * MessageFormat.
 */
public class APIOperationStatus {
    private static final String OK_ID = "OK";

    private final String statusID;
    private final int severity;
    private final Object[] parameters;
    private StackTraceElement[] stackTrace;

    public APIOperationStatus(final String statusID, final int status, final Object[] parameters, final boolean userStatus) {
        this(statusID, status, parameters, userStatus, new Date());
    }

    public APIOperationStatus(final String statusID, final int status, final Object[] parameters, final boolean userStatus, final Date timestamp) {
        this.statusID = statusID;
        this.severity = status;
        this.parameters = parameters;
    }

    public static APIOperationStatus getOkStatus() {
        return new APIOperationStatus(OK_ID, 0, new Object[0], false);
    }

    public String getStatusID() {
        return statusID;
    }

    public int getSeverity() {
        return severity;
    }

    public boolean isOk() {
        return severity < 4;
    }

    public boolean isAbsolutelyOk() {
        return severity == 0;
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** Name of the bundle that holds the messages; none for a plain status. */
    public String getResourceBundleName() {
        return null;
    }

    public String getMessage() {
        ResourceBundle bundle = ResourceHandler.getResourceBundle(getResourceBundleName());
        String pattern = bundle != null && bundle.containsKey(statusID) ? bundle.getString(statusID) : statusID;
        return MessageFormat.format(pattern, parameters);
    }

    @Override
    public String toString() {
        String level = severity >= 4 ? "ERROR" : severity >= 2 ? "WARNING" : severity >= 1 ? "INFO" : "OK";
        return String.format("[%s] %s: %s", level, statusID, getMessage());
    }
}
