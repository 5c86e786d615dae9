/*
 * Models the rwadef3 file kind: a text-valued type whose type string is fixed to "file", with
 * optional size bounds and accepted file types, each set by a setter that returns this for
 * chaining.
 */
package com.obletix.definitions.rwadef30.model.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;

import java.util.List;

/**
 * The {@code file} type, with optional length bounds and expected media types.
 */
public class FileDataType extends DataType<String> {

    public Long minLength;
    public Long maxLength;
    /**
     * Jackson omits this list from JSON when it is null or empty; DataTypeMapper copies it into a
     * LinkedHashSet for rwadef4, so duplicates collapse there and the first-seen order is kept.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> fileTypes;

    public FileDataType() {
        super(Rwadef3Types.FILE.lowerCaseName());
    }

    @Override
    public DataType<String> newInstance() {
        return new FileDataType();
    }

    public FileDataType minLength(Long minLength) {
        this.minLength = minLength;
        return this;
    }

    public FileDataType maxLength(Long maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public FileDataType fileTypes(List<String> fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }
}
