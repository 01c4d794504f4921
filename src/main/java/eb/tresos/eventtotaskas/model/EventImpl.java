/*
 * Concrete event that checks both names against the AUTOSAR short-name pattern, builds its
 * topological-sort id from them, and keeps a two-way link with the task it is mapped to. Equality
 * and hashing add the two names to those of the Item base, and the manual-mapping flag is a plain
 * field that callers set and read.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.Item;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.Collection;
import java.util.Objects;

public class EventImpl extends Item implements Event, ModelObject {
    private String shortName;
    private String swComponentTypeOrBswModuleDescriptionName;
    private Task mappedTask;
    private boolean isManuallyMapped;
    
    public EventImpl(String shortName, String swComponentTypeOrBswModuleDescription) {
        // The Item id joins owner and short name with three underscores, e.g. owner Comp and name
        // Ev give "Comp___Ev", the same form the Graphviz converter writes for nodes.
        super(swComponentTypeOrBswModuleDescription + "___" + shortName);
        
        // A name must start with a letter followed by letters, digits or underscores: "Ev_1"
        // passes, "1Ev" or "Ev-1" throws; a null name throws NullPointerException at matches.
        if(!shortName.matches("[A-Za-z][A-Za-z0-9_]*")) {
            String message = String.format("Not a valid AUTOSAR short name: '%s'", shortName);
            throw new IllegalArgumentException(message);
        }
        this.shortName = Objects.requireNonNull(shortName);
        
        if(!swComponentTypeOrBswModuleDescription.matches("[A-Za-z][A-Za-z0-9_]*")) {
            String message = String.format("Not a valid AUTOSAR short name: '%s'", swComponentTypeOrBswModuleDescription);
            throw new IllegalArgumentException(message);
        }
        this.swComponentTypeOrBswModuleDescriptionName = Objects.requireNonNull(swComponentTypeOrBswModuleDescription);
    }
    
    /**
     * Adds each item in iteration order through the inherited addPredecessor.
     */
    public void addPredecessors(Collection<TopologicalSortItem> items) {
        for(TopologicalSortItem i : items) {
            this.addPredecessor(i);
        }
    }
    
    public String getShortName() {
        return shortName;
    }
    
    public String getSwComponentTypeOrBswModuleDescription() {
        return swComponentTypeOrBswModuleDescriptionName;
    }
    
    @Override
    public String toString() {
        // An event not mapped to a task shows null for its task.
        return getSwComponentTypeOrBswModuleDescription() + "/" + getShortName() + "(" + (getMappedTask() == null ? null : getMappedTask().getName()) + ";" + getPredecessors().size() + ")";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting from the Item hash keeps hashing in line with equals, which also requires
        // super.equals.
        int result = super.hashCode();
        result = prime * result + ((shortName == null) ? 0 : shortName.hashCode());
        result = prime * result + ((swComponentTypeOrBswModuleDescriptionName == null) ? 0 : swComponentTypeOrBswModuleDescriptionName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Only the same runtime class can be equal, so a subclass instance never equals an
        // EventImpl.
        if (getClass() != obj.getClass())
            return false;
        EventImpl other = (EventImpl) obj;
        if (shortName == null) {
            if (other.shortName != null)
                return false;
        } else if (!shortName.equals(other.shortName))
            return false;
        if (swComponentTypeOrBswModuleDescriptionName == null) {
            if (other.swComponentTypeOrBswModuleDescriptionName != null)
                return false;
        } else if (!swComponentTypeOrBswModuleDescriptionName.equals(other.swComponentTypeOrBswModuleDescriptionName))
            return false;
        return true;
    }

    @Override
    public void setMappedTask(Task task) {
        if(mappedTask != null) {
            // Re-mapping to the current task returns early so addEvent is not called twice for it.
            if(mappedTask == task) {
                return;
            }
            
            // task has changed: detach this event from the old task
            final Task oldTask = mappedTask;
            // The field already points at the new task when the old task's removeEvent runs; the
            // event is then added to the new task below.
            mappedTask = task;
            oldTask.removeEvent(this);
        }
        
        mappedTask = task;
        task.addEvent(this);
    }

    @Override
    public Task getMappedTask() {
        return mappedTask;
    }

    @Override
    public String getLongName() {
        return String.format("%s (%s)", getShortName(), getSwComponentTypeOrBswModuleDescription());
    }

    @Override
    public void setManuallyMapped(boolean manuallyMapped) {
        this.isManuallyMapped = manuallyMapped;
    }

    @Override
    public boolean isManuallyMapped() {
        return isManuallyMapped;
    }
}
