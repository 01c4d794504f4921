/*
 * Supplies mementos for the wizard; a root memento, one created without a parent, starts with the
 * BSW data provider checkbox set, while child mementos get no preset.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

public class MementoFactory extends AbstractMementoFactory{

    public static final MementoFactory INSTANCE = new MementoFactory();

    @Override
    public Memento getMemento(Memento parent, String id) {
        Memento memento = new Memento(id, this);
        if (parent == null) {
        	memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER, true);
        }
        return memento;
    }
}
