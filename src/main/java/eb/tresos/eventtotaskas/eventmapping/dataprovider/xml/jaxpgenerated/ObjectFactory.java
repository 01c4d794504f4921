package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Declared with no namespace, which matches the noNamespaceSchemaLocation used in the
     * generated files.
     */
    private static final QName _ExecutionOrderConstraints_QNAME = new QName("", "execution-order-constraints");

    public ObjectFactory() {
    }

    /**
     * Create a new ExecutionOrderConstraints instance
     * 
     */
    public ExecutionOrderConstraints createExecutionOrderConstraints() {
        // Each factory method returns a new empty object whose list fields start null and are
        // created on the first getter call.
        return new ExecutionOrderConstraints();
    }

    /**
     * Create a new Constraint instance
     * 
     */
    public Constraint createConstraint() {
        return new Constraint();
    }

    /**
     * Create a new Event instance
     * 
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Create a new TriggerBeforeAfterDependency instance
     * 
     */
    public TriggerBeforeAfterDependency createTriggerBeforeAfterDependency() {
        return new TriggerBeforeAfterDependency();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecutionOrderConstraints }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "execution-order-constraints")
    public JAXBElement<ExecutionOrderConstraints> createExecutionOrderConstraints(ExecutionOrderConstraints value) {
        // A null scope declares the element as global. The class's own @XmlRootElement already
        // allows marshalling it without this wrapper.
        return new JAXBElement<ExecutionOrderConstraints>(_ExecutionOrderConstraints_QNAME, ExecutionOrderConstraints.class, null, value);
    }

}
