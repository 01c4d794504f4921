/*
 * Builds the list of mapping entries from the RTE settings in the ECU configuration. It walks the
 * SWC component instances first and the BSW module instances second, each in its own log section.
 * Every mapping whose instance reference is present and enabled becomes an Entry, and the system
 * model reader resolves the component type or BSW module description that supplies its name.
 * Mappings whose instance reference is missing or disabled are skipped and a warning status is
 * recorded. The combined list is sorted before it is returned.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.generator;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswEventRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswEventToTaskMapping;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswImplementationRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswMappedToTaskRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswModuleInstance;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteBswPositionInTask;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteEventRef;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteEventToTaskMapping;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteMappedToTaskRef_2;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RtePositionInTask;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteSoftwareComponentInstanceRef_2;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig.EcucRte.RteSwComponentInstance;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.util.AutosarPathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MappingEntriesReader {

   /**
    * Serves both as the default task name and as the marker for a task reference string that names
    * no task.
    */
   private static final String NO_TASK = Entry.NO_TASK_NAME;
   private SystemModelReader systemModelReader;
   protected EcuConfig ecuConfig;
   private Log log;

   /**
    * Only the system model reader is checked for null here; it is needed to resolve every enabled
    * instance reference.
    */
   public MappingEntriesReader(EcuConfig ecuConfig, SystemModelReader systemModelReader, Log log) {
      this.systemModelReader = Objects.requireNonNull(systemModelReader);
      this.ecuConfig = ecuConfig;
      this.log = log;
   }

   /**
    * Each call builds a new list. Collections.sort orders it with Entry.compareTo, so SWC and BSW
    * entries end up mixed together, grouped by task name and ordered by position within each task.
    */
   public List<Entry> getEntries() {
      List<Entry> entries = new ArrayList<>();

      /* Read the ECUc SWC event to task mappings. */
      try (Log rteSwComponentInstanceLog = this.log.StartSection("Processing SWC instances.")) { //$NON-NLS-1$
         // The try-with-resources closes the log section even when an Entry constructor throws.
         // The instance reference is read once per instance and shared by all of that instance's
         // mappings.
         for (RteSwComponentInstance rteSwComponentInstance : ecuConfig.Rte().RteSwComponentInstance()) {
            RteSoftwareComponentInstanceRef_2 rteSoftwareComponentInstanceRef = rteSwComponentInstance.RteSoftwareComponentInstanceRef();

            for (RteEventToTaskMapping rteEventToTaskMapping : rteSwComponentInstance.RteEventToTaskMapping()) {
               RteEventRef rteEventRef = rteEventToTaskMapping.RteEventRef();
               RteMappedToTaskRef_2 rteMappedToTaskRef = rteEventToTaskMapping.RteMappedToTaskRef();
               RtePositionInTask rtePositionInTask = rteEventToTaskMapping.RtePositionInTask();

               /* Task may not be assigned. */
               String taskName = NO_TASK;
               // The task name is resolved only when the reference exists, is enabled, has a
               // string, and that string differs from NO_TASK. In every other case it stays
               // NO_TASK, which Entry accepts. The resolved short name must still pass Entry's
               // pattern check.
               if ((rteMappedToTaskRef != null) && rteMappedToTaskRef.isEnabled() && (rteMappedToTaskRef.getString() != null)
                     && !NO_TASK.equals(rteMappedToTaskRef.getString())) {
                  taskName = AutosarPathUtil.pathToShortName(rteMappedToTaskRef.getString());
               }

               // Without an enabled component instance reference, the mapping produces no entry
               // and only a warning status is recorded.
               if ((rteSoftwareComponentInstanceRef != null) && rteSoftwareComponentInstanceRef.isEnabled()) {
                  // The component column takes the short name of the prototype's type, so two
                  // instances of the same type yield entries with the same component name.
                  ISwComponentPrototype swcPrototype = systemModelReader
                        .getSwComponentPrototype(rteSoftwareComponentInstanceRef.getValue());
                  // TODO: consider multiple instances of the same SWC
                  ISwComponentType swcType = swcPrototype.getType();

                  /*
                   * In case no position is given, have use -1 instead of 0
                   * because 0 is a valid position.
                   */
                  long positionInTask = -1;
                  // A position counts only when it is present and enabled; otherwise the -1
                  // default makes the entry sort before every configured position of the same
                  // task.
                  if ((rtePositionInTask != null) && rtePositionInTask.isEnabled()) {
                     positionInTask = rtePositionInTask.getValue();
                  }
                  // The event name is the short name derived from the event reference's path, and
                  // it must also satisfy Entry's pattern.
                  entries.add(new Entry(taskName, swcType.getShortName(), AutosarPathUtil.pathToShortName(rteEventRef.getValue()), positionInTask));
               } else {
                  String message = String.format("Ignoring '%s' as RteSoftwareComponentInstanceRef is disabled", //$NON-NLS-1$
                        rteEventToTaskMapping.getPath());
                  // The warning carries the configuration path of the skipped mapping, so the
                  // unused entry can be found.
                  rteSwComponentInstanceLog.addStatus(EventToTaskAsOperationStatus.CSV_GENERATOR_WARNING(message));
               }
            }
         }
      }
      /* Log section is closed automatically. */

      /* Read the ECUc BSW event to task mappings. */
      try (Log rteBswInstanceLog = this.log.StartSection("Processing BSW module instances.")) { //$NON-NLS-1$
         // The BSW pass mirrors the SWC pass: the implementation reference of each module instance
         // is shared by all of that instance's mappings.
         for (RteBswModuleInstance rteBswInstance : ecuConfig.Rte().RteBswModuleInstance()) {
            RteBswImplementationRef rteBswImplementationRef = rteBswInstance.RteBswImplementationRef();

            for (RteBswEventToTaskMapping rteBswEventToTaskMapping : rteBswInstance.RteBswEventToTaskMapping()) {
               RteBswEventRef rteBswEventRef = rteBswEventToTaskMapping.RteBswEventRef();
               RteBswMappedToTaskRef rteBswMappedToTaskRef = rteBswEventToTaskMapping.RteBswMappedToTaskRef();
               RteBswPositionInTask rteBswPositionInTask = rteBswEventToTaskMapping.RteBswPositionInTask();

               /* Task may not be assigned. */
               String taskName = NO_TASK;
               if ((rteBswMappedToTaskRef != null) && rteBswMappedToTaskRef.isEnabled() && (rteBswMappedToTaskRef.getString() != null)
                     && !NO_TASK.equals(rteBswMappedToTaskRef.getString())) {
                  taskName = AutosarPathUtil.pathToShortName(rteBswMappedToTaskRef.getString());
               }

               // Without an enabled implementation reference, the mapping is skipped with a
               // warning status, as in the SWC pass.
               if ((rteBswImplementationRef != null) && rteBswImplementationRef.isEnabled()) {
                  // The implementation is resolved through its behavior to the module description,
                  // whose short name fills the component column.
                  IBswImplementation bswImplementation = systemModelReader.getBswImplementation(rteBswImplementationRef.getValue());
                  IBswModuleDescription bswModuleDescription = bswImplementation.getBehavior().getBswModuleDescription();

                  /*
                   * In case no position is given, have use -1 instead of 0
                   * because 0 is a valid position.
                   */
                  long positionInTask = -1;
                  // Same position rule as the SWC pass: -1 stands for no configured position.
                  if ((rteBswPositionInTask != null) && rteBswPositionInTask.isEnabled()) {
                     positionInTask = rteBswPositionInTask.getValue();
                  }
                  entries.add(new Entry(taskName, bswModuleDescription.getShortName(), AutosarPathUtil.pathToShortName(rteBswEventRef.getValue()),
                        positionInTask));
               } else {
                  String message = String.format("Ignoring '%s' as RteBswImplementationRef is disabled", //$NON-NLS-1$
                        rteBswEventToTaskMapping.getPath());
                  rteBswInstanceLog.addStatus(EventToTaskAsOperationStatus.CSV_GENERATOR_WARNING(message));
               }
            }
         }
      }
      /* Log section is closed automatically. */

      Collections.sort(entries);
      // The sorted list holds SWC and BSW entries together, ready for the CSV writer to emit in
      // task and position order.
      return entries;
   }
}
