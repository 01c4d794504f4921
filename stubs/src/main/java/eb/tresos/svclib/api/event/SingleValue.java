package eb.tresos.svclib.api.event;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import org.simpleframework.xml.Text;

/**
 * Stand-in for the host's single value of a service request: its text, read with simple-xml.
 */
public class SingleValue {
    @Text(required = false)
    private String value;

    private SingleValue() {
    }

    public SingleValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** A literal evaluates to itself, whatever the base node. */
    public String evaluate(DCtxt baseCtxt, APIOperationStatus status) {
        return value;
    }
}
