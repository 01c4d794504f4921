package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Stand-in for the host's typed configuration: a container.
 */
public class EcucContainer<P, M> extends EcuConfigBase {
    @Override
    DCtxt.Kind kind() {
        return DCtxt.Kind.CONTAINER;
    }
}
