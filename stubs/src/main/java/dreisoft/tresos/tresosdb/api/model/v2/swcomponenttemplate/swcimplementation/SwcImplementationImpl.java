package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class SwcImplementationImpl extends ReferrableImpl implements ISwcImplementation {
    private final ISwcInternalBehavior behavior;

    public SwcImplementationImpl(String shortName, ARPackageImpl arPackage, ISwcInternalBehavior behavior) {
        super(shortName, arPackage);
        this.behavior = behavior;
        arPackage.getImplementations().put(shortName, this);
    }

    @Override
    public ISwcInternalBehavior getBehavior() {
        return behavior;
    }
}
