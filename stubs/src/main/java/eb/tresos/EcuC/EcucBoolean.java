package eb.tresos.EcuC;

/**
 * Stand-in for the host's typed configuration: a boolean parameter.
 */
public class EcucBoolean<P, M> extends EcuConfigBase {
}
