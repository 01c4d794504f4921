package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model interface, with the members that the plug-in calls.
 */
public interface IBswInternalBehavior extends IReferrable {
    IBswModuleDescription getBswModuleDescription();

    Map<String, IBswEvent> getEvents();

    Map<String, IBswSchedulableEntity> getEntitys();
}
