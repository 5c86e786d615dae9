/*
 * Immutable result of resolving an rwadef4 reference: the object it reached, the chain the
 * resolver followed to get there, and the same reference rewritten as an rwadef3 string.
 */
package com.obletix.definitions.rwadef3rwadef4translation.references;

import com.obletix.definitions.rwadef4.references.ReferenceChain;

public class MappedReference {

    public final Object target;
    public final ReferenceChain chain;
    public final String convertedReference;

    public MappedReference(Object target, ReferenceChain chain, String convertedReference) {
        this.target = target;
        this.chain = chain;
        this.convertedReference = convertedReference;
    }
}
