package eb.tresos.eventtotaskas.model;

import java.util.Objects;

/**
 * Creates the events and tasks of one model. An event is the same when its short name and owner
 * are, a task when its name is; the model's own object is returned when it holds one.
 */
public class ModelObjectFactory {
    private final Model model;

    ModelObjectFactory(Model model) {
        this.model = Objects.requireNonNull(model);
    }

    public Event createEvent(String shortName, String swComponentTypeOrBswModuleDescription) {
        for (Event event : model.getEvents()) {
            if (event.getShortName().equals(shortName)
                    && event.getSwComponentTypeOrBswModuleDescription().equals(swComponentTypeOrBswModuleDescription)) {
                return event;
            }
        }
        return new EventImpl(shortName, swComponentTypeOrBswModuleDescription);
    }

    public Task createTask(String name) {
        for (Task task : model.getTasks()) {
            if (task.getName().equals(name)) {
                return task;
            }
        }
        return new TaskImpl(name);
    }
}
