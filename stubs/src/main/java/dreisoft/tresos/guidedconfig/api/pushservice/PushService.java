package dreisoft.tresos.guidedconfig.api.pushservice;

import eb.tresos.svclib.api.event.ServiceDescriptor;
import eb.tresos.svclib.api.event.SvcRequestsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's push service: modules of the configuration publish service request
 * documents, and a request event is given those whose properties match its conditions.
 */
public class PushService {
    private static final PushService INSTANCE = new PushService();

    private final List<Published> published = new ArrayList<>();

    private record Published(Map<String, String> properties, ServiceDescriptor service, String document) {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    public void publish(Map<String, String> properties, ServiceDescriptor service, String document) {
        published.add(new Published(properties, service, document));
    }

    /** Removes every published document. */
    public void clear() {
        published.clear();
    }

    public void callSync(SvcRequestsEvent event, boolean isWaiting) {
        if (event.getEventType() != SvcRequestsEvent.EventType.request) {
            return;
        }
        for (Published request : published) {
            if (event.accepts(request.properties())) {
                event.addRequest(request.service().getName(), request.service().getVersion(), request.document());
            }
        }
    }
}
