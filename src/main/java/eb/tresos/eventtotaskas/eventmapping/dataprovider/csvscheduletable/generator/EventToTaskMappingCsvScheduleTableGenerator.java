/*
 * Writes schedule table CSV files from the entries MappingEntriesReader derives from the ECU
 * configuration and system model. doGenerate collects the component names and warns when several
 * share a path short name. With the PerComponent setting it writes one file per component, and it
 * then writes a combined file with all entries. writeCsv emits the exact header
 * CsvScheduleTableE2TMappingProvider requires, then one row per entry accepted by a
 * ComponentFilter, in reader order. Row order matters because that provider chains each task's
 * events in that order.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.csvscheduletable.generator;

import dreisoft.tresos.generator.api.generator.GeneratorWriter;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvscheduletable.CsvScheduleTableE2TMappingProvider;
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
 * The code generator for the event to task mapping schedule table CSV files.
 */
public class EventToTaskMappingCsvScheduleTableGenerator extends GenericGenerator<EcuConfig> {

	public static final String MODULE_ID = "EventToTaskMapping";

	public static final String CODE_GENERATOR_MODE_GENERATE_DOC = "generate_doc";
	public static final String OUTPUT_FOLDER_NAME = "event_to_task_mapping_templates";


	/**
	 * Only PerComponent changes doGenerate's behaviour; with any other value, just the combined
	 * file is written.
	 */
	enum generationTypeEnum
	{
		SingleFile,
		PerComponent,
		PerTask
	}

	/**
	 * Nothing in this class assigns this field, so per-component files are always produced.
	 */
	private generationTypeEnum generationType = generationTypeEnum.PerComponent;


	public void doGenerate(GenericGeneratorContext<EcuConfig> context) {

    	List<Entry> entries = new MappingEntriesReader(
        		context.EcuConfig(),
        		new TresosSystemModelReader(context.SystemModel()),
        		context.Log()).getEntries();

		// A set, so each component gets one file even when it contributes many entries.
		Set<String> allSwcOrBswNames = entries.stream().map(e -> e.getSwcOrBswName()).collect(Collectors.toSet());
		reportWarningIfDuplicateSwcShortNames(allSwcOrBswNames);

		if (generationType == generationTypeEnum.PerComponent) {
			for (String swcOrBswName : allSwcOrBswNames) {
				// This anonymous subclass captures the loop variable, so each filter accepts only
				// that component's rows.
				ComponentFilter filter = new ComponentFilter() {
					@Override
					boolean accept(Entry entry) {
						return entry.getSwcOrBswName().equals(swcOrBswName);
					};
				};
				// The full component name goes into the path unchanged. For example, "SwcA" gives
				// event_to_task_mapping_templates/per_component/scheduletable/SwcA.scheduletable.csv.
				writeCsv(filter, entries, context, String.format("%s/per_component/scheduletable/%s.scheduletable.csv", OUTPUT_FOLDER_NAME, swcOrBswName));
				
			}
		}
		
		// The combined file is written whatever generationType is, and the base ComponentFilter
		// lets every entry through.
		writeCsv(new ComponentFilter(), entries, context, 
			String.format("%s/%s.scheduletable.csv", OUTPUT_FOLDER_NAME, MODULE_ID));

	}

	private void writeCsv(ComponentFilter filter, List<Entry> entries, GenericGeneratorContext<EcuConfig> context, String fileName) {
		GeneratorWriter gw = null;
		try {
			gw = context.getWriter(fileName);
		} catch (IOException e) {
			// getWriter's checked IOException is rethrown unchecked, because doGenerate declares
			// none.
			throw new CodeGenerationFailedException(e);
		}

		// These lines rebuild the provider's private CSV_TABLE_HEADER from its public constants.
		// The provider rejects any file whose first line differs.
		String csvVersionInfo = 
			String.join(CsvScheduleTableE2TMappingProvider.CSV_HEADER_COLUMN_SEPARATOR, "",
			CsvScheduleTableE2TMappingProvider.CSV_HEADER_COLUMN_TYPE_INFO,
			CsvScheduleTableE2TMappingProvider.CSV_COLUMN_HEADER_TYPE_NAME,
			CsvScheduleTableE2TMappingProvider.CSV_COLUMN_HEADER_VERSION,"");
		String csvTableHeader =
			String.join(CsvScheduleTableE2TMappingProvider.CSV_COLUMN_SEPARATOR,
				CsvScheduleTableE2TMappingProvider.CSV_COLUMN_HEADER_TASK_NAME,
				CsvScheduleTableE2TMappingProvider.CSV_COLUMN_HEADER_COMPONENT_NAME,
				CsvScheduleTableE2TMappingProvider.CSV_COLUMN_HEADER_EVENT_NAME, "",
				csvVersionInfo);
		
		gw.println(csvTableHeader);

		for (Entry entry : entries) {
			if (!filter.accept(entry)) continue;

			// The array is sized by the CsvColumn count and filled by column index, matching the
			// order the provider reads back.
			String[] content = new String[CsvColumn.values().length];
			content[CsvColumn.TASK_NAME.getColumnIndex()] = entry.getTaskName();
			content[CsvColumn.COMPONENT_NAME.getColumnIndex()] = entry.getSwcOrBswName();
			content[CsvColumn.EVENT.getColumnIndex()] = entry.getEventName();

			// Names are written as given. The provider later rejects a row containing characters
			// outside [a-zA-Z0-9_].
			gw.println(String.join(CsvScheduleTableE2TMappingProvider.CSV_COLUMN_SEPARATOR, content));
		}
		gw.close();
	}
	
	
	/**
	 * Returns the supported generator modes.
	 * 
	 * @return the array of supported modes
	 */
	@Override
	public String[] getAvailableModes() {
		return new String[] { CODE_GENERATOR_MODE_GENERATE_DOC };
	}

    /**
     * the code generation failed - wrap the original exception
     */
    private class CodeGenerationFailedException extends RuntimeException {

        private static final long serialVersionUID = 9028310342160658722L;

        public CodeGenerationFailedException(Throwable cause) {
            super(cause);
        }

    }
	
	
	class ComponentFilter {
		boolean accept(Entry entry) {
			return true;
		};
	}


	private void reportWarningIfDuplicateSwcShortNames(
		Set<String> allSwcOrBswNames) {
			Map<String, List<String>> swcShortNameToSwcEntriesMap = new HashMap<String, List<String>>(allSwcOrBswNames.size());
			for (String swc : allSwcOrBswNames) {
				// The short name is the last path element, so "a/Comp" and "b/Comp" share the key
				// "Comp". getFileName returns null for a path without name elements, such as a
				// root.
				Path shortNameTmp = Paths.get(swc).getFileName();
				if (shortNameTmp == null) {
					context.Log().Warning("%s: path has zero elements.", swc);
					continue;
				}
				String shortName = shortNameTmp.toString();
				List<String> list;
				if (swcShortNameToSwcEntriesMap.containsKey(shortName)) {
					list = swcShortNameToSwcEntriesMap.get(shortName);
				}
				else {
					list = new ArrayList<String>(1);
					swcShortNameToSwcEntriesMap.put(shortName, list);
				}
				list.add(swc);
			}


			for (Map.Entry<String, List<String>> e : swcShortNameToSwcEntriesMap.entrySet()) {
				// One warning is logged per shared short name; no name is removed from the set
				// used for writing.
				if (e.getValue().size() > 1) {
					context.Log().Warning(
					"More than 1 SWC/BSW of same short name are currently not supported, "+
					"but found [%s]. Only one of them will be considered for file creation.",
					String.join(", ", e.getValue())
					);
				}
			}

	}

}
