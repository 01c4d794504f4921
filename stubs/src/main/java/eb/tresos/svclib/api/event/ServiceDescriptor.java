package eb.tresos.svclib.api.event;

/**
 * Stand-in for the host's description of a service: its name and version.
 */
public class ServiceDescriptor {
    private final String name;
    private final int version;

    public ServiceDescriptor(String name, int version, String description, String autosarVersion) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }
}
