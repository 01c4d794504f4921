package eb.tresos.eventtotaskas.util;

/**
 * Patterns meant for String.matches, which requires the whole string to match: "/Os/Task_1" fits
 * the path pattern, while "Os/Task" and "/Os/" do not.
 */
public class AutosarConstants {

  /**
   * <p>Valid AUTOSAR identifiers consist of 
   * letters a-z, A-Z, digits 0-9 and the underscore 
   * symbol "_", must start with a letter and must not 
   * end with an underscore symbol. AUTOSAR also specifies 
   * that there may be no two consecutive underscore (__).
   * The trailing and the consecutive underscore rules are
   * ignored by the following regular expression.
   * </p>
   */
  public static final String REGEX_AUTOSAR_SHORT_NAME =
      "[A-Za-z][A-Za-z0-9_]*";

  /**
   * See {@link AutosarConstants#REGEX_AUTOSAR_SHORT_NAME}.
   * Regular expression to describe sequences of AUTOSAR
   * Short Names with leading slash "/" as AUTOSAR Paths.
   */
  public static final String REGEX_AUTOSAR_SHORT_NAME_PATH =
      "(/" + REGEX_AUTOSAR_SHORT_NAME + ")+";

}
