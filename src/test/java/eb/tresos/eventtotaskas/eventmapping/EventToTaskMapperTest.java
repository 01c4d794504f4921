/*
 * Runs EventToTaskMapper on hand-built models and checks, in order, what it hands to the writer.
 * Each test builds one or more Models through the event helper, wraps each in a named provider,
 * and then checks either the recorded write calls, the statuses in the log, or the
 * ModelValidationFailedException thrown by the constructor. The tests show that events are written
 * per task in dependency order with positions counted from 1, that dependencies leaving a task are
 * dropped with a status, and that models are merged by event identity before validation.
 */
package eb.tresos.eventtotaskas.eventmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elektrobit.asr.generic.Log;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.ecuc.EcucWriter;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelValidationFailedException;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EventToTaskMapperTest {
    private final Log log = new Log();
    private final List<String> written = new ArrayList<>();

    /**
     * Records each call as text in call order, so a single list comparison checks the tasks, their
     * events, the positions and the order of all writes.
     */
    private final EcucWriter writer = new EcucWriter() {
        @Override
        public void writeTask(Task task) {
            written.add(task.getName());
        }

        @Override
        public void writeMapping(Task task, Event event, int positionInTask) {
            written.add(task.getName() + ":" + event.getShortName() + ":" + positionInTask);
        }
    };

    private static EventToTaskMappingProvider provider(String name, Model model) {
        return new EventToTaskMappingProvider() {
            @Override
            public Model getMappingModel() {
                return model;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    /** Adds the event, mapped to the task when one is named, with its predecessors. */
    private static Event event(Model model, String name, String taskName, Event... predecessors) {
        // The owner is always SwcA, so within one model an event is identified by its name alone,
        // and a second call with the same name returns the object already held.
        Event event = model.getFactory().createEvent(name, "SwcA");
        model.addEvent(event);
        if (taskName != null) {
            Task task = model.getFactory().createTask(taskName);
            model.addTask(task);
            event.setMappedTask(task);
        }
        for (Event predecessor : predecessors) {
            event.addPredecessor(predecessor);
        }
        return event;
    }

    private List<String> ignoredDependencies() {
        return log.getStatuses().stream()
                .filter(s -> s.getStatusID().equals(EventToTaskAsOperationStatus.CODE_IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES))
                .map(s -> s.getMessage()).collect(Collectors.toList());
    }

    @Test
    void eventsOfEachTaskAreWrittenInDependencyOrder() throws Exception {
        Model model = new Model();
        Event last = event(model, "Ev3", "Task_A");
        Event first = event(model, "Ev1", "Task_A");
        event(model, "Ev2", "Task_A", first);
        // Ev2 is already in the model, so the factory returns that object; the chain is therefore
        // Ev1 before Ev2 before Ev3, even though Ev3 was added first.
        last.addPredecessor(model.getFactory().createEvent("Ev2", "SwcA"));

        new EventToTaskMapper(List.of(provider("p", model)), writer, log).mapEventsToTasks();

        assertEquals(List.of("Task_A", "Task_A:Ev1:1", "Task_A:Ev2:2", "Task_A:Ev3:3"), written);
    }

    @Test
    void dependencyOnAnEventOfAnotherTaskOrOfNoTaskIsDroppedWithAStatus() throws Exception {
        Model model = new Model();
        Event other = event(model, "Other", "Task_B");
        Event unmapped = event(model, "Unmapped", null);
        // Same is created while the arguments are evaluated, so it enters the model before Ev.
        // Task_B is added first, with Other, and is written first; Unmapped has no task and is not
        // written.
        event(model, "Ev", "Task_A", other, unmapped, event(model, "Same", "Task_A"));

        new EventToTaskMapper(List.of(provider("p", model)), writer, log).mapEventsToTasks();

        assertEquals(List.of("Task_B", "Task_B:Other:1", "Task_A", "Task_A:Same:1", "Task_A:Ev:2"), written);
        List<String> messages = ignoredDependencies();
        assertEquals(2, messages.size(), messages.toString());
        // One status per dropped predecessor, in the order the predecessors were added; an event
        // with no task is reported as "(no task)".
        assertTrue(messages.get(0).contains("Other (SwcA), as it requests mapping to a distinct task Task_B"), messages.get(0));
        assertTrue(messages.get(1).contains("Unmapped (SwcA), as it requests mapping to a distinct task (no task)"), messages.get(1));
    }

    @Test
    void modelsOfAllProvidersMergeIntoOneEventPerIdentity() throws Exception {
        Model order = new Model();
        // The inner call adds Ev1 first; this model carries only the order Ev1 before Ev2, while
        // the second model carries only the task. After the merge Ev1 comes first in Task_A,
        // although the second model lists Ev2 first.
        event(order, "Ev2", null, event(order, "Ev1", null));
        Model tasks = new Model();
        event(tasks, "Ev2", "Task_A");
        event(tasks, "Ev1", "Task_A");

        new EventToTaskMapper(List.of(provider("order", order), provider("tasks", tasks)), writer, log).mapEventsToTasks();

        assertEquals(List.of("Task_A", "Task_A:Ev1:1", "Task_A:Ev2:2"), written);
        assertTrue(ignoredDependencies().isEmpty());
    }

    @Test
    void taskOfOnlyManuallyMappedEventsGetsNoPositions() throws Exception {
        Model model = new Model();
        // Only the task is written; since its one event is manually mapped, no writeMapping call
        // is made for it.
        event(model, "Ev", "Task_Manual").setManuallyMapped(true);

        new EventToTaskMapper(List.of(provider("manual", model)), writer, log).mapEventsToTasks();

        assertEquals(List.of("Task_Manual"), written);
    }

    @Test
    void providerWhoseEventsFormACycleIsRejectedByName() {
        Model model = new Model();
        Event first = event(model, "Ev1", "Task_A");
        // Ev2 depends on Ev1 and then Ev1 on Ev2, a two-event cycle within one provider.
        first.addPredecessor(event(model, "Ev2", "Task_A", first));

        ModelValidationFailedException e = assertThrows(ModelValidationFailedException.class,
                () -> new EventToTaskMapper(List.of(provider("cyclic.xml", model)), writer, log));
        assertTrue(e.getMessage().startsWith("Validation failed for model provided by cyclic.xml"), e.getMessage());
        // The cycle is reported with ids of the form owner, three underscores, event name.
        assertTrue(e.getMessage().contains("\"SwcA___Ev1\" -> \"SwcA___Ev2\""), e.getMessage());
    }

    @Test
    void cycleAcrossTwoProvidersIsRejectedAfterTheMerge() {
        Model first = new Model();
        // Each model alone is acyclic, but the orders are opposite, so the cycle appears only once
        // the second model is merged, and that provider is named.
        event(first, "Ev2", "Task_A", event(first, "Ev1", "Task_A"));
        Model second = new Model();
        event(second, "Ev1", "Task_A", event(second, "Ev2", "Task_A"));

        ModelValidationFailedException e = assertThrows(ModelValidationFailedException.class,
                () -> new EventToTaskMapper(List.of(provider("first", first), provider("second", second)), writer, log));
        assertTrue(e.getMessage().startsWith("Validation failed for merged model, after merging model provided by second"),
                e.getMessage());
    }
}
