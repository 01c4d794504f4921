/*
 * Collects DCtxt nodes in a TreeSet ordered by DCtxtByShortNameAndValueComparator, so nodes that
 * comparator ranks equal are kept once, and hands them out as a read-only view.
 */
package eb.tresos.eventtotaskas.common;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class CalculatedDCtxtsLogger {
    private Set<DCtxt> calculatedDCtxts = new TreeSet<>(new DCtxtByShortNameAndValueComparator());

    public void log(DCtxt dctxt) {
        Objects.requireNonNull(dctxt);

        calculatedDCtxts.add(dctxt);
    }

    public Set<DCtxt> getDCtxts() {
        return Collections.unmodifiableSet(calculatedDCtxts);
    }
}
