package eb.tresos.generic;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.EcuC.EcuConfigBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's wizard framework. The host calls calculate: it makes a context whose
 * configuration starts empty, runs doCalculate and, when that succeeds, imports what was written
 * into the project's configuration.
 */
public abstract class GenericAbstractWizard<T extends EcuConfigBase, I extends GenericAbstractContext<T>, C extends GenericWizardContextImpl<T>>
        extends AbstractBackend {
    /** Bit of a node's importer info that marks a value edited by hand. */
    private static final int EDITED_BY_HAND = 2;

    private final Map<String, Object> contexts = new HashMap<>();
    private final Log log = new Log();
    private Memento memento;

    protected abstract boolean doCalculate(I context);

    protected abstract C getNewContextImpl();

    /** The wizard's root memento, which holds the page's settings. */
    public Memento getMemento() {
        if (memento == null) {
            memento = doGetMementoFactory().getMemento(null, getConfigurationId());
        }
        return memento;
    }

    @Override
    public Map<String, Object> getContexts() {
        return contexts;
    }

    @Override
    public Log Log() {
        return log;
    }

    public String getConfigurationId() {
        return getClass().getName();
    }

    /**
     * Runs the wizard on the given configuration and returns what doCalculate returned.
     */
    @SuppressWarnings("unchecked")
    public boolean calculate(ECUConfigContext ecuConfigContext) {
        contexts.put(ECUConfigContext.class.getSimpleName(), ecuConfigContext);
        C context = getNewContextImpl();
        boolean isCalculated = doCalculate((I) context);
        if (isCalculated) {
            importNodes(context.EcuConfig().getDCtxt(), ecuConfigContext.getDCtxt());
        }
        return isCalculated;
    }

    /**
     * Makes each written node at the same place in the target and sets each written value there,
     * except where the target's value was edited by hand.
     */
    private void importNodes(DCtxt written, DCtxt target) {
        for (DCtxt child : written.getChildren()) {
            DCtxt targetChild = target.createChild(child.getName(), child.any.getKind());
            String value = child.var.getValue();
            if (value != null && (targetChild.any.getImporterInfo() & EDITED_BY_HAND) == 0) {
                targetChild.var.setValue(value);
            }
            importNodes(child, targetChild);
        }
    }
}
