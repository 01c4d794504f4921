/*
 * Binds an XML document with root "mainFunctions" in the schm namespace to a collection of main
 * function entries, using Simple XML annotations. The strict root means elements in the document
 * must match fields declared here. Each entry holds optional single values for header, schedule,
 * cycle time, task prefix and task priority, plus two lists of function names. Callers read
 * entries through getEntries, which passes the stored collection through
 * AbstractExpressionEntry.preprocess with the module configuration context and a status object.
 * Entry getters substitute default values when a field is null, so callers need no null checks.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.svcas;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.event.AbstractExpressionEntry;
import eb.tresos.svclib.api.event.ServiceDescriptor;
import eb.tresos.svclib.api.event.SingleValue;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name="mainFunctions" , strict=true)
@Namespace( prefix = "schm", reference = "http://www.tresos.de/_project/AutoCore/schm.mainFunctions_1.xsd")
public class SchMMainFunction
{
  /**
   * The name and the number 1 in this descriptor match the namespace schema file
   * "schm.mainFunctions_1.xsd" declared above.
   */
  public final static ServiceDescriptor SERVICE_SCHM_MAINFUNCTIONS_1 = 
    new ServiceDescriptor("schm.mainFunctions", 1, "SchM main functions", "4.0");

  /**
   * Inline means each "mainFunction" element sits directly under the root without a wrapper
   * element; because it is optional, the field stays null when none appear.
   */
  @ElementList(entry = "mainFunction", inline = true, required = false)
  private Collection<MainFunctionEntry> m_entries;
  
  @SuppressWarnings({"unchecked", "synthetic-access", "serial"})
  public Collection<MainFunctionEntry> getEntries(final DCtxt moduleConfigCtxt, final APIOperationStatus status) 
  {
    // The preprocessed result replaces the stored collection, so a later call passes the already
    // preprocessed collection in again.
    m_entries = (Collection<MainFunctionEntry>) AbstractExpressionEntry.preprocess(moduleConfigCtxt, m_entries, status);
    return m_entries;
  }  
  public void setEntries(Collection<MainFunctionEntry> entries)
  {
    this.m_entries = entries;
  }
  
  /**
   * One "mainFunction" element; the expression handling it inherits is applied through preprocess
   * in getEntries.
   */
  public static class MainFunctionEntry extends AbstractExpressionEntry
  {
    @Element(name = "header", required = false)
    private SingleValue m_header;
    
    /**
     * The initializer gives the value "false" when the element is absent, since binding only
     * overwrites fields whose elements are present.
     */
    @Element(name = "schedule", required = false)
    private SingleValue m_schedule = new SingleValue(Boolean.FALSE.toString());
    
    /**
     * Required, so deserialization fails when an entry has no cycleTime element.
     */
    @Element(name = "cycleTime", required = true)
    private SingleValue m_cycleTime;
    
    @Element(name = "taskPrefix", required = false)
    private SingleValue m_taskPrefix;
    
    @Element(name = "taskPriority", required = false)
    private SingleValue m_taskPriority = new SingleValue("1");
    
    @ElementList(entry = "function", name = "callBefore", required = false)
    private Collection<String> m_callBefore;
    
    @ElementList(entry = "function", name = "callAfter", required = false)
    private Collection<String> m_callAfter;
    
    /**
     * The substitute SingleValue(null) is not stored, so changes made to it do not reach this
     * entry.
     */
    public SingleValue getHeader()
    {
      if (m_header == null)
        return new SingleValue(null);
      else
        return m_header;
    }

    public void setHeader(SingleValue header)
    {
      this.m_header = header;
    }

    /**
     * Null is reachable only through setSchedule(null), because the field starts as "false".
     */
    public SingleValue getSchedule()
    {
      if (m_schedule == null)
         return new SingleValue(Boolean.FALSE.toString());
      else
       return m_schedule;
    }

    public void setSchedule(SingleValue schedule)
    {
      this.m_schedule = schedule;
    }

    public SingleValue getCycleTime()
    {
      if (m_cycleTime == null)
        return new SingleValue(null);
      else
      return m_cycleTime;
    }

    public void setCycleTime(SingleValue cycleTime)
    {
      this.m_cycleTime = cycleTime;
    }

    public SingleValue getTaskPrefix()
    {
      if (m_taskPrefix == null)
        return new SingleValue(null);
      else
      return m_taskPrefix;
    }

    public void setTaskPrefix(SingleValue taskPrefix)
    {
      this.m_taskPrefix = taskPrefix;
    }

    public SingleValue getTaskPriority()
    {
      if (m_taskPriority == null)
        return new SingleValue(null);
      else
      return m_taskPriority;
    }

    public void setTaskPriority(SingleValue taskPriority)
    {
      this.m_taskPriority = taskPriority;
    }

    /**
     * Unlike the single value getters, the empty list is stored, so elements added to the returned
     * collection stay with the entry.
     */
    public Collection<String> getCallBefore()
    {
      if (m_callBefore == null)
        m_callBefore = new ArrayList<>();

      return m_callBefore;
    }

    public void setCallBefore(Collection<String> callBefore)
    {
      this.m_callBefore = callBefore;
    }

    public Collection<String> getCallAfter()
    {
      if (m_callAfter == null)
        m_callAfter = new ArrayList<>();
      return m_callAfter;
    }

    public void setCallAfter(Collection<String> callAfter)
    {
      this.m_callAfter = callAfter;
    }
  }
}
