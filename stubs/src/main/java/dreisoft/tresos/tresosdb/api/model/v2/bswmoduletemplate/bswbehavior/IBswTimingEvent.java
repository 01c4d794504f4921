package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswbehavior;

/**
 * Stand-in for the host's AUTOSAR model interface, with the members that the plug-in calls.
 */
public interface IBswTimingEvent extends IBswEvent {
    /** Period in seconds. */
    double getPeriod();

    IBswSchedulableEntity getStartsOnEvent();
}
