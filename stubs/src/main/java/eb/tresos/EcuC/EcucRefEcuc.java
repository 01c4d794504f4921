package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Stand-in for the host's typed configuration: a reference to a configuration node of type T,
 * given and stored as the node's path.
 */
public class EcucRefEcuc<T, P, M> extends EcuConfigBase {
    @Override
    DCtxt.Kind kind() {
        return DCtxt.Kind.REF;
    }

    public void setValue(String path) {
        setStoredValue(path);
    }

    public String getString() {
        return getStoredValue();
    }
}
