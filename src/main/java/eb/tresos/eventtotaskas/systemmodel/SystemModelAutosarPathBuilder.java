/*
 * Builds slash-separated AUTOSAR paths for model elements by climbing from an element through its
 * owners to its AR package chain. A package chain becomes an absolute path starting with "/", and
 * every other overload adds one or more short names to its parent's path. Names inside a package
 * are collected on a stack so the outermost owner is popped first, then joined by pathStackToPath,
 * which empties the stack. Every public overload rejects a null argument with
 * NullPointerException, and a missing owner along the chain fails with the same exception.
 */
package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswEvent;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior.IBswSchedulableEntity;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswoverview.IBswModuleDescription;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementation.IImplementation;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IAtomicSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.ISwcInternalBehavior;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.swcinternalbehavior.rteevents.IRTEEvent;

import java.util.Deque;
import java.util.LinkedList;
import java.util.Objects;

public class SystemModelAutosarPathBuilder {
	/**
	 * get the path of an rte event. This includes the complete hierarchy up to
	 * the AR package
	 */

	public static String getAutosarPath(IRTEEvent rteEvent) {
		Objects.requireNonNull(rteEvent);
		// build a stack that contains the objects up to the package
		Deque<String> pathStack = new LinkedList<String>();
		// Pushing the innermost name first leaves the component type on top, so popping yields
		// type/behavior/event, e.g. Swc/IB/E1.
		pathStack.push(rteEvent.getShortName());

		ISwcInternalBehavior ib = rteEvent.getSwcInternalBehavior();
		pathStack.push(ib.getShortName());

		IAtomicSwComponentType type = ib.getAtomicSwComponentType();
		pathStack.push(type.getShortName());

		String pathInPackage = pathStackToPath(pathStack);

		IARPackage arPkg = type.getARPackage();
		String arPkgPath = getAutosarPath(arPkg);
		// With package path /Pkg/Sub this gives /Pkg/Sub/Swc/IB/E1; the package part already
		// starts with a slash, so only one separator is added here.
		return arPkgPath + "/" + pathInPackage;
	}

	public static String getAutosarPath(IBswEvent bswEvent) {
		Objects.requireNonNull(bswEvent);
		// build a stack that contains the objects up to the package
		Deque<String> pathStack = new LinkedList<String>();
		// Same order as the RTE event case, with the module description in place of the component
		// type.
		pathStack.push(bswEvent.getShortName());

		IBswInternalBehavior ib = bswEvent.getBswInternalBehavior();
		pathStack.push(ib.getShortName());

		IBswModuleDescription type = ib.getBswModuleDescription();
		pathStack.push(type.getShortName());

		String pathInPackage = pathStackToPath(pathStack);

		IARPackage arPkg = type.getARPackage();
		String arPkgPath = getAutosarPath(arPkg);
		return arPkgPath + "/" + pathInPackage;
	}

	public static String getAutosarPath(ISwComponentPrototype swcPrototype) {
		Objects.requireNonNull(swcPrototype);
		// build a stack that contains the objects up to the package
		Deque<String> pathStack = new LinkedList<String>();

		pathStack.push(swcPrototype.getShortName());

		ICompositionSwComponentType compositionSwcType = swcPrototype.getCompositionSwComponentType();
		// The composition's own path comes first, then the prototype name, e.g. /Pkg/Comp/Proto.
		String compositionPath = getAutosarPath(compositionSwcType);
		String pathInComposition = pathStackToPath(pathStack);
		return compositionPath + "/" + pathInComposition;
	}

	/**
	 * convert a stack of path elements to a path string
	 */
	private static String pathStackToPath(Deque<String> pathStack) {
		// Pops from the front, so the last pushed name becomes the first segment; the stack is
		// empty afterwards, and an empty stack yields an empty string.
		StringBuilder sb = new StringBuilder();
		if (!pathStack.isEmpty())
			sb.append(pathStack.pop());
		while (!pathStack.isEmpty()) {
			sb.append("/");
			sb.append(pathStack.pop());
		}
		return sb.toString();
	}


	public static String getAutosarPath(IARPackage arPkg) {
		Objects.requireNonNull(arPkg);
		Deque<String> pathStack = new LinkedList<String>();
		do {
			// Walks outward through parent packages until one has no parent, pushing each name so
			// the root ends on top: Sub inside Root gives /Root/Sub.
			pathStack.push(arPkg.getShortName());
			arPkg = arPkg.getARPackage();
		} while (arPkg != null);

		return "/" + pathStackToPath(pathStack);

	}

	/**
	 * Types, implementations and module descriptions are each resolved as the owning package path
	 * plus one name.
	 */
	public static String getAutosarPath(ISwComponentType swcType) {
		Objects.requireNonNull(swcType);
		IARPackage arPkg = swcType.getARPackage();
		String arPkgPath = getAutosarPath(arPkg);
		return arPkgPath + "/" + swcType.getShortName();
	}

	public static String getAutosarPath(IImplementation implementation) {
		Objects.requireNonNull(implementation);
		IARPackage arPkg = implementation.getARPackage();
		String arPkgPath = getAutosarPath(arPkg);
		return arPkgPath + "/" + implementation.getShortName();
	}

	public static String getAutosarPath(IBswModuleDescription bswModuleDescription) {
		Objects.requireNonNull(bswModuleDescription);
		IARPackage arPkg = bswModuleDescription.getARPackage();
		String arPkgPath = getAutosarPath(arPkg);
		return arPkgPath + "/" + bswModuleDescription.getShortName();
	}

	public static String getAutosarPath(IBswInternalBehavior bswInternalBehavior) {
		Objects.requireNonNull(bswInternalBehavior);
		// Delegates to the module description overload, so the behavior path is that module's path
		// plus the behavior name.
		String parentPath = getAutosarPath(bswInternalBehavior.getBswModuleDescription());
		return parentPath + "/" + bswInternalBehavior.getShortName();
	}

	public static String getAutosarPath(IBswSchedulableEntity bswSchedulableEntity) {
		Objects.requireNonNull(bswSchedulableEntity);
		// Chains through the behavior's path, e.g. /Pkg/Mod/IB/Entity.
		String parentPath = getAutosarPath(bswSchedulableEntity.getBswInternalBehavior());
		return parentPath + "/" + bswSchedulableEntity.getShortName();
	}

}
