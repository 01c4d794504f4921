package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for constraint complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="constraint">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}event"/>
 *         &lt;element ref="{}target-task" minOccurs="0"/>
 *         &lt;element name="trigger-after" type="{}trigger-before-after-dependency"/>
 *         &lt;element name="trigger-before" type="{}trigger-before-after-dependency"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "constraint", propOrder = {
    "event",
    "targetTask",
    "triggerAfter",
    "triggerBefore"
})
public class Constraint {

    // Output order follows propOrder (event, target-task, trigger-after, trigger-before) as the
    // schema sequence requires. The event element is required.
    @XmlElement(required = true)
    protected Event event;
    // target-task may be absent, and a null value leaves the element out. Files from
    // ManualMappingToXmlGenerator hold it only inside a comment, so it reads back as null.
    @XmlElement(name = "target-task")
    protected String targetTask;
    // Both trigger elements are required even when they hold no event. The generator always writes
    // both, often empty.
    @XmlElement(name = "trigger-after", required = true)
    protected TriggerBeforeAfterDependency triggerAfter;
    @XmlElement(name = "trigger-before", required = true)
    protected TriggerBeforeAfterDependency triggerBefore;

    /**
     * Gets the value of the event property.
     * 
     * @return
     *     possible object is
     *     {@link Event }
     *     
     */
    public Event getEvent() {
        return event;
    }

    /**
     * Sets the value of the event property.
     * 
     * @param value
     *     allowed object is
     *     {@link Event }
     *     
     */
    public void setEvent(Event value) {
        // No check is made here; a null value is stored as given.
        this.event = value;
    }

    /**
     * Gets the value of the targetTask property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetTask() {
        return targetTask;
    }

    /**
     * Sets the value of the targetTask property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetTask(String value) {
        this.targetTask = value;
    }

    /**
     * Gets the value of the triggerAfter property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public TriggerBeforeAfterDependency getTriggerAfter() {
        return triggerAfter;
    }

    /**
     * Sets the value of the triggerAfter property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public void setTriggerAfter(TriggerBeforeAfterDependency value) {
        this.triggerAfter = value;
    }

    /**
     * Gets the value of the triggerBefore property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public TriggerBeforeAfterDependency getTriggerBefore() {
        return triggerBefore;
    }

    /**
     * Sets the value of the triggerBefore property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerBeforeAfterDependency }
     *     
     */
    public void setTriggerBefore(TriggerBeforeAfterDependency value) {
        this.triggerBefore = value;
    }

}
