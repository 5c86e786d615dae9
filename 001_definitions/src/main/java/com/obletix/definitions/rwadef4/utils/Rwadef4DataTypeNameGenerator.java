package com.obletix.definitions.rwadef4.utils;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Helper to generate a name for a {@link DataType} in
 * {@link #generateName(Definition)}. The name is generated based on the pattern
 * {@code "%sType%d"}.
 */
public class Rwadef4DataTypeNameGenerator {

  /**
   * The pattern used to build the default Data Type name.
   */
  private static final String DATA_TYPE_NAME_PATTERN = "%sType%d";

  /**
   * Generates a data type name, based on the pattern {@link #DATA_TYPE_NAME_PATTERN DATA_TYPE_NAME_PATTERN} and a counter.
   *
   * @param definition to generate a name from.
   * @return a {@code DataType} name which isn't already used.
   */
  public static String generateName(final Definition definition) {
    // With an empty prefix the names are "Type1", "Type2", and so on.
    return generateName(definition, "");
  }

  /**
   * Generates a data type name, based on the pattern {@link #DATA_TYPE_NAME_PATTERN DATA_TYPE_NAME_PATTERN} and a counter.
   *
   * @param definition to generate a name from.
   * @param prefix     used in the pattern.
   * @return a {@code DataType} name which isn't already used.
   */
  public static String generateName(final Definition definition, String prefix) {
    // Only the `name` of each type already in `contract.types` counts as taken; map keys are not
    // compared.
    final Set<String> existingNames =
        definition.contract.types.values().stream()
            .map(dataType -> dataType.name)
            .collect(Collectors.toSet());

    // Counts up from 1 and returns the first free name. Example: prefix "User" with "UserType1"
    // and "UserType2" taken gives "UserType3".
    int typeIndex = 1;
    String generatedName;
    boolean isGeneratedNameAlreadyUsed;
    do {
      generatedName = String.format(DATA_TYPE_NAME_PATTERN, prefix, typeIndex);
      isGeneratedNameAlreadyUsed = existingNames.contains(generatedName);
      // Incremented after the check, so `generatedName` still holds the last name tested when the
      // loop exits.
      typeIndex++;
    } while (isGeneratedNameAlreadyUsed);

    return generatedName;
  }

}
