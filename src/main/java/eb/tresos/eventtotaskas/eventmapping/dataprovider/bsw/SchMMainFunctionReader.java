/*
 * Reads the SchM main function requests through a synchronous service request and turns each entry
 * into a MainFunction, sorted by name. All reading happens once in the constructor, so an instance
 * keeps a fixed snapshot that getMainFunctions exposes read-only. Missing requests, a non-OK entry
 * status or an IOException are logged and give an empty or partial list. A task prefix that cannot
 * be evaluated instead throws EventToTaskAsRuntimeException out of the constructor.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw;

import com.elektrobit.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.pushservice.PushService;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.eventtotaskas.common.EventToTaskAsRuntimeException;
import eb.tresos.eventtotaskas.eventmapping.dataprovider.bsw.svcas.SchMMainFunction;
import eb.tresos.eventtotaskas.operationstatus.generated.EventToTaskAsOperationStatus;
import eb.tresos.svclib.api.event.SingleValue;
import eb.tresos.svclib.api.event.SvcRequestsEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Reader for BswSchMMainFunction's.
 */
public class SchMMainFunctionReader {

    /** Model context for reading the use cases. */
    private ECUConfigContext ecuConfigContext;

    /** List of read MainFunction's. */
    private List<MainFunction> mainFunctions;

    /**
     * Receives every non-OK or warning status raised while reading.
     */
    private Log log;

    /**
     * Create a new SchMMainFunctionReader.
     *
     * <p>
     * The BswSchMMainFunction's are read in the constructor.
     */
    public SchMMainFunctionReader(ECUConfigContext ecuConfigContext, Log log) {
        this.ecuConfigContext = Objects.requireNonNull(ecuConfigContext);
        this.log = log;
        // Must run after both fields above are assigned, because readMainFunctions uses the
        // context and may log.
        this.mainFunctions = readMainFunctions();
    }

    /** Get a list of all MainFunction's that have been provided in the use case.  */
    public List<MainFunction> getMainFunctions() {
        return Collections.unmodifiableList(mainFunctions);
    }

    /**
     * Read all the BswSchMMainFunction use cases in the model and return them sorted by name.
     */
    private List<MainFunction> readMainFunctions() {
        List<MainFunction> mainFunctions = new ArrayList<>();

        // Builds a request limited to the "service" type and to the main function schema, bound to
        // SchMMainFunction for later conversion.
        SvcRequestsEvent svcRequestsEvent = new SvcRequestsEvent(ecuConfigContext);
        svcRequestsEvent.addCondition("svc.type", "service");
        svcRequestsEvent.addSchemaFromClass(SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1, SchMMainFunction.class);
        svcRequestsEvent.setEventType(SvcRequestsEvent.EventType.request, null);

        // Dispatched synchronously, so the request data are available when read back just below.
        PushService.getInstance().callSync(svcRequestsEvent, true);

        try {
            SchMMainFunction requests = (SchMMainFunction) svcRequestsEvent.getRequestAsObject(
                    SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1.getName(),
                    SchMMainFunction.SERVICE_SCHM_MAINFUNCTIONS_1.getVersion(), SchMMainFunction.class);

            // No matching request for this schema name and version means no main functions, so an
            // empty list is returned.
            if (requests == null) {
                return mainFunctions;
            }

            APIOperationStatus status = APIOperationStatus.getOkStatus();
            // getEntries reports problems through the passed status rather than by throwing. On
            // any non-OK result nothing is kept.
            Collection<SchMMainFunction.MainFunctionEntry> mainFuncEntries = requests.getEntries(
                    ecuConfigContext.getDCtxt(), status);
            if (!status.isOk()) {
                this.log.addStatus(status);
                return mainFunctions;
            }

            for (SchMMainFunction.MainFunctionEntry mainFuncEntry : mainFuncEntries) {
                // Arguments follow the constructor's order: callAfter first, then callBefore. A
                // failing prefix evaluation throws a runtime exception that the IOException
                // handler below does not catch, so it aborts the whole read.
                MainFunction mainFunction = new MainFunction(mainFuncEntry.getName(),
                        evaluateSingleValue(mainFuncEntry, mainFuncEntry.getTaskPrefix()),
                        mainFuncEntry.getCallAfter(), mainFuncEntry.getCallBefore());
                mainFunctions.add(mainFunction);
            }

        } catch (IOException exception) {
            // Entries added before the failure are kept and still sorted. The stack trace is
            // copied so the logged status shows where the read failed.
            APIOperationStatus status = EventToTaskAsOperationStatus.BSW_SCHM_MAIN_FUNCTION_PROVIDER(exception.getMessage());
            status.setStackTrace(exception.getStackTrace());
            this.log.addStatus(status);
        }

        // Sort the list in alphabetical order
        Collections.sort(mainFunctions, new Comparator<MainFunction>() {
            @Override
            public int compare(MainFunction m1, MainFunction m2) {
                // String.compareTo orders by character code, so "Zeta" sorts before "alpha".
                // Collections.sort is stable, so entries with equal names keep their read order.
                return m1.getName().compareTo(m2.getName());
            }
        });

        return mainFunctions;
    }

    /**
     * Evaluate a single value in a schema using the DCtxt for the base node of the schema.
     *
     * <p>
     * Stop execution, if it was not possible to evaluate the single value for the given node
     */
    private String evaluateSingleValue(SchMMainFunction.MainFunctionEntry mainFuncEntry, SingleValue rawValue) {
        APIOperationStatus status = APIOperationStatus.getOkStatus();
        DCtxt baseCtxt = mainFuncEntry.getBaseCtxt();
        String value = rawValue.evaluate(baseCtxt, status);
        // Warnings are logged and the value is still used. A status that is not OK is logged and
        // then ends evaluation with an exception carrying the status text.
        if (!status.isAbsolutelyOk()) {
            this.log.addStatus(status);
            if (!status.isOk()) {
                throw new EventToTaskAsRuntimeException(status.toString());
            }
        }

        // An OK status with a null result still counts as failure. The message uses the base
        // context path when a context exists, otherwise the entry's raw base string.
        if (value == null) {
            String baseCtxtPath;
            if (baseCtxt != null) {
                baseCtxtPath = baseCtxt.getPath();
            } else {
                baseCtxtPath = mainFuncEntry.getBase();
            }
            String message = String.format(
                    "Main function %s: Failed to evaluate SingleValue '%s' with base node '%s'",
                    mainFuncEntry.getName(), rawValue.getValue(), baseCtxtPath);
            throw new EventToTaskAsRuntimeException(message);
        }
        return value;
    }
}
