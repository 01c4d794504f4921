/*
 * Treats a model as valid when the predecessor graph of its events has no cycle, found by running
 * a topological sort over copies of that graph and reporting whether the sort succeeded.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.Item;
import eb.tresos.eventtotaskas.topsort.NoTopologicalSortPossibleException;
import eb.tresos.eventtotaskas.topsort.SimpleTopologicalSorter;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModelValidator {
    public boolean isValid(Model model) {
        return isNoCyclicDependency(model);
    }
    
    private boolean isNoCyclicDependency(Model model) {
        // The sorter strips predecessors from the items it sorts, so it sorts copies and the
        // events keep theirs.
        Map<TopologicalSortItem, Item> copies = new LinkedHashMap<>();
        // Predecessors reached from an event are copied too, even when they are not among the
        // model's events.
        for (Event event : model.getEvents()) {
            copyOf(toTopologicalSortItem(event), copies);
        }
        try {
            new SimpleTopologicalSorter().sort(new ArrayList<>(copies.values()));
            return true;
        } catch (NoTopologicalSortPossibleException e) {
            return false;
        }
    }

    /**
     * Copies the item and, once each, every item it reaches through its predecessors.
     */
    private static Item copyOf(TopologicalSortItem item, Map<TopologicalSortItem, Item> copies) {
        // The copy is stored before its predecessors are copied, so in a cycle A→B→A the lookup
        // finds A's copy and links back to it instead of recursing forever; the sorter then throws
        // and the result is false.
        Item copy = copies.get(item);
        if (copy == null) {
            copy = new Item(item.getId());
            copies.put(item, copy);
            for (TopologicalSortItem predecessor : item.getPredecessors()) {
                copy.addPredecessor(copyOf(predecessor, copies));
            }
        }
        return copy;
    }
    
    private static TopologicalSortItem toTopologicalSortItem(Event event) {
        return event;
    }
}
