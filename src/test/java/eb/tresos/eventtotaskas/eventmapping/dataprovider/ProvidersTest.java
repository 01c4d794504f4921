/*
 * Feeds each mapping provider small inputs and checks the model it builds or the error it raises.
 * CSV providers read from in-memory streams; the BSW provider tests first build the example
 * project and then replace the published SchM request with one of their own. Models are compared
 * through a one-line text form of each event, and statuses through their messages or ids in the
 * shared Log.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.pushservice.PushService;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.BswSchMMainFunctionDataProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.SchMMainFunctionReader;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.svcas.SchMMainFunction;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.CsvTableE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvscheduletable.CsvScheduleTableE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvtaskmapping.CsvTaskMappingE2TMappingProvider;
import eb.tresos.eventtotaskas.example.Example;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ProvidersTest {
    /**
     * The two headers differ only in the type marker after the empty column, which is enough for
     * the task-mapping provider to reject the schedule-table header.
     */
    private static final String SCHEDULE_TABLE = "Task;Component;Event;;#TypeInfo#CSV_ScheduleTable#V1#\n";
    private static final String TASK_MAPPING = "Task;Component;Event;;#TypeInfo#CSV_TaskMapping#V1#\n";

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Each event as "task:owner/event<-predecessors". */
    private static List<String> events(Model model) {
        // For example, an event Ev1 of SwcA in task T1 that follows Ev2 of SwcB prints as
        // "T1:SwcA/Ev1<-SwcB___Ev2"; an event without a task starts with ":".
        return model.getEvents().stream().map(e -> (e.getMappedTask() == null ? "" : e.getMappedTask().getName()) + ":"
                + e.getSwComponentTypeOrBswModuleDescription() + "/" + e.getShortName() + "<-"
                + e.getPredecessors().stream().map(TopologicalSortItem::getId).collect(Collectors.joining(",")))
                .collect(Collectors.toList());
    }

    @Test
    void csvTablesTakeTheirRowsAndOnlyTheScheduleTableChainsThemInOrder() throws Exception {
        // The third row has no task, and no provider turns it into an event. Only the schedule
        // table makes Ev1 follow Ev2, the row above it in the same task.
        String rows = "T1;SwcB;Ev2\nT1;SwcA;Ev1\n;SwcA;Ev3\n";

        assertEquals(List.of("T1:SwcB/Ev2<-", "T1:SwcA/Ev1<-SwcB___Ev2"),
                events(new CsvScheduleTableE2TMappingProvider("s", stream(SCHEDULE_TABLE + rows)).getMappingModel()));
        assertEquals(List.of("T1:SwcB/Ev2<-", "T1:SwcA/Ev1<-"),
                events(new CsvTaskMappingE2TMappingProvider("t", stream(TASK_MAPPING + rows)).getMappingModel()));
        assertEquals(List.of("T1:SwcB/Ev2<-", "T1:SwcA/Ev1<-"),
                events(new CsvTableE2TMappingProvider("c", stream("Task;SwcOrBsw;Event\n" + rows)).getMappingModel()));
    }

    @Test
    void csvFileWithAnotherHeaderOrOtherCharactersIsRejected() {
        EventToTaskMappingProviderException header = assertThrows(EventToTaskMappingProviderException.class,
                () -> new CsvTaskMappingE2TMappingProvider("f.csv", stream(SCHEDULE_TABLE)).getMappingModel());
        assertTrue(header.getMessage().startsWith("f.csv: table header missing at line 1"), header.getMessage());
        // Empty input has no header either, so it is rejected as well.
        assertThrows(EventToTaskMappingProviderException.class,
                () -> new CsvTableE2TMappingProvider("f.csv", stream("")).getMappingModel());

        EventToTaskMappingProviderException line = assertThrows(EventToTaskMappingProviderException.class,
                () -> new CsvScheduleTableE2TMappingProvider("f.csv", stream(SCHEDULE_TABLE + "T1;SwcA;Ev1\nT1;Swc-B;Ev2\n")).getMappingModel());
        assertTrue(line.getMessage().startsWith("f.csv: invalid input at line 3"), line.getMessage());
        // A fourth column in a plain CSV row is rejected.
        assertThrows(EventToTaskMappingProviderException.class,
                () -> new CsvTableE2TMappingProvider("f.csv", stream("Task;SwcOrBsw;Event\nT1;SwcA;Ev1;X\n")).getMappingModel());
    }

    @Test
    void bswMainFunctionsThatTheSystemModelLacksAreIgnoredWithAStatus() throws Exception {
        ECUConfigContext project = Example.createProject(Example.WORKSPACE.toAbsolutePath());
        // Replaces the request that createProject published with this test's own request.
        PushService.getInstance().clear();
        PushService.getInstance().publish(Map.of("svc.type", "service"), SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1, String.join("\n",
                "<mainFunctions>",
                "  <mainFunction name=\"Com_MainFunctionTx\"><cycleTime>0.01</cycleTime><taskPrefix>Task_Com</taskPrefix>",
                "    <callAfter><function>Com_MainFunctionRx</function><function>Xyz_MainFunction</function></callAfter>",
                "  </mainFunction>",
                "  <mainFunction name=\"Xyz_MainFunction\"><cycleTime>0.01</cycleTime><taskPrefix>Task_Xyz</taskPrefix></mainFunction>",
                "</mainFunctions>"));
        Log log = new Log();

        Model model = new BswSchMMainFunctionDataProvider(new SchMMainFunctionReader(project, log),
                new TresosSystemModelReader(project.getSystemModel()), false, log).getMappingModel();

        // Tx lands in Task_Com; Rx is known only as a predecessor, so it gets an event but no
        // task. Xyz is absent from the system model and yields no event.
        assertEquals(List.of("Task_Com:Com/TE_Com_MainFunctionTx<-Com___TE_Com_MainFunctionRx", ":Com/TE_Com_MainFunctionRx<-"),
                events(model));
        assertEquals(List.of("Ignoring 'Com_MainFunctionTx' dependencies to/from [Xyz_MainFunction] as no corresponding BswTimingEvents found in the system model.",
                "Ignoring 'Xyz_MainFunction', as no BswModuleDescription and BswTimingEvent found in the system model",
                "TE_Com_MainFunctionRx (Com) is not mapped to any task and is ignored. Please provide mapping information if the event should be mapped."),
                log.getStatuses().stream().map(APIOperationStatus::getMessage).map(m -> m.substring(m.indexOf(": ") + 2)).collect(Collectors.toList()));
        assertTrue(model.getEvents().stream().map(Event::getMappedTask).anyMatch(task -> task == null));
    }

    @Test
    void bswMainFunctionRequestThatCannotBeReadGivesAnErrorStatus() {
        ECUConfigContext project = Example.createProject(Example.WORKSPACE.toAbsolutePath());
        PushService.getInstance().clear();
        // The published text is unclosed XML, which the reader cannot parse.
        PushService.getInstance().publish(Map.of("svc.type", "service"), SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1, "<mainFunctions>");
        Log log = new Log();

        // A failed read gives an empty list of main functions, not an exception, and exactly one
        // non-OK status carrying the provider's code.
        assertEquals(List.of(), new SchMMainFunctionReader(project, log).getMainFunctions());
        assertEquals(List.of(EventToTaskAsOperationStatus.CODE_BSW_SCHM_MAIN_FUNCTION_PROVIDER),
                log.getStatuses().stream().filter(s -> !s.isOk()).map(APIOperationStatus::getStatusID).collect(Collectors.toList()));
    }
}
