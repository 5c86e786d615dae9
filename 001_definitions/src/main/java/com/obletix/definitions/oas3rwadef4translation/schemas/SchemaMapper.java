/*
 * Translates between swagger-parser schema objects and rwadef 4 data types in both directions.
 * mapToRwadef4 branches first on $ref, then on schema class or format, and calls itself for array
 * items and allOf properties. References found in nested positions go to the shared
 * ReferenceRegistry together with a setter, and are resolved only after the caller has converted
 * every component. mapToOas3 branches on the data type class and needs the finished definition to
 * look references up. Each nested conversion's messages are merged into the TranslationResult of
 * the schema that contains it.
 */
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
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BinarySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.DateSchema;
import io.swagger.v3.oas.models.media.DateTimeSchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Converts OpenAPI 3 schemas into rwadef 4 data types and back, handing each kind to its converter.
 * Kinds without a converter (string, boolean, date, array, composed schemas) are mapped here: a
 * string keeps its bounds, pattern, default and enum, an array its items, a composed schema its
 * members. The description is carried over for every kind but references.
 */
public class SchemaMapper {

    /**
     * Used both as the element path segment of the items schema and as the attribute name under
     * which an invalid items reference is reported.
     */
    private static final String ITEMS_ATTRIBUTE_NAME = "items";
    /**
     * The three composite names are passed to ReferenceUtils so that references in each list are
     * reported under the matching attribute.
     */
    private static final String ALL_OF_ATTRIBUTE_NAME = "allOf";
    private static final String ANY_OF_ATTRIBUTE_NAME = "anyOf";
    private static final String ONE_OF_ATTRIBUTE_NAME = "oneOf";

    /**
     * Shared with every ObjectSchemaConverter this class creates, so references in object
     * properties land in the same registry as those in arrays and composites.
     */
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
        // Checked before any kind, so a schema carrying $ref alongside other keywords becomes a
        // bare reference; the early return also means its description is not copied.
        if (oas3Schema.get$ref() != null) {
            return TranslationResult.of(new ReferenceDataType().type(oas3Schema.get$ref()));
        }
        TranslationResult<DataType<?>> translationResult;
        // The format test comes first because it applies to any schema class; without it an RFC
        // 2616 string would fall through to the plain string branch.
        if (oas3Schema instanceof DateTimeSchema || DateTimeSchemaConverter.OAS_DATETIME_FORMAT_RFC2616.equals(oas3Schema.getFormat())) {
            // swagger-parser reads an RFC 2616 date-time as a plain string schema: only its format is kept.
            DateTimeSchema dateTimeSchema = oas3Schema instanceof DateTimeSchema ? (DateTimeSchema) oas3Schema : new DateTimeSchema().format(oas3Schema.getFormat());
            // The raw cast widens the converter's specific result type to
            // TranslationResult<DataType<?>>.
            translationResult = (TranslationResult) new DateTimeSchemaConverter().convertFromOAS3ToRwadef4(this, dateTimeSchema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof BinarySchema) {
            translationResult = (TranslationResult) new FileSchemaConverter().convertFromOAS3ToRwadef4(this, oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof IntegerSchema) {
            translationResult = (TranslationResult) new IntegerSchemaConverter().convertFromOAS3ToRwadef4(this, (IntegerSchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof NumberSchema) {
            translationResult = (TranslationResult) new NumberSchemaConverter().convertFromOAS3ToRwadef4(this, (NumberSchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof DateSchema) {
            // Date and boolean carry no constraints here; only the description is added below.
            translationResult = TranslationResult.of(new DateDataType());
        } else if (oas3Schema instanceof BooleanSchema) {
            translationResult = TranslationResult.of(new BooleanDataType());
        } else if (oas3Schema instanceof ArraySchema) {
            translationResult = mapArraySchema((ArraySchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if (oas3Schema instanceof ComposedSchema) {
            translationResult = mapComposedSchema((ComposedSchema) oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        } else if ("string".equals(oas3Schema.getType())) {
            translationResult = TranslationResult.of(new StringDataType()
                    .minLength(EvalUtils.safeToLong(oas3Schema.getMinLength()))
                    .maxLength(EvalUtils.safeToLong(oas3Schema.getMaxLength()))
                    .pattern(oas3Schema.getPattern())
                    .defaultValue(EvalUtils.safeToString(oas3Schema.getDefault()))
                    .enumeration(oas3Schema.getEnum()));
        } else {
            // Any schema not claimed above, including one with no type, is converted as an object
            // with the shared registry.
            translationResult = (TranslationResult) new ObjectSchemaConverter(referenceRegistry).convertFromOAS3ToRwadef4(this, oas3Schema, schemaFunctionalPath, dataTypeDeclarationLocation);
        }
        // Runs for every branch except $ref, so the description is set in one place rather than in
        // each converter call.
        translationResult.getResult().description(oas3Schema.getDescription());
        return translationResult;
    }

    private TranslationResult<DataType<?>> mapArraySchema(ArraySchema oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {
        ArrayDataType arrayDataType = new ArrayDataType();
        TranslationResult<DataType<?>> translationResult = TranslationResult.of(arrayDataType);
        if (oas3Schema.getItems() != null) {
            // Items keep the declaration location of the array and get the path segment "items",
            // e.g. "...foo" becomes "...foo/items".
            TranslationResult<DataType<?>> itemsTranslation = mapToRwadef4(oas3Schema.getItems(), schemaFunctionalPath.resolve(ITEMS_ATTRIBUTE_NAME), dataTypeDeclarationLocation);
            // The setter arrayDataType::items lets a listener later swap an unresolvable items
            // reference for a fallback.
            ReferenceUtils.setDataTypeAttributeAndRegisterEventualReference(referenceRegistry, ITEMS_ATTRIBUTE_NAME, arrayDataType::items, itemsTranslation.getResult());
            // Warnings from the items conversion are merged into the array's result.
            translationResult.combineMessages(itemsTranslation);
        }
        return translationResult;
    }

    /**
     * The {@code $ref} members of allOf, anyOf or oneOf become the type's list of references, each
     * registered; the properties of an allOf's inline members become the allOf's properties.
     */
    private TranslationResult<DataType<?>> mapComposedSchema(ComposedSchema oas3Schema, ElementPath schemaFunctionalPath, DataTypeDeclarationLocation dataTypeDeclarationLocation) {
        // Only one list is converted, checked in the order allOf, anyOf, oneOf: a schema with both
        // allOf and anyOf keeps only allOf.
        if (oas3Schema.getAllOf() != null) {
            AllofDataType allofDataType = new AllofDataType();
            TranslationResult<DataType<?>> translationResult = TranslationResult.of(allofDataType);
            // $ref members are skipped here and added as references below, while inline members
            // contribute their properties; all inline members share schemaFunctionalPath, so equal
            // property names in two members get the same path.
            oas3Schema.getAllOf().stream().filter(member -> member.get$ref() == null).forEach(member -> {
                TranslationResult<List<DataType<?>>> propertiesTranslation = SchemaUtils.mapSchemaProperties(this, member, schemaFunctionalPath, dataTypeDeclarationLocation);
                propertiesTranslation.getResult().forEach(property -> ReferenceUtils.attachDataTypeAndRegisterEventualReference(referenceRegistry, allofDataType.properties, property));
                translationResult.combineMessages(propertiesTranslation);
            });
            ReferenceUtils.addCompositeReferencesAndRegister(referenceRegistry, allofDataType, ALL_OF_ATTRIBUTE_NAME, oas3Schema.getAllOf(), allofDataType.allOf);
            return translationResult;
        } else if (oas3Schema.getAnyOf() != null) {
            AnyofDataType anyofDataType = new AnyofDataType();
            // Unlike allOf, no properties are gathered here and the result starts with no
            // messages.
            ReferenceUtils.addCompositeReferencesAndRegister(referenceRegistry, anyofDataType, ANY_OF_ATTRIBUTE_NAME, oas3Schema.getAnyOf(), anyofDataType.anyOf);
            return TranslationResult.of(anyofDataType);
        }
        OneofDataType oneofDataType = new OneofDataType();
        // safeNullList guards this branch, which is also reached when none of the three lists is
        // set.
        ReferenceUtils.addCompositeReferencesAndRegister(referenceRegistry, oneofDataType, ONE_OF_ATTRIBUTE_NAME, EvalUtils.safeNullList(oas3Schema.getOneOf()), oneofDataType.oneOf);
        return TranslationResult.of(oneofDataType);
    }

    /**
     * A reference data type becomes a {@code $ref} to the schema named after its target, which must
     * resolve in the given definition.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TranslationResult<Schema> mapToOas3(Definition definition, DataType<?> rwadef4DataType) {
        // Returned directly, so a reference gets no description, mirroring mapToRwadef4.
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
            // An array without items converts to an ArraySchema with no items.
            if (arrayDataType.items != null) {
                TranslationResult<Schema> itemsTranslation = mapToOas3(definition, arrayDataType.items);
                arraySchema.setItems(itemsTranslation.getResult());
                translationResult.combineMessages(itemsTranslation);
            }
        } else if (rwadef4DataType instanceof AllofDataType) {
            AllofDataType allofDataType = (AllofDataType) rwadef4DataType;
            ComposedSchema composedSchema = new ComposedSchema();
            translationResult = TranslationResult.of(composedSchema);
            // References are listed first and one inline member follows. For example allOf [$ref
            // A, {x}, {y}] converted to rwadef 4 and back gives allOf [$ref A, {x, y}].
            composedSchema.setAllOf(mapCompositeReferencesToOas3(definition, allofDataType.allOf));
            if (!allofDataType.properties.isEmpty()) {
                TranslationResult<Map<String, Schema>> propertiesTranslation = SchemaUtils.mapObjectDataTypeProperties(this, definition, allofDataType.properties);
                Schema<Object> inlineMember = new ObjectSchema().properties(propertiesTranslation.getResult());
                // Null when no property is required, so no empty required list is written.
                inlineMember.setRequired(SchemaUtils.getRequiredPropertyNames(allofDataType.properties));
                composedSchema.addAllOfItem(inlineMember);
                translationResult.combineMessages(propertiesTranslation);
            }
        } else if (rwadef4DataType instanceof AnyofDataType) {
            // anyOf and oneOf carry only references, so each entry becomes a $ref schema.
            translationResult = TranslationResult.of(new ComposedSchema().anyOf(mapCompositeReferencesToOas3(definition, ((AnyofDataType) rwadef4DataType).anyOf)));
        } else if (rwadef4DataType instanceof OneofDataType) {
            translationResult = TranslationResult.of(new ComposedSchema().oneOf(mapCompositeReferencesToOas3(definition, ((OneofDataType) rwadef4DataType).oneOf)));
        } else if (rwadef4DataType instanceof StringDataType) {
            StringDataType stringDataType = (StringDataType) rwadef4DataType;
            StringSchema stringSchema = new StringSchema();
            // Lengths are narrowed with Long::intValue, which keeps the low 32 bits: 4294967301
            // (2^32 + 5) becomes 5.
            stringSchema.minLength(EvalUtils.ifNotNull(stringDataType.minLength, Long::intValue))
                    .maxLength(EvalUtils.ifNotNull(stringDataType.maxLength, Long::intValue))
                    .pattern(stringDataType.pattern);
            stringSchema.setDefault(stringDataType.defaultValue);
            stringSchema.setEnum(stringDataType.enumeration);
            translationResult = TranslationResult.of(stringSchema);
        } else {
            // Any data type not matched above becomes an unconstrained string schema that keeps
            // only its description.
            translationResult = TranslationResult.of(new StringSchema());
        }
        translationResult.getResult().setDescription(rwadef4DataType.description);
        return translationResult;
    }

    private List<Schema> mapCompositeReferencesToOas3(Definition definition, List<String> references) {
        // Each reference string is wrapped in a ReferenceDataType so it takes the reference branch
        // of mapToOas3; only the schema is kept from each result.
        return references.stream().map(reference -> mapToOas3(definition, new ReferenceDataType().type(reference)).getResult()).collect(Collectors.toList());
    }
}
