package eb.tresos.eventtotaskas.eventmapping.dataprovider.csv;

import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProviderException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.CsvColumn;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.generator.Entry;
import eb.tresos.eventtotaskas.model.Event;
import eb.tresos.eventtotaskas.model.Model;
import eb.tresos.eventtotaskas.model.ModelObjectFactory;
import eb.tresos.eventtotaskas.model.Task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Reads a CSV table that contains Event to Task mapping information
 * and converts it to a Model.
 */
@Deprecated
public class CsvTableE2TMappingProvider implements EventToTaskMappingProvider {
	public static final String CSV_COLUMN_HEADER_TASK_NAME = "Task";
	public static final String CSV_COLUMN_HEADER_SWCBSW_NAME = "SwcOrBsw";
	public static final String CSV_COLUMN_HEADER_EVENT_NAME = "Event";
	public static final String CSV_COLUMN_SEPARATOR = ";";
	
	private static final String CSV_TABLE_HEADER = String.join(CSV_COLUMN_SEPARATOR, CSV_COLUMN_HEADER_TASK_NAME, CSV_COLUMN_HEADER_SWCBSW_NAME, CSV_COLUMN_HEADER_EVENT_NAME);
	/**
	 * A line must hold three runs of word characters [A-Za-z0-9_] joined by ";", for example
	 * "T1;SwcA;Ev1". Empty fields are allowed, so ";;" matches, but an extra separator does not.
	 */
	private static final String CSV_LINE_REGEX = "[\\w]*" + CSV_COLUMN_SEPARATOR + "[\\w]*" +  CSV_COLUMN_SEPARATOR + "[\\w]*";
	private InputStream inputStream; /** source input stream to be read by this provider */
	private String name; /** name of this provider */
	private Model mappingModel;
	
	public CsvTableE2TMappingProvider(String name, InputStream stream) {
		this.name = Objects.requireNonNull(name);
		this.inputStream = Objects.requireNonNull(stream);
	}

	@Override
	public Model getMappingModel() throws EventToTaskMappingProviderException {
		// The stream is consumed by the first successful read, so every later call returns the
		// same cached model.
		if (mappingModel == null) {
			this.mappingModel = readMappingModel();
		}
		return this.mappingModel;
	}

	private Model readMappingModel() throws EventToTaskMappingProviderException {
		List<Entry> mappingEntries = new ArrayList<>();
		// The header counts as line 1, so data rows are reported from line 2 onward.
		int lineNumber = 1; /** index to track line numbers */
		
		String line;
		
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.inputStream))) {
			// read first line
			line = reader.readLine();
			// check if table header is valid
			if (!CSV_TABLE_HEADER.equals(line)) {
				// An empty stream also ends up here, because readLine returns null and null never
				// equals the header.
				String message = String.format("%s: table header missing at line %d, please add %s", this.name, lineNumber, CSV_TABLE_HEADER);
				throw new  EventToTaskMappingProviderException(message);
			}
			// read data records until end of stream
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				if (!line.matches(CSV_LINE_REGEX)) {
					// check if input is clean, i.e. does not contain unwanted characters
					String message = String.format("%s: invalid input at line %d, please remove non-word charachters from : %s. Allowed are [a-zA-Z0-9_]", this.name, lineNumber, line);
					throw new  EventToTaskMappingProviderException(message);
				}
				// The limit -1 keeps trailing empty fields, so "T1;SwcA;" splits into 3 fields
				// instead of 2.
				String[] split = line.split(CSV_COLUMN_SEPARATOR, -1);
				if (split.length != 3) {
					String message = String.format("%s: invalid data at input line %d: expected 3 columns, but line has %d columns. Raw data: %s", this.name, lineNumber, split.length, line);
					throw new  EventToTaskMappingProviderException(message);
				}
				mappingEntries.add(new Entry(split[CsvColumn.TASK_NAME.getColumnIndex()], split[CsvColumn.COMPONENT_NAME.getColumnIndex()], split[CsvColumn.EVENT.getColumnIndex()], 0));
			}
		} catch (IOException e) {
			throw new EventToTaskMappingProviderException(e);
		}
		// no more lines. Evaluate data and create tasks
		List<String> distinctTaskNames = mappingEntries.stream().map(entry -> entry.getTaskName()).filter(taskName -> !"".equals(taskName)).distinct().sorted().collect(Collectors.toList());
		mappingModel = new Model();
		ModelObjectFactory factory = mappingModel.getFactory();
		// create tasks
		for (String taskName : distinctTaskNames) {
			// find all data entries for this task
			List<Entry> entriesForTaskName = mappingEntries.stream().filter(entry -> taskName.equals(entry.getTaskName())).collect(Collectors.toList());
			Task task = factory.createTask(taskName);
			// add task to model
			mappingModel.addTask(task);
			// Each row of the task gets its own createEvent call, so repeated rows are not merged
			// here.
			for (Entry entry : entriesForTaskName) {
				Event event = factory.createEvent(entry.getEventName(), entry.getSwcOrBswName());
				// add event to model
				mappingModel.addEvent(event);
				// link task with event
				event.setMappedTask(task);
			}
		}

		return mappingModel;
	}

	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public String toString() {
		return "CsvTableE2TMappingProvider[" + this.name + "]";
	}
}
