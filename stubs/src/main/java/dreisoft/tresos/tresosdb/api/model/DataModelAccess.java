package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

/**
 * Stand-in for the host's AUTOSAR model access: the path of an element.
 */
public class DataModelAccess {
    /** The AUTOSAR path of the element, e.g. /Pkg/SwcA/SwcA_IB/TE_10ms. */
    public static String getASPath(IReferrable element) {
        return ((ReferrableImpl) element).getASPath();
    }
}
