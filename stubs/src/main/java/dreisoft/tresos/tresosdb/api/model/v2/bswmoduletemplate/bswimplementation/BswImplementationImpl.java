package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class BswImplementationImpl extends ReferrableImpl implements IBswImplementation {
    private final IBswInternalBehavior behavior;
    private final Integer vendorId;
    private final String vendorApiInfix;

    public BswImplementationImpl(String shortName, ARPackageImpl arPackage, IBswInternalBehavior behavior, Integer vendorId, String vendorApiInfix) {
        super(shortName, arPackage);
        this.behavior = behavior;
        this.vendorId = vendorId;
        this.vendorApiInfix = vendorApiInfix;
        arPackage.getImplementations().put(shortName, this);
    }

    @Override
    public IBswInternalBehavior getBehavior() {
        return behavior;
    }

    @Override
    public Integer getVendorId() {
        return vendorId;
    }

    @Override
    public String getVendorApiInfix() {
        return vendorApiInfix;
    }
}
