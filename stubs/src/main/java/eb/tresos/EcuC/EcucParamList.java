package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Stand-in for the host's typed configuration: a list of reference values.
 */
public class EcucParamList<T, P, M> extends EcuConfigBase {
    @Override
    DCtxt.Kind kind() {
        return DCtxt.Kind.REF_LIST;
    }
}
