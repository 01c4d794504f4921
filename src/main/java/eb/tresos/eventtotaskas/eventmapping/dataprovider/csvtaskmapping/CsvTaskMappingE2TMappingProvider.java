package eb.tresos.eventtotaskas.eventmapping.dataprovider.csvtaskmapping;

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

public class CsvTaskMappingE2TMappingProvider implements EventToTaskMappingProvider {
	public static final String         CSV_COLUMN_HEADER_TASK_NAME = "Task";
	public static final String      CSV_COLUMN_HEADER_COMPONENT_NAME = "Component";
	public static final String          CSV_COLUMN_HEADER_EVENT_NAME = "Event";
	public static final String                    CSV_COLUMN_SEPARATOR = ";";
 
	public static final String      CSV_HEADER_COLUMN_TYPE_INFO = "TypeInfo";
    public static final String      CSV_COLUMN_HEADER_TYPE_NAME = "CSV_TaskMapping";
    public static final String      CSV_COLUMN_HEADER_VERSION = "V1";
	public static final String      CSV_HEADER_COLUMN_SEPARATOR = "#";
	private static final String  CSV_VERSION_INFO =
	   String.join(CSV_HEADER_COLUMN_SEPARATOR,"",CSV_HEADER_COLUMN_TYPE_INFO,CSV_COLUMN_HEADER_TYPE_NAME,CSV_COLUMN_HEADER_VERSION,"");
	/**
	 * Expected first line: "Task;Component;Event;;#TypeInfo#CSV_TaskMapping#V1#". The empty
	 * element before the version info produces the ";;".
	 */
	private static final String CSV_TABLE_HEADER =
		String.join(CSV_COLUMN_SEPARATOR, CSV_COLUMN_HEADER_TASK_NAME, CSV_COLUMN_HEADER_COMPONENT_NAME, CSV_COLUMN_HEADER_EVENT_NAME,"", CSV_VERSION_INFO) ;
			
	/**
	 * Three possibly empty columns of [a-zA-Z0-9_], so "T1;;Ev" passes, while an empty line, a
	 * hyphen or a fourth column fails.
	 */
	private static final String CSV_LINE_REGEX = "[\\w]*" + CSV_COLUMN_SEPARATOR + "[\\w]*" + CSV_COLUMN_SEPARATOR 
    		+ "[\\w]*";
	private static final String CSV_HEADER_REGEX = "[\\w]*" + CSV_COLUMN_SEPARATOR + "[\\w]*" + CSV_COLUMN_SEPARATOR 
    		+ "[\\w]*" + CSV_COLUMN_SEPARATOR + CSV_COLUMN_SEPARATOR + CSV_HEADER_COLUMN_SEPARATOR + CSV_HEADER_COLUMN_TYPE_INFO +
    		CSV_HEADER_COLUMN_SEPARATOR + "[\\w]*" + CSV_HEADER_COLUMN_SEPARATOR + "[\\w]*" + CSV_HEADER_COLUMN_SEPARATOR;

	private InputStream inputStream;
	private String name;
	/**
	 * Null until readMappingModel completes, and then reused by every getMappingModel call.
	 */
	private Model mappingModel;

	/**
	* 
	* CTOR for providing an EventToTaskMappingProvider based on a csv file with the defined format
	* @param name the file name
	* @param is a stream based on the task mapping
	*/
	public CsvTaskMappingE2TMappingProvider(String name, InputStream is) {
		// A null name or stream is rejected at construction with a NullPointerException.
		this.name = Objects.requireNonNull(name);
		this.inputStream = Objects.requireNonNull(is);
	}

	@Override
	public Model getMappingModel() throws EventToTaskMappingProviderException {
			// Reading happens once because the stream is closed after the first pass; later calls
			// return the cached model.
			if (mappingModel == null)
				mappingModel = readMappingModel();
			return mappingModel;
	}


	private Model readMappingModel() throws EventToTaskMappingProviderException {
		List<Entry> mappingEntries = new ArrayList<Entry>();

		// The reader, and so the caller's stream, is closed on every path out of this block.
		// Decoding uses the platform default charset.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			int lineNumber = 1;
			String line = reader.readLine();
			// This also handles empty input: readLine returns null, the equality check fails, and
			// the header error is thrown before matches is called on null.
			if (!CSV_TABLE_HEADER.equals(line)) {
			    throw new EventToTaskMappingProviderException(
			    		String.format("%s: table header missing at line %d, please add %s", name, lineNumber, CSV_TABLE_HEADER));
			}
            if (!line.matches(CSV_HEADER_REGEX)) {
                throw new EventToTaskMappingProviderException(
                	String.format("%s: invalid input at header line %d, please remove non-word charachters from : %s. Allowed are [a-zA-Z0-9_]", name, lineNumber, line));
            }
			
			
    		while (true) {
    			line = reader.readLine();
	    		// Counting before the null check gives 1-based file line numbers in messages,
	    		// starting at 2 for data.
	    		lineNumber++;
    			if (line == null) {
    				break;
    			}
	            if (!line.matches(CSV_LINE_REGEX)) {
    	            throw new EventToTaskMappingProviderException(
        	        		String.format("%s: invalid input at line %d, please remove non-word charachters from : %s. Allowed are [a-zA-Z0-9_]", name, lineNumber, line));
            	}
    			// Limit -1 keeps trailing empty strings, so "T1;Comp;" still gives three columns.
    			String[] split = line.split(CSV_COLUMN_SEPARATOR, -1);
    			if (split.length != 3)
    				throw new EventToTaskMappingProviderException(
    						String.format(
    								"%s: invalid data at input line %d: "
    								+ "expected 3 columns, but line has %d columns. Raw data: %s",
    								name, lineNumber, split.length, line
    								)
    				);
    			// Column positions come from CsvColumn, the same indices the schedule table
    			// generator uses to write rows.
    			mappingEntries.add(new Entry(split[CsvColumn.TASK_NAME.getColumnIndex()],
    					split[CsvColumn.COMPONENT_NAME.getColumnIndex()], split[CsvColumn.EVENT.getColumnIndex()],
    					0
    					));
    		}
		} catch (IOException e) {
			throw new EventToTaskMappingProviderException(e);
		}
		
		// Empty task names are filtered out, so rows without a task are validated but produce no
		// event. Natural String ordering fixes the task creation order.
		List<String> distinctTaskNames = mappingEntries.stream()
			.map(mappingEntry -> mappingEntry.getTaskName())
			.filter(distinctTaskName -> !"".equals(distinctTaskName))
			.distinct()
			.sorted()
			.collect(Collectors.toList());
			
		this.mappingModel = new Model();
		ModelObjectFactory factory = mappingModel.getFactory();
		
		for (String taskName : distinctTaskNames) {
			// Each task takes its rows from the full list. For example, rows A;C1;E1, B;C2;E2,
			// A;C1;E3 give task A the events E1 and E3, and task B the event E2.
			List<Entry> entriesForTaskName = mappingEntries.stream()
				.filter(mappingEntry -> taskName.equals(mappingEntry.getTaskName()))
				.collect(Collectors.toList());
			Task task = factory.createTask(taskName);
			mappingModel.addTask(task);

			for (Entry entry : entriesForTaskName) {
				Event event = factory.createEvent(entry.getEventName(), entry.getSwcOrBswName());
				mappingModel.addEvent(event);
				event.setMappedTask(task);
			}
		}
		
		return mappingModel;
	}


	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "CsvTaskMappingE2TMappingProvider["+name+"]";
	}

}
