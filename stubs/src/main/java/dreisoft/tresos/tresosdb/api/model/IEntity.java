package dreisoft.tresos.tresosdb.api.model;

import java.util.List;

/**
 * Stand-in for the host's AUTOSAR model interface, with the members that the plug-in calls.
 */
public interface IEntity {
    List<String> getCustomAttributeNames();

    String getCustomAttribute(String name);
}
