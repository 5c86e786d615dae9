/*
 * Copies the string data type's constraints, which are minimum and maximum length, pattern,
 * default value and enumeration, between the two models in both directions without transforming
 * them. Each direction builds a fresh target with the fluent setters and wraps it with
 * TranslationResult.of, adding no messages. The functional path, definition and DataTypeMapper
 * arguments are only part of the DataTypeConverter contract.
 */
package com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.types.StringDataType;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.DataTypeMapper;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

public class StringDataTypeConverter
        implements DataTypeConverter<StringDataType, com.obletix.definitions.rwadef4.types.StringDataType> {

    @Override
    public TranslationResult<com.obletix.definitions.rwadef4.types.StringDataType> convertFromRwadef30ToRwadef4(ElementPath dataTypeFunctionalPath, Definition definition, DataTypeMapper dataTypeMapper,
                                                                                                                StringDataType dataType) {
        // No check is made that minLength is at most maxLength or that the pattern is well formed.
        // The values pass across exactly as they stand in the source.
        com.obletix.definitions.rwadef4.types.StringDataType stringDataType = new com.obletix.definitions.rwadef4.types.StringDataType()
            .minLength(dataType.minLength)
            .maxLength(dataType.maxLength)
            .pattern(dataType.pattern)
            .defaultValue(dataType.defaultValue)
            .enumeration(dataType.enumeration);
        return TranslationResult.of(stringDataType);
    }

    @Override
    public TranslationResult<StringDataType> convertFromRwadef4ToRwadef30(com.obletix.definitions.rwadef4.Definition definition, DataTypeMapper dataTypeMapper,
                                                                          com.obletix.definitions.rwadef4.types.StringDataType dataType) {
        // The reverse direction copies the same five fields. Keeping both methods in step is what
        // lets a string type survive a round trip unchanged.
        StringDataType stringDataType = new StringDataType()
                .minLength(dataType.minLength)
                .maxLength(dataType.maxLength)
                .pattern(dataType.pattern)
                .defaultValue(dataType.defaultValue)
                .enumeration(dataType.enumeration);
        return TranslationResult.of(stringDataType);
    }
}
