/*
 * Orders DCtxt nodes by path, then by the string value of single variables or single references,
 * as the ordering for a TreeSet. Both nodes are first checked to be a container under a list, or a
 * variable or reference whose parent is not a list; anything else raises IllegalArgumentException.
 * Nodes with the same path but a different kind raise IllegalStateException.
 */
package eb.tresos.eventtotaskas.common;

import static java.lang.String.format;
import static java.util.Objects.requireNonNull;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.Comparator;

public class DCtxtByShortNameAndValueComparator implements Comparator<DCtxt> {
    @Override
    public int compare(DCtxt left, DCtxt right) {
        requireNonNull(left);
        requireNonNull(right);

        throwIfDCtxtTypeIsUnsupported(left, right);

        // Path order decides first; values are only compared for nodes with the same path.
        int pathsComparisonResult = left.getPath().compareTo(right.getPath());
        if (pathsComparisonResult != 0) {
            return pathsComparisonResult;
        }

        if (left.any.getKind() != right.any.getKind()) {
            throw new IllegalStateException(
                    format("Unexpected: parameters '%s' and '%s' are not of same node type", left.getPath(), right.getPath()));
        }


        // Both nodes must be single variables; a null value raises NullPointerException naming the
        // node's path. Values compare as strings, so "10" sorts before "9".
        if ((left.var.isVar() && right.var.isVar()) && (!left.var.isLst() && !right.var.isLst())) {
            String leftValue = left.var.getValue();
            requireNonNull(leftValue, format("Unexpected: node value returned null for '%s'", left.getPath()));
            String rightValue = right.var.getValue();
            requireNonNull(rightValue, format("Unexpected: node value returned null for '%s'", right.getPath()));

            return leftValue.compareTo(rightValue);
        }

        // Same rule for single references, comparing the referenced value strings.
        if ((left.ref.isRef() && right.ref.isRef()) && (!left.ref.isLst() && !right.ref.isLst())) {
            String leftValue = left.ref.getValue();
            requireNonNull(leftValue, format("Unexpected: node value returned null for '%s'", left.getPath()));
            String rightValue = right.ref.getValue();
            requireNonNull(rightValue, format("Unexpected: node value returned null for '%s'", right.getPath()));

            return leftValue.compareTo(rightValue);
        }

        // Containers, and any pair matching neither branch, compare equal when their paths match,
        // so a TreeSet keeps only the first of them.
        return 0;
    }

    private void throwIfDCtxtTypeIsUnsupported(DCtxt left, DCtxt right) {
        if (!isDCtxtTypeSupported(left)) {
            throw new IllegalArgumentException(format("Only list containers, variables and references are supported: %s", left.getPath()));
        }
        if (!isDCtxtTypeSupported(right)) {
            throw new IllegalArgumentException(format("Only list containers, variables and references are supported: %s", right.getPath()));
        }
    }

    private boolean isDCtxtTypeSupported(DCtxt ctxt) {
        return isListContainer(ctxt) || isNonListVariable(ctxt) || isNonListReference(ctxt);
    }

    private boolean isListContainer(DCtxt ctxt) {
        return ctxt.ctr.isCtr() && ctxt.getParent().ctr.isLst();
    }

    private boolean isNonListReference(DCtxt ctxt) {
        return ctxt.ref.isRef() && !ctxt.getParent().ref.isLst();
    }

    private boolean isNonListVariable(DCtxt ctxt) {
        return ctxt.var.isVar() && !ctxt.getParent().var.isLst();
    }
}
