/*
 * Sets up a small in-memory project and drives the event-to-task mapping end to end, for a run by
 * hand and for the tests that reuse its builders. main first calls createProject, which points the
 * workspace root at a folder, replaces every request held by the shared PushService with the SchM
 * main function request below, builds the system model and then the configuration that reads from
 * it. It then fills a wizard backend's memento and either shows the wizard page in an SWT window
 * or calls calculate, prints the resulting Os tasks and event mappings, runs the generators into
 * OUTPUT and lists the files written there. The request has to be published before calculate,
 * because the BSW provider reads it from the PushService at that time.
 */
package eb.tresos.eventtotaskas.example;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.guidedconfig.api.pushservice.PushService;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.AUTOSARImpl;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.BswInternalBehaviorImpl;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.BswSchedulableEntityImpl;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.BswTimingEventImpl;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.BswImplementationImpl;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.BswModuleDescriptionImpl;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.ARPackageImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.AtomicSwComponentTypeImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.CompositionSwComponentTypeImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.SwComponentPrototypeImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.SwcImplementationImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.RunnableEntityImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.SwcInternalBehaviorImpl;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.RTEEventImpl;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.SystemImpl;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.EcuInstanceImpl;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.svcas.SchMMainFunction;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator.EventToTaskMappingCsvGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvscheduletable.generator.EventToTaskMappingCsvScheduleTableGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvtaskmapping.generator.EventToTaskMappingCsvTaskMappingGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.generator.ManualMappingToXmlGenerator;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.generator.ManualMappingToXmlExtGenerator;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingBackend;
import eb.tresos.eventtotaskas.guidedconfig.Page;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.eventtotaskas.util.AutosarPathUtil;
import eb.tresos.generic.GenericGenerator;
import eb.tresos.generic.GenericGeneratorContext;
import eb.tresos.generic.SystemModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays the host of the plug-in: builds a small system model, a project configuration and its
 * workspace folder, publishes the BSW modules' SchM main function requests, runs the wizard "Map
 * Rte events to Os tasks" and then the five generators. With the argument "page" it opens the
 * wizard's page in a window instead.
 */
public class Example {
    public static final String PROJECT_NAME = "ExampleProject";
    /**
     * Relative to the working directory; main and the tests resolve it with toAbsolutePath before
     * the workspace root is set to it.
     */
    public static final Path WORKSPACE = Paths.get("example", "workspace");
    /**
     * Also relative; every generator writes below this folder, and main walks it afterwards to
     * list what was produced.
     */
    public static final Path OUTPUT = Paths.get("target", "example-output");

    /** The SchM main function request that the Can and Com modules of the configuration publish. */
    public static final String SCHM_MAIN_FUNCTIONS = String.join("\n",
            "<schm:mainFunctions xmlns:schm=\"http://www.tresos.de/_project/AutoCore/schm.mainFunctions_1.xsd\">",
            "  <schm:mainFunction name=\"Can_MainFunction_Read\" base=\"as:modconf('Can')\">",
            "    <schm:cycleTime>0.01</schm:cycleTime>",
            "    <schm:taskPrefix>Task_Bsw</schm:taskPrefix>",
            "    <schm:callBefore><schm:function>Com_MainFunctionRx</schm:function></schm:callBefore>",
            "  </schm:mainFunction>",
            "  <schm:mainFunction name=\"Com_MainFunctionRx\" base=\"as:modconf('Com')\">",
            "    <schm:cycleTime>0.01</schm:cycleTime>",
            "    <schm:taskPrefix>Task_Bsw</schm:taskPrefix>",
            "  </schm:mainFunction>",
            "  <schm:mainFunction name=\"Com_MainFunctionTx\" base=\"as:modconf('Com')\">",
            "    <schm:cycleTime>0.01</schm:cycleTime>",
            "    <schm:taskPrefix>Task_Bsw</schm:taskPrefix>",
            "    <schm:callAfter><schm:function>Com_MainFunctionRx</schm:function></schm:callAfter>",
            "  </schm:mainFunction>",
            "</schm:mainFunctions>");

    /**
     * The order of steps matters: the project and its published request must exist before the
     * backend calculates, and the configuration is printed only after calculate has run on the
     * same context.
     */
    public static void main(String[] args) throws IOException {
        ECUConfigContext ecuConfigContext = createProject(WORKSPACE.toAbsolutePath());
        // Two input-file rows given as file patterns, with both checkboxes of the memento switched
        // on.
        EventToTaskMappingBackend backend = createWizard(List.of("mapping/*.csv", "mapping/*.xml"), true, true);
        // Only the first argument is checked; any other value, or no argument, takes the
        // calculate-and-generate path.
        if (args.length > 0 && "page".equals(args[0])) {
            // The page receives the memento just filled, so it opens showing those rows and
            // checkboxes; nothing is calculated in this mode.
            openPage(backend.getMemento());
            return;
        }

        // A Page is created here only to read its title for the console header.
        System.out.println("== Wizard: " + new Page().doGetTitle());
        // The result is printed but not acted on: the mappings are printed and the generators run
        // even when calculate returns false.
        boolean isCalculated = backend.calculate(ecuConfigContext);
        System.out.println("== Wizard result: " + (isCalculated ? "calculated" : "failed"));
        // Wraps the same DCtxt that calculate was given, so the printout shows the configuration
        // as calculate left it, hand-made mappings from createConfiguration included.
        printMappings(EcuConfigBase.create(EcuConfig.class, ecuConfigContext.getDCtxt()));

        System.out.println("== Generators, output below " + OUTPUT.toAbsolutePath());
        runGenerators(ecuConfigContext, new Log(), OUTPUT);
        // Files.walk must be closed, hence the try-with-resources; if no generator created OUTPUT,
        // walk throws NoSuchFileException and main ends with it. Sorting the paths keeps the
        // listing stable from run to run.
        try (Stream<Path> files = Files.walk(OUTPUT)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println(OUTPUT.relativize(file)));
        }
    }

    /**
     * Sets up the workspace, the project's system model and configuration and the published
     * requests, and returns the context of the project's configuration.
     */
    public static ECUConfigContext createProject(Path workspace) {
        // Comes first so that everything created afterwards resolves against the given folder.
        ResourcesPlugin.getWorkspace().getRoot().setLocation(workspace);
        // The PushService is shared by the whole JVM; clearing it first means repeated calls, as
        // the tests make, never leave an older request beside this one.
        PushService.getInstance().clear();
        // Published under the SchM main function service id with the property svc.type=service;
        // SchMMainFunctionReader later reads the request from here.
        PushService.getInstance().publish(Map.of("svc.type", "service"), SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1,
                SCHM_MAIN_FUNCTIONS);
        // The system model is built before the configuration, because createConfiguration looks up
        // the prototype and BSW implementation it references in that model.
        SystemModel systemModel = createSystemModel();
        return new ECUConfigContext(createConfiguration(systemModel), systemModel);
    }

    /**
     * SWC types SwcA to SwcD, each with one prototype in the ECU extract, and the BSW modules Can
     * and Com with their main functions.
     */
    public static SystemModel createSystemModel() {
        AUTOSARImpl autosar = new AUTOSARImpl();
        ARPackageImpl swcs = new ARPackageImpl("Swcs", autosar);
        ARPackageImpl ecuExtract = new ARPackageImpl("EcuExtract", autosar);
        CompositionSwComponentTypeImpl composition = new CompositionSwComponentTypeImpl("EcuComposition", ecuExtract);
        // In each row the first entry names the SWC type and the remaining entries name its RTE
        // events. For example the SwcB row yields the type SwcB, the behavior SwcB_IB, the events
        // TE_B_10ms and DRE_B with the runnables RE_TE_B_10ms and RE_DRE_B, the implementation
        // SwcB_Impl and the prototype SwcB_Inst.
        String[][] swcEvents = {
                { "SwcA", "TE_A_10ms", "TE_A_100ms" },
                { "SwcB", "TE_B_10ms", "DRE_B" },
                { "SwcC", "TE_C_10ms" },
                { "SwcD", "TE_D_5ms", "IE_D_Init" } };
        for (String[] swc : swcEvents) {
            AtomicSwComponentTypeImpl type = new AtomicSwComponentTypeImpl(swc[0], swcs);
            SwcInternalBehaviorImpl behavior = new SwcInternalBehaviorImpl(swc[0] + "_IB", type);
            for (int i = 1; i < swc.length; i++) {
                new RTEEventImpl(swc[i], behavior);
                new RunnableEntityImpl("RE_" + swc[i], behavior);
            }
            new SwcImplementationImpl(swc[0] + "_Impl", swcs, behavior);
            // The prototypes sit in EcuComposition inside the EcuExtract package, which gives
            // paths such as /EcuExtract/EcuComposition/SwcB_Inst, the form that
            // createConfiguration looks up.
            new SwComponentPrototypeImpl(swc[0] + "_Inst", composition, type);
        }

        ARPackageImpl bsw = new ARPackageImpl("Bsw", autosar);
        // Columns: module name, a value parsed to Integer, a second value, then the main function
        // names from index 3 onwards. Com has null in both value columns; the Can values reappear
        // in the instance name BSW_Can_1_Drv.
        String[][] mainFunctions = {
                { "Can", "1", "Drv", "Can_MainFunction_Read", "Can_MainFunction_Mode" },
                { "Com", null, null, "Com_MainFunctionRx", "Com_MainFunctionTx" } };
        for (String[] module : mainFunctions) {
            BswModuleDescriptionImpl description = new BswModuleDescriptionImpl(module[0], bsw);
            BswInternalBehaviorImpl behavior = new BswInternalBehaviorImpl(module[0] + "_IB", description);
            for (int i = 3; i < module.length; i++) {
                BswSchedulableEntityImpl entity = new BswSchedulableEntityImpl(module[i], behavior);
                // Each main function gets a timing event named "TE_" plus the function name with
                // period 0.01, the cycle time of the published request; Can_MainFunction_Mode
                // yields TE_Can_MainFunction_Mode, which no published request names.
                new BswTimingEventImpl("TE_" + module[i], behavior, 0.01, entity);
            }
            // The null check keeps Com's missing value as null, since Integer.valueOf(null) would
            // throw NumberFormatException.
            new BswImplementationImpl(module[0] + "_Impl", bsw, behavior, module[1] == null ? null : Integer.valueOf(module[1]),
                    module[2]);
        }

        SystemImpl system = new SystemImpl("EcuSystem", ecuExtract, composition);
        system.setCustomAttribute("AdminDataSd.Generator0.Version0", "1.0");
        // The model bundles the AUTOSAR root, the system built on EcuComposition and one ECU
        // instance; readers of the model reach every element created above from the root.
        return new SystemModel(autosar, system, new EcuInstanceImpl("Ecu", ecuExtract));
    }

    /**
     * The project's configuration: a task reference edited by hand for one SWC and one BSW event,
     * and the option of the XML generators to derive dependencies from the order inside a task.
     */
    public static DCtxt createConfiguration(SystemModel systemModel) {
        DCtxt root = DCtxt.createRoot(PROJECT_NAME);
        EcuConfig config = EcuConfigBase.create(EcuConfig.class, root);
        TresosSystemModelReader reader = new TresosSystemModelReader(systemModel);

        // The path is made up of the package, composition and prototype names chosen in
        // createSystemModel; if any of them changes, this lookup has to change with it.
        ISwComponentPrototype swcPrototype = reader.getSwComponentPrototype("/EcuExtract/EcuComposition/SwcB_Inst");
        EcuConfig.EcucRte.RteSwComponentInstance swcInstance = config.Rte().RteSwComponentInstance().createChild("SwcB_Inst");
        swcInstance.RteSoftwareComponentInstanceRef().setValue(swcPrototype);
        EcuConfig.EcucRte.RteEventToTaskMapping swcMapping = swcInstance.RteEventToTaskMapping().createChild("DRE_B");
        // The cast holds because every prototype is created from an AtomicSwComponentTypeImpl; the
        // events are looked up by short name.
        swcMapping.RteEventRef().setValue(((IAtomicSwComponentType) swcPrototype.getType()).getInternalBehavior().getEvents().get("DRE_B"));
        // The task is referenced by path only; this method creates no Os task.
        swcMapping.RteMappedToTaskRef().setValue("/Os/Os/Task_Manual");
        swcMapping.RteMappedToTaskRef().g().getDCtxt().any.setImporterInfo(2);

        IBswImplementation bswImplementation = reader.getBswImplementation("/Bsw/Can_Impl");
        // The instance name joins the module name with the two values given in the Can row of
        // createSystemModel.
        EcuConfig.EcucRte.RteBswModuleInstance bswInstance = config.Rte().RteBswModuleInstance().createChild("BSW_Can_1_Drv");
        bswInstance.RteBswImplementationRef().setValue(bswImplementation);
        EcuConfig.EcucRte.RteBswEventToTaskMapping bswMapping = bswInstance.RteBswEventToTaskMapping().createChild("TE_Can_MainFunction_Mode");
        // Maps the Can event that the published request leaves out, so that this configuration is
        // the only source mapping it.
        bswMapping.RteBswEventRef().setValue(bswImplementation.getBehavior().getEvents().get("TE_Can_MainFunction_Mode"));
        bswMapping.RteBswMappedToTaskRef().setValue("/Os/Os/Task_Manual");
        bswMapping.RteBswMappedToTaskRef().g().getDCtxt().any.setImporterInfo(2);

        // Creates the module, container and parameter nodes by kind directly on the tree, with the
        // value given as the string "true".
        root.createChild("EventToTaskMapping", DCtxt.Kind.MODULE).createChild("General", DCtxt.Kind.CONTAINER)
                .createChild("XmlDeriveDependenciesFromRelativeEventOrderInsideTask", DCtxt.Kind.VAR).var.setValue("true");
        return root;
    }

    /** The wizard with its memento: the two checkboxes and the given input-file rows. */
    public static EventToTaskMappingBackend createWizard(List<String> inputFiles, boolean isBswEnabled, boolean isUsePeriodInTaskName) {
        EventToTaskMappingBackend backend = new EventToTaskMappingBackend();
        Memento memento = backend.getMemento();
        memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER, isBswEnabled);
        memento.setBoolean(EventToTaskMappingBackend.MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME, isUsePeriodInTaskName);
        // Each input file becomes a child "Row" of the table memento, in list order; an empty list
        // leaves the table present but without rows.
        Memento table = memento.createMemento(EventToTaskMappingBackend.MEMENTOID_TABLE_INPUT_FILES);
        for (String inputFile : inputFiles) {
            table.createMemento("Row").setString(EventToTaskMappingBackend.MEMENTOID_TEXT_INPUT_FILE, inputFile);
        }
        return backend;
    }

    /** Runs the five generators on the project's configuration, as the generator framework does. */
    public static void runGenerators(ECUConfigContext ecuConfigContext, Log log, Path outputFolder) {
        // The generators run in this list order; each gets a fresh generator context but the same
        // configuration context, log and output folder.
        List<GenericGenerator<EcuConfig>> generators = List.of(new EventToTaskMappingCsvGenerator(),
                new EventToTaskMappingCsvScheduleTableGenerator(), new EventToTaskMappingCsvTaskMappingGenerator(),
                new ManualMappingToXmlGenerator(), new ManualMappingToXmlExtGenerator());
        for (GenericGenerator<EcuConfig> generator : generators) {
            generator.generate(new GenericGeneratorContext<>(EcuConfig.class, ecuConfigContext, log, outputFolder));
        }
    }

    /**
     * Each event mapping of the configuration: the event's name to its task and position, e.g.
     * "TE_A_10ms" to "Task_App_10ms:1", with "-" for a part that is not set.
     */
    public static Map<String, String> mappings(EcuConfig config) {
        // A LinkedHashMap keeps configuration order, with SWC mappings first and BSW mappings
        // after them. Keys are the mapping container names, so a name used in two instances keeps
        // only the last value put.
        Map<String, String> mappings = new LinkedHashMap<>();
        for (EcuConfig.EcucRte.RteSwComponentInstance instance : config.Rte().RteSwComponentInstance()) {
            for (EcuConfig.EcucRte.RteEventToTaskMapping mapping : instance.RteEventToTaskMapping()) {
                mappings.put(mapping.getDCtxt().getName(), mapping(mapping.RteMappedToTaskRef().getString(),
                        mapping.RtePositionInTask().isEnabled() ? mapping.RtePositionInTask().getValue() : null));
            }
        }
        for (EcuConfig.EcucRte.RteBswModuleInstance instance : config.Rte().RteBswModuleInstance()) {
            for (EcuConfig.EcucRte.RteBswEventToTaskMapping mapping : instance.RteBswEventToTaskMapping()) {
                mappings.put(mapping.getDCtxt().getName(), mapping(mapping.RteBswMappedToTaskRef().getString(),
                        mapping.RteBswPositionInTask().isEnabled() ? mapping.RteBswPositionInTask().getValue() : null));
            }
        }
        return mappings;
    }

    private static String mapping(String taskPath, Long position) {
        // A missing part becomes "-" on its own side of the colon, so a null path with no position
        // gives "-:-", and a set path with position 3 gives its short name followed by ":3".
        return (taskPath == null ? "-" : AutosarPathUtil.pathToShortName(taskPath)) + ":" + (position == null ? "-" : position);
    }

    private static void printMappings(EcuConfig config) {
        System.out.println("== Os tasks");
        // Lists the Os tasks present in the configuration, which calculate may have added.
        for (EcuConfig.EcucOs.OsTask task : config.Os().OsTask()) {
            System.out.println(task.getPath());
        }
        System.out.println("== Rte event to task mappings (event: task:position)");
        mappings(config).forEach((event, mapping) -> System.out.println(event + ": " + mapping));
    }

    private static void openPage(Memento memento) {
        Display display = new Display();
        Shell shell = new Shell(display);
        Page page = new Page();
        shell.setText(page.doGetTitle());
        // One column, so the description label sits above the page's controls.
        shell.setLayout(new GridLayout(1, false));
        new Label(shell, SWT.NONE).setText(page.doGetDescription());
        // The controls are built from the memento handed in, so they show the values that
        // createWizard set.
        page.createControls(shell, memento);
        shell.setSize(640, 520);
        shell.open();
        // The usual SWT event loop: dispatch pending events, sleep when there are none, and stop
        // once the user closes the shell; the display is disposed only after that.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
