/*
 * Reads AUTOSAR elements out of a tresos SystemModel and returns them as flat lists, most of them
 * sorted by short name. Most collection queries walk every ARPackage reachable from the AUTOSAR
 * root, flatten one kind of child, keep one interface type and sort the result. SWC prototypes are
 * the exception: they come only from the root composition of the system in the top-level
 * EcuExtract package. Path lookups first match the last path segment and then compare the full
 * path reported by the SystemModel, while name lookups demand a single match. The only state is
 * the SystemModel, and every call walks the model again.
 */
package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswTimingEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswimplementation.IBswImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcimplementation.ISwcImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.IRunnableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.eventtotaskas.common.EventToTaskAsRuntimeException;
import eb.tresos.generic.SystemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Implements SystemModelReader over the tresos database model. It caches nothing, so each query
 * sees the model's current contents.
 */
public class TresosSystemModelReader
implements SystemModelReader {

   /**
    * Short name of the top-level package that must hold the ECU extract system; only root-level
    * packages are searched for it.
    */
   private static final String PKG_NAME_ECU_EXTRACT = "EcuExtract";

   // ===================================================================================================================
   // Variables
   // ===================================================================================================================

   protected SystemModel systemModel;

   // ===================================================================================================================
   // Constructor
   // ===================================================================================================================

   public TresosSystemModelReader(SystemModel systemModel) {
      // Not checked here; a null model fails with a NullPointerException at the first method call
      // that reads the root.
      this.systemModel = systemModel;
   }

   // ===================================================================================================================
   // Methods
   // ===================================================================================================================

   @Override
   public Collection<ISwComponentPrototype> getEcuExtractSwComponentPrototypes() {

      // find system
      IAUTOSAR autosarRoot = this.systemModel.getAutosarRoot();
      // Fails fast with a NullPointerException when no AUTOSAR root is loaded, before any package
      // is walked.
      Objects.requireNonNull(autosarRoot);

      // Only root-level packages are compared, so an EcuExtract package nested inside another
      // package is never found. Among several root packages with that name, the first in the map's
      // iteration order wins.
      Optional<? extends IARPackage> ecuExtractPkgOpt =
            autosarRoot.getArPackages().values().stream()
                  .filter(pkg -> PKG_NAME_ECU_EXTRACT.equals(pkg.getShortName()))
                  .findFirst();

      if (!ecuExtractPkgOpt.isPresent()) {
         String message = "Cannot find the ECU extract: ArPackage /" + PKG_NAME_ECU_EXTRACT
               + ". Please run EcuExtractCreator wizard if not already done";
         throw new EventToTaskAsRuntimeException(message);
      }

      IARPackage ecuExtractPkg = ecuExtractPkgOpt.get();

      // Takes the first system of the package without further selection; if the package holds no
      // system, next() throws NoSuchElementException.
      ISystem system = ecuExtractPkg.getSystems().values().iterator().next();
      ICompositionSwComponentType rootCompositionType =
            system.getRootSoftwareComposition().getSoftwareComposition();

      // Sorting by short name gives callers a stable order that does not depend on the model's map
      // iteration.
      return rootCompositionType
            .getComponents()
            .values()
            .stream()
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

   }

   /**
    * Collects atomic component types from every package at any depth and skips compositions and
    * other non-atomic component types.
    */
   @Override
   public Collection<IAtomicSwComponentType> getAtomicSwComponentTypes() {

      IAUTOSAR autosarRoot = this.systemModel.getAutosarRoot();
      Objects.requireNonNull(autosarRoot);

      Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);

      Collection<IAtomicSwComponentType> atomicSwcTypes = arPackages.stream()
            .map(pkg -> pkg.getSwComponentTypes().values())
            .flatMap(Collection::stream)
            .filter(swcType -> swcType instanceof IAtomicSwComponentType)
            .map(swcType -> (IAtomicSwComponentType) swcType)
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

      return atomicSwcTypes;

   }

   /**
    * Builds a flat list of all root packages and their descendants, then sorts the whole list by
    * short name, so the list no longer reflects how the packages are nested.
    */
   private static Collection<IARPackage> findAllArPackages(IAUTOSAR autosarRoot) {

      List<IARPackage> allArPackages = new ArrayList<>();

      Collection<? extends IARPackage> rootPackages = autosarRoot.getArPackages().values();
      for (IARPackage rootPkg : rootPackages) {
         findAllArPackages(allArPackages, rootPkg);
      }

      // Sort all packages
      Collections.sort(allArPackages, ReferrableSortingUtil::compareByShortName);
      return allArPackages;
   }

   /**
    * Adds the package before its children, which gives a depth-first pre-order; the caller's sort
    * then reorders the result.
    */
   private static void findAllArPackages(Collection<IARPackage> arPackages, IARPackage arPkg) {

      arPackages.add(arPkg);

      Collection<? extends IARPackage> subPackages = arPkg.getArPackages().values();
      for (IARPackage subPkg : subPackages) {
         findAllArPackages(arPackages, subPkg);
      }
   }

   /**
    * Builds on the sorted atomic types and dereferences each internal behavior directly. The final
    * sort is global, so events from different components interleave by short name.
    */
   @Override
   public Collection<IRTEEvent> getRTEEvents() {

      Stream<IRTEEvent> rteEventStream = getAtomicSwComponentTypes()
            .stream()
            .map(swc -> swc.getInternalBehavior().getEvents().values())
            .flatMap(Collection::stream);

      return rteEventStream
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

   }

   /**
    * Gathers runnables the same way as the RTE events, with one global sort by short name across
    * all components.
    */
   @Override
   public Collection<IRunnableEntity> getRunnableEntities() {

      Stream<IRunnableEntity> runnableStream = getAtomicSwComponentTypes()
            .stream()
            .map(swc -> swc.getInternalBehavior().getRunnables().values())
            .flatMap(Collection::stream);

      return runnableStream
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

   }

   /**
    * Delegates straight to the SystemModel without touching the ECU extract package used by the
    * prototype queries.
    */
   @Override
   public ISystem getSystem() {
      return this.systemModel.getSystem();
   }

   @Override
   public IEcuInstance getEcuInstance() {
      return this.systemModel.getEcuInstance();
   }

   /**
    * Maps an AUTOSAR-style path to a custom attribute name and returns that attribute's value. For
    * example, "/Tag/Sub" turns into "AdminDataSd.Tag0.Sub0".
    */
   @Override
   public String getAdminDataContent(IEntity entity, String path) {

      Objects.requireNonNull(entity);
      Objects.requireNonNull(path);

      // pattern: letters, digits, '_', '-', '.'

      String pattern = "(/[A-Za-z0-9_\\-\\.]+)+";
      // Requires a leading slash and non-empty segments, so "/" and "Tag/Sub" are rejected. Unlike
      // checkPath, this pattern also accepts '-' and '.' and segments that start with a digit.
      if (!path.matches(pattern)) {
         String message = String.format("Not a valid AUTOSAR path: '%s'", path);
         throw new IllegalArgumentException(message);
      }

      // Splitting "/Tag/Sub" gives ["", "Tag", "Sub"]; the filter drops the empty entry that comes
      // from the leading slash.
      final List<String> fragments = Arrays.asList(path.split("/")).stream().filter(fragment -> !fragment.isEmpty())
            .collect(Collectors.toList());

      final List<String> names = entity.getCustomAttributeNames();

      final StringBuilder attributeNameSb = new StringBuilder();
      attributeNameSb.append("AdminDataSd");

      for (final String fragment : fragments) {
         // attribute name consists of the path fragments, each preceded by "." and followed by the index "0"
         attributeNameSb.append(".");
         attributeNameSb.append(fragment);
         attributeNameSb.append("0");

      }

      final String attributeName = attributeNameSb.toString();

      // A missing attribute raises NoSuchElementException instead of reaching getCustomAttribute.
      if (!names.contains(attributeName)) {
         final String message =
               String.format("Element '%s' with path '%s' is not found",
                     attributeName, path);
         throw new NoSuchElementException(message);
      }

      return entity.getCustomAttribute(attributeName);

   }

   /**
    * Collects implementations from every package and keeps only SWC implementations; BSW
    * implementations come from a separate query.
    */
   @Override
   public Collection<ISwcImplementation> getSwcImplementations() {

      IAUTOSAR autosarRoot = this.systemModel.getAutosarRoot();
      Objects.requireNonNull(autosarRoot);

      Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);

      Collection<ISwcImplementation> swcImplementations = arPackages.stream()
            .map(pkg -> pkg.getImplementations().values())
            .flatMap(Collection::stream)
            .filter(impl -> impl instanceof ISwcImplementation)
            .map(impl -> (ISwcImplementation) impl)
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

      return swcImplementations;

   }

   /**
    * Same package walk as for SWC implementations, this time keeping only BSW implementations.
    */
   @Override
   public Collection<IBswImplementation> getBswImplementations() {

      final IAUTOSAR autosarRoot = this.systemModel.getAutosarRoot();
      Objects.requireNonNull(autosarRoot);

      final Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);

      final Collection<IBswImplementation> bswImplementations = arPackages.stream()
            .map(pkg -> pkg.getImplementations().values())
            .flatMap(Collection::stream)
            .filter(impl -> impl instanceof IBswImplementation)
            .map(impl -> (IBswImplementation) impl)
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

      return bswImplementations;

   }

   /**
    * No type filter is needed because the package exposes module descriptions directly; the result
    * is sorted by short name.
    */
   @Override
   public Collection<IBswModuleDescription> getBswModuleDescriptions() {

      final IAUTOSAR autosarRoot = this.systemModel.getAutosarRoot();
      Objects.requireNonNull(autosarRoot);

      final Collection<IARPackage> arPackages = findAllArPackages(autosarRoot);

      final Collection<IBswModuleDescription> bswModuleDescriptions = arPackages.stream()
            .map(pkg -> pkg.getBswModuleDescriptions().values())
            .flatMap(Collection::stream)
            .sorted(ReferrableSortingUtil::compareByShortName)
            .collect(Collectors.toList());

      return bswModuleDescriptions;

   }

   /**
    * Not sorted again: the order follows the sorted module descriptions, then the map order of
    * their behaviors and entities. Entities that are not schedulable are dropped.
    */
   @Override
   public Collection<IBswSchedulableEntity> getBswSchedulableEntitys() {

      return getBswModuleDescriptions().stream()
            .map(bswModuleDescription -> bswModuleDescription.getInternalBehaviors().values())
            .flatMap(Collection::stream)
            .map(bswInternalBehaviour -> bswInternalBehaviour.getEntitys().values())
            .flatMap(Collection::stream)
            .filter(bswModuleEntity -> bswModuleEntity instanceof IBswSchedulableEntity)
            .map(bswModuleEntity -> (IBswSchedulableEntity) bswModuleEntity)
            .collect(Collectors.toList());
   }

   /**
    * Keeps only timing events from all BSW internal behaviors; like the schedulable entities, the
    * list is not sorted again.
    */
   @Override
   public Collection<IBswTimingEvent> getBswTimingEvents() {

      Stream<? extends IBswInternalBehavior> ibStream = getBswInternalBehaviorsAsStream();

      Stream<IBswEvent> eventStream = ibStream
            .map(ib -> ib.getEvents().values())
            .flatMap(events -> events.stream());

      Stream<IBswTimingEvent> tmStream = eventStream
            .filter(ev -> ev instanceof IBswTimingEvent)
            .map(ev -> (IBswTimingEvent) ev);

      return tmStream.collect(Collectors.toList());

   }

   /**
    * Flattens the internal behaviors of the sorted module descriptions into a single stream, which
    * the timing-event query consumes.
    */
   private Stream<? extends IBswInternalBehavior> getBswInternalBehaviorsAsStream() {

      return getBswModuleDescriptions().stream()
            .map(md -> md.getInternalBehaviors().values())
            .flatMap(Collection::stream);

   }

   /**
    * Searches only the prototypes of the ECU extract root composition, so a prototype elsewhere in
    * the model is never matched. The short-name filter is a cheap check that runs before the full
    * path is computed.
    */
   @Override
   public ISwComponentPrototype getSwComponentPrototype(String path)
   throws NoSuchElementException {
      // Throws IllegalArgumentException for a malformed path before the ECU extract is looked up.
      checkPath(path);
      Optional<ISwComponentPrototype> swcPrototypeOpt = getEcuExtractSwComponentPrototypes().stream()
            .filter(swcPrototype -> pathToShortName(path).equals(swcPrototype.getShortName()))
            .filter(swcPrototype -> path.equals(this.systemModel.getPath(swcPrototype)))
            .findAny();

      // findAny returns one match when several prototypes share the path, and throws
      // NoSuchElementException when none does.
      if (swcPrototypeOpt.isPresent()) {
         return swcPrototypeOpt.get();
      } else {
         String message = String.format("No element found for AUTOSAR path '%s'", path);
         throw new NoSuchElementException(message);
      }
   }

   /**
    * Same two-stage match as the prototype lookup, applied to BSW implementations from all
    * packages, and it also throws NoSuchElementException on no match.
    */
   @Override
   public IBswImplementation getBswImplementation(String path)
   throws NoSuchElementException {

      checkPath(path);

      final Optional<IBswImplementation> bswImplementationOpt = getBswImplementations()
            .stream()
            .filter(bswImplementation -> pathToShortName(path).equals(bswImplementation.getShortName()))
            .filter(bswImplementation -> path.equals(this.systemModel.getPath(bswImplementation)))
            .findAny();

      if (bswImplementationOpt.isPresent()) {
         return bswImplementationOpt.get();
      } else {

         final String message = String.format("No element found for AUTOSAR path '%s'", path);
         throw new NoSuchElementException(message);
      }
   }

   /**
    * Unlike the implementation lookup, a missing path yields an empty Optional instead of an
    * exception; a malformed path still throws.
    */
   @Override
   public Optional<IBswModuleDescription> getBswModuleDescriptionByPath(String path) {

      checkPath(path);

      final Optional<IBswModuleDescription> bswModuleDescriptionOpt = getBswModuleDescriptions()
            .stream()
            .filter(bswModuleDescription -> pathToShortName(path).equals(bswModuleDescription.getShortName()))
            .filter(bswModuleDescription -> path.equals(this.systemModel.getPath(bswModuleDescription)))
            .findAny();

      return bswModuleDescriptionOpt;

   }

   /**
    * A short name may occur in several packages, so every match is collected to detect ambiguity
    * rather than returning the first one.
    */
   @Override
   public Optional<IBswModuleDescription> getBswModuleDescriptionByName(String name) {

      checkShortName(name);

      final List<IBswModuleDescription> bswModuleDescriptions = getBswModuleDescriptions()
            .stream()
            // Does the short name match?
            .filter(bswModuleDescription -> name.equals(bswModuleDescription.getShortName()))
            .collect(Collectors.toList());

      // Zero matches return empty and exactly one is returned; two or more fall through to the
      // exception below.
      if (bswModuleDescriptions.isEmpty()) {

         return Optional.empty();

      } else if (bswModuleDescriptions.size() == 1) {
         return Optional.of(bswModuleDescriptions.iterator().next());
      }

      String
      message =
      String.format("Name %s does not uniquely identify a BswModuleDescription. Found multiple: [%s]", name,
            String.join(", ", bswModuleDescriptions.stream().map(IBswModuleDescription::getShortName).collect(Collectors.toList())));
      throw new EventToTaskAsRuntimeException(message);

   }

   /**
    * Same path matching as for module descriptions, over the atomic types collected from all
    * packages.
    */
   @Override
   public Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByPath(String path) {
      checkPath(path);
      Optional<IAtomicSwComponentType> atomicSwComponentTypeOpt = getAtomicSwComponentTypes()
            .stream()
            .filter(swcType -> pathToShortName(path).equals(swcType.getShortName()))
            .filter(swcType -> path.equals(this.systemModel.getPath(swcType)))
            .findAny();

      return atomicSwComponentTypeOpt;
   }

   /**
    * Follows the same empty / single / ambiguous rule as getBswModuleDescriptionByName, for atomic
    * component types.
    */
   @Override
   public Optional<IAtomicSwComponentType> getAtomicSwComponentTypeByName(String name) {

      checkShortName(name);

      List<IAtomicSwComponentType> atomicSwComponentTypes = getAtomicSwComponentTypes()
            .stream()
            // Does the short name match?
            .filter(swcType -> name.equals(swcType.getShortName()))
            .collect(Collectors.toList());

      if (atomicSwComponentTypes.isEmpty()) {

         return Optional.empty();

      } else if (atomicSwComponentTypes.size() == 1) {
         return Optional.of(atomicSwComponentTypes.iterator().next());
      }

      String
      message =
      String.format("Name %s does not uniquely identify an AtomicSwComponentType. Found multiple: [%s]", name,
            String.join(", ", atomicSwComponentTypes.stream().map(ISwComponentType::getShortName).collect(Collectors.toList())));
      throw new EventToTaskAsRuntimeException(message);
   }

   /**
    * Returns the text after the last slash, so "/Pkg/Swc1" gives "Swc1". A string without a slash
    * is returned whole, because lastIndexOf gives -1.
    */
   private String pathToShortName(String path) {
      return path.substring(path.lastIndexOf("/") + 1);
   }

   /**
    * Each segment must start with a letter and then hold only letters, digits or '_'. "/Pkg/Swc_1"
    * passes, while "/Pkg/1Swc", "/Pkg/" and "Pkg/Swc" are rejected.
    */
   private void checkPath(String path) {
      Objects.requireNonNull(path);
      String pattern = "(/[A-Za-z][A-Za-z0-9_]*)+";
      if (!path.matches(pattern)) {
         String message = String.format("Not a valid AUTOSAR path: '%s'", path);
         throw new IllegalArgumentException(message);
      }
   }

   /**
    * Same character rule as one path segment, without slashes; "Swc_1" passes and "1Swc" throws
    * IllegalArgumentException.
    */
   private void checkShortName(String name) {
      Objects.requireNonNull(name);
      String pattern = "[A-Za-z][A-Za-z0-9_]*";
      if (!name.matches(pattern)) {
         String message = String.format("Not a valid AUTOSAR short name: '%s'", name);
         throw new IllegalArgumentException(message);
      }
   }

}
