package dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementation.IImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model interface, with the members that the plug-in calls.
 */
public interface IARPackage extends IReferrable {
    /** The package that holds this one, or null for a top-level package. */
    IARPackage getARPackage();

    Map<String, IARPackage> getArPackages();

    Map<String, ISystem> getSystems();

    Map<String, ISwComponentType> getSwComponentTypes();

    Map<String, IImplementation> getImplementations();

    Map<String, IBswModuleDescription> getBswModuleDescriptions();
}
