/*
 * Converts time data types between the two models, where the only fields carried are the default
 * value and the enumeration. Both directions copy these two into a fresh target and wrap it with
 * TranslationResult.of without adding messages. The path, definition and mapper arguments are not
 * read.
 */
package com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.types.TimeDataType;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.DataTypeMapper;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

public class TimeDataTypeConverter
        implements DataTypeConverter<TimeDataType, com.obletix.definitions.rwadef4.types.TimeDataType> {

    @Override
    public TranslationResult<com.obletix.definitions.rwadef4.types.TimeDataType> convertFromRwadef30ToRwadef4(ElementPath dataTypeFunctionalPath, Definition definition, DataTypeMapper dataTypeMapper,
                                                                                                              TimeDataType dataType) {
        // Any other field on the source time type is not carried over by this conversion.
        com.obletix.definitions.rwadef4.types.TimeDataType timeDataType = new com.obletix.definitions.rwadef4.types.TimeDataType()
            .defaultValue(dataType.defaultValue)
            .enumeration(dataType.enumeration);
        return TranslationResult.of(timeDataType);
    }

    @Override
    public TranslationResult<TimeDataType> convertFromRwadef4ToRwadef30(com.obletix.definitions.rwadef4.Definition definition, DataTypeMapper dataTypeMapper,
                                                                        com.obletix.definitions.rwadef4.types.TimeDataType dataType) {
        // Reverse of the forward conversion, with the same two fields.
        TimeDataType timeDataType = new TimeDataType()
                .defaultValue(dataType.defaultValue)
                .enumeration(dataType.enumeration);
        return TranslationResult.of(timeDataType);
    }
}
