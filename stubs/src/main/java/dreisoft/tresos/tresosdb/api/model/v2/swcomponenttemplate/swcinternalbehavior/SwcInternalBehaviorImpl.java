package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.AtomicSwComponentTypeImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class SwcInternalBehaviorImpl extends ReferrableImpl implements ISwcInternalBehavior {
    private final AtomicSwComponentTypeImpl type;
    private final Map<String, IRTEEvent> events = new LinkedHashMap<>();
    private final Map<String, IRunnableEntity> runnables = new LinkedHashMap<>();

    public SwcInternalBehaviorImpl(String shortName, AtomicSwComponentTypeImpl type) {
        super(shortName, type);
        this.type = type;
        type.setInternalBehavior(this);
    }

    @Override
    public IAtomicSwComponentType getAtomicSwComponentType() {
        return type;
    }

    @Override
    public Map<String, IRTEEvent> getEvents() {
        return events;
    }

    @Override
    public Map<String, IRunnableEntity> getRunnables() {
        return runnables;
    }
}
