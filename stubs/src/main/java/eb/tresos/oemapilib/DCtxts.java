package eb.tresos.oemapilib;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Stand-in for the host's configuration node helpers.
 */
public class DCtxts {
    public static void delete(DCtxt node) {
        node.remove();
    }
}
