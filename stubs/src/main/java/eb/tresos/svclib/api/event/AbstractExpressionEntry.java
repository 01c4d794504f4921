package eb.tresos.svclib.api.event;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.oemapilib.XPath;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;

/**
 * Stand-in for the host's entry of a service request: a name and a base, the path of the node
 * that the entry's values are evaluated on.
 */
public abstract class AbstractExpressionEntry {
    @Attribute(name = "name")
    private String name;

    @Attribute(name = "base", required = false)
    private String base;

    private DCtxt baseCtxt;

    /**
     * Resolves each entry's base against the given node; without a base an entry takes that node,
     * and a base that selects nothing leaves the entry without one.
     */
    public static <E extends AbstractExpressionEntry> Collection<E> preprocess(DCtxt moduleConfigCtxt, Collection<E> entries,
            APIOperationStatus status) {
        if (entries == null) {
            return new ArrayList<>();
        }
        for (AbstractExpressionEntry entry : entries) {
            entry.baseCtxt = entry.base == null ? moduleConfigCtxt : XPath.dctxt(moduleConfigCtxt, entry.base);
        }
        return entries;
    }

    public String getName() {
        return name;
    }

    public String getBase() {
        return base;
    }

    public DCtxt getBaseCtxt() {
        return baseCtxt;
    }
}
