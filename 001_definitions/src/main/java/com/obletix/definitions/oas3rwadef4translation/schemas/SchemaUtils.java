package com.obletix.definitions.oas3rwadef4translation.schemas;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.Schema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Helpers shared by the schema converters: object properties both ways, and the fallback put in
 * place of a data type reference that can't be resolved.
 */
public class SchemaUtils {

    /**
     * {@code #/components/schemas}, the parent of every OpenAPI 3 schema reference.
     */
    public static final JsonReference OAS3_SCHEMAS_JSON_REFERENCE = new JsonReference("components", "schemas");

    private static final String PROPERTIES_ATTRIBUTE_NAME = "properties";

    private SchemaUtils() {
    }

    /**
     * An object type that keeps the name, description and required flag of the unresolvable
     * reference; only the link to the target is lost.
     */
    public static DataType<?> createFallbackDataType(DataType<?> dataType) {
        return new ObjectDataType()
                .name(dataType.name)
                .description(dataType.description)
                .required(dataType.required);
    }

    /**
     * Converts the properties of an object schema in their declaration order, each named after its
     * key and required when the schema's required list names it.
     */
    public static TranslationResult<List<DataType<?>>> mapSchemaProperties(SchemaMapper schemaMapper, Schema<?> oas3Schema, ElementPath schemaFunctionalPath,
                                                                          DataTypeDeclarationLocation dataTypeDeclarationLocation) {
        List<String> requiredPropertyNames = EvalUtils.safeNullList(oas3Schema.getRequired());
        TranslationResult<List<DataType<?>>> translationResult = TranslationResult.of(new ArrayList<>());
        EvalUtils.safeNullMap(oas3Schema.getProperties()).forEach((propertyName, propertySchema) -> {
            TranslationResult<DataType<?>> propertyTranslation = schemaMapper.mapToRwadef4(propertySchema,
                    schemaFunctionalPath.resolve(PROPERTIES_ATTRIBUTE_NAME).resolve(propertyName), dataTypeDeclarationLocation);
            propertyTranslation.getResult().name(propertyName).required(requiredPropertyNames.contains(propertyName));
            translationResult.getResult().add(propertyTranslation.getResult());
            translationResult.combineMessages(propertyTranslation);
        });
        return translationResult;
    }

    /**
     * The names of the required properties, or null when there are none (OpenAPI 3 forbids an
     * empty required list).
     */
    public static List<String> getRequiredPropertyNames(UuidMap<DataType<?>> properties) {
        List<String> requiredPropertyNames = properties.values().stream()
                .filter(property -> Boolean.TRUE.equals(property.required))
                .map(property -> property.name)
                .collect(Collectors.toList());
        return requiredPropertyNames.isEmpty() ? null : requiredPropertyNames;
    }

    /**
     * Converts the properties of an object type into schemas keyed by property name, in the
     * properties' order.
     */
    public static TranslationResult<Map<String, Schema>> mapObjectDataTypeProperties(SchemaMapper schemaMapper, Definition definition, UuidMap<DataType<?>> properties) {
        TranslationResult<Map<String, Schema>> translationResult = TranslationResult.of(new LinkedHashMap<>());
        properties.values().forEach(property -> {
            TranslationResult<Schema> propertyTranslation = schemaMapper.mapToOas3(definition, property);
            translationResult.getResult().put(property.name, propertyTranslation.getResult());
            translationResult.combineMessages(propertyTranslation);
        });
        return translationResult;
    }
}
