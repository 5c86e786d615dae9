/*
 * Declares the two-way contract that each schema converter implements, pairing an OAS3 schema type
 * with an rwadef4 data type.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.Schema;

public interface SchemaConverter<S extends Schema, T extends DataType> {

    /**
     * Reading receives the element path used for messages and the location where the type is
     * declared.
     */
    TranslationResult<T> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper, S oas3Schema, ElementPath schemaFunctionalPath,
                                                  DataTypeDeclarationLocation dataTypeDeclarationLocation);

    /**
     * Writing receives the whole definition, so references can be resolved against it.
     */
    TranslationResult<S> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper, Definition definition, T rwadef4DataType);

}
