package eb.tresos.eventtotaskas.model;

/**
 * The root type of the model objects
 */
public interface ModelObject {

}
