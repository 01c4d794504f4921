/*
 * Reads event-to-task mapping entries from the ECU configuration and system model and writes one
 * XML template of execution-order constraints for each distinct SWC/BSW name found in them.
 * doGenerate collects the entries, warns about names that share a short name, then calls
 * writeXmlForSwcOrBsw once per name. That method opens the output file, writes the root element
 * and, based on a boolean configuration parameter, hands the full entry list to one of two
 * emitters. Both emitters keep only the current name's entries and wrap unmapped events in an XML
 * comment; the derived variant also fills the trigger lists with neighbouring entries on the same
 * task.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.GeneratorWriter;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.Entry;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.MappingEntriesReader;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.generic.GenericGenerator;
import eb.tresos.generic.GenericGeneratorContext;
import eb.tresos.oemapilib.XPath;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Generates a XML file for every SWC or BSW that has at least one event
 * mapping.
 */
public class ManualMappingToXmlGenerator extends GenericGenerator<EcuConfig> {

  /** Name of the only supported generator mode. */
  public static final String CODE_GENERATOR_MODE_GENERATE_DOC = "generate_doc";

  /**
   * The %s receives the SWC/BSW name exactly as it appears in the entries, not its short name.
   */
  private static final String OUTPUT_FILE_NAME_PATTERN = "event_to_task_mapping_templates/per_component/constraint_schema/%s.xml";

  @Override
  protected void doGenerate(GenericGeneratorContext<EcuConfig> context) {
    final DCtxt dctxt = context.EcuConfig().g().getDCtxt();
    List<Entry> entries = new MappingEntriesReader(context.EcuConfig(),
        new TresosSystemModelReader(context.SystemModel()), context.Log()).getEntries();
    // The set removes repeated names, so each SWC/BSW gets exactly one writer call however many
    // events it has; set iteration order is unspecified, so files are written in no fixed order.
    Set<String> allSwcOrBswNames = entries.stream().map((e) -> e.getSwcOrBswName())
        .collect(Collectors.toSet());

    // Only logs warnings; generation continues for every name either way.
    reportWarningIfDuplicateSwcShortNames(allSwcOrBswNames);

    for (String swcOrBswName : allSwcOrBswNames) {
      writeXmlForSwcOrBsw(swcOrBswName, entries, context, dctxt);
    }
  }


  /**
   * Warns about SWC/BSW paths that share the same short name, since only one
   * of them ends up in an output file.
   */
  private void reportWarningIfDuplicateSwcShortNames(Set<String> allSwcOrBswNames) {

    // Groups full names by their last path element, e.g. "/a/Swc1" and "/b/Swc1" both land in the
    // list under "Swc1".
    Map<String, List<String>> swcShortNameToSwcEntriesMap = new HashMap<>(allSwcOrBswNames.size());

    for (String swc : allSwcOrBswNames) {
      String shortName;
      Path shortNameTmp = Paths.get(swc).getFileName();
      // getFileName returns null for a path with no name elements, such as "/"; such a name is
      // logged and left out of the grouping.
      if (shortNameTmp == null) {
        /* Paths has zero elements */
        context.Log().Warning("%s: path has zero elements.", swc);
        continue;
      }

      List<String> list;
      shortName = shortNameTmp.toString();
      if (swcShortNameToSwcEntriesMap.containsKey(shortName)) {
        list = swcShortNameToSwcEntriesMap.get(shortName);
      } else {
        list = new ArrayList<>(1);
        swcShortNameToSwcEntriesMap.put(shortName, list);
      }

      list.add(swc);
    }

    for (Map.Entry<String, List<String>> e : swcShortNameToSwcEntriesMap.entrySet()) {
      // Only short names shared by two or more full names produce a warning.
      if (e.getValue().size() > 1) {
        context.Log()
            .Warning("More than 1 SWC/BSW of same short name are currently not supported, but found "
                    + "[%s]. Only one of them will be considered for file creation.",
                String.join(", ", e.getValue()));
      }
    }

  }

  private void writeXmlForSwcOrBsw(String swcOrBswName, List<Entry> entries,
      GenericGeneratorContext<EcuConfig> codeGeneratorContext, DCtxt dctxt) {

    // The checked IOException is rethrown unchecked because doGenerate declares no checked
    // exceptions; it ends generation of all remaining files.
    GeneratorWriter gw = null;
    try {
      gw = codeGeneratorContext.getWriter(String.format(OUTPUT_FILE_NAME_PATTERN, swcOrBswName));

    } catch (IOException e) {
      throw new CodeGenerationFailedException(e);
    }

    gw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    gw.println(
        "<execution-order-constraints xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"event-to-task_mapping.xsd\">");

    // Read anew for each SWC/BSW; true selects the emitter that fills trigger-after and
    // trigger-before from neighbouring entries.
    boolean isDeriveDependenciesFromRelativeOrderInsideTask =
        XPath.dctxt(dctxt, "as:modconf('EventToTaskMapping')/General/XmlDeriveDependenciesFromRelativeEventOrderInsideTask")
            .var.getBool();

    if (isDeriveDependenciesFromRelativeOrderInsideTask) {
      generateMappingsWithDerivedDependencies(gw, swcOrBswName, entries);
    } else {
      generateMappingsWithoutDerivedDependencies(gw, swcOrBswName, entries);
    }

    gw.println("</execution-order-constraints>");
    gw.close();
  }

  private void generateMappingsWithoutDerivedDependencies(GeneratorWriter gw,
      String swcOrBswName, List<Entry> entries) {
    // Filtering keeps the reader's order, which becomes the order of constraints in the file.
    entries = entries.stream().filter((e) -> swcOrBswName.equals(e.getSwcOrBswName()))
        .collect(Collectors.toList());
    for (Entry entry : entries) {
      // An empty task name marks an unmapped event; its whole constraint is emitted inside an XML
      // comment so the template still lists it.
      boolean isUnmappedEvent = "".equals(entry.getTaskName());
      if (isUnmappedEvent) {
        gw.println("    <!--");
      }
      gw.println("    <constraint>");
      gw.println("        <event>");
      gw.println("            <swc-or-bsw-name>" + swcOrBswName + "</swc-or-bsw-name>");
      gw.println("            <event-name>" + entry.getEventName() + "</event-name>");
      gw.println("        </event>");
      // Comments cannot nest, so an unmapped event, which is itself commented out, gets no hint.
      if (!isUnmappedEvent) {
        gw.println(
            "        <!-- Optional to define target task here to have all info in a single input xml. -->");
        gw.println("        <!-- <target-task>" + entry.getTaskName() + "</target-task>  -->");
      }
      gw.println("        <trigger-after>");
      gw.println("        </trigger-after>");
      gw.println("        <trigger-before>");
      gw.println("        </trigger-before>");
      gw.println("    </constraint>");
      if (isUnmappedEvent) {
        gw.println("    -->");
      }
    }
  }

  /**
   * Walks the full, unfiltered list with a previous/current/next window, so neighbours come from
   * the reader's order and may belong to another SWC/BSW, which is why the neighbour's own name is
   * written. Example: A(T1), B(T1), C(T2) for one SWC gives A a trigger-before of B, B a
   * trigger-after of A, and C no dependencies.
   */
  private void generateMappingsWithDerivedDependencies(GeneratorWriter gw, String swcOrBswName,
      List<Entry> entries) {
    // Needed because the first next() call below would throw NoSuchElementException on an empty
    // list.
    if (entries.isEmpty()) {
      return;
    }
    Entry prevEntry = null;
    Entry currEntry = null;
    Entry nextEntry = null;

    Iterator<Entry> entriesIter = entries.iterator();
    nextEntry = entriesIter.next();

    // nextEntry turns null only once the iterator is exhausted, so the body runs once per entry,
    // the last one with no successor.
    while (nextEntry != null) {
      // advance list
      prevEntry = currEntry;
      currEntry = nextEntry;
      nextEntry = entriesIter.hasNext() ? entriesIter.next() : null;

      // The skip comes after advancing the window, so entries of other SWC/BSWs still become
      // prevEntry for the following entry.
      if (!swcOrBswName.equals(currEntry.getSwcOrBswName())) {
        continue;
      }


      boolean isUnmappedEvent = "".equals(currEntry.getTaskName());
      if (isUnmappedEvent) {
        gw.println("    <!--");
      }
      gw.println("    <constraint>");
      gw.println("        <event>");
      gw.println("            <swc-or-bsw-name>" + swcOrBswName + "</swc-or-bsw-name>");
      gw.println("            <event-name>" + currEntry.getEventName() + "</event-name>");
      gw.println("        </event>");
      // Comments cannot nest, so an unmapped event, which is itself commented out, gets no hint.
      if (!isUnmappedEvent) {
        gw.println(
            "        <!-- Optional to define target task here to have all info in a single input xml. -->");
        gw.println("        <!-- <target-task>" + currEntry.getTaskName() + "</target-task> -->");
      }
      gw.println("        <trigger-after>");
      // Two adjacent unmapped entries both have an empty task name, so they count as the same task
      // and reference each other.
      if (prevEntry != null && prevEntry.getTaskName().equals(currEntry.getTaskName())) {
        // write previous element for within-task dependency
        gw.println("            <event>");
        gw.println(
            "                <swc-or-bsw-name>" + prevEntry.getSwcOrBswName() + "</swc-or-bsw-name>");
        gw.println("                <event-name>" + prevEntry.getEventName() + "</event-name>");
        gw.println("            </event>");
      }
      gw.println("        </trigger-after>");
      gw.println("        <trigger-before>");
      // Same task-name test as above, applied forward; the last entry has no nextEntry and gets an
      // empty trigger-before.
      if (nextEntry != null && currEntry.getTaskName().equals(nextEntry.getTaskName())) {
        // write next element for within-task dependency
        gw.println("            <event>");
        gw.println(
            "                <swc-or-bsw-name>" + nextEntry.getSwcOrBswName() + "</swc-or-bsw-name>");
        gw.println("                <event-name>" + nextEntry.getEventName() + "</event-name>");
        gw.println("            </event>");
      }
      gw.println("        </trigger-before>");
      gw.println("    </constraint>");
      if (isUnmappedEvent) {
        gw.println("    -->");
      }
    }
  }


  @Override
  public String[] getAvailableModes(ParameterSet parameters) {
    // Only one mode is offered, and getDefaultMode returns the same value.
    return new String[] {CODE_GENERATOR_MODE_GENERATE_DOC};
  }

  @Override
  public String getDefaultMode() {
    return CODE_GENERATOR_MODE_GENERATE_DOC;
  }

  /**
   * No system-model checks are made for this generator.
   */
  @Override
  public void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status) {
    // NOOP
  }

  private class CodeGenerationFailedException extends RuntimeException {
    private static final long serialVersionUID = -358746860625911148L;

    public CodeGenerationFailedException(Throwable cause) {
      super(cause);
    }
  }

}
