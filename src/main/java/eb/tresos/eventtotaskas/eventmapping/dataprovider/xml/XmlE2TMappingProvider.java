/*
 * Reads event-to-task mappings and ordering constraints from an XML stream and turns them into a
 * Model on the first call to getMappingModel. JAXB unmarshals the document against a schema loaded
 * from the bundle, reading it through a SAX reader with external entities and external DTD loading
 * switched off. Each constraint names an event, an optional target task and optional lists of
 * events that come after or before it. AllEventsRegistry ensures that an event named in several
 * places maps to one Event object, so predecessor links join up. The model is cached after the
 * first successful parse.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Constraint;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.ExecutionOrderConstraints;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.EventComparator;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelObjectFactory;
import eb.tresos.eventtotaskas.model.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Event to task mapping data provider for custom XML format.
 *
 */
@Deprecated
public class XmlE2TMappingProvider implements EventToTaskMappingProvider {
    /** Location of .xsd file inside the bundle. */
    private static final String XML_SCHEMA_LOCATION_IN_BUNDLE = "resource/event-to-task_mapping.xsd";

    /** Input stream from xml-file. */
    private InputStream inputStream;

    /** Result of mapping model provider. */
    private Model mappingModel = null;

    /** Mapping provider name. */
    private String name;

    /**
     * Class that represents collection of all events in XML and provides mechanism
     * to get already unmarshalled {@link Event} from {@link #allEvents} or create
     * new {@link Event} if haven't been found.
     */
    private class AllEventsRegistry {
        /** Collection with all Event objects in model. */
        private Collection<Event> allEvents = new TreeSet<>(new EventComparator());
        /** Model object factory. */
        private ModelObjectFactory factory;

        /**
         * {@link #factory}
         * 
         * @param factory model factory
         */
        public AllEventsRegistry(ModelObjectFactory factory) {
            this.factory = Objects.requireNonNull(factory);
        }

        /**
         * @param event unmarshalled event
         * @return event from model
         */
        public Event getEvent(eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event event) {
            // A linear search in which both the short name and the owner name must match. For
            // example, "E1" in "SwcA" and "E1" in "SwcB" are two distinct events.
            Optional<Event> eventOpt = allEvents.stream()
                                                .filter(e -> e.getShortName().equals(event.getEventName())
                                                        && e.getSwComponentTypeOrBswModuleDescription().equals(
                                                                event.getSwcOrBswName()))
                                                .findAny();
            if (eventOpt.isPresent()) {
                return eventOpt.get();
            }
            // The new event is stored, so later references to the same name and owner reuse this
            // object.
            Event rteEvent = factory.createEvent(event.getEventName(), event.getSwcOrBswName());
            allEvents.add(rteEvent);
            return rteEvent;
        }
    }

    /**
     * Constructor.
     * 
     * @param name {@link #name}
     * @param inputStream {@link #inputStream}
     */
    public XmlE2TMappingProvider(String name, InputStream inputStream) {
        // The stream is only read on the first getMappingModel call, not here.
        this.name = Objects.requireNonNull(name);
        this.inputStream = Objects.requireNonNull(inputStream);
    }

    @Override
    public Model getMappingModel() throws EventToTaskMappingProviderException {
        // After one successful parse, later calls return the cached model without reading again.
        if (mappingModel != null) {
            return mappingModel;
        }
        // The field is set only after parsing succeeded, so a later call after a failure fails
        // again instead of returning a partly filled model.
        Model mappingModel = new Model();
        ModelObjectFactory factory = mappingModel.getFactory();

        AllEventsRegistry allEventsRegistry = new AllEventsRegistry(factory);
        ExecutionOrderConstraints execOrderConstraints;
        // try-with-resources closes the provider's stream when parsing ends, whether it succeeded
        // or failed.
        try (InputStream xmlInputStream = inputStream) {
            JAXBContext context =
                JAXBContext.newInstance(eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.ExecutionOrderConstraints.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // With the schema set, a document that does not match it fails the unmarshal with a
            // JAXBException, which is wrapped below.
            unmarshaller.setSchema(getXmlSchema());
            // Parser that does not resolve external entities
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // JAXB binds elements by namespace, so the SAX parser has to report namespaces.
            parserFactory.setNamespaceAware(true);
            // These three settings keep the parser from loading outside entities or an external
            // DTD while it reads the document.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            execOrderConstraints = (ExecutionOrderConstraints) unmarshaller
                    .unmarshal(new SAXSource(xmlReader, new InputSource(xmlInputStream)));

            for (Constraint mapping : execOrderConstraints.getConstraint()) {
                eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event event =
                    Objects.requireNonNull(mapping.getEvent());
                List<eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event> triggerAfterEvents =
                    (mapping.getTriggerAfter() != null) ? mapping.getTriggerAfter().getEvent() : new ArrayList<>();
                List<eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event> triggerBeforeEvents =
                    (mapping.getTriggerBefore() != null) ? mapping.getTriggerBefore().getEvent() : new ArrayList<>();
                Event returnEvent = allEventsRegistry.getEvent(event);
                mappingModel.addEvent(returnEvent);
                // Without a target task the event stays unmapped but still takes part in the
                // ordering links.
                if (mapping.getTargetTask() != null) {
                    String targetTaskName = mapping.getTargetTask();
                    // A new Task is created for each constraint that has a target, even when the
                    // name repeats.
                    Task task = factory.createTask(targetTaskName);
                    mappingModel.addTask(task);
                    returnEvent.setMappedTask(task);
                }
                for (eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event e : triggerAfterEvents) {
                    Event predecessorEvent = allEventsRegistry.getEvent(e);
                    mappingModel.addEvent(predecessorEvent);
                    // Events listed under trigger-after become predecessors of this event. For
                    // example, a constraint for E2 with trigger-after E1 makes E1 a predecessor of
                    // E2.
                    returnEvent.addPredecessor(predecessorEvent);
                }
                for (eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated.Event e : triggerBeforeEvents) {
                    Event successorEvent = allEventsRegistry.getEvent(e);
                    mappingModel.addEvent(successorEvent);
                    // Trigger-before runs in the other direction: this event becomes a predecessor
                    // of each listed event.
                    successorEvent.addPredecessor(returnEvent);
                }
            }
        } catch (JAXBException | IOException | ParserConfigurationException | SAXException e) {
            // Checked parsing and I/O failures are wrapped. Runtime exceptions, including those
            // thrown by getXmlSchema, pass through unwrapped.
            throw new EventToTaskMappingProviderException(e);
        }
        // Stored only after the loop finishes, so a failure leaves the field null.
        this.mappingModel = mappingModel;
        return mappingModel;
    }

    /**
     * Return {@link Schema} for provided resource.
     * 
     * @return Schema for xml
     */
    private Schema getXmlSchema() {
        org.osgi.framework.Bundle bundle = FrameworkUtil.getBundle(this.getClass());
        // FrameworkUtil.getBundle returns null when the class was not loaded from an OSGi bundle,
        // so the schema can only be found inside one.
        if (bundle == null) {
            throw new NullPointerException("Failed to get bundle for current class");
        }

        URL schemaUrl = bundle.getEntry(XML_SCHEMA_LOCATION_IN_BUNDLE);
        // getEntry returns null when the bundle holds no resource at that path.
        if (schemaUrl == null) {
            String message =
                String.format("Failed to get entry for resource '%s' in current bundle",
                              XML_SCHEMA_LOCATION_IN_BUNDLE);
            throw new NullPointerException(message);
        }

        Schema schema;
        try {
            // The schema uses the W3C XML Schema language and is built anew on each parse attempt.
            schema = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema").newSchema(schemaUrl);
        } catch (SAXException e) {
            String message =
                String.format("SchemaFactory.newSchema() with URL %s failed: %s", schemaUrl, e.getMessage());
            // Wrapped in an unchecked exception, so the caller's catch does not turn it into
            // EventToTaskMappingProviderException.
            throw new RuntimeException(message, e);
        }

        return schema;
    }


    @Override
    public String getName() {
        // Returns the name given to the constructor.
        return name;
    }

    @Override
    public String toString() {
        return "XmlE2TMappingProvider[" + name + "]";
    }

    @Override
    public int hashCode() {
        // Combines the three fields with the prime 31, counting a null field as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((inputStream == null) ? 0 : inputStream.hashCode());
        result = prime * result + ((mappingModel == null) ? 0 : mappingModel.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Two providers are equal when their streams, cached models and names are equal by each
        // field's own equals.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        XmlE2TMappingProvider other = (XmlE2TMappingProvider) obj;
        if (inputStream == null) {
            if (other.inputStream != null) {
                return false;
            }
        } else if (!inputStream.equals(other.inputStream)) {
            return false;
        }
        if (mappingModel == null) {
            if (other.mappingModel != null) {
                return false;
            }
        } else if (!mappingModel.equals(other.mappingModel)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }
    
}
