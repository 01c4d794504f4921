/*
 * Defines this component's status codes for the platform's operation-status logging: a static
 * initializer registers a resource bundle and fourteen codes, each with a severity number, and the
 * class offers two ways to build statuses. The nested factory looks the severity up in
 * OperationStatusRegistry by status id, while each static method builds the status for one code
 * with its severity written in and the given string as the only parameter. Every status built here
 * has userStatus false.
 */
package eb.tresos.eventtotaskas.operationstatus.generated;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

public class EventToTaskAsOperationStatus extends APIOperationStatus
{
    /**
     * Matches the prefix of every id registered below, "EVENTTOTASKAS_1" through
     * "EVENTTOTASKAS_14"; the registration calls write the ids out instead of building them from
     * it.
     */
    public static final String CODEPREFIX = "EVENTTOTASKAS";
    /**
     * Each code holds what OperationStatusRegistry.register returns for its name, id and severity;
     * being final and set in the static block, they are fixed once the class has loaded.
     */
    public static final String CODE_DCTXT_TRANSACTION;
    public static final String CODE_CONFIG_CLEANUP;
    public static final String CODE_SWC_CONFIG_IMPORT;
    public static final String CODE_INVALID_WIZARD_CONFIGURATION;
    public static final String CODE_INPUT_FILE_INFO;
    public static final String CODE_EXCEPTION_CAUGHT;
    public static final String CODE_TOPOLOGICAL_SORT;
    public static final String CODE_MODEL_VALIDATION;
    public static final String CODE_BSW_SCHM_MAIN_FUNCTION_PROVIDER;
    public static final String CODE_CSV_GENERATOR_ERROR;
    public static final String CODE_IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES;
    public static final String CODE_MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER;
    public static final String CODE_CSV_GENERATOR_WARNING;
    public static final String CODE_IGNORED_EVENT_FOR_MAPPING_WARNING;
    
    static {
        // Registers the bundle under the same name getResourceBundleName returns, loaded through
        // this class's class loader.
        ResourceHandler.registerResourceBundle("EventToTaskAsOperationStatus", "eb.tresos.eventtotaskas.operationstatus.generated.resources.EventToTaskAsOperationStatus", EventToTaskAsOperationStatus.class.getClassLoader());
        // Each call passes the class, the code's name, a numbered id and a severity; ids are
        // numbered 1 to 14 in declaration order.
        CODE_DCTXT_TRANSACTION = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "DCTXT_TRANSACTION", "EVENTTOTASKAS_1", 4);
        CODE_CONFIG_CLEANUP = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "CONFIG_CLEANUP", "EVENTTOTASKAS_2", 4);
        CODE_SWC_CONFIG_IMPORT = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "SWC_CONFIG_IMPORT", "EVENTTOTASKAS_3", 4);
        CODE_INVALID_WIZARD_CONFIGURATION = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "INVALID_WIZARD_CONFIGURATION", "EVENTTOTASKAS_4", 4);
        // Registered with severity 1, as is IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES;
        // CSV_GENERATOR_WARNING and IGNORED_EVENT_FOR_MAPPING_WARNING use 2 and all other codes 4.
        CODE_INPUT_FILE_INFO = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "INPUT_FILE_INFO", "EVENTTOTASKAS_5", 1);
        CODE_EXCEPTION_CAUGHT = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "EXCEPTION_CAUGHT", "EVENTTOTASKAS_6", 4);
        CODE_TOPOLOGICAL_SORT = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "TOPOLOGICAL_SORT", "EVENTTOTASKAS_7", 4);
        CODE_MODEL_VALIDATION = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "MODEL_VALIDATION", "EVENTTOTASKAS_8", 4);
        CODE_BSW_SCHM_MAIN_FUNCTION_PROVIDER = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "BSW_SCHM_MAIN_FUNCTION_PROVIDER", "EVENTTOTASKAS_9", 4);
        CODE_CSV_GENERATOR_ERROR = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "CSV_GENERATOR_ERROR", "EVENTTOTASKAS_10", 4);
        CODE_IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES", "EVENTTOTASKAS_11", 1);
        CODE_MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER", "EVENTTOTASKAS_12", 4);
        CODE_CSV_GENERATOR_WARNING = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "CSV_GENERATOR_WARNING", "EVENTTOTASKAS_13", 2);
        CODE_IGNORED_EVENT_FOR_MAPPING_WARNING = OperationStatusRegistry.register(EventToTaskAsOperationStatus.class, "IGNORED_EVENT_FOR_MAPPING_WARNING", "EVENTTOTASKAS_14", 2);
    }
    
    /**
     * Builds statuses from a status id alone, taking the severity from the registry, so it follows
     * the numbers registered above.
     */
    public static class EventToTaskAsOperationStatusFactory implements IOperationStatusFactory<EventToTaskAsOperationStatus>
    {
        /**
         * Uses the protected constructor, which the nested class can reach, so no timestamp is
         * passed.
         */
        public EventToTaskAsOperationStatus newStatus(final String statusID, final Object[] parameters) {
            return new EventToTaskAsOperationStatus(statusID, OperationStatusRegistry.getSeverity(EventToTaskAsOperationStatus.class, statusID), parameters, false);
        }
        
        /**
         * Same as above but passes the given timestamp on to the public constructor.
         */
        public EventToTaskAsOperationStatus newStatus(final String statusID, final Object[] parameters, final Date timestamp) {
            return new EventToTaskAsOperationStatus(statusID, OperationStatusRegistry.getSeverity(EventToTaskAsOperationStatus.class, statusID), parameters, false, timestamp);
        }
        
        /**
         * Tells callers which status class this factory produces.
         */
        public Class<EventToTaskAsOperationStatus> getOperationStatusClass() {
            return EventToTaskAsOperationStatus.class;
        }
    }
    
    /**
     * Protected, so code outside this package and its subclasses must use the factory, the static
     * methods or the timestamped public constructor.
     */
    protected EventToTaskAsOperationStatus(final String statusID, final int status, final Object[] parameters, final boolean userStatus) {
        super(statusID, status, parameters, userStatus);
    }
    
    /**
     * Public constructor that records the given timestamp; the factory's timestamped newStatus
     * goes through it.
     */
    public EventToTaskAsOperationStatus(final String statusID, final int status, final Object[] parameters, final boolean userStatus, final Date timestamp) {
        super(statusID, status, parameters, userStatus, timestamp);
    }
    
    /**
     * Returns the same name registered with ResourceHandler in the static block.
     */
    public String getResourceBundleName() {
        return "EventToTaskAsOperationStatus";
    }
    
    /**
     * Each static method writes its severity as a literal equal to the one registered for its
     * code, e.g. 4 here and in the DCTXT_TRANSACTION registration; changing a registered severity
     * leaves these literals as they are, unlike statuses from the factory.
     */
    public static final EventToTaskAsOperationStatus DCTXT_TRANSACTION(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_DCTXT_TRANSACTION, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus CONFIG_CLEANUP(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_CONFIG_CLEANUP, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus SWC_CONFIG_IMPORT(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_SWC_CONFIG_IMPORT, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus INVALID_WIZARD_CONFIGURATION(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_INVALID_WIZARD_CONFIGURATION, 4, new Object[] { wrapped }, false);
    }
    
    /**
     * Severity 1, matching the registration of CODE_INPUT_FILE_INFO.
     */
    public static final EventToTaskAsOperationStatus INPUT_FILE_INFO(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_INPUT_FILE_INFO, 1, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus EXCEPTION_CAUGHT(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_EXCEPTION_CAUGHT, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus TOPOLOGICAL_SORT(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_TOPOLOGICAL_SORT, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus MODEL_VALIDATION(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_MODEL_VALIDATION, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus BSW_SCHM_MAIN_FUNCTION_PROVIDER(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_BSW_SCHM_MAIN_FUNCTION_PROVIDER, 4, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus CSV_GENERATOR_ERROR(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_CSV_GENERATOR_ERROR, 4, new Object[] { wrapped }, false);
    }
    
    /**
     * Severity 1, matching its registration.
     */
    public static final EventToTaskAsOperationStatus IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_IGNORED_MAIN_FUNCTION_CALL_ORDER_DEPENDENCIES, 1, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_MANUALLY_CONFIGURED_E2T_MAPPING_PROVIDER, 4, new Object[] { wrapped }, false);
    }
    
    /**
     * Severity 2, matching its registration, as in the method below.
     */
    public static final EventToTaskAsOperationStatus CSV_GENERATOR_WARNING(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_CSV_GENERATOR_WARNING, 2, new Object[] { wrapped }, false);
    }
    
    public static final EventToTaskAsOperationStatus IGNORED_EVENT_FOR_MAPPING_WARNING(final String wrapped) {
        return new EventToTaskAsOperationStatus(EventToTaskAsOperationStatus.CODE_IGNORED_EVENT_FOR_MAPPING_WARNING, 2, new Object[] { wrapped }, false);
    }
}
