package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

/**
 * Stand-in for the host's typed configuration: a reference to an element of the system model,
 * stored as the element's AUTOSAR path.
 */
public class EcucRef<P, M> extends EcuConfigBase {
    @Override
    DCtxt.Kind kind() {
        return DCtxt.Kind.REF;
    }

    public void setValue(IReferrable element) {
        setStoredValue(DataModelAccess.getASPath(element));
    }

    public String getValue() {
        return getStoredValue();
    }
}
