/*
 * Runs each mapping generator through a generator context built on the example wizard run's
 * project and log, writing into a temporary output folder. It then checks single per-component
 * files and reads the full output back through a second wizard run in a separate temporary
 * workspace. JUnit creates a new instance for each test method, so each test starts from a freshly
 * calculated example and an empty log. Several tests edit the example's configuration first, and
 * only generate calls made after such an edit see it. Every generated file lands under the
 * templates folder of the output directory, and readBack copies chosen files into an "in" folder
 * where the new run finds them.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.EventToTaskMappingCsvGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvscheduletable.generator.EventToTaskMappingCsvScheduleTableGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvtaskmapping.generator.EventToTaskMappingCsvTaskMappingGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.XmlE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.generator.ManualMappingToXmlGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.XmlExtE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.generator.ManualMappingToXmlExtGenerator;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.guidedconfig.WizardRun;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;
import eb.tresos.generic.GenericGenerator;
import eb.tresos.generic.GenericGeneratorContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each generator as the host's generator framework does, on the configuration that the
 * example's wizard run wrote, and feeds what it writes back to the wizard.
 */
class GeneratorsTest {
    /**
     * Subfolder of the output directory that the generators write under; generate resolves the
     * requested file against it, so every per-component path below is relative to it as well.
     */
    private static final String TEMPLATES = "event_to_task_mapping_templates/";

    /**
     * Fresh temporary folder for each test, handed to every generator as its output root.
     */
    @TempDir
    Path output;

    /**
     * Separate folder for the read-back run, so that run sees only the files copied into it and
     * none of the generators' other output.
     */
    @TempDir
    Path workspace;

    /**
     * Its project is both the generators' input and the source of the reference mappings that
     * read-back results are compared against.
     */
    private final WizardRun example = WizardRun.example();
    /**
     * The same log object is handed to every generator context, which is what lets the
     * disabled-reference test read the generator's warnings from it.
     */
    private final Log log = new Log();

    /**
     * Returns only the path where the named file is expected and does not check that it exists, so
     * a wrong name fails later, when the file is read, moved or copied.
     */
    private Path generate(GenericGenerator<EcuConfig> generator, String file) {
        generator.generate(new GenericGeneratorContext<>(EcuConfig.class, example.project, log, output));
        return output.resolve(TEMPLATES + file);
    }

    /**
     * Sets the parameter on the example project as a string such as "true" or "false"; only
     * generator runs after this call pick up the new value.
     */
    private void setDeriveDependencies(String value) {
        DCtxt general = example.project.getDCtxt().getChild("EventToTaskMapping").getChild("General");
        general.getChild("XmlDeriveDependenciesFromRelativeEventOrderInsideTask").var.setValue(value);
    }

    /** The example's mappings, with no position for the tasks of events mapped by hand only. */
    private static Map<String, String> comparable(Map<String, String> mappings) {
        // Turns any value starting with Task_Manual, e.g. "Task_Manual:-", into plain
        // "Task_Manual" and keeps others such as "Task_App_10ms:1" unchanged. The TreeMap sorts by
        // event name, so a failed assertEquals prints both maps in the same order. Keys are
        // already unique because the input is a map.
        return new TreeMap<>(mappings.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                e -> e.getValue().startsWith("Task_Manual") ? "Task_Manual" : e.getValue())));
    }

    /** Runs the wizard, without the BSW modules' requests, on copies of the given files. */
    private WizardRun readBack(Path... files) throws IOException {
        // The relative input path "in" given to the run below is looked up under this
        // ExampleProject folder of the workspace; createDirectories does not fail if the folder
        // already exists.
        Path folder = Files.createDirectories(workspace.resolve("ExampleProject/in"));
        for (Path file : files) {
            // Files.copy throws FileAlreadyExistsException when two arguments share a file name,
            // so every path passed in must have a distinct name.
            Files.copy(file, folder.resolve(file.getFileName()));
        }
        // The constructor takes the period-in-task-name flag and then the BSW flag: period on, as
        // in the example, and BSW off.
        WizardRun readBack = new WizardRun(workspace, List.of("in"), true, false);
        // When calculation fails, the assertion message lists the caught-exception statuses that
        // say why it stopped.
        assertTrue(readBack.isCalculated, readBack.messages(EventToTaskAsOperationStatus.CODE_EXCEPTION_CAUGHT).toString());
        return readBack;
    }

    /**
     * Takes the first event with that short name and returns its predecessors' IDs, which take the
     * form component___event here, e.g. SwcA___TE_A_10ms. get() throws NoSuchElementException when
     * no event has the name.
     */
    private static List<String> predecessors(Model model, String eventName) {
        Event event = model.getEvents().stream().filter(e -> e.getShortName().equals(eventName)).findFirst().get();
        return event.getPredecessors().stream().map(TopologicalSortItem::getId).collect(Collectors.toList());
    }

    @Test
    void csvTableHasAFileForAllAndOnePerComponentThatReadsBack() throws IOException {
        // Only the all-components file is copied into the read-back workspace, so it alone must
        // carry every example mapping; the per-component file is only inspected.
        Path all = generate(new EventToTaskMappingCsvGenerator(), "EventToTaskMapping.csv");

        // Task_App_100ms before Task_App_10ms is plain string order, because '0' sorts before 'm'
        // at the first position where the two names differ.
        assertEquals(List.of("Task;SwcOrBsw;Event", "Task_App_100ms;SwcA;TE_A_100ms", "Task_App_10ms;SwcA;TE_A_10ms"),
                Files.readAllLines(output.resolve(TEMPLATES + "per_component/SwcA.csv")));
        assertEquals(comparable(example.mappings()), comparable(readBack(all).mappings()));
    }

    @Test
    void scheduleTableHasAFileForAllAndOnePerComponentThatReadsBack() throws IOException {
        Path all = generate(new EventToTaskMappingCsvScheduleTableGenerator(), "EventToTaskMapping.scheduletable.csv");

        // Schedule table files use a Component column and carry a #TypeInfo# marker in the
        // header's fifth column; SwcC has the single event TE_C_10ms.
        assertEquals(List.of("Task;Component;Event;;#TypeInfo#CSV_ScheduleTable#V1#", "Task_App_10ms;SwcC;TE_C_10ms"),
                Files.readAllLines(output.resolve(TEMPLATES + "per_component/scheduletable/SwcC.scheduletable.csv")));
        assertEquals(comparable(example.mappings()), comparable(readBack(all).mappings()));
    }

    @Test
    void taskMappingHasAFileForAllAndOnePerComponentThatReadsBack() throws IOException {
        Path all = generate(new EventToTaskMappingCsvTaskMappingGenerator(), "EventToTaskMapping.taskmapping.csv");

        // Both Com main functions are expected in Task_Bsw_10ms, Rx before Tx.
        assertEquals(List.of("Task;Component;Event;;#TypeInfo#CSV_TaskMapping#V1#", "Task_Bsw_10ms;Com;TE_Com_MainFunctionRx",
                "Task_Bsw_10ms;Com;TE_Com_MainFunctionTx"),
                Files.readAllLines(output.resolve(TEMPLATES + "per_component/taskmapping/Com.taskmapping.csv")));
        assertEquals(comparable(example.mappings()), comparable(readBack(all).mappings()));
    }

    @Test
    void xmlHasAFilePerComponentThatReadsBackWithTheOrderInsideATask() throws IOException {
        // Only the per-component files this generator writes are used here. The task mapping file
        // is moved into the same folder so that one listing of it supplies every input to the
        // read-back run.
        generate(new ManualMappingToXmlGenerator(), "per_component/constraint_schema/SwcB.xml");
        Path tasks = generate(new EventToTaskMappingCsvTaskMappingGenerator(), "EventToTaskMapping.taskmapping.csv");
        Files.move(tasks, output.resolve(TEMPLATES + "per_component/constraint_schema/tasks.taskmapping.csv"));

        // Every file of the constraint_schema folder is passed, the per-component XML files
        // together with the moved CSV file.
        WizardRun readBack = readBack(Files.list(output.resolve(TEMPLATES + "per_component/constraint_schema")).toArray(Path[]::new));
        // The number of input-file info statuses depends on how many files the folder holds, so
        // generating more or fewer per-component files changes this count.
        assertEquals(7, readBack.messages(EventToTaskAsOperationStatus.CODE_INPUT_FILE_INFO).size());
        assertEquals(comparable(example.mappings()), comparable(readBack.mappings()));
    }

    @Test
    void xmlV1HasAFilePerComponentThatReadsBack() throws IOException {
        // These files alone must read back to every mapping, so the component-schema format has to
        // carry each event's task as well as its order.
        generate(new ManualMappingToXmlExtGenerator(), "per_component/component_schema/SwcB.xml");

        WizardRun readBack = readBack(Files.list(output.resolve(TEMPLATES + "per_component/component_schema")).toArray(Path[]::new));
        assertEquals(comparable(example.mappings()), comparable(readBack.mappings()));
    }

    @Test
    void xmlFilesDeriveDependenciesFromTheOrderInsideATaskOnlyWhenSet() throws Exception {
        // Both files are first generated with the example's own setting, and the assertions below
        // show derived order in it: within Task_App_10ms, TE_B_10ms gets TE_A_10ms as predecessor
        // and TE_C_10ms gets TE_B_10ms.
        Path xml = generate(new ManualMappingToXmlGenerator(), "per_component/constraint_schema/SwcB.xml");
        Path xmlV1 = generate(new ManualMappingToXmlExtGenerator(), "per_component/component_schema/SwcB.xml");
        Model derived = new XmlE2TMappingProvider("SwcB.xml", Files.newInputStream(xml)).getMappingModel();
        Model derivedV1 = new XmlExtE2TMappingProvider("SwcB.xml", Files.newInputStream(xmlV1)).getMappingModel();
        // Predecessor IDs join the component and the event with three underscores.
        assertEquals(List.of("SwcA___TE_A_10ms"), predecessors(derived, "TE_B_10ms"));
        assertEquals(List.of("SwcB___TE_B_10ms"), predecessors(derived, "TE_C_10ms"));
        assertEquals(List.of("SwcA___TE_A_10ms"), predecessors(derivedV1, "TE_B_10ms"));
        assertEquals(List.of("SwcB___TE_B_10ms"), predecessors(derivedV1, "TE_C_10ms"));

        // Regenerating overwrites the same two files, so xml and xmlV1 now point at the new
        // content.
        setDeriveDependencies("false");
        generate(new ManualMappingToXmlGenerator(), "per_component/constraint_schema/SwcB.xml");
        generate(new ManualMappingToXmlExtGenerator(), "per_component/component_schema/SwcB.xml");
        Model plain = new XmlE2TMappingProvider("SwcB.xml", Files.newInputStream(xml)).getMappingModel();
        Model plainV1 = new XmlExtE2TMappingProvider("SwcB.xml", Files.newInputStream(xmlV1)).getMappingModel();
        // Without derived order, the constraint-schema file holds only SwcB's two events, and
        // neither of them has a task or a predecessor.
        assertEquals(List.of("TE_B_10ms", "DRE_B"), plain.getEvents().stream().map(Event::getShortName).collect(Collectors.toList()));
        assertTrue(plain.getEvents().stream().allMatch(e -> e.getPredecessors().isEmpty() && e.getMappedTask() == null));
        // The component-schema file still names each event's task, one event on Task_App_10ms and
        // one on Task_Manual, but gives no predecessors.
        assertEquals(List.of("Task_App_10ms", "Task_Manual"),
                plainV1.getEvents().stream().map(e -> e.getMappedTask().getName()).collect(Collectors.toList()));
        assertTrue(plainV1.getEvents().stream().allMatch(e -> e.getPredecessors().isEmpty()));
    }

    @Test
    void unmappedEventIsCommentedOutAndTheXmlFilesStillReadBack() throws Exception {
        // Removes the task reference of TE_A_100ms under SwcA_Inst, so that event has no task when
        // the generators run.
        example.configuration().Rte().RteSwComponentInstance().createChild("SwcA_Inst").RteEventToTaskMapping().createChild("TE_A_100ms")
                .RteMappedToTaskRef().getDCtxt().remove();

        // The unmapped event must be handled the same way whether dependencies are derived or not;
        // each assertion gets the value as its message, which names the setting that failed.
        for (String value : List.of("true", "false")) {
            setDeriveDependencies(value);
            Path xml = generate(new ManualMappingToXmlGenerator(), "per_component/constraint_schema/SwcA.xml");
            Path xmlV1 = generate(new ManualMappingToXmlExtGenerator(), "per_component/component_schema/SwcA.xml");

            // The constraint-schema generator keeps the unmapped constraint as an XML comment. The
            // check expects exactly a newline and a four-space indent after the comment start, so
            // any change in formatting breaks it.
            assertTrue(Files.readString(xml).contains("<!--\n    <constraint>"), value);
            // Both readers must skip the commented-out event, leaving TE_A_10ms as the only SwcA
            // event whose name starts with TE_A.
            for (Model model : List.of(new XmlE2TMappingProvider("SwcA.xml", Files.newInputStream(xml)).getMappingModel(),
                    new XmlExtE2TMappingProvider("SwcA.xml", Files.newInputStream(xmlV1)).getMappingModel())) {
                assertEquals(List.of("TE_A_10ms"), model.getEvents().stream().map(Event::getShortName).filter(name -> name.startsWith("TE_A"))
                        .collect(Collectors.toList()), value);
            }
        }
    }

    @Test
    void mappingWhoseInstanceReferenceIsDisabledIsLeftOutWithAWarning() throws IOException {
        // With SwcC_Inst's instance reference removed, the CSV generator is expected to warn and
        // skip every mapping under that instance, here only TE_C_10ms.
        EcuConfig.EcucRte.RteSwComponentInstance instance = example.configuration().Rte().RteSwComponentInstance().createChild("SwcC_Inst");
        instance.RteSoftwareComponentInstanceRef().getDCtxt().remove();

        Path all = generate(new EventToTaskMappingCsvGenerator(), "EventToTaskMapping.csv");

        // The log is fresh for each test, so this compares the complete status list: exactly one
        // warning and nothing else.
        assertEquals(List.of("CSV generator warning: Ignoring '/Rte/Rte/SwcC_Inst/TE_C_10ms' as RteSoftwareComponentInstanceRef is disabled"),
                log.getStatuses().stream().map(s -> s.getMessage()).collect(Collectors.toList()));
        assertTrue(Files.readAllLines(all).stream().noneMatch(line -> line.contains("TE_C_10ms")));
    }

    @Test
    void xmlFileThatBreaksItsSchemaIsRejected() throws IOException {
        // Removing every <trigger-after> opening tag while leaving the matching closing tags
        // breaks the structure of the constraint-schema file.
        Path xml = generate(new ManualMappingToXmlGenerator(), "per_component/constraint_schema/SwcB.xml");
        Files.writeString(xml, Files.readString(xml).replace("<trigger-after>", ""));
        Path xmlV1 = generate(new ManualMappingToXmlExtGenerator(), "per_component/component_schema/SwcB.xml");
        // The component-schema file loses its component's name attribute.
        Files.writeString(xmlV1, Files.readString(xmlV1).replace(" name=\"SwcB\"", ""));

        // Each reader must throw the provider exception on its broken file rather than return a
        // model.
        org.junit.jupiter.api.Assertions.assertThrows(EventToTaskMappingProviderException.class,
                () -> new XmlE2TMappingProvider("SwcB.xml", Files.newInputStream(xml)).getMappingModel());
        org.junit.jupiter.api.Assertions.assertThrows(EventToTaskMappingProviderException.class,
                () -> new XmlExtE2TMappingProvider("SwcB.xml", Files.newInputStream(xmlV1)).getMappingModel());
    }
}
