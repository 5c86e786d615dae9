/*
 * Builds an ElementPath for a definition element by walking up its parent chain and collecting
 * each child's optional functional path fragment. Fragments are pushed onto the front of a deque,
 * so the root-most fragment comes first. They are then folded into one path: the first fragment
 * starts it, and each later one is resolved onto it.
 */
package com.obletix.definitions.rwadef4.utils;

import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.ArrayDeque;
import java.util.Deque;

public class FunctionalPath {

  public static ElementPath from(DefinitionElementChild definitionElementChild) {
    Deque<FunctionalPathElement> functionalPathTokens = new ArrayDeque<>();
    DefinitionElement currentElement = definitionElementChild;
    // The given element is always visited. The walk stops at the first parent that is not a
    // DefinitionElementChild, and elements without a fragment add nothing.
    do {
      DefinitionElementChild currentChild = (DefinitionElementChild) currentElement;
      currentChild.getFunctionalPathFragment().ifPresent(token -> functionalPathTokens.addFirst(new FunctionalPathSimpleElement(token)));
      currentElement = currentChild.getParent();
    } while (currentElement instanceof DefinitionElementChild);

    return asElementPath(functionalPathTokens);
  }

  private static ElementPath asElementPath(Deque<FunctionalPathElement> tokens) {
    // If no element in the chain has a fragment, the result is an empty ElementPath.
    if (tokens.size() == 0) { return new ElementPath(); }

    FunctionalPathElement firstElement = tokens.pop();
    ElementPath elementPath = firstElement.asElementPath();
    while (!tokens.isEmpty()) {
      FunctionalPathElement element = tokens.pop();
      elementPath = element.resolve(elementPath);
    }

    return elementPath;
  }

  private interface FunctionalPathElement {
    ElementPath asElementPath();
    ElementPath resolve(ElementPath parent);
  }

  private static class FunctionalPathSimpleElement implements FunctionalPathElement {

    String name;

    FunctionalPathSimpleElement(String name) {
      this.name = name;
    }

    @Override
    public ElementPath asElementPath() { return new ElementPath(name); }

    @Override
    public ElementPath resolve(ElementPath parent) { return parent.resolve(name); }
  }
}
