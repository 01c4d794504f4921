package org.eclipse.core.resources;

import java.nio.file.Path;

/**
 * Stand-in for the host's project: its location is the workspace root's folder plus its name.
 */
public class IProject {
    private final Path location;

    IProject(Path location) {
        this.location = location;
    }

    public Path getLocation() {
        return location;
    }
}
