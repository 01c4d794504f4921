package org.eclipse.core.resources;

import java.nio.file.Path;

/**
 * Stand-in for the host's workspace root: a folder that the host sets, holding one folder per
 * project.
 */
public class IWorkspaceRoot {
    private Path location;

    public void setLocation(Path location) {
        this.location = location;
    }

    public IProject getProject(String name) {
        return new IProject(location.resolve(name));
    }
}
