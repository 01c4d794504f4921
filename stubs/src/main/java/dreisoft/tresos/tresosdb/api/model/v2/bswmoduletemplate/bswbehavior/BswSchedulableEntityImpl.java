package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class BswSchedulableEntityImpl extends ReferrableImpl implements IBswSchedulableEntity {
    private final BswInternalBehaviorImpl behavior;

    public BswSchedulableEntityImpl(String shortName, BswInternalBehaviorImpl behavior) {
        super(shortName, behavior);
        this.behavior = behavior;
        behavior.getEntitys().put(shortName, this);
    }

    @Override
    public IBswInternalBehavior getBswInternalBehavior() {
        return behavior;
    }
}
