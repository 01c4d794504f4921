/*
 * Builds the Rte module configuration from a system model. writeConfig creates one software
 * component instance per atomic prototype of the ECU extract, one component type container per
 * distinct prototype type, and one BSW module instance per BSW implementation the reader returns.
 * The info classes are inner classes that create their containers in their constructors and reach
 * the outer context for the ECU configuration, so constructing one already writes configuration.
 * The resulting maps keep these containers for later task mapping through mapTo, and
 * getAllPossiblyWrittenDCtxts lists the nodes this writing can produce.
 */
package eb.tresos.eventtotaskas.sysmodtorteconfig;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import eb.tresos.eventtotaskas.common.DCtxtByShortNameAndValueComparator;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.guidedconfig.EventToTaskMappingContext;
import eb.tresos.eventtotaskas.model.Task;
import eb.tresos.eventtotaskas.systemmodel.ReferrableSortingUtil;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.oemapilib.XPath;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * 
 * Provides/fills configuration structures from system model, contained in
 * {@link EventToTaskMappingContext}
 * 
 */
public class SystemModelToRteConfigWriter {
	/**
	 * Shared by the inner info classes, which read the ECU configuration and the system model
	 * through it.
	 */
	protected EventToTaskMappingContext context;

	/**
	 * Ties one BSW implementation to the RteBswModuleInstance written for it and to one
	 * event-to-task mapping per event of its behavior.
	 */
	public class BswComponentInfo {
		public EcuConfig.EcucRte.RteBswModuleInstance rteBswModuleInstance;
		public Map<IBswEvent, BswEventInfo> events = new LinkedHashMap<>();
		public IBswImplementation bswImplementation;
		public IBswModuleDescription bswModuleDescription;

		BswComponentInfo(IBswImplementation bswImplementation) {
			this.bswImplementation = bswImplementation;
			IBswInternalBehavior bswInternalBehavior = bswImplementation.getBehavior();
			// Without a behavior, a NoSuchElementException carrying the implementation's model
			// path is thrown before any container is created.
			if (bswInternalBehavior == null) {
				String message = String.format("BswInternalBehavior is not present for: %s",
						context.SystemModel().getPath(bswImplementation));
				throw new NoSuchElementException(message);
			}
			bswModuleDescription = bswInternalBehavior.getBswModuleDescription();

			EcuConfig.EcucRte.RteBswModuleInstance_List rteBswModuleInstanceList = context.EcuConfig().Rte()
					.RteBswModuleInstance();
			String bswInstanceName = assembleBswInstanceName(bswImplementation, bswModuleDescription);
			// The instance container must exist before the event loop below, because each
			// BswEventInfo creates its mapping beneath rteBswModuleInstance.
			this.rteBswModuleInstance = rteBswModuleInstanceList.createChild(bswInstanceName);
			this.rteBswModuleInstance.RteBswImplementationRef().setValue(bswImplementation);

			// Add BSW events
			for (IBswEvent event : bswImplementation.getBehavior().getEvents().values()) {
				addEvent(event);
			}
		}

		/**
		 * Holds one BSW event and the RteBswEventToTaskMapping container created for it, named
		 * after the event's short name and referring to the event.
		 */
		public class BswEventInfo {
			public IBswEvent event;
			public EcuConfig.EcucRte.RteBswEventToTaskMapping rteBswEventToTaskMapping;

			public BswEventInfo(IBswEvent event) {
				this.event = event;

				EcuConfig.EcucRte.RteBswEventToTaskMapping_List rteBswEventToTaskMappingList = rteBswModuleInstance
						.RteBswEventToTaskMapping();
				this.rteBswEventToTaskMapping = rteBswEventToTaskMappingList
						.createChild(event.getShortName());
				this.rteBswEventToTaskMapping.RteBswEventRef().setValue(event);
			}

			/**
			 * The task reference is written only when manualMapping is false, as a path under
			 * /Os/Os, e.g. task T1 gives /Os/Os/T1; the position in task is written in both cases.
			 */
			public void mapTo(Task task, int positionInTask, boolean manualMapping) {

				String taskPath = String.format("/Os/Os/%s", task.getName());
				
				if (manualMapping == false) {
					rteBswEventToTaskMapping.RteBswMappedToTaskRef().setValue(taskPath);
				}

				rteBswEventToTaskMapping.RteBswPositionInTask().setValue(positionInTask);
			}
		}

		/**
		 * Creating the info creates its mapping container; the map keeps insertion order, and a
		 * repeated event key replaces the earlier info while its container remains.
		 */
		public void addEvent(IBswEvent event) {
			BswEventInfo eventInfo = new BswEventInfo(event);
			this.events.put(event, eventInfo);
		}
	}
	
	/**
	 * Filled by createRteBswModuleInstances and keyed by module description, so a second
	 * implementation with the same description replaces the earlier entry, though both instance
	 * containers were written.
	 */
	public Map<IBswModuleDescription, BswComponentInfo> bswComponents = new LinkedHashMap<>();
	private SystemModelReader systemModelReader;

	/**
	 * Counterpart of BswComponentInfo for an atomic software component prototype, its
	 * RteSwComponentInstance and one mapping per RTE event.
	 */
	public class SwcComponentInfo {
		public EcuConfig.EcucRte.RteSwComponentInstance rteSwComponentInstance;
		public Map<IRTEEvent, SwcEventInfo> events = new LinkedHashMap<>();
		public ISwComponentPrototype swcPrototype;
		public IAtomicSwComponentType swcType;

		SwcComponentInfo(ISwComponentPrototype swcPrototype) {
			this.swcPrototype = swcPrototype;

			EcuConfig.EcucRte.RteSwComponentInstance_List rteSwComponentInstanceList = context.EcuConfig().Rte()
					.RteSwComponentInstance();
			this.rteSwComponentInstance = rteSwComponentInstanceList
					.createChild(swcPrototype.getShortName());
			this.rteSwComponentInstance.RteSoftwareComponentInstanceRef().setValue(swcPrototype);

			// The cast holds because createRteSwComponentInstances passes only prototypes whose
			// type is atomic; the instance container is created before the events so that
			// SwcEventInfo can add mappings beneath it.
			swcType = (IAtomicSwComponentType) swcPrototype.getType();

			// Add RTE events
			Collection<? extends IRTEEvent> rteEvents = swcType.getInternalBehavior().getEvents().values();

			for (IRTEEvent event : rteEvents) {
				addEvent(event);
			}
		}

		public class SwcEventInfo {
			public IRTEEvent event;
			public EcuConfig.EcucRte.RteEventToTaskMapping rteEventToTaskMapping;

			public SwcEventInfo(IRTEEvent event) {
				this.event = event;

				EcuConfig.EcucRte.RteEventToTaskMapping_List rteEventToTaskMappingList = rteSwComponentInstance
						.RteEventToTaskMapping();
				this.rteEventToTaskMapping = rteEventToTaskMappingList
						.createChild(event.getShortName());
				this.rteEventToTaskMapping.RteEventRef().setValue(event);
			}

			/**
			 * Same rule as the BSW variant: with manualMapping true only RtePositionInTask is set,
			 * and this method writes no task reference.
			 */
			public void mapTo(Task task, int positionInTask, boolean manualMapping) {
				String taskPath = String.format("/Os/Os/%s", task.getName());

				if (manualMapping == false) {
					rteEventToTaskMapping.RteMappedToTaskRef().setValue(taskPath);
				}

				rteEventToTaskMapping.RtePositionInTask().setValue(positionInTask);
			}
		}

		public void addEvent(IRTEEvent event) {
			SwcEventInfo eventInfo = new SwcEventInfo(event);
			this.events.put(event, eventInfo);
		}
	}

	/**
	 * Keyed by component type, so several prototypes of one type leave only the last one's info
	 * here, while each still gets its own instance container.
	 */
	public Map<IAtomicSwComponentType, SwcComponentInfo> swcComponents = new LinkedHashMap<>();

	public SystemModelToRteConfigWriter(EventToTaskMappingContext context, String importerName,
			SystemModelReader systemModelReader) {
		this.context = context;
		this.systemModelReader = Objects.requireNonNull(systemModelReader);
	}

	/**
	 * Each step only adds children to the three Rte lists whose children
	 * SystemModelToRteConfigCleaner deletes.
	 */
	public void writeConfig() {
		createRteSwComponentInstances();
		createRteSwComponentTypes();
		createRteBswModuleInstances();
	}

	private void createRteBswModuleInstances() {
		for (IBswImplementation bswImplementation : systemModelReader.getBswImplementations()) {
			BswComponentInfo componentInfo = new BswComponentInfo(bswImplementation);

			bswComponents.put(componentInfo.bswModuleDescription, componentInfo);
		}
	}
	
	/**
	 * Example: description Com with vendor id 1 and infix Xy gives BSW_Com_1_Xy; with a null
	 * vendor id, a null infix or an empty infix the name is just BSW_Com.
	 */
	private String assembleBswInstanceName(IBswImplementation bswImplementation,
			IBswModuleDescription bswModuleDescription) {
		StringBuilder instanceName = new StringBuilder();
		instanceName.append("BSW_");
		instanceName.append(bswModuleDescription.getShortName());
		if (bswImplementation.getVendorId() != null && bswImplementation.getVendorApiInfix() != null
				&& bswImplementation.getVendorApiInfix().length() > 0) {
			instanceName.append('_');
			instanceName.append(bswImplementation.getVendorId());
			instanceName.append('_');
			instanceName.append(bswImplementation.getVendorApiInfix());
		}
		return instanceName.toString();
	}

	private void createRteSwComponentTypes() {
		Collection<ISwComponentPrototype> swcPrototypesInEcuExtract = systemModelReader.getEcuExtractSwComponentPrototypes();
		// Several prototypes of one type collapse into one entry, and sorting by short name fixes
		// the order that decides the numbered container names.
		Collection<ISwComponentType> swcTypes = swcPrototypesInEcuExtract.stream() //
				.map(ISwComponentPrototype::getType) //
				.distinct() //
				.sorted(ReferrableSortingUtil::compareByShortName) //
				.collect(Collectors.toList());

		Collection<ISwcImplementation> allSwcImplementations = systemModelReader.getSwcImplementations();

		// Containers are named RteSwComponentType_0, RteSwComponentType_1 and so on in sorted
		// order, e.g. types A and B yield _0 for A and _1 for B.
		int swcTypeCounter = 0;
		for (ISwComponentType swcType : swcTypes) {
			EcuConfig.EcucRte.RteSwComponentType_List rteSwComponentTypeList = context.EcuConfig().Rte().RteSwComponentType();
			EcuConfig.EcucRte.RteSwComponentType rteSwComponentTypeCtr = rteSwComponentTypeList
					.createChild("RteSwComponentType_" + swcTypeCounter);
			swcTypeCounter++;
			rteSwComponentTypeCtr.RteComponentTypeRef().setValue(swcType);

			// Non-atomic types keep their container and type reference but get no implementation
			// reference.
			if (!( swcType instanceof IAtomicSwComponentType )) {
				continue;
			}

			IAtomicSwComponentType atomicSwcType = (IAtomicSwComponentType) swcType;
			// Takes the first implementation whose behavior equals the type's internal behavior;
			// if none matches, get throws NoSuchElementException after the container was already
			// created.
			ISwcImplementation implementation = allSwcImplementations.stream().filter(impl -> atomicSwcType.getInternalBehavior().equals(impl.getBehavior())).findFirst().get();
			
			rteSwComponentTypeCtr.RteImplementationRef().setValue(implementation);
		}
	}

	private void createRteSwComponentInstances() {

		Collection<ISwComponentPrototype> swcPrototypesInEcuExtract = systemModelReader.getEcuExtractSwComponentPrototypes(); 
		for (ISwComponentPrototype swcPrototype : swcPrototypesInEcuExtract) {
			// Non-atomic prototypes are skipped here, which keeps the cast in SwcComponentInfo
			// valid.
			if (!( swcPrototype.getType() instanceof IAtomicSwComponentType )) {
				continue;
			}
			SwcComponentInfo swcInfo = new SwcComponentInfo(swcPrototype);

			swcComponents.put(swcInfo.swcType, swcInfo);
		}
	}

	public Collection<? extends DCtxt> getAllPossiblyWrittenDCtxts() {
		// The comparator decides identity, so nodes it rates equal by short name and value appear
		// once, and the result follows its order.
		Set<DCtxt> allPossiblyWrittenDCtxts = new TreeSet<DCtxt>(new DCtxtByShortNameAndValueComparator());
		// Covers the three lists the cleaner empties plus the event-to-task mappings nested in the
		// BSW and software component instances.
		Collection<String> xpaths = Arrays.asList(//
				"as:modconf('Rte')/RteBswModuleInstance/*", //
				"as:modconf('Rte')/RteBswModuleInstance/*/RteBswEventToTaskMapping/*", //
				"as:modconf('Rte')/RteSwComponentInstance/*", //
				"as:modconf('Rte')/RteSwComponentInstance/*/RteEventToTaskMapping/*", //
				"as:modconf('Rte')/RteSwComponentType/*" //
				);

		for (String xpath : xpaths) {
			allPossiblyWrittenDCtxts.addAll(XPath.dctxts(context.EcuConfig().g().getDCtxt(), xpath));
		}

		// Read-only view; callers cannot add or remove nodes through it.
		return Collections.unmodifiableCollection(allPossiblyWrittenDCtxts);
	}
}
