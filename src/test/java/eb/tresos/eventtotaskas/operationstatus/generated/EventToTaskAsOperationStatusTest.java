/*
 * Checks every generated operation status in one loop. Each status is built with the same awkward
 * argument, and its ID must be EVENTTOTASKAS_ followed by its 1-based place in the list. Its
 * severity must match the parallel list. Building the same ID through the status factory must give
 * an equal severity and message.
 */
package eb.tresos.eventtotaskas.operationstatus.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class EventToTaskAsOperationStatusTest {

    @Test
    void eachStatusHasItsBundleMessageAndTheFactoryGivesItsRegisteredSeverity() {
        // The order of this list defines the expected IDs: entry i has ID EVENTTOTASKAS_(i+1). For
        // example, MODEL_VALIDATION, the eighth entry, must be EVENTTOTASKAS_8.
        List<Function<String, EventToTaskAsOperationStatus>> statuses = List.of(EventToTaskAsOperationStatus::DCTXT_TRANSACTION,
                EventToTaskAsOperationStatus::CONFIG_CLEANUP, EventToTaskAsOperationStatus::SWC_CONFIG_IMPORT,
                EventToTaskAsOperationStatus::INVALID_WIZARD_CONFIGURATION, EventToTaskAsOperationStatus::INPUT_FILE_INFO,
                EventToTaskAsOperationStatus::EXCEPTION_CAUGHT, EventToTaskAsOperationStatus::TOPOLOGICAL_SORT,
                EventToTaskAsOperationStatus::MODEL_VALIDATION, EventToTaskAsOperationStatus::BSW_SCHM_MAIN_FUNCTION_PROVIDER,
                EventToTaskAsOperationStatus::CSV_GENERATOR_ERROR, EventToTaskAsOperationStatus::IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES,
                EventToTaskAsOperationStatus::MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER, EventToTaskAsOperationStatus::CSV_GENERATOR_WARNING,
                EventToTaskAsOperationStatus::IGNORED_EVENT_FOR_MAPPING_WARNING);
        // Severities line up with the statuses by position. For example, index 12,
        // CSV_GENERATOR_WARNING, expects 2.
        List<Integer> severities = List.of(4, 4, 4, 4, 1, 4, 4, 4, 4, 4, 1, 4, 2, 2);
        EventToTaskAsOperationStatus.EventToTaskAsOperationStatusFactory factory =
                new EventToTaskAsOperationStatus.EventToTaskAsOperationStatusFactory();

        for (int i = 0; i < statuses.size(); i++) {
            // The argument holds a brace placeholder and single quotes, which a message formatter
            // could treat specially. The assertions after the loop show they appear verbatim.
            EventToTaskAsOperationStatus status = statuses.get(i).apply("it's {1} 'quoted'");
            String id = "EVENTTOTASKAS_" + (i + 1);
            assertEquals(id, status.getStatusID());
            assertEquals(severities.get(i).intValue(), status.getSeverity(), id);

            // The factory takes the ID and the arguments as an array, and its result must agree
            // with the direct factory method.
            EventToTaskAsOperationStatus made = factory.newStatus(id, new Object[] { "it's {1} 'quoted'" });
            assertEquals(status.getSeverity(), made.getSeverity(), id);
            assertEquals(status.getMessage(), made.getMessage(), id);
        }
        assertEquals("Model validation failed: it's {1} 'quoted'", EventToTaskAsOperationStatus.MODEL_VALIDATION("it's {1} 'quoted'").getMessage());
        assertEquals("Ignored event for mapping: x", EventToTaskAsOperationStatus.IGNORED_EVENT_FOR_MAPPING_WARNING("x").getMessage());
    }
}
