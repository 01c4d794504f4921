package eb.tresos.eventtotaskas.topsort;

import java.util.Collection;

/**
 * An item in a collection of items which shall get sorted 
 * topologically, so that the given predecessor relationships 
 * are fulfilled.
 * 
 * Note: the implementation of "equals" is vital and should be
 * done as unique as possible. If some objects of {@link TopologicalSortItem}
 * class are from different implementing class or otherwise don't 
 * get evaluated as being equal through "equals" although they are 
 * formally the same, the topological sorting might fail.
 */
public interface TopologicalSortItem {

  /**
   * Items listed here must come before this item in the sorted result.
   */
  Collection<TopologicalSortItem> getPredecessors();

  void addPredecessor(TopologicalSortItem predecessor);

  /**
   * SimpleTopologicalSorter calls this on every remaining item once the predecessor is placed, so
   * it must also handle items that don't hold it.
   */
  void removePredecessor(TopologicalSortItem predecessor);
  
  /**
   * Intended for identifying a {@link TopologicalSortItem} 
   * for logging purposes in order to help identifying it.
   * Not vital to the sorting process.
   */
  String getId();

}
