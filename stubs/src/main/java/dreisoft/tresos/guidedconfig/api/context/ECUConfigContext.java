package dreisoft.tresos.guidedconfig.api.context;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.generic.SystemModel;

/**
 * Stand-in for the host's context of the current ECU configuration: the project's configuration
 * tree and its system model. The one made last is the current one.
 */
public class ECUConfigContext {
    private static ECUConfigContext instance;

    private final DCtxt dctxt;
    private final SystemModel systemModel;

    public ECUConfigContext(DCtxt dctxt, SystemModel systemModel) {
        this.dctxt = dctxt;
        this.systemModel = systemModel;
        instance = this;
    }

    public static ECUConfigContext getInstance() {
        return instance;
    }

    /** The root of the project's configuration. */
    public DCtxt getDCtxt() {
        return dctxt;
    }

    public SystemModel getSystemModel() {
        return systemModel;
    }
}
