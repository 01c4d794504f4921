package eb.tresos.eventtotaskas.eventmapping.ecuc;

import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Task;

/**
 * Writes tasks and event-to-task mappings into an ECU configuration.
 */
public interface EcucWriter
{
	public void writeTask(Task task);
	/**
	 * positionInTask sets the event's order within the task.
	 */
	public void writeMapping(Task task, Event event, int positionInTask);
}
