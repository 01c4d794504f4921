package eb.tresos.eventtotaskas.eventmapping.dataprovider.csvtaskmapping.generator;

import dreisoft.tresos.generator.api.generator.GeneratorWriter;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.CsvColumn;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.Entry;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.MappingEntriesReader;
import eb.tresos.eventtotaskas.guidedconfig.EcuConfig;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.generic.GenericGenerator;
import eb.tresos.generic.GenericGeneratorContext;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Creates task mapping CSV files from the event to task mapping.
 */
public class EventToTaskMappingCsvTaskMappingGenerator extends GenericGenerator<EcuConfig> {

   public static final String MODULE_ID = "EventToTaskMapping"; //$NON-NLS-1$

   public static final String CODE_GENERATOR_MODE_GENERATE_DOC = "generate_doc"; //$NON-NLS-1$

   public static final String OUTPUT_FOLDER_NAME = "event_to_task_mapping_templates"; //$NON-NLS-1$

   /**
    * Only PerComponent is ever assigned, and only it is checked; the combined file is written in
    * every case.
    */
   enum generationTypeEnum {
      SingleFile,    /* Only one file for the all SWCs. */
      PerComponent,  /* One file per SWC. */
      PerTask        /* One file per task. */
   }

   private generationTypeEnum generationType = generationTypeEnum.PerComponent;

   /**
    * The base filter accepts every entry and is used for the combined file; subclasses narrow it
    * to one component.
    */
   class ComponentFilter {
      boolean accept(Entry entry) {
         return true;
      }
   }

   /**
    * The generator entry method.
    */
   public void doGenerate(final GenericGeneratorContext<EcuConfig> context) {

      // The entries are already sorted by task name, then position in task, so the CSV rows follow
      // that order.
      List<Entry> entries = new MappingEntriesReader(context.EcuConfig(), new TresosSystemModelReader(context.SystemModel()), context.Log())
            .getEntries();

      // The set removes repeated names, so each component gets exactly one file even if it has
      // many mappings.
      Set<String> allSwcOrBswNames = entries.stream().map(e -> {
         return e.getSwcOrBswName();
      }).collect(Collectors.toSet());

      // This only logs a warning; generation goes on for every name in the set.
      reportWarningIfDuplicateSwcShortNames(allSwcOrBswNames);

      if (generationType == generationTypeEnum.PerComponent) {
         for (final String swcOrBswName : allSwcOrBswNames) {
            // The filter captures the loop variable and selects rows whose component name equals
            // it exactly.
            ComponentFilter filter = new ComponentFilter() {
               @Override
               boolean accept(Entry entry) {
                  return entry.getSwcOrBswName().equals(swcOrBswName);
               }
            };
            // For example, the component "MySwc" is written to
            // "event_to_task_mapping_templates/per_component/taskmapping/MySwc.taskmapping.csv".
            writeCsv(filter, entries, context, String.format("%s/per_component/taskmapping/%s.taskmapping.csv", //$NON-NLS-1$
                  OUTPUT_FOLDER_NAME, swcOrBswName));
         }
      }

      /* Write CSVs for all SWCs in one file. */
      writeCsv(new ComponentFilter(), entries, context, String.format("%s/%s.taskmapping.csv", OUTPUT_FOLDER_NAME, MODULE_ID)); //$NON-NLS-1$
   }

   /**
    * Writes a header to the output file path and then one row per accepted entry, keeping list
    * order; with no accepted entries the file holds only the header.
    */
   private void writeCsv(ComponentFilter filter, List<Entry> entries, final GenericGeneratorContext<EcuConfig> context, String filePath) {
      GeneratorWriter writer = null;

      try {
         writer = context.getWriter(filePath);
      } catch (IOException e) {
         // The IOException is wrapped unchecked so that doGenerate needs no throws clause.
         throw new CodeGenerationFailedException(e);
      }

      // The empty first and last elements give leading and trailing separators:
      // "#TypeInfo#CSV_TaskMapping#V1#".
      String csvVersionInfo = String.join("#", new String[] { "", "TypeInfo", "CSV_TaskMapping", "V1", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
      // The header has five fields, "Task;Component;Event;;#TypeInfo#CSV_TaskMapping#V1#", while
      // data rows have three.
      String csvTableHeader = String.join(";", new String[] { "Task", "Component", "Event", "", csvVersionInfo }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

      writer.println(csvTableHeader);

      for (Entry entry : entries) {

         if (!filter.accept(entry)) {
            continue;
         }

         // The array is sized by the number of CsvColumn values and filled by their indices, so
         // the column order comes from CsvColumn, not from the order of these assignments.
         String[] content = new String[CsvColumn.values().length];
         content[CsvColumn.TASK_NAME.getColumnIndex()] = entry.getTaskName();
         content[CsvColumn.COMPONENT_NAME.getColumnIndex()] = entry.getSwcOrBswName();
         content[CsvColumn.EVENT.getColumnIndex()] = entry.getEventName();

         writer.println(String.join(";", content)); //$NON-NLS-1$
      }
      writer.close();
   }

   /**
    * generate_doc is the only mode this generator offers.
    */
   @Override
   public String[] getAvailableModes() {
      return new String[] { CODE_GENERATOR_MODE_GENERATE_DOC };
   }

   /**
    * Unchecked exception emitted on a failed code generation.
    */
   private class CodeGenerationFailedException extends RuntimeException {
      private static final long serialVersionUID = 9028310342160658722L;

      public CodeGenerationFailedException(Throwable cause) {
         super(cause);
      }
   }

   /**
    * Groups the names by their last path element and warns once for each short name shared by more
    * than one name. For example, "A/Swc" and "B/Swc" both map to "Swc".
    */
   private void reportWarningIfDuplicateSwcShortNames(Set<String> allSwcOrBswNames) {
      Map<String, List<String>> swcShortNameToSwcEntriesMap = new HashMap<>(allSwcOrBswNames.size());

      // TODO This part makes the assumption that the last path element of a
      // SWC is its short name.

      for (String swc : allSwcOrBswNames) {
         Path fileName = Paths.get(swc).getFileName();
         // getFileName returns null for a path with no elements, such as an empty string; such a
         // name is logged and left out of the grouping.
         if (fileName == null) {
            // Path is empty
            context.Log().Warning("%s: path has zero elements.", swc);
            continue;
         }
         String shortName = fileName.toString();
         List<String> list;
         // Gets or creates the list for this short name; most lists end up with one element.
         if (swcShortNameToSwcEntriesMap.containsKey(shortName)) {
            list = swcShortNameToSwcEntriesMap.get(shortName);
         } else {
            list = new ArrayList<>(1);
            swcShortNameToSwcEntriesMap.put(shortName, list);
         }
         list.add(swc);
      }

      for (Map.Entry<String, List<String>> e : swcShortNameToSwcEntriesMap.entrySet()) {
         if (e.getValue().size() > 1) {
            context.Log().Warning(
                  "More than 1 SWC/BSW of same short name are currently not supported, but found [%s]. Only one of them will be considered for file creation.", //$NON-NLS-1$
                  String.join(", ", e.getValue())); //$NON-NLS-1$
         }
      }
   }
}
