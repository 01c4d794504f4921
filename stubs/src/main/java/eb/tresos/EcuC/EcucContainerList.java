package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host's typed configuration: a list of containers of type T, iterated in the
 * order they were made.
 */
public class EcucContainerList<T extends EcuConfigBase, P, M> extends EcuConfigBase implements Iterable<T> {
    @Override
    DCtxt.Kind kind() {
        return DCtxt.Kind.CONTAINER_LIST;
    }

    /** Makes the element of that name, or gives the one that is there. */
    public T createChild(String childName) {
        getOrCreateDCtxt().createChild(childName, DCtxt.Kind.CONTAINER);
        return wrap(elementType(), childName);
    }

    public T getOrCreateChild(String childName) {
        return createChild(childName);
    }

    @Override
    public Iterator<T> iterator() {
        DCtxt node = getDCtxt();
        if (node == null) {
            return Collections.emptyIterator();
        }
        List<T> elements = new ArrayList<>();
        for (DCtxt child : node.getChildren()) {
            elements.add(wrap(elementType(), child.getName()));
        }
        return elements.iterator();
    }

    private Class<T> elementType() {
        return typeArgument(0);
    }
}
