/*
 * Reads an event-to-task mapping XML document from the stream given at construction, validates it
 * against an XSD packaged in the OSGi bundle, and builds a Model of events, their target tasks and
 * their predecessor links. getMappingModel does the whole read on its first successful call and
 * caches the result. That first call also closes the stream, so the provider reads its input at
 * most once. Events are obtained through the model's factory, both for declared events and for
 * events referenced as "component/event" in trigger-after and trigger-before lists.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.jaxpgenerated.ComponentDependencies;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.jaxpgenerated.TriggerBeforeAfterDependency;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelObjectFactory;
import eb.tresos.eventtotaskas.model.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.xml.sax.SAXException;

public class XmlExtE2TMappingProvider
    implements EventToTaskMappingProvider
{
    /**
     * Path relative to the bundle root, resolved with Bundle.getEntry in getXmlSchema;
     * ManualMappingToXmlExtGenerator writes the same file name into the
     * xsi:noNamespaceSchemaLocation of its output.
     */
    private static final String XML_SCHEMA_LOCATION_IN_BUNDLE = "resource/event-to-task_mapping_v1.xsd";

    /**
     * Consumed and closed by the first getMappingModel call; the provider never reopens it.
     */
    private InputStream inputStream;

    /**
     * Null until a read has fully succeeded; once set, getMappingModel returns it unchanged.
     */
    private Model mappingModel = null;

    private String name;

    /**
     * Resolves event names and "component/event" references to Event objects through the model
     * factory. It keeps no map of its own, so whether two lookups of the same name give one Event
     * is up to the factory.
     */
    private class AllEventsRegistry
    {
        private ModelObjectFactory factory;

        public AllEventsRegistry(ModelObjectFactory factory)
        {
            this.factory = Objects.requireNonNull(factory);
        }

        public Event getEvent(String eventName, String componentName)
        {
            return factory.createEvent(eventName, componentName);
        }

        /**
         * Splits the reference at '/' and takes the first part as the component and the second as
         * the event, e.g. "SwcA/Init" becomes getEvent("Init", "SwcA"); the two-argument overload
         * takes the event name first.
         */
        public Event getEvent(String eventRef)
        {
            // TODO: sanity check
            String[] ref = eventRef.split("/");
            final String componentName = ref[0];
            final String eventName = ref[1];
            return getEvent(eventName, componentName);
        }
    }

    public XmlExtE2TMappingProvider(String name, InputStream inputStream)
    {
        this.name = Objects.requireNonNull(name);
        this.inputStream = Objects.requireNonNull(inputStream);
    }

    @Override
    public Model getMappingModel() throws EventToTaskMappingProviderException
    {
        // Later calls return the cached model without reading the stream again. It is cached only
        // after reading succeeded, so a later call after a failure fails again.
        if (mappingModel != null)
        {
            return mappingModel;
        }

        Model mappingModel = new Model();
        ModelObjectFactory factory = mappingModel.getFactory();

        final AllEventsRegistry allEventsRegistry = new AllEventsRegistry(factory);

        // Try-with-resources closes the provider's own stream whether parsing succeeds or throws,
        // which is why a retry cannot re-read it.
        try (InputStream xmlInputStream = inputStream)
        {
            JAXBContext context = JAXBContext.newInstance(ComponentDependencies.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // With the schema set, unmarshal validates while reading, and a document that breaks
            // the XSD fails with a JAXBException, which the catch below wraps.
            unmarshaller.setSchema(getXmlSchema());
            // read without DTD processing and external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(xmlInputStream);
            ComponentDependencies componentDependencies =
                (ComponentDependencies) unmarshaller.unmarshal(reader);
            for (ComponentDependencies.Component component : componentDependencies.getComponent())
            {
                for (ComponentDependencies.Component.Event event : component.getEvent())
                {
                    Event returnEvent = allEventsRegistry.getEvent(event.getName(), component.getName());
                    mappingModel.addEvent(returnEvent);
                    
                    if (event.getTargetTask() != null)
                    {
                        String targetTaskName = event.getTargetTask();
                        // Each event that names a target task leads to its own createTask and
                        // addTask call, even when several events name the same task.
                        Task task = factory.createTask(targetTaskName);
                        mappingModel.addTask(task);
                        returnEvent.setMappedTask(task);
                    }
                    if (event.getTriggerAfter() != null)
                    {
                        // trigger-after lists events that come before this one: each referenced
                        // event is added to the model and becomes a predecessor of the current
                        // event.
                        for (TriggerBeforeAfterDependency.Event e : event.getTriggerAfter().getEvent())
                        {
                            Event predecessorEvent = allEventsRegistry.getEvent(e.getRef());
                            mappingModel.addEvent(predecessorEvent);
                            returnEvent.addPredecessor(predecessorEvent);
                        }
                    }
                    if (event.getTriggerBefore() != null)
                    {
                        // trigger-before is stored in the same direction as trigger-after: the
                        // current event becomes a predecessor of each referenced event, so the
                        // model holds only predecessor links. Referenced events are added even if
                        // no component element declares them.
                        for (TriggerBeforeAfterDependency.Event e : event.getTriggerBefore().getEvent())
                        {
                            Event successorEvent = allEventsRegistry.getEvent(e.getRef());
                            mappingModel.addEvent(successorEvent);
                            successorEvent.addPredecessor(returnEvent);
                        }
                    }
                }
            }
        }
        catch (JAXBException | XMLStreamException | IOException e)
        {
            // Only these checked exceptions are wrapped; the unchecked exceptions thrown by
            // getXmlSchema reach the caller unwrapped.
            throw new EventToTaskMappingProviderException(e);
        }
        // The field is assigned only after the whole document has been processed, so a partly
        // built model is never cached.
        this.mappingModel = mappingModel;
        return mappingModel;
    }

    /**
     * @return schema loaded from the resource in this bundle
     */
    private Schema getXmlSchema()
    {
        final Bundle bundle = FrameworkUtil.getBundle(getClass());
        // FrameworkUtil.getBundle gives null when the class was not loaded from an OSGi bundle,
        // and then the schema resource cannot be located.
        if (bundle == null)
        {
            throw new NullPointerException("Failed to get bundle for current class");
        }
        final URL schemaUrl = bundle.getEntry(XML_SCHEMA_LOCATION_IN_BUNDLE);
        // Bundle.getEntry gives null when no resource is packaged at that path.
        if (schemaUrl == null)
        {
            String message = String.format(
                "Failed to get entry for resource '%s' in current bundle", XML_SCHEMA_LOCATION_IN_BUNDLE);
            throw new NullPointerException(message);
        }
        try
        {
            final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            final Schema schema = schemaFactory.newSchema(schemaUrl);

            return schema;
        }
        catch (SAXException e)
        {
            String message = String.format("SchemaFactory.newSchema() with URL %s failed: %s", schemaUrl,
                e.getMessage());
            // Schema compilation errors become unchecked, so callers of getMappingModel see them
            // as RuntimeException rather than EventToTaskMappingProviderException.
            throw new RuntimeException(message, e);
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return "XmlExtE2TMappingProvider[" + name + "]";
    }

    /**
     * Combines the stream, the cached model and the name with the usual 31 multiplier; because
     * mappingModel is included, the hash can change after the first successful getMappingModel
     * call.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((inputStream == null) ? 0 : inputStream.hashCode());
        result = prime * result + ((mappingModel == null) ? 0 : mappingModel.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Compares the same three fields as hashCode: providers are equal only if they have equal
     * streams, equal or both-null cached models, and the same name.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        XmlExtE2TMappingProvider other = (XmlExtE2TMappingProvider) obj;
        if (inputStream == null)
        {
            if (other.inputStream != null)
                return false;
        }
        else if (!inputStream.equals(other.inputStream))
            return false;
        if (mappingModel == null)
        {
            if (other.mappingModel != null)
                return false;
        }
        else if (!mappingModel.equals(other.mappingModel))
            return false;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        return true;
    }
}
