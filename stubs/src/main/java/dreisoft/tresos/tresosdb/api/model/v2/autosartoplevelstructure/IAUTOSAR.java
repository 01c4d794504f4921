package dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;

import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model interface, with the members that the plug-in calls.
 */
public interface IAUTOSAR {
    Map<String, IARPackage> getArPackages();
}
