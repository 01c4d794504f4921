package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

/**
 * An event that can be mapped to one task; as a topological sort item, its predecessors order it
 * against other events.
 */
public interface Event extends ModelObject, TopologicalSortItem {
    public String getShortName();
    
    public String getSwComponentTypeOrBswModuleDescription();
    
    public void setMappedTask(Task task);
    
    public Task getMappedTask();
    
    /**
     * Returns a long name of the event, e.g. {@code "COMSTACK_RXINDICATION (BswMEventComStack)"},
     * i.e. the short name of the event, a white space and the name of the owner of the event in parentheses.
     * 
     * @return the long name of the event
     */
    public String getLongName();
    
    public boolean isManuallyMapped();
    
    public void setManuallyMapped(boolean manuallyMapped);
}
