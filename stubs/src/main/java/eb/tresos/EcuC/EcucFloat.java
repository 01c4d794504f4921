package eb.tresos.EcuC;

/**
 * Stand-in for the host's typed configuration: a float parameter.
 */
public class EcucFloat<P, M> extends EcuConfigBase {
}
