/*
 * Holds one event to task mapping made of a task name, an SWC or BSW name, an event name and a
 * position in the task, with each name checked against the short-name pattern when the object is
 * built. Equality and hashing use all four fields. The ordering sorts by task name, then position,
 * then the full text, so a sorted list groups each task's events in position order.
 */
package eb.tresos.eventtotaskas.eventmapping.dataprovider.generator;

import java.util.Objects;

public class Entry implements Comparable<Entry> {

   /**
    * Task name used when no task is assigned; the constructor accepts it as a task name in place
    * of a short name, treating it as a regular expression.
    */
   public static final String NO_TASK_NAME = ""; //$NON-NLS-1$
   private String taskName;
   private String componentName;
   private String eventName;
   /**
    * Order of the event within its task; the readers store -1 when no position is configured.
    */
   private long positionInTask;

   /**
    * Each name must be non-null, or requireNonNull throws NullPointerException before any pattern
    * check. Each name must start with a letter followed only by letters, digits or underscores:
    * 'Task_1' passes, while '1Task' or 'Task-1' throws IllegalArgumentException. Only the task
    * name may instead match NO_TASK_NAME.
    */
   public Entry(String taskName, String swcOrBswName, String eventName, long positionInTask) {
      this.taskName = Objects.requireNonNull(taskName);
      this.componentName = Objects.requireNonNull(swcOrBswName);
      this.eventName = Objects.requireNonNull(eventName);
      this.positionInTask = positionInTask;

      if (!taskName.matches(NO_TASK_NAME) && !taskName.matches("[A-Za-z][A-Za-z0-9_]*")) { //$NON-NLS-1$
         String message = String.format("Task name '%s' is neither empty ('%s') nor a valid AUTOSAR short name", taskName, NO_TASK_NAME); //$NON-NLS-1$
         throw new IllegalArgumentException(message);
      }
      if (!swcOrBswName.matches("[A-Za-z][A-Za-z0-9_]*")) { //$NON-NLS-1$
         String message = String.format("Not a valid AUTOSAR short name for SWC/BSW: '%s'", swcOrBswName); //$NON-NLS-1$
         throw new IllegalArgumentException(message);
      }
      if (!eventName.matches("[A-Za-z][A-Za-z0-9_]*")) { //$NON-NLS-1$
         String message = String.format("Not a valid AUTOSAR short name for Event: '%s'", eventName); //$NON-NLS-1$
         throw new IllegalArgumentException(message);
      }
   }

   /**
    * The elements of a list of this class are compared as follows:
    * <ul>
    * <li>{@link Entry#taskName} If both taskName elements are not null, the
    * taskName elements are compared alphabetically.
    * <li>{@link Entry#positionInTask} If positionInTask elements are not equal,
    * the positionInTask elements are compared.
    * <li>Otherwise the objects are compared as {@link #toString()} strings
    * alphabetically.
    * </ul>
    *
    */
   @Override
   public int compareTo(Entry other) {
      if (other == null) {
         throw new NullPointerException();
      } else {
         // Task names decide first, so task 'A' at position 5 sorts before task 'B' at position 1.
         if (this.taskName != null && other.taskName != null) {
            int compareTaskName = this.taskName.compareTo(other.taskName);
            if (compareTaskName != 0) {
               return compareTaskName;
            }
         }
         // Within the same task the lower position comes first, so an unset position of -1 sorts
         // before position 0.
         if (this.positionInTask < other.positionInTask) {
            return -1;
         } else if (this.positionInTask > other.positionInTask) {
            return 1;
         } else {
            // Names hold only letters, digits and underscores, so two toString texts match only
            // when all four fields match. compareTo therefore returns 0 exactly when equals is
            // true; other ties are decided by the text from the component name onward.
            return this.toString().compareTo(other.toString());
         }
      }
   }

   public String getTaskName() {
      return taskName;
   }

   public String getSwcOrBswName() {
      return componentName;
   }

   public String getEventName() {
      return eventName;
   }

   public long getPositionInTask() {
      return positionInTask;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((eventName == null) ? 0 : eventName.hashCode());
      // Folds the long position into an int by XOR of its upper and lower 32 bits, matching what
      // equals compares, so equal entries hash alike.
      result = prime * result + (int) (positionInTask ^ (positionInTask >>> 32));
      result = prime * result + ((componentName == null) ? 0 : componentName.hashCode());
      result = prime * result + ((taskName == null) ? 0 : taskName.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      Entry other = (Entry) obj;
      if (eventName == null) {
         if (other.eventName != null) {
            return false;
         }
      } else if (!eventName.equals(other.eventName)) {
         return false;
      }
      if (positionInTask != other.positionInTask) {
         return false;
      }
      if (componentName == null) {
         if (other.componentName != null) {
            return false;
         }
      } else if (!componentName.equals(other.componentName)) {
         return false;
      }
      if (taskName == null) {
         if (other.taskName != null) {
            return false;
         }
      } else if (!taskName.equals(other.taskName)) {
         return false;
      }
      return true;
   }

   @Override
   public String toString() {
      return "Entry [taskName=" + taskName + ", swcOrBswName=" + componentName + ", eventName=" + eventName + ", positionInTask=" + positionInTask //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + "]"; //$NON-NLS-1$
   }

}
