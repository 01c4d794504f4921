/*
 * Runs the wizard backend on the example project and checks what it writes and logs. Most tests
 * take the example run with its mapping folder's CSV and XML files. Others write their own input
 * files into a temporary workspace, and one builds the project and wizard by hand so it can edit
 * the configuration before calculating. Each run helper stores its run in the run field, which
 * configuration, mappings and messages then read, so a check always concerns the run made last.
 * Checks cover the RTE and OS containers, each event's task and position, and the statuses logged
 * for skipped input, dropped dependencies and failures.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.eventtotaskas.example.Example;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the wizard as the host's wizard framework does, on the example's project.
 */
class EventToTaskMappingBackendTest {
    /**
     * Used only by tests that supply their own input files or paths; example runs use the
     * example's fixed workspace.
     */
    @TempDir
    Path workspace;

    /**
     * Last run made, set by run and runExample; it stays null until one of them is called, so the
     * reading helpers need one of those calls first.
     */
    private WizardRun run;

    /**
     * Always enables the BSW modules' requests and returns whether calculation succeeded.
     */
    private boolean run(Path workspaceFolder, List<String> inputFiles, boolean isUsePeriodInTaskName) {
        run = new WizardRun(workspaceFolder, inputFiles, isUsePeriodInTaskName, true);
        return run.isCalculated;
    }

    private boolean runExample() {
        run = WizardRun.example();
        return run.isCalculated;
    }

    /** Runs the wizard on the example's project with input files of the given names and contents. */
    private boolean runWithInputFiles(String... namesAndContents) throws IOException {
        Path folder = Files.createDirectories(workspace.resolve(Example.PROJECT_NAME).resolve("in"));
        // Arguments alternate between name and content, e.g. "a.csv", text, "b.xml", text; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            Files.writeString(folder.resolve(namesAndContents[i]), namesAndContents[i + 1]);
        }
        return run(workspace, List.of("in/*"), true);
    }

    private EcuConfig configuration() {
        return run.configuration();
    }

    private Map<String, String> mappings() {
        return run.mappings();
    }

    private List<String> messages(String statusID) {
        return run.messages(statusID);
    }

    /**
     * Builds a root element that declares the XML Schema instance namespace and, unless schema is
     * null, names a schema file; for example, xml("a", "s.xsd", "") gives <a xmlns:xsi="..."
     * xsi:noNamespaceSchemaLocation="s.xsd"></a>. The tests below show that a missing or unknown
     * schema name makes the wizard skip the file.
     */
    private static String xml(String root, String schema, String content) {
        return "<" + root + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + (schema == null ? "" : " xsi:noNamespaceSchemaLocation=\"" + schema + "\"") + ">" + content + "</" + root + ">";
    }

    @Test
    void rteConfigurationHasAnEntryPerPrototypeTypeAndBswImplementationWithOneMappingPerEvent() {
        assertTrue(runExample());

        List<String> instances = new ArrayList<>();
        // Records each instance as name=instance reference:number of event mappings.
        for (EcuConfig.EcucRte.RteSwComponentInstance instance : configuration().Rte().RteSwComponentInstance()) {
            instances.add(instance.getDCtxt().getName() + "=" + instance.RteSoftwareComponentInstanceRef().getValue() + ":"
                    + instance.RteEventToTaskMapping().getDCtxt().getChildren().size());
        }
        // The expected order is the container's iteration order, starting with SwcB_Inst, so a
        // different creation order fails this check even when the content matches; SwcC_Inst has
        // one mapping and the others two.
        assertEquals(List.of("SwcB_Inst=/EcuExtract/EcuComposition/SwcB_Inst:2", "SwcA_Inst=/EcuExtract/EcuComposition/SwcA_Inst:2",
                "SwcC_Inst=/EcuExtract/EcuComposition/SwcC_Inst:1", "SwcD_Inst=/EcuExtract/EcuComposition/SwcD_Inst:2"), instances);

        List<String> types = new ArrayList<>();
        for (EcuConfig.EcucRte.RteSwComponentType type : configuration().Rte().RteSwComponentType()) {
            types.add(type.RteComponentTypeRef().getValue() + "=" + type.RteImplementationRef().getValue());
        }
        assertEquals(List.of("/Swcs/SwcA=/Swcs/SwcA_Impl", "/Swcs/SwcB=/Swcs/SwcB_Impl", "/Swcs/SwcC=/Swcs/SwcC_Impl",
                "/Swcs/SwcD=/Swcs/SwcD_Impl"), types);

        List<String> bswInstances = new ArrayList<>();
        for (EcuConfig.EcucRte.RteBswModuleInstance instance : configuration().Rte().RteBswModuleInstance()) {
            bswInstances.add(instance.getDCtxt().getName() + "=" + instance.RteBswImplementationRef().getValue() + ":"
                    + instance.RteBswEventToTaskMapping().getDCtxt().getChildren().size());
        }
        // Entries are expected for Can_1_Drv and Com, with two event mappings each.
        assertEquals(List.of("BSW_Can_1_Drv=/Bsw/Can_Impl:2", "BSW_Com=/Bsw/Com_Impl:2"), bswInstances);
    }

    @Test
    void osTasksAreWrittenAndEventsGetTheirPositionsInDependencyOrder() {
        assertTrue(runExample());

        List<String> tasks = new ArrayList<>();
        configuration().Os().OsTask().forEach(task -> tasks.add(task.getPath()));
        // Task_Manual also appears among the tasks, and only the references set by hand use it.
        assertEquals(List.of("/Os/Os/Task_Bsw_10ms", "/Os/Os/Task_App_10ms", "/Os/Os/Task_App_100ms", "/Os/Os/Task_Init",
                "/Os/Os/Task_App_5ms", "/Os/Os/Task_Manual"), tasks);
        // Values are task:position; TE_A, TE_B and TE_C share Task_App_10ms and take positions 1
        // to 3 in dependency order.
        Map<String, String> mappings = mappings();
        assertEquals("Task_App_10ms:1", mappings.get("TE_A_10ms"));
        assertEquals("Task_App_10ms:2", mappings.get("TE_B_10ms"));
        assertEquals("Task_App_10ms:3", mappings.get("TE_C_10ms"));
    }

    @Test
    void bswMainFunctionsAreMappedInCallOrderToTheirTaskWithOrWithoutPeriod() {
        assertTrue(runExample());
        // Positions follow the main functions' call order within the task.
        assertEquals("Task_Bsw_10ms:1", mappings().get("TE_Can_MainFunction_Read"));
        assertEquals("Task_Bsw_10ms:2", mappings().get("TE_Com_MainFunctionRx"));
        assertEquals("Task_Bsw_10ms:3", mappings().get("TE_Com_MainFunctionTx"));

        // With the period off, the same events map to Task_Bsw, without the 10ms suffix, and keep
        // their positions.
        assertTrue(run(Example.WORKSPACE, WizardRun.EXAMPLE_INPUT_FILES, false));
        assertEquals("Task_Bsw:1", mappings().get("TE_Can_MainFunction_Read"));
        assertEquals("Task_Bsw:3", mappings().get("TE_Com_MainFunctionTx"));
    }

    @Test
    void eachKindOfInputFileGivesItsMappings() {
        assertTrue(runExample());

        // The example's mapping folder is expected to log five input-file info statuses. Each
        // assertion's message names the input kind that supplies that event's mapping.
        assertEquals(5, messages(EventToTaskAsOperationStatus.CODE_INPUT_FILE_INFO).size());
        Map<String, String> mappings = mappings();
        assertEquals("Task_App_100ms:1", mappings.get("TE_A_100ms"), "plain CSV table");
        assertEquals("Task_App_10ms:2", mappings.get("TE_B_10ms"), "schedule table");
        // The task comes from the task mapping file, while position 3 comes from the XML file that
        // places TE_B_10ms before it.
        assertEquals("Task_App_10ms:3", mappings.get("TE_C_10ms"), "task mapping, after TE_B_10ms from the XML file");
        assertEquals("Task_Init:1", mappings.get("IE_D_Init"), "XML v1");
        assertEquals("Task_App_5ms:1", mappings.get("TE_D_5ms"), "XML v1");
    }

    @Test
    void taskReferencesEditedByHandAreKept() {
        assertTrue(runExample());

        // "-" in place of a position marks a reference set by hand; an empty manual-mapping status
        // list means both were accepted without complaint.
        assertEquals("Task_Manual:-", mappings().get("DRE_B"));
        assertEquals("Task_Manual:-", mappings().get("TE_Can_MainFunction_Mode"));
        assertEquals(List.of(), messages(EventToTaskAsOperationStatus.CODE_MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER));
    }

    @Test
    void taskReferenceEditedByHandWhoseInstanceLacksItsReferenceIsSkippedWithAStatus() {
        // Built without WizardRun so the configuration can be changed between creating the project
        // and calculating.
        ECUConfigContext project = Example.createProject(Example.WORKSPACE.toAbsolutePath());
        EcuConfig.EcucRte rte = EcuConfigBase.create(EcuConfig.class, project.getDCtxt()).Rte();
        // Removes SwcB_Inst's instance reference and BSW_Can_1_Drv's implementation reference, so
        // their descriptions cannot be found for the references set by hand.
        rte.RteSwComponentInstance().createChild("SwcB_Inst").RteSoftwareComponentInstanceRef().getDCtxt().remove();
        rte.RteBswModuleInstance().createChild("BSW_Can_1_Drv").RteBswImplementationRef().getDCtxt().remove();
        EventToTaskMappingBackend backend = Example.createWizard(WizardRun.EXAMPLE_INPUT_FILES, true, true);

        // The run still succeeds; each unresolved instance only adds a status, and the BSW one is
        // expected first.
        assertTrue(backend.calculate(project));
        assertEquals(List.of("Manually configured event to task mapping: BswModuleDescription is not found for /Rte/Rte/BSW_Can_1_Drv",
                "Manually configured event to task mapping: SwComponentType is not found for /Rte/Rte/SwcB_Inst"),
                WizardRun.messages(backend, EventToTaskAsOperationStatus.CODE_MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER));
    }

    @Test
    void dependencyOnAnEventOfAnotherTaskIsDroppedWithAStatus() {
        assertTrue(runExample());

        // The dependency on an event in another task is dropped instead of stopping the run; the
        // expected text must match the logged message character for character.
        assertEquals(List.of("Ignored main function call order dependency: TE_A_10ms (SwcA) is mapped to task Task_App_10ms: "
                + "ignoring depdendency TE_D_5ms (SwcD), as it requests mapping to a distinct task Task_App_5ms"),
                messages(EventToTaskAsOperationStatus.CODE_IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES));
    }

    @Test
    void xmlFileWithoutSchemaIsSkippedWithAWarningAndOneOfAnotherSchemaWithAnError() throws IOException {
        // Both files are well-formed and empty; one names no schema and the other names an unknown
        // one.
        assertTrue(runWithInputFiles("none.xml", xml("component-dependencies", null, ""), "other.xml",
                xml("component-dependencies", "other.xsd", "")));

        // Log lines begin with their level; the file is matched by name suffix because the full
        // path depends on the temporary workspace.
        assertTrue(run.backend.Log().getLines().stream().anyMatch(line -> line.startsWith("WARNING: XSD schema not found in: ")
                && line.endsWith("none.xml")));
        assertTrue(run.backend.Log().getLines().stream().anyMatch(line -> line.startsWith("ERROR: Unsupported schema, please check input file: ")
                && line.endsWith("other.xml")));
        // Neither file counts as read input, yet the run still succeeds.
        assertEquals(List.of(), messages(EventToTaskAsOperationStatus.CODE_INPUT_FILE_INFO));
    }

    @Test
    void emptyOrMissingInputPathEndsTheRunWithAnError() {
        // A path made only of white space stops the run before any file is read.
        assertFalse(run(workspace, List.of(" "), true));
        assertEquals(List.of("Event to task mapping stopped by an exception: Invalid input file: Input file path is empty or only white space"),
                messages(EventToTaskAsOperationStatus.CODE_EXCEPTION_CAUGHT));

        assertFalse(run(workspace, List.of("missing.csv"), true));
        // A name that resolves to no file stops the run too; only a substring of the message is
        // checked.
        assertTrue(messages(EventToTaskAsOperationStatus.CODE_EXCEPTION_CAUGHT).get(0).contains("File does not exist"));
    }

    @Test
    void providerWhoseEventsFormACycleEndsTheRunWithTheValidationError() throws IOException {
        // Each event lists the other under trigger-after, so TE_A_10ms and TE_A_100ms depend on
        // each other in a cycle; both target the same task T.
        String cycle = "<component name=\"SwcA\"><event name=\"TE_A_10ms\"><target-task>T</target-task>"
                + "<trigger-after><event ref=\"SwcA/TE_A_100ms\"/></trigger-after></event>"
                + "<event name=\"TE_A_100ms\"><target-task>T</target-task>"
                + "<trigger-after><event ref=\"SwcA/TE_A_10ms\"/></trigger-after></event></component>";
        assertFalse(runWithInputFiles("cycle.xml", xml("component-dependencies", "event-to-task_mapping_v1.xsd", cycle)));

        String message = messages(EventToTaskAsOperationStatus.CODE_EXCEPTION_CAUGHT).get(0);
        // The message names the provider by the file's full path under the temporary workspace.
        assertTrue(message.contains("Validation failed for model provided by " + workspace.resolve("ExampleProject/in/cycle.xml")), message);
    }

    @Test
    void eventMissingFromTheSystemModelEndsTheRunWithAnError() throws IOException {
        // A header and one row naming an event that the system model lacks.
        assertFalse(runWithInputFiles("missing.csv", "Task;SwcOrBsw;Event\nTask_A;SwcA;TE_Missing\n"));

        assertEquals(List.of("Event to task mapping stopped by an exception: Cannot find BswEvent or RTEEvent in the system model: "
                + "TE_Missing (SwcA)"), messages(EventToTaskAsOperationStatus.CODE_EXCEPTION_CAUGHT));
    }
}
