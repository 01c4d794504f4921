package dreisoft.tresos.launcher2.api.project;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Stand-in for the host's project: the project of a configuration node is named by its tree's
 * root.
 */
public class Project {
    private final String name;

    private Project(String name) {
        this.name = name;
    }

    public static Project get(DCtxt dctxt) {
        return new Project(dctxt.getRoot().getName());
    }

    public String getName() {
        return name;
    }
}
