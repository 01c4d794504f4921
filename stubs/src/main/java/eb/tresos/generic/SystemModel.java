package eb.tresos.generic;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

/**
 * Stand-in for the host's system model of a project: the AUTOSAR root, the system and the ECU
 * instance that the host built from the project's model files.
 */
public class SystemModel {
    private final IAUTOSAR autosarRoot;
    private final ISystem system;
    private final IEcuInstance ecuInstance;

    public SystemModel(IAUTOSAR autosarRoot, ISystem system, IEcuInstance ecuInstance) {
        this.autosarRoot = autosarRoot;
        this.system = system;
        this.ecuInstance = ecuInstance;
    }

    public IAUTOSAR getAutosarRoot() {
        return autosarRoot;
    }

    public ISystem getSystem() {
        return system;
    }

    public IEcuInstance getEcuInstance() {
        return ecuInstance;
    }

    public String getPath(IReferrable element) {
        return DataModelAccess.getASPath(element);
    }
}
