/*
 * Translates number data types between the rwadef30 and rwadef4 models in both directions. Each
 * method copies minimum, maximum, default value and enumeration across field by field, and sends
 * the optional format through the injected NumberFormatMapper. The result is built fresh with the
 * fluent setters and wrapped with TranslationResult.of, with no messages of its own added. The
 * functional path, definition and DataTypeMapper arguments are there to fit the DataTypeConverter
 * contract and are not read by either direction.
 */
package com.obletix.definitions.rwadef3rwadef4translation.datatypes.converters;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.types.NumberDataType;
import com.obletix.definitions.rwadef3rwadef4translation.datatypes.DataTypeMapper;
import com.obletix.definitions.rwadef3rwadef4translation.mappers.NumberFormatMapper;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Optional;

public class NumberDataTypeConverter
        implements DataTypeConverter<NumberDataType, com.obletix.definitions.rwadef4.types.NumberDataType> {

    /**
     * Used by both directions, so the mapper must handle format translation each way.
     */
    private final NumberFormatMapper numberFormatMapper;

    public NumberDataTypeConverter(NumberFormatMapper numberFormatMapper) {
        this.numberFormatMapper = numberFormatMapper;
    }


    @Override
    public TranslationResult<com.obletix.definitions.rwadef4.types.NumberDataType> convertFromRwadef30ToRwadef4(ElementPath dataTypeFunctionalPath, Definition definition, DataTypeMapper dataTypeMapper,
                                                                                                                NumberDataType dataType) {
        // A null format stays null because Optional.ofNullable skips the mapper, so the mapper
        // only ever sees a present format. Minimum and maximum go across exactly as given, with no
        // check that minimum is at most maximum.
        com.obletix.definitions.rwadef4.types.NumberDataType numberDataType= new com.obletix.definitions.rwadef4.types.NumberDataType()
            .minimum(dataType.minimum)
            .maximum(dataType.maximum)
            .format(
                Optional.ofNullable(dataType.format)
                    .map(numberFormatMapper::convertFromRwadef30ToRwadef4)
                    .orElse(null)
            )
            .defaultValue(dataType.defaultValue)
            .enumeration(dataType.enumeration);

        return TranslationResult.of(numberDataType);
    }

    @Override
    public TranslationResult<NumberDataType> convertFromRwadef4ToRwadef30(com.obletix.definitions.rwadef4.Definition definition, DataTypeMapper dataTypeMapper,
                                                                          com.obletix.definitions.rwadef4.types.NumberDataType dataType) {
        // Mirror of the forward conversion with the reverse format mapping. Any field added to one
        // model has to be copied in both methods, or a round trip silently drops it.
        NumberDataType numberDataType = new NumberDataType()
                .minimum(dataType.minimum)
                .maximum(dataType.maximum)
                .format(
                    Optional.ofNullable(dataType.format)
                        .map(numberFormatMapper::convertFromRwadef4ToRwadef30)
                        .orElse(null)
                )
                .defaultValue(dataType.defaultValue)
                .enumeration(dataType.enumeration);
        return TranslationResult.of(numberDataType);
    }
}
