package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementation.IImplementation;

/**
 * Stand-in for the host's AUTOSAR model interface, with the members that the plug-in calls.
 */
public interface IBswImplementation extends IImplementation {
    IBswInternalBehavior getBehavior();

    /** Null when the implementation names no vendor. */
    Integer getVendorId();

    String getVendorApiInfix();
}
