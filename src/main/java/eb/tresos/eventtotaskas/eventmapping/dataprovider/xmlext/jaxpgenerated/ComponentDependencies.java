/*
 * Binds the component-dependencies XML document to Java objects through JAXB. The root holds a
 * list of named components, and each component holds named events. Each event may name a target
 * task and may carry trigger-after and trigger-before dependencies, which refer to other events.
 * Field access means JAXB reads and writes the fields directly, not through the accessors. Each
 * list has only a getter, so callers change a list by editing the live list that the getter
 * returns.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.jaxpgenerated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "component"})
@XmlRootElement(name = "component-dependencies")
public class ComponentDependencies
{
	// Stays null until it is unmarshalled or until getComponent is first called; required=true
	// only marks the element as mandatory in the schema.
	@XmlElement(required = true)
	protected List<ComponentDependencies.Component> component;
	  
	// Creates an empty list on first access and returns that same live list afterwards, so
	// elements added to it are marshalled; there is no setter.
	public List<ComponentDependencies.Component> getComponent()
	{
		if (component == null)
		{
			component = new ArrayList<>();
		}
		return component;
	}
	
	// One component element: its required name attribute plus its event children, which the
	// propOrder keeps in document order.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder={"event"})
	public static class Component
	{
		@XmlElement(required = true)
		protected List<ComponentDependencies.Component.Event> event;
		@XmlAttribute(name = "name", required = true)
		protected String name;
		  
		// Lazily creates the event list like getComponent and returns the live list that callers
		// add to.
		public List<ComponentDependencies.Component.Event> getEvent()
		{
			if (this.event == null)
			{
				this.event = new ArrayList<>();
			}
			return this.event;
		}
		
		public String getName()
		{
			return this.name;
		}

		public void setName(String value)
		{
			this.name = value;
		}

		// One event element: child elements are written in the order target-task, trigger-after,
		// trigger-before, and none of them is required, while the name attribute is.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder={"targetTask", "triggerAfter", "triggerBefore"})
		public static class Event
		{
			// Null when the target-task element is absent.
			@XmlElement(name="target-task")			
			protected String targetTask;
			// Trigger-after and trigger-before share the TriggerBeforeAfterDependency type; each
			// is null when its element is absent.
			@XmlElement(name = "trigger-after")
			protected TriggerBeforeAfterDependency triggerAfter;
			@XmlElement(name = "trigger-before")
			protected TriggerBeforeAfterDependency triggerBefore;
			@XmlAttribute(name = "name", required = true)
			protected String name;
		      
			public String getTargetTask()
			{
				return targetTask;
			}
			
			public void setTargetTask(String value)
			{
				this.targetTask = value;
			}
			
			public TriggerBeforeAfterDependency getTriggerAfter()
			{
				return this.triggerAfter;
			}
			
			public void setTriggerAfter(TriggerBeforeAfterDependency value)
			{
				this.triggerAfter = value;
			}
			
			public TriggerBeforeAfterDependency getTriggerBefore()
			{
				return this.triggerBefore;
			}

			public void setTriggerBefore(TriggerBeforeAfterDependency value)
			{
				this.triggerBefore = value;
			}

			public String getName()
			{
				return this.name;
			}

			public void setName(String value)
			{
				this.name = value;
			}
		}
	}
}
