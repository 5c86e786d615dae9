package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.utils.model.RwadefDefinition;
import com.obletix.definitions.utils.utilitary.VersionComparatorUtils;

/**
 * Version 3 of Restlet web api definition format
 */
@JsonPropertyOrder({"specVersion", "info", "endpoints", "contract"})
public class Definition implements RwadefDefinition {

    /**
     * Lowest definition specVersion this version can parse
     */
    private static final String LOWEST_SPEC_VERSION = "3.0.0";

    /**
     * Higher definition specVersion this version can parse
     */
    public static final String HIGHEST_SPEC_VERSION = "3.0.2";

    // Null after the no-argument constructor; newDefinition sets it to the highest version.
    public String specVersion;
    public Info info = new Info();
    public Contract contract = new Contract();

    // Leaves specVersion null; use newDefinition to get a usable default.
    @Deprecated
    public Definition() {
        //for object mapper
    }

    /**
     * Constructs a new instance setting the default specVersion which is the highest supported specVersion
     *
     * @return the new definition
     */
    public static Definition newDefinition() {
        Definition definition = new Definition();
        definition.specVersion = HIGHEST_SPEC_VERSION;
        return definition;
    }

    public String specVersion() {
        return specVersion;
    }

    @JsonSetter("specVersion")
    public Definition specVersion(String specVersion) {
        // Both bounds are inclusive: 3.0.0 and 3.0.2 pass, and anything outside throws before the
        // field is assigned.
        if (VersionComparatorUtils.is(specVersion).lowerThan(LOWEST_SPEC_VERSION)) {
            throw new RuntimeException("Invalid specVersion: " + specVersion + ". Lower than lowest version:" + LOWEST_SPEC_VERSION);
        }
        if (VersionComparatorUtils.is(specVersion).greaterThan(HIGHEST_SPEC_VERSION)) {
            throw new RuntimeException("Invalid specVersion: " + specVersion + ". Greater than higher version:" + HIGHEST_SPEC_VERSION);
        }
        this.specVersion = specVersion;
        return this;
    }

    ///////////////////////////////////////////
    // Setters that ensure not null
    ///////////////////////////////////////////

    public Definition contract(Contract contract) {
        // Null becomes a fresh empty instance, so contract and info stay non-null when set through
        // these setters.
        this.contract = contract != null ? contract : new Contract();
        return this;
    }

    public Definition info(Info info) {
        this.info = info != null ? info : new Info();
        return this;
    }
}
