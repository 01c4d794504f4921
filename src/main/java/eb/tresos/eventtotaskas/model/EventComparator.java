/*
 * Orders events by short name, then owner name, then predecessor count, and last by comparing
 * their predecessors pair by pair with the same rules, recursing through the predecessor graph.
 * One instance keeps a stack of events under comparison across nested calls, and every exit must
 * pop what it pushed.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.Objects;

public class EventComparator implements Comparator<Event> {
    private Deque<Event> comparePredecessorsInProgressEvents = new ArrayDeque<>(); 
    
    public int compare(Event first, Event second) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(second);
        
        int compareShortName = first.getShortName().compareTo(second.getShortName());
        if(compareShortName != 0) return compareShortName;
        
        int compareBswAndRteEvent = first.getSwComponentTypeOrBswModuleDescription().compareTo(second.getSwComponentTypeOrBswModuleDescription());
        if(compareBswAndRteEvent != 0) return compareBswAndRteEvent;
        
        // Example: two events named Ev under Comp, one with one predecessor and one with two,
        // compare as -1 without looking at the predecessors.
        if(first.getPredecessors().size() < second.getPredecessors().size()) return -1;
        if(first.getPredecessors().size() > second.getPredecessors().size()) return 1;
        
        // guards against endless recursion on cyclic predecessor relations
        final boolean isComparePredecessorsInProgress = comparePredecessorsInProgressEvents.contains(first);
        // When first is already on the stack the walk is skipped and the pair counts as equal, so
        // a cycle A→B→A stops at A's second visit.
        if(!isComparePredecessorsInProgress) {
            comparePredecessorsInProgressEvents.push(first);
            
            for (Iterator<TopologicalSortItem> iterFirst = first.getPredecessors().iterator(),
                iterSecond = second.getPredecessors().iterator(); 
                iterFirst.hasNext() && iterSecond.hasNext();) {
                Event predecessorFirst = (Event) iterFirst.next(),
                    predecessorSecond = (Event) iterSecond.next();
                int comparePredecessor = compare(predecessorFirst, predecessorSecond);
                if(comparePredecessor != 0) {
                    // Popping before the early return leaves the stack as it was before this call.
                    comparePredecessorsInProgressEvents.pop();
                    return comparePredecessor;
                }
            }
            
            comparePredecessorsInProgressEvents.pop();
        }
        
        return 0;
    }
}
