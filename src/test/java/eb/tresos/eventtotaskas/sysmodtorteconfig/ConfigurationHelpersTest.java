/*
 * Tests the configuration helpers on the example project. It covers the cleaner emptying the Rte
 * instance and type lists, the lists of nodes two writers may write, and the logger of calculated
 * nodes. The writer test runs the wizard end to end so that its context holds the calculated
 * system model. It then builds an RTE writer and passes it to the ECUC mapping writer, whose node
 * paths lie under the RTE writer's event nodes. Node lists must be in
 * DCtxtByShortNameAndValueComparator order with no path repeated.
 */
package eb.tresos.eventtotaskas.sysmodtorteconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.eventtotaskas.common.CalculatedDCtxtsLogger;
import eb.tresos.eventtotaskas.common.DCtxtByShortNameAndValueComparator;
import eb.tresos.eventtotaskas.eventmapping.ecuc.DCtxtEcucWriter;
import eb.tresos.eventtotaskas.example.Example;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingBackend;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingContextImpl;
import eb.tresos.eventtotaskas.guidedconfig.WizardRun;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.oemapilib.XPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ConfigurationHelpersTest {

    /** The wizard, keeping the context that the framework made for its run. */
    private static class Wizard extends EventToTaskMappingBackend {
        /**
         * Set by getNewContextImpl during calculate, so it stays null until the wizard has run.
         */
        EventToTaskMappingContextImpl context;

        @Override
        protected EventToTaskMappingContextImpl getNewContextImpl() {
            // Keeps the framework's context so the test can reach the system model after calculate
            // returns.
            context = super.getNewContextImpl();
            return context;
        }
    }

    private static List<String> paths(Collection<? extends DCtxt> nodes) {
        return nodes.stream().map(DCtxt::getPath).collect(Collectors.toList());
    }

    private static void assertOrderedOnce(Collection<? extends DCtxt> nodes) {
        // Sorting a copy and comparing it to the original proves the collection already came in
        // comparator order.
        List<DCtxt> sorted = new ArrayList<>(nodes);
        sorted.sort(new DCtxtByShortNameAndValueComparator());
        assertEquals(sorted, new ArrayList<>(nodes));
        // Counting distinct paths catches a node listed twice, or two nodes at one path.
        assertEquals(nodes.size(), paths(nodes).stream().distinct().count());
    }

    @Test
    void cleanUpDeletesEveryRteComponentInstanceTypeAndBswModuleInstance() {
        DCtxt root = WizardRun.example().project.getDCtxt();

        new SystemModelToRteConfigCleaner(root).cleanUpConfig();

        for (String list : List.of("RteSwComponentInstance", "RteSwComponentType", "RteBswModuleInstance")) {
            assertEquals(List.of(), XPath.dctxts(root, "as:modconf('Rte')/" + list + "/*"), list);
        }
        // Os tasks are left untouched by the cleanup: the example still has its six.
        assertEquals(6, XPath.dctxts(root, "as:modconf('Os')/OsTask/*").size());
    }

    @Test
    void possiblyWrittenNodesAreThoseAtTheWritersPathsEachOnceInOrder() {
        Wizard wizard = new Wizard();
        // Fills the wizard's inputs through its memento: the period-in-task-name checkbox and one
        // table row per example input file.
        wizard.getMemento().setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME, true);
        Memento table = wizard.getMemento().createMemento(EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES);
        for (String inputFile : WizardRun.EXAMPLE_INPUT_FILES) {
            table.createMemento("Row").setString(EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE, inputFile);
        }
        // calculate must succeed on the example workspace before the kept context is used.
        assertTrue(wizard.calculate(Example.createProject(Example.WORKSPACE.toAbsolutePath())));
        TresosSystemModelReader reader = new TresosSystemModelReader(wizard.context.SystemModel());
        SystemModelToRteConfigWriter rteWriter = new SystemModelToRteConfigWriter(wizard.context, "id", reader);

        Collection<? extends DCtxt> rteNodes = rteWriter.getAllPossiblyWrittenDCtxts();
        assertOrderedOnce(rteNodes);
        // The expected 21 nodes are summed from the groups named in the message.
        assertEquals(2 + 4 + 4 + 7 + 4, rteNodes.size(), "BSW and SWC instances, their event mappings, and SWC types");
        // Event nodes sit under their instance, as in /Rte/Rte/SwcA_Inst/TE_A_10ms.
        assertTrue(paths(rteNodes).containsAll(List.of("/Rte/Rte/SwcA_Inst/TE_A_10ms", "/Rte/Rte/BSW_Com/TE_Com_MainFunctionRx")));

        // The mapping writer is given the RTE writer, and its reference and position nodes lie
        // under that writer's event nodes.
        Collection<? extends DCtxt> mappingNodes = new DCtxtEcucWriter(wizard.context, "id", reader, rteWriter).getAllPossiblyWrittenDCtxts();
        assertOrderedOnce(mappingNodes);
        // 6 tasks plus a reference and a position for each of 3 BSW events and 6 SWC events: 6 + 6
        // + 12 = 24.
        assertEquals(6 + 2 * 3 + 2 * 6, mappingNodes.size(), "tasks, and task references and positions of BSW and SWC events");
        List<String> paths = paths(mappingNodes);
        assertTrue(paths.containsAll(List.of("/Os/Os/Task_App_10ms", "/Rte/Rte/SwcA_Inst/TE_A_10ms/RteMappedToTaskRef",
                "/Rte/Rte/SwcA_Inst/TE_A_10ms/RtePositionInTask", "/Rte/Rte/BSW_Com/TE_Com_MainFunctionRx/RteBswMappedToTaskRef",
                "/Rte/Rte/BSW_Com/TE_Com_MainFunctionRx/RteBswPositionInTask")), paths.toString());
        // Every node must be an Os task, a reference or a position parameter.
        assertTrue(paths.stream().allMatch(p -> p.startsWith("/Os/Os/Task_") || p.endsWith("Ref") || p.endsWith("PositionInTask")));
    }

    @Test
    void loggerKeepsNodesOnceByPathAndValueAndRejectsOtherKinds() {
        // Builds a small tree by hand instead of using the example project.
        DCtxt root = DCtxt.createRoot("P");
        DCtxt tasks = root.createChild("Os", DCtxt.Kind.MODULE).createChild("OsTask", DCtxt.Kind.CONTAINER_LIST);
        DCtxt task = tasks.createChild("Task_A", DCtxt.Kind.CONTAINER);
        DCtxt first = task.createChild("OsTaskPriority", DCtxt.Kind.VAR);
        first.var.setValue("1");
        DCtxt other = DCtxt.createRoot("Q").createChild("Os", DCtxt.Kind.MODULE).createChild("OsTask", DCtxt.Kind.CONTAINER_LIST)
                .createChild("Task_A", DCtxt.Kind.CONTAINER).createChild("OsTaskPriority", DCtxt.Kind.VAR);
        other.var.setValue("2");

        CalculatedDCtxtsLogger logger = new CalculatedDCtxtsLogger();
        // other shares first's path but holds value 2, so both are kept. The duplicate log of
        // first is dropped, and the result is ordered task, first, other whatever the logging
        // order.
        logger.log(other);
        logger.log(task);
        logger.log(first);
        logger.log(first);
        assertEquals(List.of(task, first, other), new ArrayList<>(logger.getDCtxts()));

        // A container list and a module configuration are each rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> logger.log(tasks));
        assertThrows(IllegalArgumentException.class, () -> logger.log(root.getChild("Os")));
    }
}
