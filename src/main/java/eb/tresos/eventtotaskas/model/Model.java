package eb.tresos.eventtotaskas.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds events and tasks, each once, in the order added. Its factory hands out the model's own
 * objects, so a provider that names an event twice gets one object.
 */
public class Model {
    private final Set<Event> events = new LinkedHashSet<>();
    private final Set<Task> tasks = new LinkedHashSet<>();
    private final ModelObjectFactory factory = new ModelObjectFactory(this);

    public void addEvent(Event event) {
        events.add(event);
    }

    public void addTask(Task task) {
        tasks.add(task);
    }

    public Collection<Event> getEvents() {
        return Collections.unmodifiableSet(events);
    }

    public Collection<Task> getTasks() {
        return Collections.unmodifiableSet(tasks);
    }

    public ModelObjectFactory getFactory() {
        return factory;
    }
}
