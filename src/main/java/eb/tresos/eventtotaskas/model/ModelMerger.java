/*
 * Copies the events of a source model into a destination model, creating new objects through the
 * destination's factory. For each source event it reuses an equal destination event or adds a
 * copy, re-creates its mapped task by name and maps it there, then copies and links each
 * predecessor. A source task that no source event is mapped to is not carried over.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

public class ModelMerger {

    public void merge(Model source, Model dest) {
        mergeEvents(source, dest);
    }

    private void mergeEvents(Model source, Model dest) {
        final ModelObjectFactory destFactory = dest.getFactory();

        for (Event srcEvent : source.getEvents()) {
            Event destEvent = null;

            // Linear scan by equals, so the work grows with source events times destination
            // events.
            for (Event ev : dest.getEvents()) {
                if (srcEvent.equals(ev)) {
                    destEvent = ev;
                    break;
                }
            }

            if (null == destEvent) {
                destEvent = translateEvent(srcEvent, destFactory);
                dest.addEvent(destEvent);
            }

            if (srcEvent.getMappedTask() != null) {
                final Task mappedTask = translateTask(srcEvent.getMappedTask(), destFactory);
                dest.addTask(mappedTask);
                destEvent.setMappedTask(mappedTask);
            }

            for (TopologicalSortItem predecessorItem : srcEvent.getPredecessors()) {
                Event srcPredecessor = (Event) predecessorItem;

                // Predecessors are always freshly created rather than looked up like the event
                // itself; whether a duplicate is kept is up to dest.addEvent.
                final Event destPredecessor = translateEvent(srcPredecessor, destFactory);
                dest.addEvent(destPredecessor);

                destEvent.addPredecessor(destPredecessor);
            }
        }
    }
    
    private Task translateTask(Task srcTask, ModelObjectFactory factory) {
        return factory.createTask(srcTask.getName());
    }
    
    private Event translateEvent(final Event srcEvent, final ModelObjectFactory factory) {
        final Event destEvent = factory.createEvent(srcEvent.getShortName(), srcEvent.getSwComponentTypeOrBswModuleDescription());
        destEvent.setManuallyMapped(srcEvent.isManuallyMapped());
        return destEvent;
    }
}
