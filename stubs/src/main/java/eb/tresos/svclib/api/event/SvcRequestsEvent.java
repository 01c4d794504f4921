package eb.tresos.svclib.api.event;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.core.Persister;

/**
 * Stand-in for the host's service request event: it states which requests it asks for, the push
 * service hands it the matching request documents, and each is read with simple-xml.
 */
public class SvcRequestsEvent {
    public enum EventType { request }

    private final Map<String, String> conditions = new HashMap<>();
    private final List<String[]> requests = new ArrayList<>();
    private EventType eventType;

    /** An event on the given configuration, whose modules' requests it asks for. */
    public SvcRequestsEvent(ECUConfigContext context) {
    }

    public void addCondition(String key, String value) {
        conditions.put(key, value);
    }

    /** The class that reads the service's documents; getRequestAsObject is given it again. */
    public void addSchemaFromClass(ServiceDescriptor service, Class<?> schemaClass) {
    }

    public void setEventType(EventType eventType, String target) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** True when the request's properties hold every condition. */
    public boolean accepts(Map<String, String> properties) {
        return properties.entrySet().containsAll(conditions.entrySet());
    }

    public void addRequest(String serviceName, int version, String document) {
        requests.add(new String[] { serviceName, Integer.toString(version), document });
    }

    /**
     * The first request document of that service and version read into the class, or null when
     * there is none.
     */
    public Object getRequestAsObject(String serviceName, int version, Class<?> type) throws IOException {
        for (String[] request : requests) {
            if (request[0].equals(serviceName) && request[1].equals(Integer.toString(version))) {
                try {
                    return new Persister().read(type, request[2]);
                } catch (Exception e) {
                    throw new IOException("Cannot read the request of " + serviceName + ": " + e.getMessage(), e);
                }
            }
        }
        return null;
    }
}
