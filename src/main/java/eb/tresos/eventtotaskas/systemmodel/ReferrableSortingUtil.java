/*
 * Orders two referrables by case-sensitive String comparison of their short names, usable as a
 * comparator.
 */
package eb.tresos.eventtotaskas.systemmodel;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;

public class ReferrableSortingUtil {
	public static int compareByShortName(IReferrable first, IReferrable second) {
		return first.getShortName().compareTo(second.getShortName());
	}
}
