/*
 * Declares read access to the system model: bulk collections of components, behaviors, events,
 * implementations and module descriptions, the system and ECU instance, and lookups of single
 * elements. Lookups come in two styles: by qualified name, declared to throw
 * NoSuchElementException, and by path or name, returning Optional. The declarations impose no
 * order of calls and no shared state.
 */
package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswTimingEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Optional;

/**
 * abstraction of getting the information from the system model (DB).
 */
public interface SystemModelReader  {

	Collection<ISwComponentPrototype> getEcuExtractSwComponentPrototypes();
	
	Collection<IAtomicSwComponentType> getAtomicSwComponentTypes();

	Collection<IRTEEvent> getRTEEvents();

	Collection<IRunnableEntity> getRunnableEntities();

	ISystem getSystem();

	IEcuInstance getEcuInstance();

	String getAdminDataContent(IEntity entity, String key);

	Collection<ISwcImplementation> getSwcImplementations();

	Collection<IBswImplementation> getBswImplementations();

	Collection<IBswModuleDescription> getBswModuleDescriptions();

	/**
	 * Unlike the Optional lookups below, a missing element is reported by throwing
	 * NoSuchElementException, so callers must catch it or know the name exists.
	 */
	ISwComponentPrototype getSwComponentPrototype(String qualifiedName) throws NoSuchElementException;

	IBswImplementation getBswImplementation(String qualifiedName) throws NoSuchElementException;

	/**
	 * The path and name variants differ in the key they match; a missing module is expressed as an
	 * empty Optional rather than an exception.
	 */
	Optional<IBswModuleDescription> getBswModuleDescriptionByPath(String path);

	Optional<IBswModuleDescription> getBswModuleDescriptionByName(String name);

	/**
	 * Same two-key pattern as the module description lookups, applied to atomic component types.
	 */
	Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByPath(String path);

	Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByName(String name);

	Collection<IBswSchedulableEntity> getBswSchedulableEntitys();

	Collection<IBswTimingEvent> getBswTimingEvents();
}
