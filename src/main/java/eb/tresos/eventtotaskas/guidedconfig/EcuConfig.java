/*
 * A typed navigation model over the Os and Rte module configurations, built on EcuConfigBase.
 * Navigation starts at Os() or Rte() and descends through accessors that each call the inherited
 * get with the child's class object, so that class is the key that picks the child. The generic
 * arguments of each nested class name its parent type and its owning module, which fixes every
 * node to one place in the tree. Repeatable containers are reached through *_List types, and
 * multi-valued parameters through EcucParamList types. The Rte task-mapping references are typed
 * to EcucOs.OsTask, which is how Rte mappings point at Os tasks.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.EcuC.EcucBoolean;
import eb.tresos.EcuC.EcucContainer;
import eb.tresos.EcuC.EcucContainerList;
import eb.tresos.EcuC.EcucEnum;
import eb.tresos.EcuC.EcucFloat;
import eb.tresos.EcuC.EcucInteger;
import eb.tresos.EcuC.EcucModuleConfiguration;
import eb.tresos.EcuC.EcucParamList;
import eb.tresos.EcuC.EcucRef;
import eb.tresos.EcuC.EcucRefEcuc;

/**
 * Root of the tree. Os() and Rte() are the only entry points, and every deeper node is reached by
 * chaining accessors from one of them.
 */
public class EcuConfig  extends EcuConfigBase {

	/**
	 * Chain from here to reach tasks. For example, Os().OsTask() yields the task list, and each
	 * element then offers its own accessors.
	 */
	public EcucOs Os() {
		return this.get(EcucOs.class);
	}

	/**
	 * Passes itself as its own type argument, and every nested class below passes EcucOs as its
	 * module argument, so nodes under Os stay typed to this module.
	 */
	public static class EcucOs extends EcucModuleConfiguration<EcucOs> {

		public OsTask_List OsTask() {
			return this.get(OsTask_List.class);
		}

		/**
		 * Parent and module are both EcucOs because the task list sits directly under the module
		 * rather than under another container.
		 */
		public static class OsTask_List extends EcucContainerList<OsTask, EcucOs, EcucOs> {
		}

		/**
		 * Declares OsTask_List rather than EcucOs as its parent, so a task is reached through the
		 * list. Each accessor below returns a child class that declares OsTask as its parent.
		 */
		public static class OsTask extends EcucContainer<OsTask_List, EcucOs> {

			public OsTaskAutostart OsTaskAutostart() {
				return this.get(OsTaskAutostart.class);
			}

			public OsTaskTimingProtection OsTaskTimingProtection() {
				return this.get(OsTaskTimingProtection.class);
			}

			public OsTaskActivation OsTaskActivation() {
				return this.get(OsTaskActivation.class);
			}

			public OsTaskPriority OsTaskPriority() {
				return this.get(OsTaskPriority.class);
			}

			public OsTaskPeriod OsTaskPeriod() {
				return this.get(OsTaskPeriod.class);
			}

			public OsMeasure_Max_Runtime OsMeasure_Max_Runtime() {
				return this.get(OsMeasure_Max_Runtime.class);
			}

			public OsTaskUse_Hw_Fp OsTaskUse_Hw_Fp() {
				return this.get(OsTaskUse_Hw_Fp.class);
			}

			public OsTaskCallScheduler OsTaskCallScheduler() {
				return this.get(OsTaskCallScheduler.class);
			}

			public OsTaskType OsTaskType() {
				return this.get(OsTaskType.class);
			}

			public OsStacksize OsStacksize() {
				return this.get(OsStacksize.class);
			}

			public OsTaskSchedule OsTaskSchedule() {
				return this.get(OsTaskSchedule.class);
			}

			public OsMemoryMappingCodeLocationRef OsMemoryMappingCodeLocationRef() {
				return this.get(OsMemoryMappingCodeLocationRef.class);
			}

			/**
			 * These three lists hold references whose target type is the open EcucContainer<?, ?>.
			 * A resolved element is therefore only a generic container, unlike the Rte task
			 * references that are typed to OsTask.
			 */
			public OsTaskAccessingApplication_List OsTaskAccessingApplication() {
				return this.get(OsTaskAccessingApplication_List.class);
			}

			public OsTaskEventRef_List OsTaskEventRef() {
				return this.get(OsTaskEventRef_List.class);
			}

			public OsTaskResourceRef_List OsTaskResourceRef() {
				return this.get(OsTaskResourceRef_List.class);
			}
		}

		/**
		 * A single subcontainer of a task whose only child is the list of application-mode
		 * references.
		 */
		public static class OsTaskAutostart extends EcucContainer<OsTask, EcucOs> {

			public OsTaskAppModeRef_List OsTaskAppModeRef() {
				return this.get(OsTaskAppModeRef_List.class);
			}
		}

		public static class OsTaskAppModeRef_List extends EcucParamList<OsTaskAppModeRef, OsTaskAutostart, EcucOs> {
		}

		/**
		 * The parent argument is the list type, not OsTaskAutostart, which matches how each list
		 * element is nested under its list.
		 */
		public static class OsTaskAppModeRef extends EcucRefEcuc<EcucContainer<?, ?>,OsTaskAppModeRef_List, EcucOs> {
		}

		/**
		 * Groups the timing values of one task: four EcucFloat budgets and frames, one EcucInteger
		 * count limit, and a repeatable list of resource locks.
		 */
		public static class OsTaskTimingProtection extends EcucContainer<OsTask, EcucOs> {

			public OsTaskResourceLock_List OsTaskResourceLock() {
				return this.get(OsTaskResourceLock_List.class);
			}

			public OsTaskAllInterruptLockBudget OsTaskAllInterruptLockBudget() {
				return this.get(OsTaskAllInterruptLockBudget.class);
			}

			public OsTaskExecutionBudget OsTaskExecutionBudget() {
				return this.get(OsTaskExecutionBudget.class);
			}

			public OsTaskOsInterruptLockBudget OsTaskOsInterruptLockBudget() {
				return this.get(OsTaskOsInterruptLockBudget.class);
			}

			public OsTaskTimeFrame OsTaskTimeFrame() {
				return this.get(OsTaskTimeFrame.class);
			}

			public OsTaskCountLimit OsTaskCountLimit() {
				return this.get(OsTaskCountLimit.class);
			}
		}

		public static class OsTaskResourceLock_List extends EcucContainerList<OsTaskResourceLock, OsTaskTimingProtection, EcucOs> {
		}

		/**
		 * Each element pairs one float budget with one reference, so a lock budget always comes
		 * with the resource it applies to.
		 */
		public static class OsTaskResourceLock extends EcucContainer<OsTaskResourceLock_List, EcucOs> {

			public OsTaskResourceLockBudget OsTaskResourceLockBudget() {
				return this.get(OsTaskResourceLockBudget.class);
			}

			public OsTaskResourceLockResourceRef OsTaskResourceLockResourceRef() {
				return this.get(OsTaskResourceLockResourceRef.class);
			}
		}

		public static class OsTaskResourceLockBudget extends EcucFloat<OsTaskResourceLock, EcucOs> {
		}

		/**
		 * The target is typed only as a generic container, so callers must check what the
		 * reference resolves to themselves.
		 */
		public static class OsTaskResourceLockResourceRef extends EcucRefEcuc<EcucContainer<?, ?>,OsTaskResourceLock, EcucOs> {
		}

		public static class OsTaskAllInterruptLockBudget extends EcucFloat<OsTaskTimingProtection, EcucOs> {
		}

		public static class OsTaskExecutionBudget extends EcucFloat<OsTaskTimingProtection, EcucOs> {
		}

		public static class OsTaskOsInterruptLockBudget extends EcucFloat<OsTaskTimingProtection, EcucOs> {
		}

		public static class OsTaskTimeFrame extends EcucFloat<OsTaskTimingProtection, EcucOs> {
		}

		/**
		 * The only integer value under timing protection; the other four values there are floats.
		 */
		public static class OsTaskCountLimit extends EcucInteger<OsTaskTimingProtection, EcucOs> {
		}

		public static class OsTaskActivation extends EcucInteger<OsTask, EcucOs> {
		}

		public static class OsTaskPriority extends EcucInteger<OsTask, EcucOs> {
		}

		public static class OsTaskPeriod extends EcucFloat<OsTask, EcucOs> {
		}

		public static class OsMeasure_Max_Runtime extends EcucBoolean<OsTask, EcucOs> {
		}

		public static class OsTaskUse_Hw_Fp extends EcucBoolean<OsTask, EcucOs> {
		}

		/**
		 * The enum type argument binds this parameter's values to the three constants below, and
		 * callers compare against these constants.
		 */
		public static class OsTaskCallScheduler extends EcucEnum<OsTaskCallScheduler.OsTaskCallSchedulerEnum,OsTask, EcucOs> {
			public enum OsTaskCallSchedulerEnum {
				DONTKNOW, 
				YES, 
				NO, 
			}
		}

		/**
		 * Limits the task type to the two constants listed.
		 */
		public static class OsTaskType extends EcucEnum<OsTaskType.OsTaskTypeEnum,OsTask, EcucOs> {
			public enum OsTaskTypeEnum {
				BASIC, 
				EXTENDED, 
			}
		}

		public static class OsStacksize extends EcucInteger<OsTask, EcucOs> {
		}

		public static class OsTaskSchedule extends EcucEnum<OsTaskSchedule.OsTaskScheduleEnum,OsTask, EcucOs> {
			public enum OsTaskScheduleEnum {
				FULL, 
				NON, 
			}
		}

		/**
		 * Extends EcucRef rather than EcucRefEcuc, so it carries no target type argument, unlike
		 * the reference lists below.
		 */
		public static class OsMemoryMappingCodeLocationRef extends EcucRef<OsTask, EcucOs> {
		}

		public static class OsTaskAccessingApplication_List extends EcucParamList<OsTaskAccessingApplication, OsTask, EcucOs> {
		}

		public static class OsTaskAccessingApplication extends EcucRefEcuc<EcucContainer<?, ?>,OsTaskAccessingApplication_List, EcucOs> {
		}

		public static class OsTaskEventRef_List extends EcucParamList<OsTaskEventRef, OsTask, EcucOs> {
		}

		public static class OsTaskEventRef extends EcucRefEcuc<EcucContainer<?, ?>,OsTaskEventRef_List, EcucOs> {
		}

		public static class OsTaskResourceRef_List extends EcucParamList<OsTaskResourceRef, OsTask, EcucOs> {
		}

		public static class OsTaskResourceRef extends EcucRefEcuc<EcucContainer<?, ?>,OsTaskResourceRef_List, EcucOs> {
		}
	}

	/**
	 * The Rte entry point, resolved like Os() through get with the module class.
	 */
	public EcucRte Rte() {
		return this.get(EcucRte.class);
	}

	/**
	 * Self-typed like EcucOs. Every class nested here uses EcucRte as its module argument.
	 */
	public static class EcucRte extends EcucModuleConfiguration<EcucRte> {

		public RteBswModuleInstance_List RteBswModuleInstance() {
			return this.get(RteBswModuleInstance_List.class);
		}

		public RteGeneration RteGeneration() {
			return this.get(RteGeneration.class);
		}

		public RteImplicitCommunication_List RteImplicitCommunication() {
			return this.get(RteImplicitCommunication_List.class);
		}

		public RteInitializationRunnableBatch_List RteInitializationRunnableBatch() {
			return this.get(RteInitializationRunnableBatch_List.class);
		}

		public RteSwComponentInstance_List RteSwComponentInstance() {
			return this.get(RteSwComponentInstance_List.class);
		}

		public RteSwComponentType_List RteSwComponentType() {
			return this.get(RteSwComponentType_List.class);
		}

		public static class RteBswModuleInstance_List extends EcucContainerList<RteBswModuleInstance, EcucRte, EcucRte> {
		}

		/**
		 * Holds a list of event-to-task mappings, a list of event-to-ISR mappings, and one
		 * implementation reference for a single module instance.
		 */
		public static class RteBswModuleInstance extends EcucContainer<RteBswModuleInstance_List, EcucRte> {

			public RteBswEventToTaskMapping_List RteBswEventToTaskMapping() {
				return this.get(RteBswEventToTaskMapping_List.class);
			}

			public RteBswEventToIsrMapping_List RteBswEventToIsrMapping() {
				return this.get(RteBswEventToIsrMapping_List.class);
			}

			public RteBswImplementationRef RteBswImplementationRef() {
				return this.get(RteBswImplementationRef.class);
			}
		}

		public static class RteBswEventToTaskMapping_List extends EcucContainerList<RteBswEventToTaskMapping, RteBswModuleInstance, EcucRte> {
		}

		/**
		 * A single mapping entry made of an integer position, an untyped event reference, and a
		 * reference typed to an Os task.
		 */
		public static class RteBswEventToTaskMapping extends EcucContainer<RteBswEventToTaskMapping_List, EcucRte> {

			public RteBswPositionInTask RteBswPositionInTask() {
				return this.get(RteBswPositionInTask.class);
			}

			public RteBswEventRef RteBswEventRef() {
				return this.get(RteBswEventRef.class);
			}

			public RteBswMappedToTaskRef RteBswMappedToTaskRef() {
				return this.get(RteBswMappedToTaskRef.class);
			}
		}

		public static class RteBswPositionInTask extends EcucInteger<RteBswEventToTaskMapping, EcucRte> {
		}

		public static class RteBswEventRef extends EcucRef<RteBswEventToTaskMapping, EcucRte> {
		}

		/**
		 * The target type EcucOs.OsTask makes this a cross-module reference: resolving it yields
		 * an Os task node instead of a generic container.
		 */
		public static class RteBswMappedToTaskRef extends EcucRefEcuc<EcucOs.OsTask,RteBswEventToTaskMapping, EcucRte> {
		}

		public static class RteBswEventToIsrMapping_List extends EcucContainerList<RteBswEventToIsrMapping, RteBswModuleInstance, EcucRte> {
		}

		public static class RteBswEventToIsrMapping extends EcucContainer<RteBswEventToIsrMapping_List, EcucRte> {

			/**
			 * Shares its accessor name with RteBswEventToTaskMapping but returns RteBswEventRef_2.
			 * Because get is keyed by class and the class carries its parent type, the same name
			 * under another parent needs a separate class.
			 */
			public RteBswEventRef_2 RteBswEventRef() {
				return this.get(RteBswEventRef_2.class);
			}
		}

		/**
		 * Matches RteBswEventRef except for its parent argument, RteBswEventToIsrMapping.
		 */
		public static class RteBswEventRef_2 extends EcucRef<RteBswEventToIsrMapping, EcucRte> {
		}

		public static class RteBswImplementationRef extends EcucRef<RteBswModuleInstance, EcucRte> {
		}

		/**
		 * Parent is EcucRte itself, and it is reached without a list, so the module has a single
		 * generation container.
		 */
		public static class RteGeneration extends EcucContainer<EcucRte, EcucRte> {

			public RteGeneratorOutput RteGeneratorOutput() {
				return this.get(RteGeneratorOutput.class);
			}
		}

		/**
		 * The enum argument binds the value to these three constants.
		 */
		public static class RteGeneratorOutput extends EcucEnum<RteGeneratorOutput.RteGeneratorOutputEnum,RteGeneration, EcucRte> {
			public enum RteGeneratorOutputEnum {
				RTE_ONLY, 
				BSW_SCHEDULER_ONLY, 
				FULL, 
			}
		}

		public static class RteImplicitCommunication_List extends EcucContainerList<RteImplicitCommunication, EcucRte, EcucRte> {
		}

		public static class RteImplicitCommunication extends EcucContainer<RteImplicitCommunication_List, EcucRte> {

			public RteSoftwareComponentInstanceRef_List RteSoftwareComponentInstanceRef() {
				return this.get(RteSoftwareComponentInstanceRef_List.class);
			}
		}

		/**
		 * A multi-valued parameter list whose elements are untyped EcucRef references.
		 */
		public static class RteSoftwareComponentInstanceRef_List extends EcucParamList<RteSoftwareComponentInstanceRef, RteImplicitCommunication, EcucRte> {
		}

		/**
		 * Parent is the list type. The similarly named RteSoftwareComponentInstanceRef_2 instead
		 * hangs directly under RteSwComponentInstance.
		 */
		public static class RteSoftwareComponentInstanceRef extends EcucRef<RteSoftwareComponentInstanceRef_List, EcucRte> {
		}

		public static class RteInitializationRunnableBatch_List extends EcucContainerList<RteInitializationRunnableBatch, EcucRte, EcucRte> {
		}

		public static class RteInitializationRunnableBatch extends EcucContainer<RteInitializationRunnableBatch_List, EcucRte> {

			public RteMappedToTaskRef RteMappedToTaskRef() {
				return this.get(RteMappedToTaskRef.class);
			}
		}

		/**
		 * Typed to EcucOs.OsTask, so each initialization batch resolves to the Os task it is
		 * mapped into.
		 */
		public static class RteMappedToTaskRef extends EcucRefEcuc<EcucOs.OsTask,RteInitializationRunnableBatch, EcucRte> {
		}

		public static class RteSwComponentInstance_List extends EcucContainerList<RteSwComponentInstance, EcucRte, EcucRte> {
		}

		/**
		 * Mirrors RteBswModuleInstance, with a task-mapping list, an ISR-mapping list, and one
		 * reference, but for software component instances.
		 */
		public static class RteSwComponentInstance extends EcucContainer<RteSwComponentInstance_List, EcucRte> {

			public RteEventToTaskMapping_List RteEventToTaskMapping() {
				return this.get(RteEventToTaskMapping_List.class);
			}

			public RteEventToIsrMapping_List RteEventToIsrMapping() {
				return this.get(RteEventToIsrMapping_List.class);
			}

			public RteSoftwareComponentInstanceRef_2 RteSoftwareComponentInstanceRef() {
				return this.get(RteSoftwareComponentInstanceRef_2.class);
			}
		}

		public static class RteEventToTaskMapping_List extends EcucContainerList<RteEventToTaskMapping, RteSwComponentInstance, EcucRte> {
		}

		/**
		 * Has the same shape as RteBswEventToTaskMapping, with a position, an event reference, and
		 * a task reference, under a component instance.
		 */
		public static class RteEventToTaskMapping extends EcucContainer<RteEventToTaskMapping_List, EcucRte> {

			public RtePositionInTask RtePositionInTask() {
				return this.get(RtePositionInTask.class);
			}

			public RteEventRef RteEventRef() {
				return this.get(RteEventRef.class);
			}

			/**
			 * The accessor keeps the name RteMappedToTaskRef but returns the _2 class, because
			 * this parent differs from RteInitializationRunnableBatch.
			 */
			public RteMappedToTaskRef_2 RteMappedToTaskRef() {
				return this.get(RteMappedToTaskRef_2.class);
			}
		}

		public static class RtePositionInTask extends EcucInteger<RteEventToTaskMapping, EcucRte> {
		}

		public static class RteEventRef extends EcucRef<RteEventToTaskMapping, EcucRte> {
		}

		/**
		 * Also targets EcucOs.OsTask, so component event mappings and BSW event mappings both lead
		 * to the same Os task nodes.
		 */
		public static class RteMappedToTaskRef_2 extends EcucRefEcuc<EcucOs.OsTask,RteEventToTaskMapping, EcucRte> {
		}

		public static class RteEventToIsrMapping_List extends EcucContainerList<RteEventToIsrMapping, RteSwComponentInstance, EcucRte> {
		}

		public static class RteEventToIsrMapping extends EcucContainer<RteEventToIsrMapping_List, EcucRte> {

			public RteEventRef_2 RteEventRef() {
				return this.get(RteEventRef_2.class);
			}
		}

		/**
		 * Separate from RteEventRef only by its parent, RteEventToIsrMapping.
		 */
		public static class RteEventRef_2 extends EcucRef<RteEventToIsrMapping, EcucRte> {
		}

		/**
		 * A single reference directly under a component instance, which is distinct from the
		 * list-held references used by implicit communication.
		 */
		public static class RteSoftwareComponentInstanceRef_2 extends EcucRef<RteSwComponentInstance, EcucRte> {
		}

		public static class RteSwComponentType_List extends EcucContainerList<RteSwComponentType, EcucRte, EcucRte> {
		}

		/**
		 * Pairs a component-type reference with an implementation reference. Both are untyped
		 * EcucRef nodes.
		 */
		public static class RteSwComponentType extends EcucContainer<RteSwComponentType_List, EcucRte> {

			public RteComponentTypeRef RteComponentTypeRef() {
				return this.get(RteComponentTypeRef.class);
			}

			public RteImplementationRef RteImplementationRef() {
				return this.get(RteImplementationRef.class);
			}
		}

		public static class RteComponentTypeRef extends EcucRef<RteSwComponentType, EcucRte> {
		}

		public static class RteImplementationRef extends EcucRef<RteSwComponentType, EcucRte> {
		}
	}
}
