/*
 * Orders mappings by task name, then by event order; a new EventComparator per call starts with an
 * empty cycle stack, so calls share no state.
 */
package eb.tresos.eventtotaskas.model;

import java.util.Comparator;
import java.util.Objects;

public class MappingComparator implements Comparator<Mapping> {
    @Override
    public int compare(Mapping first, Mapping second) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(second);
        
        int compareTasks = new TaskComparator().compare(first.getTask(), second.getTask());
        if(compareTasks != 0) return compareTasks;
        
        int compareEvents = new EventComparator().compare(first.getEvent(), second.getEvent());
        if(compareEvents != 0) return compareEvents;
        
        return 0;
    }
}
