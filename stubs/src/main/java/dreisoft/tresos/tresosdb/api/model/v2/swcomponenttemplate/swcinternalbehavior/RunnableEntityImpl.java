package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class RunnableEntityImpl extends ReferrableImpl implements IRunnableEntity {
    public RunnableEntityImpl(String shortName, SwcInternalBehaviorImpl behavior) {
        super(shortName, behavior);
        behavior.getRunnables().put(shortName, this);
    }
}
