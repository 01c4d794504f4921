package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.BswModuleDescriptionImpl;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class BswInternalBehaviorImpl extends ReferrableImpl implements IBswInternalBehavior {
    private final BswModuleDescriptionImpl moduleDescription;
    private final Map<String, IBswEvent> events = new LinkedHashMap<>();
    private final Map<String, IBswSchedulableEntity> entitys = new LinkedHashMap<>();

    public BswInternalBehaviorImpl(String shortName, BswModuleDescriptionImpl moduleDescription) {
        super(shortName, moduleDescription);
        this.moduleDescription = moduleDescription;
        moduleDescription.getInternalBehaviors().put(shortName, this);
    }

    @Override
    public IBswModuleDescription getBswModuleDescription() {
        return moduleDescription;
    }

    @Override
    public Map<String, IBswEvent> getEvents() {
        return events;
    }

    @Override
    public Map<String, IBswSchedulableEntity> getEntitys() {
        return entitys;
    }
}
