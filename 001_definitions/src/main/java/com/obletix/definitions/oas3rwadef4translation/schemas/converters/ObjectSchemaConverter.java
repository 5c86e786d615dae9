/*
 * Converts object schemas to and from rwadef4 object data types. Reading keeps a boolean
 * additionalProperties and drops a schema-valued one with a warning. It then maps the properties
 * through SchemaUtils and attaches each one into the object's properties, registering any
 * reference in the held registry. Writing copies additionalProperties, derives the required list
 * from the properties and adds the mapped property schemas. Property messages are carried into the
 * result in both directions.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas.converters;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.oas3rwadef4translation.Oas3ToRwadef4ConversionMessage;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceRegistry;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceUtils;
import com.obletix.definitions.oas3rwadef4translation.schemas.DataTypeDeclarationLocation;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaMapper;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaUtils;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ObjectSchemaConverter implements SchemaConverter<Schema<Object>, ObjectDataType> {

    private static final String ADDITIONAL_PROPERTIES_ATTRIBUTE_NAME = "additionalProperties";
    /**
     * Passed unchanged to ReferenceUtils for every property that is read. The no-argument
     * constructor leaves it null.
     */
    private ReferenceRegistry referenceRegistry;

    public ObjectSchemaConverter(ReferenceRegistry referenceRegistry) {
        this.referenceRegistry = referenceRegistry;
    }

    public ObjectSchemaConverter() {
        // Do nothing
    }

    @Override
    public TranslationResult<ObjectDataType> convertFromOAS3ToRwadef4(SchemaMapper schemaMapper, Schema<Object> oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {

        TranslationResult<ObjectDataType> translationResult = new TranslationResult<>();
        ObjectDataType objectDataType = new ObjectDataType();

        // A null additionalProperties leaves the data type's value untouched. A schema-valued one
        // is not translated but reported as a warning at the path ending in
        // "additionalProperties".
        if (Objects.nonNull(oas3Schema.getAdditionalProperties())) {
            if (oas3Schema.getAdditionalProperties() instanceof Boolean) {
                objectDataType.additionalProperties((Boolean) oas3Schema.getAdditionalProperties());
            } else {
                Oas3ToRwadef4ConversionMessage.ADDITIONAL_PROPERTIES_SCHEMA_IGNORED.addMessage(
                        translationResult,
                        schemaFunctionalPath.resolve(ADDITIONAL_PROPERTIES_ATTRIBUTE_NAME),
                        ValidationMessage.Type.warning);
            }
        }

        TranslationResult<List<DataType<?>>> propertiesTranslation = SchemaUtils.mapSchemaProperties(
                schemaMapper, oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);

        // Messages are copied before the properties are attached, so property problems are
        // reported even though the object itself is still returned.
        translationResult.addMessages(propertiesTranslation.getMessages());

        // Relies on the mapped property list being non-null. Properties are attached in the order
        // SchemaUtils returns them.
        propertiesTranslation.getResult().forEach(
                property -> ReferenceUtils.attachDataTypeAndRegisterEventualReference(
                        referenceRegistry, objectDataType.properties, property));

        // The result is set only after every property is attached, on the same result object that
        // already holds the warnings.
        translationResult.setResult(objectDataType);

        return translationResult;
    }

    @Override
    public TranslationResult<Schema<Object>> convertFromRwadef4ToOAS3(SchemaMapper schemaMapper, Definition definition, ObjectDataType rwadef4DataType) {

        Schema<Object> objectSchema = new ObjectSchema();
        // Copied as is, so a null value in rwadef4 leaves additionalProperties null in the schema.
        objectSchema.additionalProperties(rwadef4DataType.additionalProperties);

        // The required names are computed from the rwadef4 properties themselves, so they do not
        // depend on whether every property translates.
        List<String> requiredProperties = SchemaUtils.getRequiredPropertyNames(rwadef4DataType.properties);
        objectSchema.setRequired(requiredProperties);

        TranslationResult<Map<String, Schema>> propertiesTranslation = SchemaUtils.mapObjectDataTypeProperties(
                schemaMapper, definition, rwadef4DataType.properties);

        Map<String, Schema> propertiesResult = propertiesTranslation.getResult();

        // A null or empty property map leaves the schema's properties untouched.
        if (!EvalUtils.isNullOrEmpty(propertiesResult)) {
            propertiesResult.forEach(objectSchema::addProperties);
        }

        return TranslationResult.of(objectSchema).addMessages(propertiesTranslation.getMessages());
    }
}
