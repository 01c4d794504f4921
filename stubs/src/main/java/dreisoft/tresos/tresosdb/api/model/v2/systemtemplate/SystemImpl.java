package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class SystemImpl extends ReferrableImpl implements ISystem {
    private final RootSwCompositionPrototype rootSoftwareComposition;

    public SystemImpl(String shortName, ARPackageImpl arPackage, ICompositionSwComponentType rootComposition) {
        super(shortName, arPackage);
        this.rootSoftwareComposition = new RootSwCompositionPrototype(rootComposition);
        arPackage.getSystems().put(shortName, this);
    }

    @Override
    public RootSwCompositionPrototype getRootSoftwareComposition() {
        return rootSoftwareComposition;
    }
}
