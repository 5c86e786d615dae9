package com.obletix.definitions.rwadef4.utils;

/**
 * A Set of utilities to detect Reference types within a RWADef.
 */
public class Rwadef4ReferenceHelper {

  private static final String RWADEF_TYPE_REFERENCE_PREFIX = "#/contract/types/";
  private static final String RWADEF_RESOURCE_REFERENCE_PREFIX = "#/contract/resources/";
  private static final String RWADEF_TEXT_REFERENCE_PREFIX = "#/contract/texts/";
  private static final String RWADEF_COMPONENTS_REFERENCE_PREFIX = "#/components/";
  private static final String RWADEF_COMPONENT_HEADERS_PREFIX = "#/components/headers/";

  /**
   * Says if a {@code propertyType} is a type reference.
   *
   * @param propertyType the type to check.
   * @return {@code true} if the value is a type reference, {@code false} otherwise.
   */
  public static boolean isTypeReference(final String propertyType) {
    return doesJsonReferenceStartWithPrefix(propertyType, RWADEF_TYPE_REFERENCE_PREFIX);
  }

  /**
   * Says if a {@code jsonReference} is a reference to a resource.
   *
   * @param jsonReference the reference to check.
   * @return {@code true} if the value is a resource reference, {@code false} otherwise.
   */
  public static boolean isResourceReference(final String jsonReference) {
    return doesJsonReferenceStartWithPrefix(jsonReference, RWADEF_RESOURCE_REFERENCE_PREFIX);
  }

  /**
   * Says if a {@code jsonReference} is a reference to a text.
   *
   * @param jsonReference the reference to check.
   * @return {@code true} if the value is a text reference, {@code false} otherwise.
   */
  public static boolean isTextReference(final String jsonReference) {
    return doesJsonReferenceStartWithPrefix(jsonReference, RWADEF_TEXT_REFERENCE_PREFIX);
  }

  /**
   * Says if a {@code jsonReference} is a reference to a component.
   *
   * @param jsonReference the reference to check.
   * @return {@code true} if the value is a component reference, {@code false} otherwise.
   */
  public static boolean isComponentReference(final String jsonReference) {
    // "#/components/" is also the start of every header component reference, so this returns true
    // for those as well.
    return doesJsonReferenceStartWithPrefix(jsonReference, RWADEF_COMPONENTS_REFERENCE_PREFIX);
  }

  /**
   * Says if a {@code jsonReference} is a reference to a header component.
   *
   * @param jsonReference the reference to check.
   * @return {@code true} if the value is a header component reference, {@code false} otherwise.
   */
  public static boolean isHeaderComponentReference(final String jsonReference) {
    return doesJsonReferenceStartWithPrefix(jsonReference, RWADEF_COMPONENT_HEADERS_PREFIX);
  }

  /**
   * A null reference is never a match. Only the prefix is checked, so "#/contract/types/" with
   * nothing after it still counts as a type reference.
   */
  private static boolean doesJsonReferenceStartWithPrefix(final String jsonReference, String prefix) {
    if (java.util.Objects.isNull(jsonReference)) {
      return false;
    }
    return jsonReference.startsWith(prefix);
  }
}
