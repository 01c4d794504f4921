package eb.tresos.eventtotaskas.util;

/**
 * Two values kept together; subclasses name them through their own getters.
 */
public class Pair<A, B> {
    protected final A first;
    protected final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
