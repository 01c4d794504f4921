/*
 * Checked exception for this tool's errors, whose four constructors pass message and cause
 * unchanged to Exception.
 */
package eb.tresos.eventtotaskas.common;

public class EventToTaskAsException extends Exception {
    private static final long serialVersionUID = -3373678397847963848L;

    public EventToTaskAsException() {
        super();
    }

    public EventToTaskAsException(Throwable cause) {
        super(cause);
    }

    public EventToTaskAsException(String message) {
        super(message);
    }

    public EventToTaskAsException(String message, Throwable cause) {
        super(message, cause);
    }
}
