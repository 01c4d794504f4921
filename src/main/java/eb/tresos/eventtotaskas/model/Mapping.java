/*
 * Read-only pairing of one task with one event.
 */
package eb.tresos.eventtotaskas.model;

public interface Mapping extends ModelObject {
    public Task getTask();
    public Event getEvent();
}
