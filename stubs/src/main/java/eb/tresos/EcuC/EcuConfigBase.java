package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.lang.reflect.ParameterizedType;

/**
 * Stand-in for the host's typed configuration: the base of every typed node, which wraps a DCtxt
 * node found by name under its parent's node. get(Class) never returns null: a node is made only
 * when a value is set or a child created, and isEnabled() tells whether it is there with a value.
 */
public class EcuConfigBase {
    public enum ConfigMode { Empty, LoadExisting }

    private EcuConfigBase parent;
    private String name;
    private DCtxt dctxt;

    /** A typed configuration on the given tree root. */
    public static <T extends EcuConfigBase> T create(Class<T> configType, DCtxt root) {
        T config = newInstance(configType);
        ((EcuConfigBase) config).dctxt = root;
        return config;
    }

    private static <T extends EcuConfigBase> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The child of the given class, named by the class's simple name less a leading Ecuc for a
     * module, a trailing _List for a list and a trailing _n.
     */
    protected <T extends EcuConfigBase> T get(Class<T> type) {
        String childName = type.getSimpleName().replaceFirst("_List$", "").replaceFirst("_\\d+$", "");
        if (EcucModuleConfiguration.class.isAssignableFrom(type)) {
            childName = childName.replaceFirst("^Ecuc", "");
        }
        return wrap(type, childName);
    }

    <T extends EcuConfigBase> T wrap(Class<T> type, String childName) {
        T child = newInstance(type);
        ((EcuConfigBase) child).parent = this;
        ((EcuConfigBase) child).name = childName;
        return child;
    }

    /** The class named by the n-th type argument of this class's generic superclass. */
    @SuppressWarnings("unchecked")
    <T> Class<T> typeArgument(int index) {
        ParameterizedType superType = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<T>) superType.getActualTypeArguments()[index];
    }

    /** The kind of node that this class makes. */
    DCtxt.Kind kind() {
        return DCtxt.Kind.VAR;
    }

    /** Generic access to the node. */
    public EcuConfigBase g() {
        return this;
    }

    /** The node, or null while it is not made. */
    public DCtxt getDCtxt() {
        if (dctxt != null || parent == null) {
            return dctxt;
        }
        DCtxt parentNode = parent.getDCtxt();
        return parentNode == null ? null : parentNode.getChild(name);
    }

    DCtxt getOrCreateDCtxt() {
        DCtxt node = getDCtxt();
        return node != null ? node : parent.getOrCreateDCtxt().createChild(name, kind());
    }

    public String getPath() {
        DCtxt node = getDCtxt();
        return node == null ? null : node.getPath();
    }

    public boolean isEnabled() {
        DCtxt node = getDCtxt();
        return node != null && (node.ctr.isCtr() || node.var.getValue() != null);
    }

    String getStoredValue() {
        DCtxt node = getDCtxt();
        return node == null ? null : node.var.getValue();
    }

    void setStoredValue(String value) {
        getOrCreateDCtxt().var.setValue(value);
    }
}
