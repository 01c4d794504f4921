package eb.tresos.eventtotaskas.guidedconfig;

import eb.tresos.generic.GenericAbstractContext;

/**
 * Context passed to doCalculate. It adds access to the EcuC configuration as it was loaded.
 */
public interface EventToTaskMappingContext extends GenericAbstractContext<EcuConfig >{

    /**
     * The currently read in EcucRoot.
     */
    EcuConfig EcuConfigRead();

}
