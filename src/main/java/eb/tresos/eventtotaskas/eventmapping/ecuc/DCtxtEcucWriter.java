/*
 * Turns abstract tasks and event-to-task mappings into ECU configuration. writeTask makes sure an
 * OsTask exists in the Os module under the task's name. writeMapping resolves the model event
 * against the system model into either a BSW event or an RTE event. It then hands the task,
 * position and manual flag to the matching event entry held by the SystemModelToRteConfigWriter.
 * getAllPossiblyWrittenDCtxts collects the Os and Rte configuration nodes these writes can touch.
 */
package eb.tresos.eventtotaskas.eventmapping.ecuc;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import eb.tresos.eventtotaskas.common.DCtxtByShortNameAndValueComparator;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingContext;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.sysmodtorteconfig.SystemModelToRteConfigWriter;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.oemapilib.XPath;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public class DCtxtEcucWriter implements EcucWriter
{
	/**
	 * Resolves the component or module names carried by model events; it must not be null.
	 */
	private SystemModelReader systemModelReader;
	protected EventToTaskMappingContext context;
	/**
	 * Holds the per-module and per-component event entries that writeMapping delegates to; those
	 * entries must exist before a mapping is written.
	 */
	private SystemModelToRteConfigWriter rteSwcConfigWriter;

	public DCtxtEcucWriter(EventToTaskMappingContext context, String wizardConfigId, SystemModelReader systemModelReader, SystemModelToRteConfigWriter rteSwcConfigWriter)
	{
		// A null reader fails here with NullPointerException instead of later in writeMapping;
		// context and writer are stored without checks.
		this.systemModelReader = Objects.requireNonNull(systemModelReader);
		
		this.context = context;
		this.rteSwcConfigWriter = rteSwcConfigWriter;
	}
	
	@Override
	public void writeTask(Task task)
	{
		EcuConfig.EcucOs.OsTask_List osTaskList = this.context.EcuConfig().Os().OsTask();
		// The returned node is not used, so the call is made only for its effect of addressing the
		// task by name.
		osTaskList.getOrCreateChild(task.getName());
	}

	@Override
	public void writeMapping(Task task, Event event, int positionInTask)
	{
		// Throws NoSuchElementException, which escapes writeMapping, when the event resolves to
		// neither kind.
		EventStruct sys = new EventStruct(event, systemModelReader);
		// BSW is checked first, so an event that resolves as both kinds is mapped only as a BSW
		// event.
		if (sys.isBswEvent())
		{
			applyBswEventMapping(task, sys.bswModuleDescription, sys.bswEvent, positionInTask, event.isManuallyMapped());
		}
		else if (sys.isRteEvent())
		{
			applyRteEventMapping(task, sys.atomicSwComponentType, sys.rteEvent, positionInTask, event.isManuallyMapped());
		}
	}
	
	/**
	 * Result of resolving one model event; each description/event pair is filled only as far as
	 * the lookups succeed.
	 */
	private class EventStruct
	{
		public IBswModuleDescription bswModuleDescription;
		public IBswEvent bswEvent;
		
		public IAtomicSwComponentType atomicSwComponentType;
		public IRTEEvent rteEvent;
		
		
		public EventStruct(Event event, SystemModelReader systemModelReader) throws NoSuchElementException
		{
			String swComponentTypeOrBswModuleDescriptionPath = event.getSwComponentTypeOrBswModuleDescription();
			
			// either short name or a reference must be used....
			Optional<IBswModuleDescription> bswModuleDescriptionOpt;
			Optional<IAtomicSwComponentType> atomicSwComponentTypeOpt;
			// A leading "/" selects lookup by path, for example "/Pkg/Comp", and anything else is
			// looked up by name. Both kinds are tried with the same string because it may denote
			// either kind.
			if (isPath(swComponentTypeOrBswModuleDescriptionPath))
			{
				bswModuleDescriptionOpt = systemModelReader.getBswModuleDescriptionByPath(swComponentTypeOrBswModuleDescriptionPath);
				atomicSwComponentTypeOpt = systemModelReader.getAtomicSwComponentTypeByPath(swComponentTypeOrBswModuleDescriptionPath);
			}
			else
			{
				bswModuleDescriptionOpt = systemModelReader.getBswModuleDescriptionByName(swComponentTypeOrBswModuleDescriptionPath);
				atomicSwComponentTypeOpt = systemModelReader.getAtomicSwComponentTypeByName(swComponentTypeOrBswModuleDescriptionPath);
			}
			
			if (bswModuleDescriptionOpt.isPresent())
			{
				bswModuleDescription = bswModuleDescriptionOpt.get();
				// Only the first internal behavior is searched, so events in any further behaviors
				// of the module are not found.
				Iterator<? extends IBswInternalBehavior> bswInternalBehaviourIter = bswModuleDescription.getInternalBehaviors().values().iterator();
				if (bswInternalBehaviourIter.hasNext())
				{
					IBswInternalBehavior bswInternalBehvaviour = bswInternalBehaviourIter.next();
					// Matches by short name; if several events share it, findAny may return any of
					// them.
					Optional< ? extends IBswEvent> anyBswEvent = bswInternalBehvaviour.getEvents().values().stream().filter(ev -> 
						event.getShortName().equals( ev.getShortName() )
					).findAny();
					if (anyBswEvent.isPresent())
					{
						bswEvent = anyBswEvent.get();
					}
				}
			}

			if (atomicSwComponentTypeOpt.isPresent())
			{
				atomicSwComponentType = atomicSwComponentTypeOpt.get();
				// A component without internal behavior leaves rteEvent null, so it cannot count
				// as an RTE event.
				ISwcInternalBehavior internalBehavior = atomicSwComponentType.getInternalBehavior();
				if (internalBehavior != null)
				{
					Optional< ? extends IRTEEvent> anyRteEvent = internalBehavior.getEvents().values().stream().filter(ev -> 
						event.getShortName().equals(ev.getShortName())
					).findAny();
					if (anyRteEvent.isPresent())
					{
						rteEvent = anyRteEvent.get();
					}
				}
			}			
			
			// A description found without a matching event still fails, because both checks
			// require the description and the event.
			if (!isBswEvent() && !isRteEvent())
			{
				throw new NoSuchElementException("Cannot find BswEvent or RTEEvent in the system model: " + event.getLongName());
			}
		}
		
		private boolean isPath(String s)
		{
			// The string must not be null; calling startsWith on null throws NullPointerException.
			return s.startsWith("/");
		}
		
		public boolean isBswEvent()
		{
			return this.bswModuleDescription != null && this.bswEvent != null;
		}
		
		public boolean isRteEvent()
		{
			return this.atomicSwComponentType != null && this.rteEvent != null;
		}
	}
	
	private void applyBswEventMapping(Task task, IBswModuleDescription bswModuleDescription, IBswEvent bswEvent, int positionInTask, boolean manualMapping)
	{
		// Expects rteSwcConfigWriter to already hold an entry for this module and this event;
		// mapTo receives the task, position and manual flag.
		SystemModelToRteConfigWriter.BswComponentInfo.BswEventInfo event = rteSwcConfigWriter.bswComponents.get(bswModuleDescription).events.get(bswEvent);
		event.mapTo(task, positionInTask, manualMapping);
	}
	
	private void applyRteEventMapping(Task task, IAtomicSwComponentType atomicSwComponentType, IRTEEvent rteEvent, int positionInTask, boolean manualMapping)
	{
		// Same delegation as for BSW events, keyed by the component type and the RTE event.
		SystemModelToRteConfigWriter.SwcComponentInfo.SwcEventInfo event = rteSwcConfigWriter.swcComponents.get(atomicSwComponentType).events.get(rteEvent);
		event.mapTo(task, positionInTask, manualMapping);
	}

	
	public Collection<? extends DCtxt> getAllPossiblyWrittenDCtxts()
	{
		// The comparator decides both the sort order and the duplicates, so nodes it treats as
		// equal are kept once.
		Set<DCtxt> allPossiblyWrittenDCtxts = new TreeSet<>(new DCtxtByShortNameAndValueComparator());
		// Selects every OsTask container, plus the task reference and position parameters of each
		// BSW and SWC event-to-task mapping.
		Collection<String> xpaths = Arrays.asList(
			"as:modconf('Os')/OsTask/*",
			"as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*/RteBswMappedToTaskRef",
			"as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*/RteBswPositionInTask",
			"as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*/RteMappedToTaskRef",
			"as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*/RtePositionInTask"
			);
		for (String xpath : xpaths)
		{
			// Each expression is evaluated from the ECU configuration's root DCtxt, and its
			// results are merged into the set.
			allPossiblyWrittenDCtxts.addAll(XPath.dctxts(this.context.EcuConfig().g().getDCtxt(), xpath));
		}
		// Returns a read-only view, so callers cannot alter the collected set.
		return Collections.unmodifiableCollection(allPossiblyWrittenDCtxts);
	}
}
