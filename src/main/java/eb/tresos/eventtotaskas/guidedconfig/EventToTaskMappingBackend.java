/*
 * Collects event-to-task mapping providers from the wizard's saved settings and runs the mapper
 * over them. doCalculate builds one system model reader that the RTE SWC config writer, the ECUC
 * mapping writer and the providers all share. It then collects providers in a fixed order: the BSW
 * main-function provider when its checkbox is set, then one provider per usable input file, then
 * the manually configured provider. It writes the SWC configuration and finally maps events to
 * tasks. Input file rows come from the memento table; each path is resolved against the Eclipse
 * project location and may expand to several files, chosen by extension and, for XML, by the root
 * element's schema location.
 */
package eb.tresos.eventtotaskas.guidedconfig;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.api.project.Project;

import eb.tresos.eventtotaskas.eventmapping.EventToTaskMapper;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.EventToTaskMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.BswSchMMainFunctionDataProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.SchMMainFunctionReader;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csv.CsvTableE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvscheduletable.CsvScheduleTableE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.csvtaskmapping.CsvTaskMappingE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.manuallyconfigured.ManuallyConfiguredE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xml.XmlE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.xmlext.XmlExtE2TMappingProvider;
import eb.tresos.eventtotaskas.eventmapping.ecuc.DCtxtEcucWriter;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;
import eb.tresos.eventtotaskas.sysmodtorteconfig.SystemModelToRteConfigWriter;
import eb.tresos.eventtotaskas.systemmodel.SystemModelReader;
import eb.tresos.eventtotaskas.systemmodel.TresosSystemModelReader;
import eb.tresos.generic.GenericAbstractWizard;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class EventToTaskMappingBackend extends GenericAbstractWizard<EcuConfig, EventToTaskMappingContext, EventToTaskMappingContextImpl> {

    /**
     * Memento ID for the input file path text field.
     */
    public static final String MEMENTOID_TEXT_INPUT_FILE = "InputFile";

    /**
     * Memento ID of BswSchMMainFunctionDataProvider checkbox.
     */
    public static final String MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER = "EnableBswSchMMainFunctionDataProvider";

    /**
     * Memento ID of input file path table.
     */
    public static final String MEMENTOID_TABLE_INPUT_FILES = "InputFiles";

    /**
     * Memento ID for the use period in task chekbox.
     */
    public static final String MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME = "UsePeriodInTaskName";

    /**
     * Returns the shared factory, whose root memento starts with the BSW data provider checkbox
     * set, so that provider is enabled by default.
     */
    @Override
    public AbstractMementoFactory doGetMementoFactory() {
        return MementoFactory.INSTANCE;
    }

    /**
     * Returns true when mapping ran; an exception inside the main try block is logged as a status
     * and gives false, while a failing SWC config write is logged but mapping still goes on.
     */
    @Override
    protected boolean doCalculate(EventToTaskMappingContext context) {
        // Built before the try block and only when the BSW checkbox is set; it stays null
        // otherwise and is only passed on under the same condition below. An exception from its
        // constructor is not caught here.
        SchMMainFunctionReader schMMainFunctionReader = null;
        if (getMemento().getBoolean(MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER))
        {
            // The ECU configuration context is looked up in the contexts map by its simple class
            // name.
            schMMainFunctionReader = new SchMMainFunctionReader(
                (ECUConfigContext) getContexts().get(ECUConfigContext.class.getSimpleName()),
                context.Log());
        }
        
        try {
            // The configuration id serves as importer name for both writers.
            String importerName = getConfigurationId();
            // One reader is shared by both writers and the providers, so they all work on the same
            // system model.
            SystemModelReader systemModelReader = new TresosSystemModelReader(context.SystemModel());
            SystemModelToRteConfigWriter rteSwcConfigWriter = new SystemModelToRteConfigWriter(context,
                importerName, systemModelReader);
            // The mapping writer is given the SWC config writer, tying the ECUC output to the SWC
            // configuration written below.
            DCtxtEcucWriter mappingWriter = new DCtxtEcucWriter(context, importerName,
                systemModelReader, rteSwcConfigWriter);

            // ArrayList keeps insertion order, so the mapper receives BSW first, file providers in
            // table row order, and the manual provider last.
            Collection<EventToTaskMappingProvider> mappingProviders = new ArrayList<>();
            if (getMemento().getBoolean(MEMENTOID_CHECKBOX_ENABLE_BSW_SCHMMAINFUNCTION_DATA_PROVIDER))
            {
                // The period-in-task-name flag is read only here, so it has effect only when the
                // BSW provider is enabled.
                boolean isUsePeriodInTask = getMemento().getBoolean(MEMENTOID_CHECKBOX_PERIOD_IN_TASK_NAME);
                mappingProviders.add(new BswSchMMainFunctionDataProvider(
                    schMMainFunctionReader,
                    systemModelReader,
                    isUsePeriodInTask,
                    context.Log()));
            }

            // A missing table, a null or blank row path, a non-existent base folder or an
            // unreadable file throws here; the outer catch then logs it and no mapping is done.
            mappingProviders.addAll(getMappingProvidersFromInputFiles());
            mappingProviders.add(new ManuallyConfiguredE2TMappingProvider(context, systemModelReader, context.Log()));

            // The SWC configuration is written before mapping; on failure the exception class
            // name, message and stack trace go into the log and execution continues to the mapper.
            try {
                rteSwcConfigWriter.writeConfig();
            } catch (Exception e) {
                EventToTaskAsOperationStatus status =
                        EventToTaskAsOperationStatus.SWC_CONFIG_IMPORT(e.getClass().getName() + ": " + e.getMessage());
                status.setStackTrace(e.getStackTrace());
                Log().addStatus(status);
            }

            new EventToTaskMapper(mappingProviders, mappingWriter, context.Log()).mapEventsToTasks();
        } catch (Exception e) {
            // Unlike the SWC config case, only the exception message (not its class name) goes
            // into the status text.
            EventToTaskAsOperationStatus status =
                    EventToTaskAsOperationStatus.EXCEPTION_CAUGHT(e.getMessage());
            status.setStackTrace(e.getStackTrace());
            Log().addStatus(status);
            return false;
        }

        return true;
    }
    
    /**
     * Walks every row of the input files table, expands its path and creates one provider per
     * recognised file; files with other extensions are skipped without a message. Throws
     * NullPointerException when the table memento is absent or a row has no path value.
     */
    private Collection<EventToTaskMappingProvider> getMappingProvidersFromInputFiles() throws IllegalArgumentException, IOException {
        Collection<EventToTaskMappingProvider> mappingProviders = new ArrayList<>();
        Memento inputFilesTable = getMemento().getMemento(MEMENTOID_TABLE_INPUT_FILES);
        if (inputFilesTable == null) {
            String message = String.format("Invalid Memento ID: '%s'", MEMENTOID_TABLE_INPUT_FILES);
            throw new NullPointerException(message);
        }

        for (Memento row : inputFilesTable.getChildren()) {

            String inputFilePath = Objects.requireNonNull(row.getString(MEMENTOID_TEXT_INPUT_FILE));
            // One row can yield several files when its path contains a glob pattern.
            List<Path> inputFiles = getInputFiles(inputFilePath);

            for (Path inputFile : inputFiles) {
                
                Path fileName = inputFile.getFileName();

                // getFileName is null for a path with no name elements, such as a file system
                // root; such entries are skipped with a warning instead of failing.
                if (fileName == null) {
                    Log().Warning("Input file path has zero elements: " + inputFile);
                    continue;
                }

                // Extensions are compared in lower case, so for example "Map.XML" is handled like
                // "map.xml".
                if (fileName.toString().toLowerCase().endsWith(".xml")) {

                    String schemaName = null;
                    // The file is opened here only to peek at the root element; the provider later
                    // gets its own fresh stream.
                    try (FileInputStream fis = new FileInputStream(inputFile.toString())) {
                        XMLInputFactory xmlInFact = XMLInputFactory.newInstance();
                        // External entities are disabled so reading the root element pulls in no
                        // external content.
                        xmlInFact.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                        XMLStreamReader reader = xmlInFact.createXMLStreamReader(fis);
                        // The loop stops at the first start element, the root, and reads its XML
                        // Schema instance attribute.
                        while (reader.hasNext()) {
                            if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                                // Get the schema attribute of the root element
                                schemaName = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation");
                                break;
                            }
                        }
                        // try-with-resources closes only the file stream, so the XML reader is
                        // closed explicitly; on an exception this call is skipped.
                        reader.close();
                    } catch (IOException | XMLStreamException e) {
                        // schemaName stays null and is reported below
                    }

                    // Null when the file has no root element, the root lacks the attribute, or
                    // reading failed; the file is then skipped with a warning.
                    if (schemaName == null) {
                        Log().Warning("XSD schema not found in: " + inputFile.toString());
                        continue;
                    }

                    // Matching is exact: "event-to-task_mapping.xsd" selects the plain XML
                    // provider, "event-to-task_mapping_v1.xsd" the extended one, and a value with
                    // a path prefix falls through to the error branch.
                    if (schemaName.equals("event-to-task_mapping.xsd")) {
                        String message = String.format("XML input file: %s", inputFile.toString());
                        Log().addStatus(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                        // Files.newInputStream may throw IOException, which aborts the whole
                        // collection; this method does not close the stream it hands over.
                        mappingProviders.add(new XmlE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                    }
                    else if (schemaName.equals("event-to-task_mapping_v1.xsd")) {
                        String message = String.format("XML input file: %s", inputFile.toString());
                        Log().addStatus(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                        mappingProviders.add(new XmlExtE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                    } else {
                        // An unsupported schema is only logged as an error; the file is skipped
                        // and collection continues.
                        Log().Error("Unsupported schema, please check input file: %s", inputFile.toString());
                    }
                } else if (fileName.toString().toLowerCase().endsWith(".csv")) {
                    // The more specific suffixes are tested first because they also end in ".csv";
                    // for example "Os.TaskMapping.csv" lowercases to a ".taskmapping.csv" match,
                    // while "events.csv" reaches the generic table provider.
                    if (fileName.toString().toLowerCase().endsWith(".scheduletable.csv")) {
                        String message = String.format("CSV input file: %s", inputFile.toString());
                        Log().addStatus(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                        mappingProviders.add(new CsvScheduleTableE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                    } else if (fileName.toString().toLowerCase().endsWith(".taskmapping.csv")) {
                        String message = String.format("CSV input file: %s", inputFile.toString());
                        Log().addStatus(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                        mappingProviders.add(new CsvTaskMappingE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                    } else {
                        String message = String.format("CSV input file: %s", inputFile.toString());
                        Log().addStatus(EventToTaskAsOperationStatus.INPUT_FILE_INFO(message));
                        mappingProviders.add(new CsvTableE2TMappingProvider(inputFile.toString(), Files.newInputStream(inputFile)));
                    }
                }
            }
        }
        
        return mappingProviders;
    }
    
    /**
     * Rejects blank paths, then resolves the row path against the file system location of the
     * project that owns the current configuration context.
     */
    private List<Path> getInputFiles(String inputFilePath) throws IllegalArgumentException, IOException {
        
        if (inputFilePath.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid input file: Input file path is empty or only white space");
        }

        String projectName = Project
            .get(ECUConfigContext.getInstance().getDCtxt()).getName();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        String projectPath = project.getLocation().toString();
        
        // This is the package's own FileReader, not java.io.FileReader; it throws IOException when
        // the base folder does not exist and expands glob patterns into matching paths.
        FileReader fileReader = new FileReader(projectPath, inputFilePath);
        return fileReader.getFiles();
    }

    /**
     * Each new context is typed to EcuConfig.
     */
    @Override
    protected EventToTaskMappingContextImpl getNewContextImpl() {

        return new EventToTaskMappingContextImpl(this, EcuConfig.class);
    }
}
