/*
 * Orders tasks by name alone with String.compareTo, so tasks with equal names compare as equal;
 * null tasks throw.
 */
package eb.tresos.eventtotaskas.model;

import java.util.Comparator;
import java.util.Objects;

public class TaskComparator implements Comparator<Task> {
    public int compare(Task first, Task second) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(second);
        
        return first.getName().compareTo(second.getName());
    }
}
