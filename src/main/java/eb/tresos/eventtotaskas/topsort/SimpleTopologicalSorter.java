/*
 * Orders items so each one comes after its predecessors by repeatedly taking the first remaining
 * item with no predecessors, appending it and removing it as a predecessor from the rest. When
 * items remain but none is free, it throws with the original dependencies as a Graphviz DOT graph.
 * Only the collection is copied; the caller's items receive removePredecessor calls.
 */
package eb.tresos.eventtotaskas.topsort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class SimpleTopologicalSorter implements TopologicalSorter {

  @Override
  public List<TopologicalSortItem> sort(Collection<TopologicalSortItem> items)
  throws NoTopologicalSortPossibleException {
    // copy list, because it will get modified
    ArrayList<TopologicalSortItem> unsortedItems = new ArrayList<>(items);
    // Rendered before the loop, because the loop strips predecessors and the message must show the
    // original edges.
    String graphvizRepresentation = dependenciesToGraphviz(unsortedItems);
    List<TopologicalSortItem> sortedItems = new ArrayList<>();
    while(!unsortedItems.isEmpty()) {
      // take the first one without predecessor
      Optional<TopologicalSortItem> nextItemWithoutPredecessors = 
          unsortedItems.stream()
          .filter(i -> i.getPredecessors().isEmpty())
          .findFirst();
      // Reached on a cycle, or when a predecessor is absent from the input, since only picked
      // items are passed to removePredecessor.
      if(!nextItemWithoutPredecessors.isPresent()) {
        String message = 
            "Cyclic predecessor relationship (cyclic dependencies) exist in "
            + "input collection (graph). No topological sort order can be found.\n"
            + "Dependencies as Graphviz DOT graph:\n" + graphvizRepresentation;
        throw new NoTopologicalSortPossibleException(message);
      } else {
        unsortedItems.remove(nextItemWithoutPredecessors.get());
        sortedItems.add(nextItemWithoutPredecessors.get());
        // remove dependencies to the picked item from the remaining items
        unsortedItems.stream().forEach(i -> i.removePredecessor(nextItemWithoutPredecessors.get()));
      }
    }
    return sortedItems;
  }

  private String dependenciesToGraphviz(List<TopologicalSortItem> items) {
    StringBuilder sb = new StringBuilder();
    sb.append("digraph dependency_graph {\n");
    for(TopologicalSortItem item : items) {
      sb.append(String.format("    \"%s\"\n", item.getId()));
      for(TopologicalSortItem predecessor : item.getPredecessors()) {
        sb.append(String.format("    \"%s\" -> \"%s\"\n", item.getId(), predecessor.getId()));
      }
    }
    sb.append("}\n");
    return sb.toString();
  }

}
