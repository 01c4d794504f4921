package eb.tresos.EcuC;

/**
 * Stand-in for the host's typed configuration: an enumeration parameter of the values of E.
 */
public class EcucEnum<E, P, M> extends EcuConfigBase {
}
