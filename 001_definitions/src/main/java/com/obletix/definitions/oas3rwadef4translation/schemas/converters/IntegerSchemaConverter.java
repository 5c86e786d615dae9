/*
 * Converts integer schemas to and from rwadef4 integer data types, carrying format, bounds,
 * default and enumeration. Formats go through NumberFormatConverterUtils. Bounds are held as
 * BigDecimal in OAS3 and BigInteger in rwadef4, while default and enumeration values pass through
 * long in both directions. Neither direction adds messages.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.IntegerDataType;
import com.obletix.definitions.rwadef4.utils.NumberFormat;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.IntegerSchema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Optional;
import java.util.stream.Collectors;

public class IntegerSchemaConverter implements SchemaConverter<IntegerSchema, IntegerDataType> {
    /**
     * An OAS3 format other than int8, int16, int32 or int64, such as "float", maps to empty and
     * leaves the format null instead of failing. Default and enumeration values become BigInteger
     * through longValue(), which drops any fraction, so a default of 2.9 becomes 2.
     */
    @Override
    public TranslationResult<IntegerDataType> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper, IntegerSchema oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {

        // A fractional bound is rounded inwards, so a minimum of 2.5 becomes 3 and a maximum of
        // -2.5 becomes -3.
        IntegerDataType integerDataType = new IntegerDataType()
                .format(Optional.ofNullable(oas3Schema.getFormat())
                        .flatMap(NumberFormatConverterUtils::convertOAS3IntegerFormatToRwadef4)
                        .orElse(null))
                .minimum(Optional.ofNullable(oas3Schema.getMinimum())
                        .map(minimum -> minimum.setScale(0, RoundingMode.CEILING).toBigInteger())
                        .orElse(null))
                .maximum(Optional.ofNullable(oas3Schema.getMaximum())
                        .map(maximum -> maximum.setScale(0, RoundingMode.FLOOR).toBigInteger())
                        .orElse(null))
                .defaultValue(Optional.ofNullable(oas3Schema.getDefault())
                        .map(number -> BigInteger.valueOf(number.longValue()))
                        .orElse(null))
                .enumeration(Optional.ofNullable(oas3Schema.getEnum())
                        .map(numbers -> numbers.stream().map(number -> BigInteger.valueOf(number.longValue())).collect(Collectors.toList()))
                        .orElse(null));

        return TranslationResult.of(integerDataType);
    }

    @Override
    public TranslationResult<IntegerSchema> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper, Definition definition, IntegerDataType rwadef4DataType) {

        // BigDecimal::new turns each BigInteger bound into an exact whole decimal. An rwadef4
        // format with no integer counterpart, such as FLOAT, gives a null OAS3 format. The cast
        // restores IntegerSchema from the base type that the fluent setters return.
        IntegerSchema integerSchema = (IntegerSchema) new IntegerSchema()
                .format(Optional.ofNullable(rwadef4DataType.format)
                        .flatMap(NumberFormatConverterUtils::convertRwadef4IntegerFormatToOAS3)
                        .orElse(null))
                .minimum(Optional.ofNullable(rwadef4DataType.minimum)
                        .map(BigDecimal::new)
                        .orElse(null))
                .maximum(Optional.ofNullable(rwadef4DataType.maximum)
                        .map(BigDecimal::new)
                        .orElse(null));

        // A null rwadef4 default is written as a null schema default.
        integerSchema.setDefault(Optional.ofNullable(rwadef4DataType.defaultValue)
                .map(BigInteger::longValue)
                .orElse(null));

        // The enum is set only when the data type has one, so a type without an enumeration leaves
        // the schema's enum unset instead of making it empty.
        if (rwadef4DataType.enumeration != null) {
            integerSchema.setEnum(rwadef4DataType.enumeration.stream()
                    .map(BigInteger::longValue)
                    .collect(Collectors.toList()));
        }

        return TranslationResult.of(integerSchema);
    }
}
