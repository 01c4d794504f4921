package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class BswTimingEventImpl extends ReferrableImpl implements IBswTimingEvent {
    private final BswInternalBehaviorImpl behavior;
    private final double period;
    private final IBswSchedulableEntity startsOnEvent;

    public BswTimingEventImpl(String shortName, BswInternalBehaviorImpl behavior, double period, IBswSchedulableEntity startsOnEvent) {
        super(shortName, behavior);
        this.behavior = behavior;
        this.period = period;
        this.startsOnEvent = startsOnEvent;
        behavior.getEvents().put(shortName, this);
    }

    @Override
    public IBswInternalBehavior getBswInternalBehavior() {
        return behavior;
    }

    @Override
    public double getPeriod() {
        return period;
    }

    @Override
    public IBswSchedulableEntity getStartsOnEvent() {
        return startsOnEvent;
    }
}
