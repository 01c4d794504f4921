package eb.tresos.EcuC;

/**
 * Stand-in for the host's typed configuration: an integer parameter.
 */
public class EcucInteger<P, M> extends EcuConfigBase {
    public void setValue(long value) {
        setStoredValue(Long.toString(value));
    }

    public long getValue() {
        return Long.parseLong(getStoredValue());
    }
}
