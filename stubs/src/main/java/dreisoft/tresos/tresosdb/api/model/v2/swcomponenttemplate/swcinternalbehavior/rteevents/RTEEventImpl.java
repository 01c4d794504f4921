package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.SwcInternalBehaviorImpl;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class RTEEventImpl extends ReferrableImpl implements IRTEEvent {
    private final SwcInternalBehaviorImpl behavior;

    public RTEEventImpl(String shortName, SwcInternalBehaviorImpl behavior) {
        super(shortName, behavior);
        this.behavior = behavior;
        behavior.getEvents().put(shortName, this);
    }

    @Override
    public ISwcInternalBehavior getSwcInternalBehavior() {
        return behavior;
    }
}
