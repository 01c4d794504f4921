package org.eclipse.core.resources;

/**
 * Stand-in for the host's workspace, which has one root.
 */
public class IWorkspace {
    private final IWorkspaceRoot root = new IWorkspaceRoot();

    public IWorkspaceRoot getRoot() {
        return root;
    }
}
