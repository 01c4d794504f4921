package dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: the base of the in-memory elements, with a short name, the
 * element that holds it (none for a top-level package) and custom attributes.
 */
public class ReferrableImpl implements IReferrable {
    private final String shortName;
    private final ReferrableImpl parent;
    private final Map<String, String> customAttributes = new LinkedHashMap<>();

    protected ReferrableImpl(String shortName, ReferrableImpl parent) {
        this.shortName = shortName;
        this.parent = parent;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    /** The package that holds the element, or null when a package does not hold it directly. */
    public IARPackage getARPackage() {
        return parent instanceof IARPackage ? (IARPackage) parent : null;
    }

    /** The short names from the top-level package down, each after a slash. */
    public String getASPath() {
        return (parent == null ? "" : parent.getASPath()) + "/" + shortName;
    }

    @Override
    public List<String> getCustomAttributeNames() {
        return new ArrayList<>(customAttributes.keySet());
    }

    @Override
    public String getCustomAttribute(String name) {
        return customAttributes.get(name);
    }

    public void setCustomAttribute(String name, String value) {
        customAttributes.put(name, value);
    }

    @Override
    public String toString() {
        return getASPath();
    }
}
