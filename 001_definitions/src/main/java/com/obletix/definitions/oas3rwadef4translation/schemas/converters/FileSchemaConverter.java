/*
 * Converts file data types to and from OAS3 binary schemas, carrying only the minimum and maximum
 * length. Neither direction adds messages.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.google.common.primitives.Ints;
import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.FileDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.BinarySchema;
import io.swagger.v3.oas.models.media.Schema;

import java.util.Optional;

/**
 * Typed on Schema<byte[]>, so any byte-array schema can be read, while writing always produces a
 * BinarySchema.
 */
public class FileSchemaConverter implements SchemaConverter<Schema<byte[]>, FileDataType> {

    @Override
    public TranslationResult<FileDataType> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper,
                                                                    Schema<byte[]> oas3Schema, ElementPath schemaFunctionalPath,
                                                                    DataTypeDeclarationLocation dataTypeDeclarationLocation) {

        // OAS3 lengths are Integer and rwadef4 lengths are long, so widening always succeeds. A
        // missing bound stays null.
        FileDataType fileDataType = new FileDataType()
                .minLength(Optional.ofNullable(oas3Schema.getMinLength())
                        .map(Integer::longValue)
                        .orElse(null))
                .maxLength(Optional.ofNullable(oas3Schema.getMaxLength())
                        .map(Integer::longValue)
                        .orElse(null));

        return TranslationResult.of(fileDataType);
    }

    @Override
    public TranslationResult<Schema<byte[]>> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper,
                                                                      Definition definition, FileDataType rwadef4DataType) {

        // Narrowing back uses Ints.checkedCast, which throws IllegalArgumentException for a length
        // outside the int range, for example a maxLength of 3000000000. The cast to BinarySchema
        // is needed because the fluent setters return the base Schema type.
        BinarySchema fileSchema = (BinarySchema) new BinarySchema()
                .minLength(Optional.ofNullable(rwadef4DataType.minLength)
                        .map(Ints::checkedCast)
                        .orElse(null))
                .maxLength(Optional.ofNullable(rwadef4DataType.maxLength)
                        .map(Ints::checkedCast)
                        .orElse(null));

        return TranslationResult.of(fileSchema);
    }
}
