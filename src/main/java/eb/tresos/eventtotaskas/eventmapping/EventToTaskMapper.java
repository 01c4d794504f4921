/*
 * Builds one merged model of events and tasks from several mapping providers, then writes each
 * task and the ordered list of its events through an EcucWriter. The constructor validates each
 * provider's model, merges it in and validates the result. It then drops predecessor links between
 * events mapped to different tasks, so ordering only applies inside a task. mapEventsToTasks
 * topologically sorts each task's events and writes them with positions starting at 1. Log
 * sections are opened with try-with-resources, so each closes when its step ends.
 */
package eb.tresos.eventtotaskas.eventmapping;

import static eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus.IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES;
import static java.lang.String.format;
import static java.util.Objects.requireNonNull;

import com.elektrobit.asr.generic.Log;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.ecuc.EcucWriter;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelMerger;
import eb.tresos.eventtotaskas.model.ModelToGraphvizConverter;
import eb.tresos.eventtotaskas.model.ModelValidationFailedException;
import eb.tresos.eventtotaskas.model.ModelValidator;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.topsort.NoTopologicalSortPossibleException;
import eb.tresos.eventtotaskas.topsort.SimpleTopologicalSorter;
import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;
import eb.tresos.eventtotaskas.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class EventToTaskMapper {
    /**
     * Pairs a predecessor event with its task name, or "(no task)", so removal can happen after
     * the predecessor loop.
     */
    private class EventAndTaskName extends Pair<Event, String> {
        public EventAndTaskName(Event event, String taskName) {
            super(event, taskName);
        }

        public Event getEvent() {
            return this.first;
        }

        public String getTaskName() {
            return this.second;
        }
    }

    private Model model = new Model();
    private EcucWriter ecucWriter;
    private Log log;

    public EventToTaskMapper(Collection<EventToTaskMappingProvider> mappingProviders,
            EcucWriter mappingWriter, Log log) throws ModelValidationFailedException, EventToTaskMappingProviderException {
        requireNonNull(mappingProviders);
        this.ecucWriter = requireNonNull(mappingWriter);
        this.log = log;

        ModelToGraphvizConverter converter = new ModelToGraphvizConverter();
        for (EventToTaskMappingProvider mappingProvider : mappingProviders) {
            Model subModel = mappingProvider.getMappingModel();
            // Each provider's model is validated on its own before merging, so a failure names
            // that provider and prints its sub-model as a graph.
            if (!new ModelValidator().isValid(subModel)) {
                throw new ModelValidationFailedException(format("Validation failed for model provided by %s\n" + "Model as a graph:\n%s",
                        mappingProvider.getName(), converter.convert(subModel)));
            }

            new ModelMerger().merge(subModel, this.model);
            // Validating again after each merge catches conflicts that only arise in combination;
            // the message then shows the whole merged model so far.
            if (!new ModelValidator().isValid(this.model)) {
                throw new ModelValidationFailedException(
                        String.format("Validation failed for merged model, after merging model provided by %s\n" + "Model as a graph:\n%s",
                                mappingProvider.getName(), converter.convert(this.model)));
            }
        }

        // Runs once after all providers are merged, so dependencies that span providers are
        // checked too.
        removeDependenciesBetweenEventsMappedToDistinctTasks(this.model);
    }

    private void removeDependenciesBetweenEventsMappedToDistinctTasks(Model model) {
        try (Log eventsLog = this.log.StartSection("Processing events for dependency check.")) {
            for (Event event : model.getEvents()) {
                // Removals are collected here and applied after the predecessor loop, so
                // removePredecessor is never called while getPredecessors is being iterated.
                List<EventAndTaskName> predecessorsToRemove = new ArrayList<>();
                Task eventTask = event.getMappedTask();
                // Events without a task keep all their predecessors; only mapped events lose
                // cross-task ones.
                if (eventTask == null) {
                    continue;
                }
                for (TopologicalSortItem predecessorTSI : event.getPredecessors()) {
                    Event predecessor = (Event) predecessorTSI;
                    Task predecessorTask = predecessor.getMappedTask();
                    // eventTask is non-null here, so a predecessor with no task also counts as
                    // distinct. For example, an event on TaskA with predecessors on TaskA, on
                    // TaskB and on none keeps only the TaskA one.
                    if (!eventTask.equals(predecessorTask)) {
                        String predecessorTaskName = predecessorTask != null ? predecessorTask.getName() : "(no task)";
                        predecessorsToRemove.add(new EventAndTaskName(predecessor, predecessorTaskName));
                    }
                }
                for (EventAndTaskName eventAndTask : predecessorsToRemove) {
                    Event predecessor = eventAndTask.getEvent();
                    String predecessorTaskName = eventAndTask.getTaskName();
                    String message = format(
                            "%s is mapped to task %s: ignoring depdendency %s, as it requests mapping to a distinct task %s",
                            event.getLongName(), eventTask.getName(), predecessor.getLongName(), predecessorTaskName);
                    // Each dropped dependency is reported as a status, not an error, and the
                    // merged model is changed in place.
                    eventsLog.addStatus(IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(message));
                    event.removePredecessor(predecessor);
                }
            }
        }
    }

    public void mapEventsToTasks() throws NoTopologicalSortPossibleException {
        try (Log logMapping = this.log.StartSection("Calculating event mapping.")) {
            for (Task task : this.model.getTasks()) {
                try (Log logTask = logMapping.StartSection("Task: '%s'", task.getName())) {
                    // The task is written even when the event order is skipped below.
                    this.ecucWriter.writeTask(task);

                    List<Event> eventsForTask = task.getEvents().stream().collect(Collectors.toList());
                    // Tasks whose events are all manually mapped, or that have no events, get no
                    // calculated order.
                    if (!needCalculation(eventsForTask)) continue;

                    List<TopologicalSortItem> eventsToBeSorted = eventsForTask.stream().map(e -> (TopologicalSortItem)e).collect(Collectors.toList());
                    List<TopologicalSortItem> eventsSorted;
                    try {
                        // A cycle among the task's events stops the whole run. The rethrown
                        // exception prefixes the task name and keeps the original as its cause.
                        eventsSorted = new SimpleTopologicalSorter().sort(eventsToBeSorted);
                    } catch (NoTopologicalSortPossibleException e) {
                        String errorMsg = format("%s: %s", task.getName(), e.getMessage());
                        throw new NoTopologicalSortPossibleException(errorMsg, e);
                    }

                    // Positions are 1-based and follow the sorted order, e.g. three sorted events
                    // get positions 1, 2 and 3.
                    int positionInTask = 1;
                    for (TopologicalSortItem eventTSI : eventsSorted) {
                        Event event = (Event) eventTSI;
                        logTask.Info("%d: %s/%s", positionInTask, event.getSwComponentTypeOrBswModuleDescription(), event.getShortName());
                        this.ecucWriter.writeMapping(task, event, positionInTask);
                        ++positionInTask;
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one event is not manually mapped, and false for an empty list.
     */
    private boolean needCalculation(List<Event> eventsForTask) {
        for (Event event : eventsForTask) {
            if (!event.isManuallyMapped()) return true;
        }

        return false;
    }
}
