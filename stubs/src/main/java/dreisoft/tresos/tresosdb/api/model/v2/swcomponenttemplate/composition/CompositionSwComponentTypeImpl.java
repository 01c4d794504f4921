package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class CompositionSwComponentTypeImpl extends ReferrableImpl implements ICompositionSwComponentType {
    private final Map<String, ISwComponentPrototype> components = new LinkedHashMap<>();

    public CompositionSwComponentTypeImpl(String shortName, ARPackageImpl arPackage) {
        super(shortName, arPackage);
        arPackage.getSwComponentTypes().put(shortName, this);
    }

    @Override
    public Map<String, ISwComponentPrototype> getComponents() {
        return components;
    }
}
