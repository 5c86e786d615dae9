/*
 * Validates and builds response status keys, which take one of three forms: DEFAULT, a range such
 * as 4XX, or a three-digit code from 100 to 599.
 */
package com.obletix.definitions.rwadef4.utils;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class StatusUtils {

  public static String DEFAULT_STATUS = "DEFAULT";
  public static Pattern RANGES_PATTERN = Pattern.compile("^[1-5]XX$");
  public static Pattern STATUSES_PATTERN = Pattern.compile("^[1-5][0-9]{2}$");

  /**
   * Returns an empty list when the status matches any of the three forms. Otherwise it returns a
   * single error message carrying the status and the element path.
   */
  public static List<ValidationMessage> validateStatus(String status, ElementPath elementPath) {
    if (DEFAULT_STATUS.equals(status)) { return Collections.emptyList(); }
    if (RANGES_PATTERN.matcher(status).matches()) { return Collections.emptyList();}
    if (STATUSES_PATTERN.matcher(status).matches()) { return Collections.emptyList(); }

    ValidationMessage errorMessage = new ValidationMessage(
        status,
        String.format("%s is not a valid status, it must be either DEFAULT, a range or a status code within 100-599", status),
        elementPath.toString(),
        ValidationMessage.Type.error
    );
    return Collections.singletonList(errorMessage);
  }

  /**
   * Takes only the leading digit, 1 to 5, so createRangeStatus(4) gives 4XX; any other number
   * throws.
   */
  public static String createRangeStatus(int startNumber) {
    if (startNumber < 1) { throw new IllegalArgumentException("Status codes must be within 100-599"); }
    if (startNumber > 5) { throw new IllegalArgumentException("Status codes must be within 100-599"); }
    return String.format("%sXX", startNumber);
  }

  /**
   * Accepts 100 through 599, so 404 becomes "404" and 600 throws.
   */
  public static String createStatus(int status) {
    if (status < 100) { throw new IllegalArgumentException("Status codes must be within 100-599"); }
    if (status > 599) { throw new IllegalArgumentException("Status codes must be within 100-599"); }
    return String.valueOf(status);
  }

}
