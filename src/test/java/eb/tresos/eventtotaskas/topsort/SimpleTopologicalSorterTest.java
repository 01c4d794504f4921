/*
 * Tests SimpleTopologicalSorter on plain Items. It covers dependency order with input order kept
 * for ties, empty input, a cycle reported with its dependency graph in the message, and a
 * predecessor that is absent from the input.
 */
package eb.tresos.eventtotaskas.topsort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SimpleTopologicalSorterTest {

    private static List<String> ids(List<TopologicalSortItem> items) {
        return items.stream().map(TopologicalSortItem::getId).collect(Collectors.toList());
    }

    @Test
    void eachItemFollowsItsPredecessorsAndTiesKeepInputOrder() throws NoTopologicalSortPossibleException {
        Item a = new Item("a");
        Item b = new Item("b");
        Item c = new Item("c");
        Item d = new Item("d");
        a.addPredecessor(c);
        b.addPredecessor(a);

        // Trace for input b, a, c, d with a after c and b after a: c has no predecessor and comes
        // first, then a, then b. d is free and stays last, as in the input.
        assertEquals(List.of("c", "a", "b", "d"), ids(new SimpleTopologicalSorter().sort(List.of(b, a, c, d))));
        assertTrue(new SimpleTopologicalSorter().sort(List.of()).isEmpty());
    }

    @Test
    void cycleIsRejectedWithTheDependencyGraph() {
        Item a = new Item("a");
        Item b = new Item("b");
        a.addPredecessor(b);
        b.addPredecessor(a);

        NoTopologicalSortPossibleException e = assertThrows(NoTopologicalSortPossibleException.class,
                () -> new SimpleTopologicalSorter().sort(List.of(a, b)));
        // The message lists the edges as quoted ids joined by arrows, one edge each way for this
        // two-item cycle.
        assertTrue(e.getMessage().contains("\"a\" -> \"b\""), e.getMessage());
        assertTrue(e.getMessage().contains("\"b\" -> \"a\""), e.getMessage());
    }

    @Test
    void predecessorMissingFromTheInputLeavesNoOrder() {
        Item a = new Item("a");
        a.addPredecessor(new Item("absent"));

        // A predecessor that is not in the list can never be placed, so the sorter throws instead
        // of ignoring it.
        assertThrows(NoTopologicalSortPossibleException.class, () -> new SimpleTopologicalSorter().sort(List.of(a)));
    }
}
