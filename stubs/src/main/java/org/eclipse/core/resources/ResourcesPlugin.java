package org.eclipse.core.resources;

/**
 * Stand-in for the workspace of the running host: the one workspace of the session.
 */
public class ResourcesPlugin {
    private static final IWorkspace WORKSPACE = new IWorkspace();

    public static IWorkspace getWorkspace() {
        return WORKSPACE;
    }
}
