/*
 * Writes rwadef4 reference data types as OAS3 $ref schemas. The reverse direction is unsupported
 * and throws UnsupportedOperationException. The reference is resolved recursively through the
 * definition to its final target, and the target's name is appended to the shared schemas
 * reference root.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaUtils;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.references.ReferenceChain;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.Schema;

import java.util.Optional;

public class ReferenceDataTypeConverter implements SchemaConverter<Schema<Object>, ReferenceDataType> {

    @Override
    public TranslationResult<ReferenceDataType> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper, Schema<Object> oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TranslationResult<Schema<Object>> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper, Definition definition, ReferenceDataType rwadef4DataType) {

        Optional<ReferenceChain> referenceChain = ReferenceResolver.resolveRwadef4Reference(definition, rwadef4DataType,
                ReferenceResolver.RecursivenessOption.RECURSIVE);
        // An unresolvable reference is not reported as a message: it throws, because this step
        // expects references to have been validated already.
        if (!referenceChain.isPresent()) {
            throw new RuntimeException("References should have been validated at parsing step");
        }

        // The resulting schema carries only $ref and none of the data type's other attributes.
        String oas3JsonReference = getOas3JsonReferenceToReferenceChainTarget(referenceChain.get());
        Schema<Object> referenceSchema = new Schema<>();
        referenceSchema.$ref(oas3JsonReference);

        return TranslationResult.of(referenceSchema);
    }

    /**
     * The chain target is cast to DataType to read its name, so a target named Pet gives the
     * schemas root resolved with Pet. A target of any other type throws ClassCastException.
     */
    private String getOas3JsonReferenceToReferenceChainTarget(ReferenceChain referenceChain) {
        return SchemaUtils.OAS3_SCHEMAS_JSON_REFERENCE
                .resolve(((DataType) referenceChain.target).name)
                .toString();
    }
}
