package com.obletix.definitions.rwadef4.types;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The {@code file} type.
 */
public class FileDataType extends DataType<String> {

    /**
     * The minimum length of the file.
     */
    public Long minLength;

    /**
     * The maximum length of the file.
     */
    public Long maxLength;

    /**
     * The expected MimeTypes for the file.
     */
    public Set<String> fileTypes;

    /**
     * Creates a new {@code file} type.
     */
    public FileDataType() {
        super(Rwadef4Type.FILE.name());
    }

    /**
     * Returns a fresh `file` type; lengths and file types are not carried over.
     */
    @Override
    public DataType<String> newInstance() {
        return new FileDataType();
    }

    /**
     * Deprecated as {@code default} has no sense in {@code file} type.
     */
    @Override
    @Deprecated
    public FileDataType defaultValue(final String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    /**
     * Deprecated as {@code enumeration} has no sense in {@code file} type.
     */
    @Override
    @Deprecated
    public FileDataType enumeration(final List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    /**
     * Sets the minimum length.
     *
     * @param minLength the new min length.
     * @return current type.
     */
    public FileDataType minLength(final Long minLength) {
        this.minLength = minLength;
        return this;
    }

    /**
     * Sets the maximum length
     *
     * @param maxLength the new max length.
     * @return current type.
     */
    public FileDataType maxLength(final Long maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /**
     * Sets the expected MimeTypes
     *
     * @param fileTypes the new set of file types.
     * @return current type.
     */
    public FileDataType fileTypes(final Set<String> fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    /**
     * Adds the specified MimeTypes in the set of expected MimeTypes.
     *
     * @param fileTypesToAdd the set of file types.
     */
    public void addAllFileTypes(Set<String> fileTypesToAdd) {
        // With no set yet, a copy is made in insertion order, but only for a non-empty input. An
        // empty input leaves `fileTypes` null, so "no types" and "never set" stay distinct.
        if (Objects.isNull(fileTypes) && Objects.nonNull(fileTypesToAdd) && fileTypesToAdd.size() > 0) {
            this.fileTypes = new LinkedHashSet<>(fileTypesToAdd);
        } else if (Objects.nonNull(fileTypes) && Objects.nonNull(fileTypesToAdd)) {
            this.fileTypes.addAll(fileTypesToAdd);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // `super.clone` shares the set with the original, so it is replaced by a copy. Adding
        // types to the clone then leaves the original alone; the `Long` lengths are immutable and
        // can be shared.
        FileDataType clone = (FileDataType) super.clone();
        clone.fileTypes = this.fileTypes == null ? null : new LinkedHashSet<>(this.fileTypes);
        return clone;
    }
}
