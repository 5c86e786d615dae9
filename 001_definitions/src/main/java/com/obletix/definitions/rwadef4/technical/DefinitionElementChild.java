package com.obletix.definitions.rwadef4.technical;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obletix.definitions.rwadef4.utils.FunctionalPath;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.Optional;

/**
 * An element that knows its parent and the fragments it adds to the paths of its parent: the
 * technical fragment to the JSON reference, the functional one (a name, a path, a status) to the
 * path shown in messages.
 */
public interface DefinitionElementChild extends DefinitionElement {

    @JsonIgnore
    DefinitionElement getParent();

    void setParent(DefinitionElement parent);

    @JsonIgnore
    String getTechnicalPathFragment();

    void setTechnicalPathFragment(String technicalPathFragment);

    /**
     * Empty for elements that add nothing to the functional path.
     */
    @JsonIgnore
    Optional<String> getFunctionalPathFragment();

    @JsonIgnore
    default ElementPath getFunctionalPath() {
        return FunctionalPath.from(this);
    }

    /**
     * The parent's reference followed by the technical fragment.
     */
    @Override
    @JsonIgnore
    default String getJsonReference() {
        return getParent().getJsonReference() + "/" + getTechnicalPathFragment();
    }

    /**
     * Gives the child to the parent under the fragment and returns the child.
     */
    static <C extends DefinitionElementChild> C attach(DefinitionElement parent, String technicalPathFragment, C child) {
        if (child != null) {
            child.setParent(parent);
            child.setTechnicalPathFragment(technicalPathFragment);
        }
        return child;
    }
}
