package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.jaxpgenerated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for event complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="event">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}swc-or-bsw-name"/>
 *         &lt;element ref="{}event-name"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "event", propOrder = {
    "swcOrBswName",
    "eventName"
})
public class Event {

    // These element names match the tags ManualMappingToXmlGenerator writes, and propOrder puts
    // swc-or-bsw-name before event-name.
    @XmlElement(name = "swc-or-bsw-name", required = true)
    protected String swcOrBswName;
    // The schema requires both fields, but the setters store any value, including null, without
    // checking.
    @XmlElement(name = "event-name", required = true)
    protected String eventName;

    /**
     * Gets the value of the swcOrBswName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSwcOrBswName() {
        return swcOrBswName;
    }

    /**
     * Sets the value of the swcOrBswName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSwcOrBswName(String value) {
        this.swcOrBswName = value;
    }

    /**
     * Gets the value of the eventName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Sets the value of the eventName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventName(String value) {
        this.eventName = value;
    }

}
