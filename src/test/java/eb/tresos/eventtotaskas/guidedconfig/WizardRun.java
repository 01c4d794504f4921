package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.eventtotaskas.example.Example;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * One run of the wizard as the host's wizard framework makes it, on the example's project in the
 * given workspace folder, and what it wrote.
 */
public class WizardRun {
    public static final List<String> EXAMPLE_INPUT_FILES = List.of("mapping/*.csv", "mapping/*.xml");

    public final ECUConfigContext project;
    public final EventToTaskMappingBackend backend;
    public final boolean isCalculated;

    public WizardRun(Path workspace, List<String> inputFiles, boolean isUsePeriodInTaskName, boolean isBswEnabled) {
        project = Example.createProject(workspace.toAbsolutePath());
        backend = Example.createWizard(inputFiles, isBswEnabled, isUsePeriodInTaskName);
        isCalculated = backend.calculate(project);
    }

    /** The example as its README command runs it. */
    public static WizardRun example() {
        return new WizardRun(Example.WORKSPACE, EXAMPLE_INPUT_FILES, true, true);
    }

    public EcuConfig configuration() {
        return EcuConfigBase.create(EcuConfig.class, project.getDCtxt());
    }

    /** Each event's task and position, e.g. "TE_A_10ms" to "Task_App_10ms:1". */
    public Map<String, String> mappings() {
        return Example.mappings(configuration());
    }

    /** The messages of the statuses of that ID, in the order they were logged. */
    public List<String> messages(String statusID) {
        return messages(backend, statusID);
    }

    /** The messages of the statuses of that ID that the wizard logged, in order. */
    public static List<String> messages(EventToTaskMappingBackend backend, String statusID) {
        return backend.Log().getStatuses().stream().filter(s -> s.getStatusID().equals(statusID)).map(APIOperationStatus::getMessage)
                .collect(Collectors.toList());
    }
}
