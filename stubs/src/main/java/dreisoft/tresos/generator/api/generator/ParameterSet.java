package dreisoft.tresos.generator.api.generator;

/**
 * Stand-in for the host's set of generator parameters; the plug-in reads none.
 */
public class ParameterSet {
}
