package com.obletix.definitions.oas3rwadef4translation.schemas;

import com.obletix.definitions.oas3rwadef4translation.references.ReferenceRegistry;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceUtils;
import com.obletix.definitions.oas3rwadef4translation.schemas.converters.DateTimeSchemaConverter;
import com.obletix.definitions.oas3rwadef4translation.schemas.converters.FileSchemaConverter;
import com.obletix.definitions.oas3rwadef4translation.schemas.converters.IntegerSchemaConverter;
import com.obletix.definitions.oas3rwadef4translation.schemas.converters.NumberSchemaConverter;
import com.obletix.definitions.oas3rwadef4translation.schemas.converters.ObjectSchemaConverter;
import com.obletix.definitions.oas3rwadef4translation.schemas.converters.ReferenceDataTypeConverter;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.AnyofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.BooleanDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.DateDataType;
import com.obletix.definitions.rwadef4.types.DatetimeDataType;
import com.obletix.definitions.rwadef4.types.FileDataType;
import com.obletix.definitions.rwadef4.types.IntegerDataType;
import com.obletix.definitions.rwadef4.types.NumberDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BinarySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.DateSchema;
import io.swagger.v3.oas.models.media.DateTimeSchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;

/**
 * Converts OpenAPI 3 schemas into rwadef 4 data types and back, handing each kind to its converter.
 * Kinds without a converter (string, boolean, date, array, composed schemas) get the plain type
 * that matches them here: only an array's items are carried over. The description is carried over
 * for every kind but references.
 */
public class SchemaMapper {

    private static final String ITEMS_ATTRIBUTE_NAME = "items";

    private final ReferenceRegistry referenceRegistry;

    /**
     * @param referenceRegistry where the references met in nested schemas (properties, items) are
     *                          registered; the caller resolves them once every component is converted.
     */
    public SchemaMapper(ReferenceRegistry referenceRegistry) {
        this.referenceRegistry = referenceRegistry;
    }

    /**
     * A {@code $ref} becomes a reference data type that still holds the OpenAPI 3 reference; whoever
     * attaches it registers it (see {@link ReferenceUtils}). A schema of no known kind is taken for an
     * object.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TranslationResult<DataType<?>> mapToRwadef4(Schema oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {
        if (oas3Schema.get$ref() != null) {
            return TranslationResult.of(new ReferenceDataType().type(oas3Schema.get$ref()));
        }
        TranslationResult<DataType<?>> translationResult;
        if (oas3Schema instanceof DateTimeSchema) {
            translationResult = (TranslationResult) new DateTimeSchemaConverter().convertFromOAS3ToRwadef4(this, (DateTimeSchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof BinarySchema) {
            translationResult = (TranslationResult) new FileSchemaConverter().convertFromOAS3ToRwadef4(this, oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof IntegerSchema) {
            translationResult = (TranslationResult) new IntegerSchemaConverter().convertFromOAS3ToRwadef4(this, (IntegerSchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof NumberSchema) {
            translationResult = (TranslationResult) new NumberSchemaConverter().convertFromOAS3ToRwadef4(this, (NumberSchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof DateSchema) {
            translationResult = TranslationResult.of(new DateDataType());
        } else if (oas3Schema instanceof BooleanSchema) {
            translationResult = TranslationResult.of(new BooleanDataType());
        } else if (oas3Schema instanceof ArraySchema) {
            translationResult = mapArraySchema((ArraySchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof ComposedSchema) {
            ComposedSchema composedSchema = (ComposedSchema) oas3Schema;
            translationResult = TranslationResult.of(composedSchema.getAllOf() != null ? new AllofDataType()
                    : composedSchema.getAnyOf() != null ? new AnyofDataType() : new OneofDataType());
        } else if ("string".equals(oas3Schema.getType())) {
            translationResult = TranslationResult.of(new StringDataType());
        } else {
            translationResult = (TranslationResult) new ObjectSchemaConverter(referenceRegistry).convertFromOAS3ToRwadef4(this, oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        }
        translationResult.getResult().description(oas3Schema.getDescription());
        return translationResult;
    }

    private TranslationResult<DataType<?>> mapArraySchema(ArraySchema oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {
        ArrayDataType arrayDataType = new ArrayDataType();
        TranslationResult<DataType<?>> translationResult = TranslationResult.of(arrayDataType);
        if (oas3Schema.getItems() != null) {
            TranslationResult<DataType<?>> itemsTranslation = mapToRwadef4(oas3Schema.getItems(), schemaFunctionalPath.resolve(ITEMS_ATTRIBUTE_NAME), dataTypeDeclarationLocation);
            ReferenceUtils.setDataTypeAttributeAndRegisterEventualReference(referenceRegistry, ITEMS_ATTRIBUTE_NAME, arrayDataType::items, itemsTranslation.getResult());
            translationResult.combineMessages(itemsTranslation);
        }
        return translationResult;
    }

    /**
     * A reference data type becomes a {@code $ref} to the schema named after its target, which must
     * resolve in the given definition.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TranslationResult<Schema> mapToOas3(Definition definition, DataType<?> rwadef4DataType) {
        if (rwadef4DataType instanceof ReferenceDataType) {
            return (TranslationResult) new ReferenceDataTypeConverter().convertFromRwadef4ToOAS3(this, definition, (ReferenceDataType) rwadef4DataType);
        }
        TranslationResult<Schema> translationResult;
        if (rwadef4DataType instanceof DatetimeDataType) {
            translationResult = (TranslationResult) new DateTimeSchemaConverter().convertFromRwadef4ToOAS3(this, definition, (DatetimeDataType) rwadef4DataType);
        } else if (rwadef4DataType instanceof FileDataType) {
            translationResult = (TranslationResult) new FileSchemaConverter().convertFromRwadef4ToOAS3(this, definition, (FileDataType) rwadef4DataType);
        } else if (rwadef4DataType instanceof IntegerDataType) {
            translationResult = (TranslationResult) new IntegerSchemaConverter().convertFromRwadef4ToOAS3(this, definition, (IntegerDataType) rwadef4DataType);
        } else if (rwadef4DataType instanceof NumberDataType) {
            translationResult = (TranslationResult) new NumberSchemaConverter().convertFromRwadef4ToOAS3(this, definition, (NumberDataType) rwadef4DataType);
        } else if (rwadef4DataType instanceof ObjectDataType) {
            translationResult = (TranslationResult) new ObjectSchemaConverter(referenceRegistry).convertFromRwadef4ToOAS3(this, definition, (ObjectDataType) rwadef4DataType);
        } else if (rwadef4DataType instanceof DateDataType) {
            translationResult = TranslationResult.of(new DateSchema());
        } else if (rwadef4DataType instanceof BooleanDataType) {
            translationResult = TranslationResult.of(new BooleanSchema());
        } else if (rwadef4DataType instanceof ArrayDataType) {
            ArrayDataType arrayDataType = (ArrayDataType) rwadef4DataType;
            ArraySchema arraySchema = new ArraySchema();
            translationResult = TranslationResult.of(arraySchema);
            if (arrayDataType.items != null) {
                TranslationResult<Schema> itemsTranslation = mapToOas3(definition, arrayDataType.items);
                arraySchema.setItems(itemsTranslation.getResult());
                translationResult.combineMessages(itemsTranslation);
            }
        } else if (rwadef4DataType instanceof AllofDataType || rwadef4DataType instanceof AnyofDataType || rwadef4DataType instanceof OneofDataType) {
            translationResult = TranslationResult.of(new ComposedSchema());
        } else {
            translationResult = TranslationResult.of(new StringSchema());
        }
        translationResult.getResult().setDescription(rwadef4DataType.description);
        return translationResult;
    }
}
