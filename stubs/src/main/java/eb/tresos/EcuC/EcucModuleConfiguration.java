package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Stand-in for the host's typed configuration: a module configuration.
 */
public class EcucModuleConfiguration<M> extends EcuConfigBase {
    @Override
    DCtxt.Kind kind() {
        return DCtxt.Kind.MODULE;
    }
}
