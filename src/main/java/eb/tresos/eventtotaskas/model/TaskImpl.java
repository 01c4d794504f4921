package eb.tresos.eventtotaskas.model;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A task with its events in the order they were mapped to it. Only Event.setMappedTask calls
 * addEvent and removeEvent, so both sides stay in step.
 */
public class TaskImpl implements Task {
    private final String name;
    private final Set<Event> events = new LinkedHashSet<>();

    public TaskImpl(String name) {
        this.name = Objects.requireNonNull(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addEvent(Event event) {
        events.add(event);
    }

    @Override
    public void removeEvent(Event event) {
        events.remove(event);
    }

    @Override
    public Set<Event> getEvents() {
        return Collections.unmodifiableSet(events);
    }

    @Override
    public String toString() {
        return name;
    }
}
