package dreisoft.tresos.guidedconfig.api.memento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's wizard settings: booleans, strings and child mementos, each under an ID.
 */
public class Memento {
    private final String id;
    private final AbstractMementoFactory factory;
    private final Map<String, Boolean> booleans = new HashMap<>();
    private final Map<String, String> strings = new HashMap<>();
    private final List<Memento> children = new ArrayList<>();

    public Memento(String id, AbstractMementoFactory factory) {
        this.id = id;
        this.factory = factory;
    }

    /** False when no value was set. */
    public boolean getBoolean(String key) {
        return booleans.getOrDefault(key, false);
    }

    public void setBoolean(String key, boolean value) {
        booleans.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public void setString(String key, String value) {
        strings.put(key, value);
    }

    /** The first child of that ID, or null. */
    public Memento getMemento(String childId) {
        return children.stream().filter(child -> child.id.equals(childId)).findFirst().orElse(null);
    }

    /** Adds a child made by this memento's factory. */
    public Memento createMemento(String childId) {
        Memento child = factory.getMemento(this, childId);
        children.add(child);
        return child;
    }

    public List<Memento> getChildren() {
        return Collections.unmodifiableList(children);
    }
}
