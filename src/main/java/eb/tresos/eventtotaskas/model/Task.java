/*
 * Named task holding a set of events, which EventImpl.setMappedTask adds and removes.
 */
package eb.tresos.eventtotaskas.model;

import java.util.Set;

public interface Task extends ModelObject {
    public String getName();
    
    public void addEvent(Event event);
    public void removeEvent(Event event);
    
    public Set<Event> getEvents();
}
