/*
 * Registers the binding classes with JAXB, which finds them through this XmlRegistry factory. Each
 * method returns a new, empty instance of one class: the root, a component, a component event, a
 * trigger dependency or a dependency event. No JAXBElement wrappers are produced.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.jaxpgenerated;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
    public ObjectFactory()
    {
    }

    public ComponentDependencies createComponentDependencies()
    {
    	return new ComponentDependencies();
    }

    public TriggerBeforeAfterDependency createTriggerBeforeAfterDependency()
    {
    	return new TriggerBeforeAfterDependency();
    }

    public ComponentDependencies.Component createComponentDependenciesComponent()
    {
    	return new ComponentDependencies.Component();
    }

    public TriggerBeforeAfterDependency.Event createTriggerBeforeAfterDependencyEvent()
    {
    	return new TriggerBeforeAfterDependency.Event();
    }

    public ComponentDependencies.Component.Event createComponentDependenciesComponentEvent()
    {
    	return new ComponentDependencies.Component.Event();
    }
}
