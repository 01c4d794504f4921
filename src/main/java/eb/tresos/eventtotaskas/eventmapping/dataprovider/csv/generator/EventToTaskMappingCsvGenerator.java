/*
 * Writes the event to task mapping as semicolon separated CSV files during code generation.
 * doGenerate reads mapping entries from the ECU configuration and the system model, collects the
 * distinct SWC or BSW names, and logs a warning when two names share the same last path element.
 * In per component mode it writes one file per name, then always writes one file holding every
 * entry. writeCsv emits the same header that CsvTableE2TMappingProvider expects, then one row per
 * entry accepted by a ComponentFilter, with the column order taken from CsvColumn.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.generator;

import dreisoft.tresos.generator.api.generator.GeneratorWriter;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.CsvTableE2TMappingProvider;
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

public class EventToTaskMappingCsvGenerator extends GenericGenerator<EcuConfig> {

	public static final String MODULE_ID = "EventToTaskMapping";
	public static final String CODE_GENERATOR_MODE_GENERATE_DOC = "generate_doc";
	public static final String OUTPUT_FOLDER_NAME = "event_to_task_mapping_templates";

	/**
	 * doGenerate tests only for PerComponent; with either other value it writes just the full
	 * file.
	 */
	enum generationTypeEnum {
		SingleFile, PerComponent, PerTask
	};

	private generationTypeEnum generationType = generationTypeEnum.PerComponent;

	/**
	 * Decides which entries are written to a CSV file.
	 *
	 */
	class ComponentFilter {
		/**
		 * The base filter accepts every entry and is used for the full file.
		 */
		boolean accept(Entry entry) {
			return true;
		}
	}

	@SuppressWarnings("serial")
	@Override
	public void doGenerate(GenericGeneratorContext<EcuConfig> context) {
		final List<Entry> entries = new MappingEntriesReader(context.EcuConfig(), new TresosSystemModelReader(context.SystemModel()), context.Log()).getEntries();

		Set<String> allSwcOrBswNames = entries.stream().map(e -> e.getSwcOrBswName()).collect(Collectors.toSet());

		reportWarningIfDuplicateSwcShortNames(allSwcOrBswNames);

		if (generationType == generationTypeEnum.PerComponent) {
			for (final String swcOrBswName : allSwcOrBswNames) {
				// The anonymous subclass captures the loop variable and accepts only entries whose
				// SWC or BSW name equals it exactly.
				ComponentFilter filter = new ComponentFilter() {
					@Override
					boolean accept(Entry entry) {
						return entry.getSwcOrBswName().equals(swcOrBswName);
					}
				};
				// For a component named "SwcA" this writes
				// event_to_task_mapping_templates/per_component/SwcA.csv.
				writeCsv(filter, entries, context, String.format(OUTPUT_FOLDER_NAME + "/per_component/%s.csv", swcOrBswName));
			}
		}

		// always write full file
		writeCsv(new ComponentFilter(), entries, context, String.format(OUTPUT_FOLDER_NAME + "/%s.csv", MODULE_ID));
	}

	private void writeCsv(ComponentFilter filter, List<Entry> entries, GenericGeneratorContext<EcuConfig> context, String filePath) {

		GeneratorWriter gw = null;
		try {
			// An IOException from opening the writer is rethrown unchecked, which ends doGenerate
			// before any further files are written.
			gw = context.getWriter(filePath);
		} catch (IOException e1) {
			throw new CodeGenerationFailedException(e1);
		}

		// create header line
		gw.println(String.join(CsvTableE2TMappingProvider.CSV_COLUMN_SEPARATOR, CsvTableE2TMappingProvider.CSV_COLUMN_HEADER_TASK_NAME, CsvTableE2TMappingProvider.CSV_COLUMN_HEADER_SWCBSW_NAME, CsvTableE2TMappingProvider.CSV_COLUMN_HEADER_EVENT_NAME));

		for (Entry entry : entries) {
			if (!filter.accept(entry)) {
				continue;
			}
			// Each value is stored at the index CsvColumn gives its column, so the row order
			// follows CsvColumn rather than the order of these assignments.
			String[] content = new String[CsvColumn.values().length];
			content[CsvColumn.TASK_NAME.getColumnIndex()] = entry.getTaskName();
			content[CsvColumn.COMPONENT_NAME.getColumnIndex()] = entry.getSwcOrBswName();
			content[CsvColumn.EVENT.getColumnIndex()] = entry.getEventName();

			// write current row
			gw.println(String.join(CsvTableE2TMappingProvider.CSV_COLUMN_SEPARATOR, content));
		}
		gw.close();
	}

	@Override
	public String[] getAvailableModes() {
		return new String[] { CODE_GENERATOR_MODE_GENERATE_DOC };
	}

	private class CodeGenerationFailedException extends RuntimeException {
		private static final long serialVersionUID = 9028310342160658722L;

		public CodeGenerationFailedException(Throwable cause) {
			super(cause);
		}

	}

	/**
	 * To check if there are more than one swc with the same short name, in order to know if it
	 * is possible to create non-ambiguous CSV file names.
	 */
	private void reportWarningIfDuplicateSwcShortNames(Set<String> allSwcOrBswNames) {

		// Maps each short name to every full name that ends in it, so clashes can be found in one
		// pass.
		Map<String, List<String>> swcShortNameToSwcEntriesMap = new HashMap<>(allSwcOrBswNames.size());

		for (String swc : allSwcOrBswNames) {
			// The short name is the last path element, for example "SwcA" from "/Pkg/SwcA";
			// getFileName returns null for a path with no name elements, such as "/".
			Path shortNameTmp = Paths.get(swc).getFileName();
			if (shortNameTmp == null) {
				context.Log().Warning("%s: path has zero elements.", swc);
				continue;
			}

			String shortName = shortNameTmp.toString();

			List<String> list;
			if (swcShortNameToSwcEntriesMap.containsKey(shortName)) {
				list = swcShortNameToSwcEntriesMap.get(shortName);
			} else {
				list = new ArrayList<String>(1);
				swcShortNameToSwcEntriesMap.put(shortName, list);
			}
			list.add(swc);
		}

		for (Map.Entry<String, List<String>> e : swcShortNameToSwcEntriesMap.entrySet()) {
			// For example, "/A/Swc" and "/B/Swc" both map to "Swc" and produce one warning;
			// generation still goes on.
			if (e.getValue().size() > 1) {
				context.Log().Warning(
						"More than 1 SWC/BSW of same short name are currently not supported, but found [%s]. Only one of them will be considered for file creation.",
						String.join(", ", e.getValue()));
			}
		}
	}
}
