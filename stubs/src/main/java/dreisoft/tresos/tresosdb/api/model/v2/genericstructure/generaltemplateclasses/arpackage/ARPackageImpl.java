package dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementation.IImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class ARPackageImpl extends ReferrableImpl implements IARPackage {
    private final Map<String, IARPackage> arPackages = new LinkedHashMap<>();
    private final Map<String, ISystem> systems = new LinkedHashMap<>();
    private final Map<String, ISwComponentType> swComponentTypes = new LinkedHashMap<>();
    private final Map<String, IImplementation> implementations = new LinkedHashMap<>();
    private final Map<String, IBswModuleDescription> bswModuleDescriptions = new LinkedHashMap<>();

    /** A top-level package of the model. */
    public ARPackageImpl(String shortName, IAUTOSAR autosar) {
        super(shortName, null);
        autosar.getArPackages().put(shortName, this);
    }

    public ARPackageImpl(String shortName, ARPackageImpl parent) {
        super(shortName, parent);
        parent.getArPackages().put(shortName, this);
    }

    @Override
    public Map<String, IARPackage> getArPackages() {
        return arPackages;
    }

    @Override
    public Map<String, ISystem> getSystems() {
        return systems;
    }

    @Override
    public Map<String, ISwComponentType> getSwComponentTypes() {
        return swComponentTypes;
    }

    @Override
    public Map<String, IImplementation> getImplementations() {
        return implementations;
    }

    @Override
    public Map<String, IBswModuleDescription> getBswModuleDescriptions() {
        return bswModuleDescriptions;
    }
}
