/*
 * Tests that ModelValidator accepts a model whose event predecessors form no cycle and rejects one
 * that has a cycle. In both cases validation must leave the predecessor sets as they were.
 */
package eb.tresos.eventtotaskas.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModelValidatorTest {

    @Test
    void modelWithoutCycleIsValidAndKeepsItsPredecessors() {
        Model model = new Model();
        Event first = new EventImpl("Ev1", "SwcA");
        Event second = new EventImpl("Ev2", "SwcA");
        second.addPredecessor(first);
        model.addEvent(second);
        // The successor is added before its predecessor, showing that validity does not depend on
        // insertion order.
        model.addEvent(first);

        assertTrue(new ModelValidator().isValid(model));
        assertEquals(List.of(first), List.copyOf(second.getPredecessors()));
    }

    @Test
    void cycleIsInvalidAlsoThroughAnEventTheModelDoesNotList() {
        Model model = new Model();
        Event first = new EventImpl("Ev1", "SwcA");
        Event outside = new EventImpl("Ev2", "SwcB");
        first.addPredecessor(outside);
        outside.addPredecessor(first);
        // Only first is in the model. The cycle runs through outside, which the validator must
        // still reach through the predecessors.
        model.addEvent(first);

        assertFalse(new ModelValidator().isValid(model));
        assertEquals(List.of(outside), List.copyOf(first.getPredecessors()));
    }
}
