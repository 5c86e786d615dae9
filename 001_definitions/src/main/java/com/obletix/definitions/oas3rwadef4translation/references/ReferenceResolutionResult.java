package com.obletix.definitions.oas3rwadef4translation.references;

import java.util.Optional;

/**
 * The outcome of resolving one OpenAPI 3 reference: either the rwadef 4 reference of its target,
 * or the reason why it has none.
 */
public class ReferenceResolutionResult {

    public enum InvalidReferenceReason {
        /** Well formed, but no converted component answers to it. */
        BROKEN,
        /** Not a JSON reference to an entry of the components section its kind expects. */
        MALFORMED
    }

    public final String oas3Reference;
    private final String rwadef4Reference;
    private final InvalidReferenceReason invalidReferenceReason;

    private ReferenceResolutionResult(String oas3Reference, String rwadef4Reference, InvalidReferenceReason invalidReferenceReason) {
        this.oas3Reference = oas3Reference;
        this.rwadef4Reference = rwadef4Reference;
        this.invalidReferenceReason = invalidReferenceReason;
    }

    static ReferenceResolutionResult resolved(String oas3Reference, String rwadef4Reference) {
        return new ReferenceResolutionResult(oas3Reference, rwadef4Reference, null);
    }

    static ReferenceResolutionResult invalid(String oas3Reference, InvalidReferenceReason reason) {
        return new ReferenceResolutionResult(oas3Reference, null, reason);
    }

    /**
     * Empty when the reference is invalid; {@link #getInvalidReferenceReason()} then says why.
     */
    public Optional<String> getRwadef4Reference() {
        return Optional.ofNullable(rwadef4Reference);
    }

    public Optional<InvalidReferenceReason> getInvalidReferenceReason() {
        return Optional.ofNullable(invalidReferenceReason);
    }
}
