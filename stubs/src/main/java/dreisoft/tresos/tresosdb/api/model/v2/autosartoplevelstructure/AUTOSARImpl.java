package dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class AUTOSARImpl implements IAUTOSAR {
    private final Map<String, IARPackage> arPackages = new LinkedHashMap<>();

    @Override
    public Map<String, IARPackage> getArPackages() {
        return arPackages;
    }
}
