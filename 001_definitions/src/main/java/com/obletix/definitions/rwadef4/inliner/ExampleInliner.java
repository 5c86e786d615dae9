/*
 * Marks ExampleReference elements as the references the base inliner should inline, and empties
 * the definition's component examples when the base inliner removes components.
 */
package com.obletix.definitions.rwadef4.inliner;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;

public class ExampleInliner extends AbstractReferenceInliner {

    @Override
    protected boolean isAReferenceToComponentToBeInlined(ReferenceElement elementValue) {
        return elementValue instanceof ExampleReference;
    }

    @Override
    protected void removeComponents(Definition apiDefinition) {
        apiDefinition.components.examples.clear();
    }
}
