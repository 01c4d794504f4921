/*
 * Unit tests for the event-to-task model. They check that the factory returns the model's own
 * event or task for a given identity, and that the model keeps each added event and task once, in
 * insertion order. They also cover moving an event between tasks, event equality and name checks,
 * and the predecessor set of topological sort items.
 */
package eb.tresos.eventtotaskas.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eb.tresos.eventtotaskas.topsort.Item;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModelTest {

    @Test
    void factoryGivesTheModelsOwnEventOrTaskOfThatIdentity() {
        Model model = new Model();
        ModelObjectFactory factory = model.getFactory();
        Event event = factory.createEvent("Ev", "SwcA");
        // Before addEvent the model holds nothing to match, so two calls with the same name and
        // owner give two distinct objects.
        assertNotSame(event, factory.createEvent("Ev", "SwcA"), "not held by the model yet");

        model.addEvent(event);
        // Once the event is added, the same short name and owner return the held instance. A
        // different owner or a different name still gives a new object.
        assertSame(event, factory.createEvent("Ev", "SwcA"));
        assertNotSame(event, factory.createEvent("Ev", "SwcB"));
        assertNotSame(event, factory.createEvent("Ev2", "SwcA"));

        Task task = factory.createTask("Task_A");
        model.addTask(task);
        assertSame(task, factory.createTask("Task_A"));
        assertNotSame(task, factory.createTask("Task_B"));
    }

    @Test
    void modelHoldsEachEventAndTaskOnceInTheOrderAdded() {
        Model model = new Model();
        Event first = new EventImpl("Ev1", "SwcA");
        Event second = new EventImpl("Ev2", "SwcA");
        model.addEvent(first);
        model.addEvent(second);
        // An equal but distinct event with the same name and owner is not added again. The first
        // instance stays and the order remains Ev1, Ev2.
        model.addEvent(new EventImpl("Ev1", "SwcA"));
        assertEquals(List.of(first, second), List.copyOf(model.getEvents()));

        Task task = new TaskImpl("Task_A");
        model.addTask(task);
        model.addTask(task);
        assertEquals(List.of(task), List.copyOf(model.getTasks()));
    }

    @Test
    void mappingAnEventToAnotherTaskMovesIt() {
        Event event = new EventImpl("Ev", "SwcA");
        Task first = new TaskImpl("Task_A");
        Task second = new TaskImpl("Task_B");
        // Pins the logged form of an event that has no mapped task yet.
        assertEquals("SwcA/Ev(null;0)", event.toString(), "as logged before it is mapped");
        event.setMappedTask(first);
        // Mapping twice to the same task must not list the event twice in that task.
        event.setMappedTask(first);
        assertEquals(List.of(event), List.copyOf(first.getEvents()));

        // Remapping adds the event to the second task and also takes it out of the first task's
        // events.
        event.setMappedTask(second);
        assertSame(second, event.getMappedTask());
        assertTrue(first.getEvents().isEmpty());
        assertEquals(List.of(event), List.copyOf(second.getEvents()));
    }

    @Test
    void eventsAreEqualByOwnerAndShortNameAndNamesMustBeShortNames() {
        assertEquals(new EventImpl("Ev", "SwcA"), new EventImpl("Ev", "SwcA"));
        assertEquals(new EventImpl("Ev", "SwcA").hashCode(), new EventImpl("Ev", "SwcA").hashCode());
        assertFalse(new EventImpl("Ev", "SwcA").equals(new EventImpl("Ev", "SwcB")));
        // An Item is not equal to an event, even one whose id is built from the same owner and
        // name.
        assertFalse(new EventImpl("Ev", "SwcA").equals(new Item("SwcA___Ev")));
        // Names must be valid short names: a leading digit in the name or a hyphen in the owner is
        // rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new EventImpl("1Ev", "SwcA"));
        assertThrows(IllegalArgumentException.class, () -> new EventImpl("Ev", "Swc-A"));
    }

    @Test
    void itemHoldsEachPredecessorOnceAndIgnoresRemovingOneItLacks() {
        Item item = new Item("a");
        Item predecessor = new Item("b");
        item.addPredecessor(predecessor);
        // Predecessors are compared by value, so a second Item with id b is not added.
        item.addPredecessor(new Item("b"));
        assertEquals(List.of(predecessor), List.copyOf(item.getPredecessors()));

        // Removing a predecessor the item lacks is ignored rather than throwing. Removing by an
        // equal but distinct Item then takes out the stored one.
        item.removePredecessor(new Item("c"));
        assertEquals(1, item.getPredecessors().size());
        item.removePredecessor(new Item("b"));
        assertTrue(item.getPredecessors().isEmpty());
    }
}
