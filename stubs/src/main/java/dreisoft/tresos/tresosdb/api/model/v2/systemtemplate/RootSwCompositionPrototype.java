package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class RootSwCompositionPrototype {
    private final ICompositionSwComponentType softwareComposition;

    public RootSwCompositionPrototype(ICompositionSwComponentType softwareComposition) {
        this.softwareComposition = softwareComposition;
    }

    public ICompositionSwComponentType getSoftwareComposition() {
        return softwareComposition;
    }
}
