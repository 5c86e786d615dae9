/*
 * Applies a caller's action to the responses of a definition. It first handles each inline
 * Response of each operation of each contract resource, skipping responses given by reference, and
 * then every response in the components. forEachResponse builds a one-shot instance holding the
 * definition and the action and runs the walk.
 */
package com.obletix.definitions.rwadef4.utils;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseOrReference;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Utility class to act on RWADef Response.
 * Will apply action to inline responses from contract and all responses from components.
 */
public class Rwadef4ResponseActions {

  /**
   * Only a Response instance counts as inline. The cast in CAST_TO_RESPONSE relies on this filter
   * running first.
   */
  private static final Predicate<ResponseOrReference> IS_INLINE_RESPONSE = responseOrReference -> responseOrReference instanceof Response;
  private static final Function<ResponseOrReference, Response> CAST_TO_RESPONSE = responseOrReference -> (Response) responseOrReference;

  private final Definition definitionToParse;
  private final Consumer<Response> action;

  private Rwadef4ResponseActions(Definition definitionToParse, Consumer<Response> action) {
    this.definitionToParse = definitionToParse;
    this.action = action;
  }

  private void applyActionToAllResponses() {
    definitionToParse.contract.resources.values().forEach(resource -> resource.operations.values().forEach(operation -> operation.responses.values()
        .stream()
        .filter(IS_INLINE_RESPONSE)
        .map(CAST_TO_RESPONSE)
        .forEach(action)));
    // Component responses go to the action with no inline check.
    definitionToParse.components.responses.values().forEach(action);
  }

  public static void forEachResponse(Definition definitionToParse, Consumer<Response> action) {
    new Rwadef4ResponseActions(definitionToParse, action).applyActionToAllResponses();
  }
}
