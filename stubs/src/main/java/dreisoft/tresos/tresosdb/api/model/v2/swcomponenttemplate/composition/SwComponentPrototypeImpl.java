package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.ReferrableImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

/**
 * Stand-in for the host's AUTOSAR model: a small in-memory element that registers itself with
 * its parent.
 */
public class SwComponentPrototypeImpl extends ReferrableImpl implements ISwComponentPrototype {
    private final CompositionSwComponentTypeImpl composition;
    private final ISwComponentType type;

    public SwComponentPrototypeImpl(String shortName, CompositionSwComponentTypeImpl composition, ISwComponentType type) {
        super(shortName, composition);
        this.composition = composition;
        this.type = type;
        composition.getComponents().put(shortName, this);
    }

    @Override
    public ISwComponentType getType() {
        return type;
    }

    @Override
    public ICompositionSwComponentType getCompositionSwComponentType() {
        return composition;
    }
}
