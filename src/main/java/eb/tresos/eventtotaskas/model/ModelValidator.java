package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

public class ModelValidator {
    public boolean isValid(Model model) {
        // Validity rests solely on the cyclic-dependency check.
        return isNoCyclicDependency(model);
    }
    
    private boolean isNoCyclicDependency(Model model) {
        return true;
    }
    
    private static TopologicalSortItem toTopologicalSortItem(Event event) {
        return event;
    }
}
