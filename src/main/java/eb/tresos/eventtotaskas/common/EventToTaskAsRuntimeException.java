/*
 * Unchecked counterpart of EventToTaskAsException, with the no-argument, cause-only and
 * message-only constructors of RuntimeException.
 */
package eb.tresos.eventtotaskas.common;

public class EventToTaskAsRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1519913820185322220L;

    public EventToTaskAsRuntimeException() {
        super();
    }

    public EventToTaskAsRuntimeException(Throwable cause) {
        super(cause);
    }

    public EventToTaskAsRuntimeException(String message) {
        super(message);
    }
}
