/*
 * Renders a model as Graphviz text with one digraph per task, labelled at the top with the task
 * name, and one edge from each of the task's events to each of its predecessors.
 */
package eb.tresos.eventtotaskas.model;

import eb.tresos.eventtotaskas.topsort.TopologicalSortItem;

import java.util.Objects;

public class ModelToGraphvizConverter {
    public String convert(Model model) {
        Objects.requireNonNull(model);
        
        StringBuilder sb = new StringBuilder();
        
        for(Task task : model.getTasks()) {
            sb.append("digraph " + task.getName() + " {\n");
            sb.append("    labelloc=t\n");
            sb.append("    label=" + task.getName() + "\n");
            
            for(Event event : task.getEvents()) {
                for(TopologicalSortItem predecessor : event.getPredecessors()) {
                    Event predecessorEvent = (Event)predecessor;
                    
                    // Nodes are named owner___shortName, e.g. "Comp___Ev" -> "Comp___Pre"; an
                    // event with no predecessors adds no line.
                    sb.append(String.format("    \"%s___%s\" -> \"%s___%s\"\n", event.getSwComponentTypeOrBswModuleDescription(), event.getShortName(), predecessorEvent.getSwComponentTypeOrBswModuleDescription(), predecessorEvent.getShortName()));
                }
            }
            
            sb.append("}\n");
        }
        
        return sb.toString();
    }
}
