package eb.tresos.eventtotaskas.util;

import java.util.Objects;

public class AutosarPathUtil {

  /**
   * Null throws NullPointerException, any other non-path throws IllegalArgumentException.
   */
  private static void checkPath(String path) {
    Objects.requireNonNull(path);
    if(!path.matches(AutosarConstants.REGEX_AUTOSAR_SHORT_NAME_PATH)) {
      String message = String.format(
          "Not a valid AUTOSAR path: '%s'", path);
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * "/Os/Task_1" gives "Task_1". The result is never empty, since the pattern requires a letter
   * after each slash.
   */
  public static String pathToShortName(String path) {
    checkPath(path);
    // regex pattern guarantees that input string 
    // is a correct AUTOSAR path and contains
    // at least one slash "/"
    // Wrong usage will lead to an exception.
    return path.substring(path.lastIndexOf("/") + 1);
  }

  /**
   * Strips the literal prefix "ASPath:" off a reference value
   * holding an AUTOSAR path.
   * 
   * @param value string value, may be null.
   * @return String equivalent to the parameter
   *        value, but if given string was prefixed with 
   *        "ASPath:", the prefix is removed for the return 
   *        value.
   */
  public static String stripAsPathPrefix(String value) {
    // Null is returned unchanged. Only one prefix is removed: "ASPath:ASPath:/A" gives
    // "ASPath:/A".
    if(value != null 
        && value.startsWith("ASPath:")) {
      value = value.replaceFirst("^ASPath:", "");
    }
    return value;
  }

}
