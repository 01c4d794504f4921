/*
 * Named XML type trigger-before-after-dependency, used for the trigger-after and trigger-before
 * elements of a component event. It holds a list of event elements, and each one points to another
 * event through its required ref attribute.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.jaxpgenerated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trigger-before-after-dependency", propOrder = { "event"})
public class TriggerBeforeAfterDependency
{
	// Has no XmlElement annotation, so with field access JAXB maps it to child elements named
	// after the field, event.
	protected List<TriggerBeforeAfterDependency.Event> event;
	  
	// Lazily creates and returns the live list, so callers add references to it directly.
	public List<TriggerBeforeAfterDependency.Event> getEvent()
	{
		if (this.event == null)
		{
			this.event = new ArrayList<>();
		}
		return this.event;
	}
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Event
	{
		@XmlAttribute(name = "ref", required = true)
		protected String ref;
		  
		public String getRef()
		{
			return this.ref;
		}
		
		public void setRef(String value)
		{
			this.ref = value;
		}
	}
}
