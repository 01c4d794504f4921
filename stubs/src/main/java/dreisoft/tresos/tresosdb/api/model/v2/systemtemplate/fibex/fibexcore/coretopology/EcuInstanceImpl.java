package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class EcuInstanceImpl extends ReferrableImpl implements IEcuInstance {
    public EcuInstanceImpl(String shortName, ARPackageImpl arPackage) {
        super(shortName, arPackage);
    }
}
