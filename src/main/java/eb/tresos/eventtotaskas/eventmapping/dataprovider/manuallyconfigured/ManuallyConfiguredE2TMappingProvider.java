/*
 * Builds an event-to-task model from mappings that were set by hand in the EcucRte configuration,
 * and does all of this work at construction time. The constructor walks the BSW module instances
 * first and then the SW component instances. For each mapping whose task reference is present,
 * enabled and flagged by isManuallyEdited, it resolves the owner's short name through the
 * system-model reader and records event, owner and task with addMappingToModel. A failed lookup is
 * reported as a status on the log and that mapping is skipped, so one bad entry does not abort the
 * run. getMappingModel then returns the model filled in by the constructor, the same object on
 * every call.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.manuallyconfigured;

import static eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus.MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswEventRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswEventToTaskMapping;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswImplementationRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswMappedToTaskRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswModuleInstance;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteEventRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteEventToTaskMapping;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteMappedToTaskRef_2;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteSoftwareComponentInstanceRef_2;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteSwComponentInstance;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingContext;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.util.AutosarPathUtil;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Event-To-Task mapping data provider for manually configured mappings in the EcucRte module.
 */
public class ManuallyConfiguredE2TMappingProvider implements EventToTaskMappingProvider {
    /** System-model reader. */
    private SystemModelReader systemModelReader;
    /** Result of mapping model provider. */
    private Model mappingModel = new Model();
    /** For model reading. */
    protected EventToTaskMappingContext context;
    /** Logger for validation operations. */
    private Log log;

    /**
     * Constructor.
     * @param context {@link #context}
     * @param systemModelReader {@link #systemModelReader}
     * @param log {@link #log}
     */
    public ManuallyConfiguredE2TMappingProvider(eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingContext context,
                                                SystemModelReader systemModelReader, Log log) {
        // Only the reader is null-checked, but context and log are used right away by the two
        // calls below, so both must already be set and usable. BSW mappings are added before RTE
        // ones, and the model is complete as soon as the constructor returns.
        this.systemModelReader = Objects.requireNonNull(systemModelReader);
        this.context = context;
        this.log = log;
        addBswEventsToModel();
        addRteEventsToModel();
    }

    /**
     * Add {@link Event} objects to {@link #mappingModel} from EcucRte module.
     */
    private void addRteEventsToModel() {
        // The section is closed by try-with-resources even if an exception escapes the loops.
        // Statuses about individual mappings are added to this section.
        try (Log rteSwComponentInstanceLog =
                log.StartSection("Processing manually configured RTE events.")) {
            for (RteSwComponentInstance rteSwComponentInstance : context.EcuConfigRead().Rte()
                                                                        .RteSwComponentInstance()) {
                for (RteEventToTaskMapping rteEventToTaskMapping : rteSwComponentInstance
                                                                                .RteEventToTaskMapping()) {
                    RteMappedToTaskRef_2 rteMappedToTaskRef = rteEventToTaskMapping.RteMappedToTaskRef();
                    // Without a task reference there is no target task, so the mapping is reported
                    // and skipped while the loop continues with the next mapping.
                    if (rteMappedToTaskRef == null) {
                        String message = String.format("RteMappedToTaskRef is not found for %s",
                                rteEventToTaskMapping.getPath());
                        rteSwComponentInstanceLog
                            .addStatus(MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
                        continue;
                    }
                    // Disabled task references are skipped silently, with no status.
                    if (!rteMappedToTaskRef.isEnabled()) {
                        continue;
                    }
                    DCtxt rteMappedToTaskRefDctxt = rteMappedToTaskRef.g().getDCtxt();
                    // Only values carrying the manual-edit flag are taken over; any other value is
                    // skipped without a status.
                    if (!isManuallyEdited(rteMappedToTaskRefDctxt)) {
                        continue;
                    }
                    // Task and event are recorded under the names pathToShortName returns for
                    // their reference values, not under the full references.
                    String taskName = AutosarPathUtil.pathToShortName(rteMappedToTaskRef.getString());
                    RteEventRef rteEventRef = rteEventToTaskMapping.RteEventRef();
                    String swcName = null;
                    try {
                        // getSwcTypeName throws NoSuchElementException for a missing or disabled
                        // instance reference or an unknown prototype. Each case is reported here
                        // and only this mapping is skipped. The lookup runs once per mapping, so
                        // an instance with three mappings and a broken reference reports the same
                        // failure three times.
                        swcName = getSwcTypeName(rteSwComponentInstance);
                    } catch (NoSuchElementException e) {
                        String message = String.format("SwComponentType is not found for %s",
                                rteSwComponentInstance.getPath());
                        rteSwComponentInstanceLog
                            .addStatus(MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
                        continue;
                    }
                    String eventName = AutosarPathUtil.pathToShortName(rteEventRef.getValue());
                    // The owner name is the SW component type, so two events with the same short
                    // name but different types become separate entries in the model.
                    addMappingToModel(taskName, eventName, swcName);
                }
            }
        }
    }

    /**
     * Add BSW {@link Event} objects to {@link #mappingModel} from EcucRte module.
     */
    private void addBswEventsToModel() {
        // Follows the same flow as addRteEventsToModel, but uses the BSW element types and
        // resolves the owner through the BSW implementation.
        try (Log rteBswModuleInstanceLog =
                 log.StartSection("Processing manually configured BSW events.")) {
            for (RteBswModuleInstance rteBswModuleInstance : context.EcuConfigRead().Rte()
                                                                        .RteBswModuleInstance()) {
                for (RteBswEventToTaskMapping rteBswEventToTaskMapping : rteBswModuleInstance
                                                                                .RteBswEventToTaskMapping()) {
                    RteBswMappedToTaskRef rteBswMappedToTaskRef =
                        rteBswEventToTaskMapping.RteBswMappedToTaskRef();
                    // A mapping with no task reference is reported on this section and skipped,
                    // and the loop moves on to the next mapping.
                    if (rteBswMappedToTaskRef == null) {
                        String message = String.format("RteBswMappedToTaskRef is not found for %s",
                                rteBswEventToTaskMapping.getPath());
                        rteBswModuleInstanceLog
                            .addStatus(MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
                        continue;
                    }
                    // Disabled task references are skipped silently.
                    if (!rteBswMappedToTaskRef.isEnabled()) {
                        continue;
                    }
                    DCtxt rteBswMappedToTaskRefDctxt = rteBswMappedToTaskRef.g().getDCtxt();
                    // Values without the manual-edit flag are ignored here, as in the RTE pass.
                    if (!isManuallyEdited(rteBswMappedToTaskRefDctxt)) {
                        continue;
                    }
                    String taskName = AutosarPathUtil.pathToShortName(rteBswMappedToTaskRef.getString());
                    RteBswEventRef rteBswEventRef = rteBswEventToTaskMapping.RteBswEventRef();
                    String bswmdName = null;
                    try {
                        // A missing or disabled implementation reference, or an implementation
                        // unknown to the system model, ends up here. Because the lookup repeats
                        // for every mapping of the module instance, the same failure is reported
                        // once per mapping.
                        bswmdName = getBswmdName(rteBswModuleInstance);
                    } catch (NoSuchElementException e) {
                        String message = String.format("BswModuleDescription is not found for %s",
                                rteBswModuleInstance.getPath());
                        rteBswModuleInstanceLog
                            .addStatus(MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
                        continue;
                    }
                    String eventName = AutosarPathUtil.pathToShortName(rteBswEventRef.getValue());
                    // The owner name is the BSW module description's short name, not the
                    // implementation's.
                    addMappingToModel(taskName, eventName, bswmdName);
                }
            }
        }
    }

    /**
     * Get name of SW-Component Type for given SW-Component Instance from EcucRte.
     * 
     * @param rteSwComponentInstance instance to get type for
     * @return name of SW-Component Type
     * @throws NoSuchElementException when the instance reference or the SW Component Prototype is not found
     */
    private String getSwcTypeName(RteSwComponentInstance rteSwComponentInstance)
        throws NoSuchElementException {
        // A missing or disabled instance reference is turned into NoSuchElementException, so the
        // caller handles both failure cases with one catch.
        RteSoftwareComponentInstanceRef_2 rteSwComponentInstanceRef =
            rteSwComponentInstance.RteSoftwareComponentInstanceRef();
        // A null reference and a disabled one are treated alike, so the caller sees one
        // NoSuchElementException for both.
        if (rteSwComponentInstanceRef == null || !rteSwComponentInstanceRef.isEnabled()) {
            String message = String.format("RteSoftwareComponentInstanceRef is not found for %s",
                                           rteSwComponentInstance.getPath());
            throw new NoSuchElementException(message);
        }
        String swComponentPrototypePath = rteSwComponentInstanceRef.getValue();
        ISwComponentPrototype swcPrototype = null;
        try {
            // A failed lookup is logged on the main log, not the caller's section, with both paths
            // and the reader's own message. It is then rethrown, so the caller also adds its
            // shorter status.
            swcPrototype = systemModelReader.getSwComponentPrototype(swComponentPrototypePath);
        } catch (NoSuchElementException e) {
            String message = String.format(
                                "SWC prototype %s from SWC instance %s is not found in the system model\n%s",
                                swComponentPrototypePath, rteSwComponentInstance.getPath(), e.getMessage());
            log.addStatus(MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
            throw e;
        }
        // The returned name is that of the prototype's type, not of the prototype itself.
        ISwComponentType swcType = swcPrototype.getType();
        return swcType.getShortName();
    }

    /**
     * Return name of Bsw module from system model for the given
     * RteBswModuleInstance.
     *
     * @param rteBswModuleInstance
     *            RTE BSW Module Instance
     * @return name of Bsw module from system model
     * @throws NoSuchElementException
     *             when the implementation reference or the required BSW Implementation is not found
     */
    private String getBswmdName(RteBswModuleInstance rteBswModuleInstance)
            throws NoSuchElementException {
        RteBswImplementationRef rteBswImplementationRef = rteBswModuleInstance.RteBswImplementationRef();
        // A null reference and a disabled one both produce the same NoSuchElementException.
        if (rteBswImplementationRef == null || !rteBswImplementationRef.isEnabled()) {
            String message = String.format("RteBswImplementationRef is not found for %s",
                                           rteBswModuleInstance.getPath());
            throw new NoSuchElementException(message);
        }
        String bswImplementationPath = rteBswImplementationRef.getValue();
        IBswImplementation bswImplementation = null;
        try {
            // As in getSwcTypeName, the detailed message goes to the main log before the exception
            // is rethrown for the caller to handle.
            bswImplementation = systemModelReader.getBswImplementation(bswImplementationPath);
        } catch (NoSuchElementException e) {
            String message = String.format(
                    "BswImplementation %s from RteBswModuleInstance %s is not found"
                            + " in the system model\n%s",
                    bswImplementationPath, rteBswModuleInstance.getPath(), e.getMessage());
            log.addStatus(MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(message));
            throw e;
        }
        // Resolves the owner through implementation, then behavior, then module description, and
        // returns the description's short name.
        IBswModuleDescription bswModuleDescription = bswImplementation.getBehavior().getBswModuleDescription();
        return bswModuleDescription.getShortName();
    }

    /**
     * Store given parameters to {@link #mappingModel}.
     * 
     * @param taskName short name for Task
     * @param eventName short name for Event
     * @param swcOrBswmd short name for Event's SW Component Type or BSW Module Description
     */
    private void addMappingToModel(String taskName, String eventName, String swcOrBswmd) {
        // Each call creates a new Task through the model's factory, even when another mapping
        // already names the same task.
        Task task = mappingModel.getFactory().createTask(taskName);
        mappingModel.addTask(task);
        Event event = mappingModel.getFactory().createEvent(eventName, swcOrBswmd);
        // The event is flagged as manually mapped before it is added to the model and is linked to
        // its task after that.
        event.setManuallyMapped(true);
        mappingModel.addEvent(event);
        event.setMappedTask(task);
    }

    /**
     * Check if element's value was changed manually.
     * 
     * @param dctxt {@link DCtxt} object for checking
     * @return <code>true</code> when value was changed manually, <code>false</code> otherwise
     */
    private boolean isManuallyEdited(DCtxt dctxt) {
        // True only when the bit with value 2 is set in the importer info. For example, info 3
        // gives 3 & 2 = 2, which is true, and info 4 gives 4 & 2 = 0, which is false.
        return 2 == (2 & dctxt.any.getImporterInfo());
    }

    @Override
    public Model getMappingModel() throws EventToTaskMappingProviderException {
        // No work happens here because the model was built in the constructor. This implementation
        // never throws the declared exception.
        return mappingModel;
    }

    @Override
    public String getName() {
        // Returns the fully qualified class name as the provider name.
        return getClass().getName();
    }
}
