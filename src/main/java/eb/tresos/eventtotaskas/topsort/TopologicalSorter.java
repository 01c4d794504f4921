/*
 * Contract for ordering items by predecessor relationships, or signalling that none exists.
 */
package eb.tresos.eventtotaskas.topsort;

import java.util.Collection;
import java.util.List;

public interface TopologicalSorter {

  List<TopologicalSortItem> sort(
      Collection<TopologicalSortItem> items
  ) 
  throws NoTopologicalSortPossibleException;
  
}
