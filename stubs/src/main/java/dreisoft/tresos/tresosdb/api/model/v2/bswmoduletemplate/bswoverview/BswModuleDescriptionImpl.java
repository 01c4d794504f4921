package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class BswModuleDescriptionImpl extends ReferrableImpl implements IBswModuleDescription {
    private final Map<String, IBswInternalBehavior> internalBehaviors = new LinkedHashMap<>();

    public BswModuleDescriptionImpl(String shortName, ARPackageImpl arPackage) {
        super(shortName, arPackage);
        arPackage.getBswModuleDescriptions().put(shortName, this);
    }

    @Override
    public Map<String, IBswInternalBehavior> getInternalBehaviors() {
        return internalBehaviors;
    }
}
