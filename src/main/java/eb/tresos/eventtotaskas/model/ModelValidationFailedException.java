/*
 * Message-only subtype of EventToTaskAsException; it adds nothing beyond its serial version.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.common.EventToTaskAsException;

public class ModelValidationFailedException extends EventToTaskAsException {
    private static final long serialVersionUID = -3302696977890146804L;

    public ModelValidationFailedException(String message) {
        super(message);
    }

}
