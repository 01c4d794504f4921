/*
 * Serves as a node of the topological sort graph: it keeps an id and the items that have to come
 * before it. Callers build and trim the graph through addPredecessor and removePredecessor and
 * read it back only through an unmodifiable view.
 */
package eb.tresos.eventtotaskas.topsort;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A sort item identified by its id: equals and hashCode rest on the id alone. Each predecessor is
 * held once, in the order added.
 */
public class Item implements TopologicalSortItem {
    private final String id;
    private final Set<TopologicalSortItem> predecessors = new LinkedHashSet<>();

    public Item(String id) {
        this.id = Objects.requireNonNull(id);
    }

    @Override
    public Collection<TopologicalSortItem> getPredecessors() {
        return Collections.unmodifiableSet(predecessors);
    }

    @Override
    public void addPredecessor(TopologicalSortItem predecessor) {
        // A null predecessor fails at once with NullPointerException; adding an equal item twice,
        // which means one with the same id, keeps a single entry.
        predecessors.add(Objects.requireNonNull(predecessor));
    }

    @Override
    public void removePredecessor(TopologicalSortItem predecessor) {
        predecessors.remove(predecessor);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The class must match exactly, so an instance of a subclass never equals an Item even
        // when the ids agree.
        if (obj == null || getClass() != obj.getClass())
            return false;
        return id.equals(((Item) obj).id);
    }
}
