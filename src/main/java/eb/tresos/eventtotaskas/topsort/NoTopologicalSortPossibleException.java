/*
 * Checked exception thrown when items cannot be ordered by their predecessor relationships,
 * carrying a message and optionally an underlying cause.
 */
package eb.tresos.eventtotaskas.topsort;

import eb.tresos.eventtotaskas.common.EventToTaskAsException;

public class NoTopologicalSortPossibleException 
extends EventToTaskAsException {

  private static final long serialVersionUID = -3460691784277577992L;

  public NoTopologicalSortPossibleException(String message) {
    super(message);
  }

  public NoTopologicalSortPossibleException(String message, Throwable cause) {
    super(message, cause);
  }

}
