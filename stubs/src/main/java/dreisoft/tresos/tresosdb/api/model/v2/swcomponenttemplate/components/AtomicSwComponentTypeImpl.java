package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class AtomicSwComponentTypeImpl extends ReferrableImpl implements IAtomicSwComponentType {
    private ISwcInternalBehavior internalBehavior;

    public AtomicSwComponentTypeImpl(String shortName, ARPackageImpl arPackage) {
        super(shortName, arPackage);
        arPackage.getSwComponentTypes().put(shortName, this);
    }

    @Override
    public ISwcInternalBehavior getInternalBehavior() {
        return internalBehavior;
    }

    public void setInternalBehavior(ISwcInternalBehavior internalBehavior) {
        this.internalBehavior = internalBehavior;
    }
}
