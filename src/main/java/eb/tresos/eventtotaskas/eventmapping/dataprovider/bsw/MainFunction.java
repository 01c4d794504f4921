/*
 * Holds one main function as a name, a task name prefix and two ordered lists of main function
 * names to run after and before it. The constructor copies the given collections and the list
 * getters return read-only views, so the stored lists change only through this class. equals and
 * hashCode both use all four fields and compare the lists element by element in order.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Representation of a BSW SchM_MainFunction.
 */
public class MainFunction {

    private String name;
    private String taskNamePrefix;
    private List<String> callAfter = new ArrayList<>();
    private List<String> callBefore = new ArrayList<>();

    /**
     * Both collections are copied into new lists, so later edits to the caller's collections do
     * not reach this object. A null name, prefix or collection makes construction fail with a
     * NullPointerException, from requireNonNull or from the ArrayList copy constructor.
     */
    public MainFunction(String name, String taskNamePrefix, Collection<String> callAfter, Collection<String> callBefore) {
        super();
        this.name = Objects.requireNonNull(name);
        this.taskNamePrefix = Objects.requireNonNull(taskNamePrefix);
        this.callBefore = new ArrayList<>(callBefore);
        this.callAfter = new ArrayList<>(callAfter);
    }

    public String getName() {
        return name;
    }

    public String getTaskNamePrefix() {
        return taskNamePrefix;
    }

    /**
     * The view reflects the internal list, but any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public List<String> getCallBefore() {
        return Collections.unmodifiableList(callBefore);
    }

    public List<String> getCallAfter() {
        return Collections.unmodifiableList(callAfter);
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes with multiplier 31 in the same field order that equals
        // checks. List hashes depend on element order, so callAfter [A, B] and [B, A] hash
        // differently, matching equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((callAfter == null) ? 0 : callAfter.hashCode());
        result = prime * result + ((callBefore == null) ? 0 : callBefore.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((taskNamePrefix == null) ? 0 : taskNamePrefix.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a MainFunction.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MainFunction other = (MainFunction) obj;
        if (callAfter == null) {
            if (other.callAfter != null) {
                return false;
            }
        } else if (!callAfter.equals(other.callAfter)) {
            return false;
        }
        if (callBefore == null) {
            if (other.callBefore != null) {
                return false;
            }
        } else if (!callBefore.equals(other.callBefore)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (taskNamePrefix == null) {
            if (other.taskNamePrefix != null) {
                return false;
            }
        } else if (!taskNamePrefix.equals(other.taskNamePrefix)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only the list sizes are printed, for example "callBefore(2), callAfter(0)", not the
        // names in them.
        return "MainFunction [name=" + name + ", taskNamePrefix=" + taskNamePrefix + ", callBefore("
                + callBefore.size() + "), callAfter(" + callAfter.size() + ")]";
    }
}
