package dreisoft.tresos.datamodel2.api.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's configuration node: one node of an in-memory ECU configuration tree
 * (the root, module configurations, containers, container lists, parameters, references and
 * parameter lists). The root is named after its project; a module's path is /Module/Module and
 * list nodes add no segment to the paths of their elements.
 */
public class DCtxt {
    public enum Kind { ROOT, MODULE, CONTAINER, CONTAINER_LIST, VAR, VAR_LIST, REF, REF_LIST }

    public final Any any = new Any();
    public final Var var = new Var();
    public final Ref ref = new Ref();
    public final Ctr ctr = new Ctr();

    private final String name;
    private final Kind kind;
    private DCtxt parent;
    private final Map<String, DCtxt> children = new LinkedHashMap<>();
    private String value;
    private int importerInfo;

    private DCtxt(String name, Kind kind, DCtxt parent) {
        this.name = name;
        this.kind = kind;
        this.parent = parent;
    }

    public static DCtxt createRoot(String projectName) {
        return new DCtxt(projectName, Kind.ROOT, null);
    }

    /**
     * Returns the child of that name, made with the given kind when there is none.
     */
    public DCtxt createChild(String childName, Kind childKind) {
        return children.computeIfAbsent(childName, n -> new DCtxt(n, childKind, this));
    }

    public DCtxt getChild(String childName) {
        return children.get(childName);
    }

    public Collection<DCtxt> getChildren() {
        return Collections.unmodifiableCollection(new ArrayList<>(children.values()));
    }

    public String getName() {
        return name;
    }

    public DCtxt getParent() {
        return parent;
    }

    public DCtxt getRoot() {
        return parent == null ? this : parent.getRoot();
    }

    public String getPath() {
        switch (kind) {
        case ROOT:
            return "";
        case MODULE:
            return "/" + name + "/" + name;
        default:
            return parent.getPathOfChildren() + "/" + name;
        }
    }

    private String getPathOfChildren() {
        boolean isList = kind == Kind.CONTAINER_LIST || kind == Kind.VAR_LIST || kind == Kind.REF_LIST;
        return isList ? parent.getPathOfChildren() : getPath();
    }

    /** Takes the node out of its parent. */
    public void remove() {
        if (parent != null) {
            parent.children.remove(name);
            parent = null;
        }
    }

    @Override
    public String toString() {
        return kind + " " + getPath() + (value != null ? " = " + value : "");
    }

    public class Any {
        public Kind getKind() {
            return kind;
        }

        /** Flags of the importer; 2 marks a value edited by hand. */
        public int getImporterInfo() {
            return importerInfo;
        }

        public void setImporterInfo(int info) {
            importerInfo = info;
        }
    }

    public class Var {
        public boolean isVar() {
            return kind == Kind.VAR || kind == Kind.VAR_LIST;
        }

        public boolean isLst() {
            return kind == Kind.VAR_LIST;
        }

        public String getValue() {
            return value;
        }

        public boolean getBool() {
            return Boolean.parseBoolean(value);
        }

        public void setValue(String newValue) {
            value = newValue;
        }
    }

    public class Ref {
        public boolean isRef() {
            return kind == Kind.REF || kind == Kind.REF_LIST;
        }

        public boolean isLst() {
            return kind == Kind.REF_LIST;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String newValue) {
            value = newValue;
        }
    }

    public class Ctr {
        public boolean isCtr() {
            return kind == Kind.MODULE || kind == Kind.CONTAINER || kind == Kind.CONTAINER_LIST;
        }

        public boolean isLst() {
            return kind == Kind.CONTAINER_LIST;
        }
    }
}
