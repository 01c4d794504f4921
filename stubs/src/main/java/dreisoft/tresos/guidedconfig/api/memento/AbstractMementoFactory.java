package dreisoft.tresos.guidedconfig.api.memento;

/**
 * Stand-in for the host's memento factory: it makes each memento of a wizard, the root one with
 * no parent.
 */
public abstract class AbstractMementoFactory {
    public abstract Memento getMemento(Memento parent, String id);
}
