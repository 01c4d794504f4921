/*
 * For every SWC or BSW name found in the mapping entries read from the ECU configuration and
 * system model, writes one XML template in the component-dependencies format that
 * XmlExtE2TMappingProvider reads. doGenerate collects the entries, warns when distinct names share
 * a last path element, and calls writeXmlForSwcOrBsw once per name. That method writes the root
 * element and then, depending on a boolean in the EventToTaskMapping module configuration, either
 * plain event-to-task mappings or mappings with trigger-after and trigger-before links derived
 * from neighbouring entries. Entries with an empty task name are still written, but wrapped in an
 * XML comment.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.generator;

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

public class ManualMappingToXmlExtGenerator extends GenericGenerator<EcuConfig>
{
    /**
     * The only mode this generator offers, returned by both getAvailableModes and getDefaultMode.
     */
    public static final String CODE_GENERATOR_MODE_GENERATE_DOC = "generate_doc";

    /**
     * The SWC/BSW name is inserted as given, including any '/' separators it contains.
     */
    private static final String OUTPUT_FILE_NAME_PATTERN = "event_to_task_mapping_templates/per_component/component_schema/%s.xml";

    @Override
    protected void doGenerate(GenericGeneratorContext<EcuConfig> context)
    {
        DCtxt dctxt = context.EcuConfig().g().getDCtxt();
        List<Entry> entries = new MappingEntriesReader(
            context.EcuConfig(),
            new TresosSystemModelReader(context.SystemModel()),
            context.Log()).getEntries();

        // A set, so each component gets one output file however many entries it has; the set's
        // iteration order decides the order in which files are written.
        final Set<String> allSwcOrBswNames =
            entries.stream().map(e -> e.getSwcOrBswName()).collect(Collectors.toSet());

        reportWarningIfDuplicateSwcShortNames(allSwcOrBswNames);

        for (String swcOrBswName : allSwcOrBswNames)
        {
            writeXmlForSwcOrBsw(swcOrBswName, entries, context, dctxt);
        }
    }

    /**
     * Groups names by their last path element, e.g. "/Comp/SwcA" and "/Other/SwcA" both map to
     * "SwcA", and logs one warning per group with more than one member; it only reports and
     * changes nothing.
     */
    private void reportWarningIfDuplicateSwcShortNames(Set<String> allSwcOrBswNames)
    {
        final Map<String, List<String>> swcShortNameToSwcEntriesMap = new HashMap<>(allSwcOrBswNames.size());
        for (String swc : allSwcOrBswNames)
        {
            final Path shortNameTmp = Paths.get(swc).getFileName();
            // getFileName is null for a path with no name elements, such as a root path, so such
            // names are logged and left out of the grouping.
            if (shortNameTmp == null)
            {
                context.Log().Warning("%s: path has zero elements.", swc);
                continue;
            }
            final String shortName = shortNameTmp.toString();

            final List<String> list;
            if (swcShortNameToSwcEntriesMap.containsKey(shortName))
            {
                list = swcShortNameToSwcEntriesMap.get(shortName);
            }
            else
            {
                list = new ArrayList<String>(1);
                swcShortNameToSwcEntriesMap.put(shortName, list);
            }

            list.add(swc);
        }

        for (Map.Entry<String, List<String>> e : swcShortNameToSwcEntriesMap.entrySet())
        {
            if (e.getValue().size() > 1)
            {
                context.Log().Warning(
                    "More than 1 SWC/BSW of same short name are currently not supported, but found [%s]. "
                        + "Only one of them will be considered for file creation.", String.join(", ", e.getValue()));
            }
        }
    }

    private void writeXmlForSwcOrBsw(String swcOrBswName, List<Entry> entries,
        GenericGeneratorContext<EcuConfig> codeGeneratorContext, DCtxt dctxt)
    {
        GeneratorWriter gw = null;
        try
        {
            gw = codeGeneratorContext.getWriter(
                String.format(OUTPUT_FILE_NAME_PATTERN, swcOrBswName));
        }
        catch (IOException e)
        {
            throw new CodeGenerationFailedException(e);
        }
        gw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        gw.println(
            "<component-dependencies xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"event-to-task_mapping_v1.xsd\">");

        // The switch is read from the configuration once per component file and picks which
        // emitter writes the events.
        final boolean isDeriveDependenciesFromRelativeOrderInsideTask =
            XPath.dctxt(dctxt, "as:modconf('EventToTaskMapping')/General/XmlDeriveDependenciesFromRelativeEventOrderInsideTask")
                .var.getBool();

        if (isDeriveDependenciesFromRelativeOrderInsideTask)
        {
            generateMappingsWithDerivedDependencies(gw, swcOrBswName, entries);
        }
        else
        {
            generateMappingsWithoutDerivedDependencies(gw, swcOrBswName, entries);
        }

        gw.println("</component-dependencies>");
        gw.close();
    }

    private void generateMappingsWithoutDerivedDependencies(GeneratorWriter gw, String swcOrBswName,
        List<Entry> entries)
    {
        // Keeps only this component's entries in their list order; each entry becomes its own
        // component element holding a single event.
        entries = entries.stream().filter(e -> swcOrBswName.equals(e.getSwcOrBswName()))
            .collect(Collectors.toList());
        for (Entry entry : entries)
        {
            final boolean isUnmappedEvent = "".equals(entry.getTaskName());
            if (isUnmappedEvent)
            {
                //comment out the unmapped event
                gw.println("    <!--");
            }
            gw.println("    <component name=\"" + swcOrBswName + "\">");
            gw.println("        <event name=\"" + entry.getEventName() + "\">");
            gw.println("            <target-task>" + entry.getTaskName() + "</target-task>");
            gw.println("        </event>");
            gw.println("    </component>");
            if (isUnmappedEvent)
            {
                gw.println("    -->");
            }
        }
    }

    private void generateMappingsWithDerivedDependencies(GeneratorWriter gw, String swcOrBswName,
        List<Entry> entries)
    {
        // Needed because the first iterator.next() below would throw NoSuchElementException on an
        // empty list.
        if (entries.isEmpty())
        {
            return;
        }

        Entry prevEntry = null;
        Entry currEntry = null;
        Entry nextEntry = null;

        Iterator<Entry> entriesIter = entries.iterator();

        nextEntry = entriesIter.next();

        // Slides a prev/curr/next window over the whole, unfiltered list, so neighbours may belong
        // to other components. With entries A/e1 on T1, A/e2 on T1 and B/e3 on T1, the element for
        // A/e2 gets trigger-after A/e1 and trigger-before B/e3.
        while (nextEntry != null)
        {
            prevEntry = currEntry;
            currEntry = nextEntry;
            nextEntry = entriesIter.hasNext() ? entriesIter.next() : null;

            // Entries of other components are skipped only after the window has shifted, so they
            // still act as prev or next for this component's entries.
            if (!swcOrBswName.equals(currEntry.getSwcOrBswName()))
            {
                continue;
            }

            final boolean isUnmappedEvent = "".equals(currEntry.getTaskName());
            if (isUnmappedEvent)
            {
                //comment out the unmapped event
                gw.println("    <!--");
            }
            gw.println("    <component name=\"" + swcOrBswName + "\">");
            gw.println("        <event  name=\"" + currEntry.getEventName() + "\">");
            gw.println("            <target-task>" + currEntry.getTaskName() + "</target-task>");
            gw.println("            <trigger-after>");
            // A reference is written only when the adjacent entry has the same task name;
            // otherwise the trigger-after element stays empty.
            if (prevEntry != null
                && prevEntry.getTaskName().equals(currEntry.getTaskName()))
            {
                gw.println("            <event ref=\""
                    + prevEntry.getSwcOrBswName() + "/" + prevEntry.getEventName() + "\"/>");
            }
            gw.println("            </trigger-after>");
            gw.println("            <trigger-before>");
            // nextEntry is null for the last entry of the list, so that entry never gets a
            // trigger-before reference.
            if (nextEntry != null && currEntry.getTaskName().equals(nextEntry.getTaskName()))
            {
                gw.println("            <event ref=\""
                    + nextEntry.getSwcOrBswName() + "/" + nextEntry.getEventName() + "\"/>");
            }
            gw.println("            </trigger-before>");
            gw.println("        </event>");
            gw.println("    </component>");

            if (isUnmappedEvent)
            {
                //close the comment around the unmapped event
                gw.println("    -->");
            }
        }
    }

    @Override
    public String[] getAvailableModes(ParameterSet parameters)
    {
        return new String[] { CODE_GENERATOR_MODE_GENERATE_DOC };
    }

    @Override
    public String getDefaultMode()
    {
        return CODE_GENERATOR_MODE_GENERATE_DOC;
    }

    @Override
    public void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status)
    {

    }

    /**
     * Unchecked wrapper that lets a writer IOException leave writeXmlForSwcOrBsw and doGenerate,
     * which declare no checked exceptions.
     */
    private class CodeGenerationFailedException extends RuntimeException
    {
        private static final long serialVersionUID = -358746860625911148L;

        public CodeGenerationFailedException(Throwable cause)
        {
            super(cause);
        }
    }

}
