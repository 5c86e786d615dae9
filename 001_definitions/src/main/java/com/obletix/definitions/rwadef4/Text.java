package com.obletix.definitions.rwadef4;

import com.obletix.definitions.rwadef4.technical.AbstractDefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;

import java.util.Optional;

/**
 * A titled text of the contract.
 */
public class Text extends AbstractDefinitionElementChild implements SectionElement {

    public String title;

    /**
     * The JSON reference of the section.
     */
    public String section;

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.ofNullable(title);
    }
}
