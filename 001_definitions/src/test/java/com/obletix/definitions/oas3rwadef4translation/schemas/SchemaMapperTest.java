/*
 * Tests SchemaMapper in both directions on the component schemas of /oas3/components.yaml. Setup
 * converts each schema to a rwadef4 DataType, names it after its component key and hands it to
 * ReferenceUtils with the shared registry, which adds it to the definition's types. Setup then
 * resolves the registered references once. Messages from every step gather in one
 * TranslationResult. The tests look up converted types by name, check warnings by code and element
 * path, and map types back to OAS3 schemas with mapToOas3.
 */
package com.obletix.definitions.oas3rwadef4translation.schemas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obletix.definitions.oas3rwadef4translation.Oas3ToRwadef4ConversionMessage;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceRegistry;
import com.obletix.definitions.oas3rwadef4translation.references.ReferenceUtils;
import com.obletix.definitions.openapi30.deserializer.OpenApi30Mapper;
import com.obletix.definitions.openapi30.deserializer.overrides.TalendOpenAPIResolver;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.DatetimeDataType;
import com.obletix.definitions.rwadef4.types.FileDataType;
import com.obletix.definitions.rwadef4.types.IntegerDataType;
import com.obletix.definitions.rwadef4.types.NumberDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.utils.DatetimeFormat;
import com.obletix.definitions.rwadef4.utils.NumberFormat;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.media.BinarySchema;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.Schema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SchemaMapperTest {

    /**
     * The definition, the result wrapping it, the registry and the mapper are shared by setup and
     * the tests. JUnit Jupiter builds a new instance for each test, so each test starts from a
     * fresh conversion.
     */
    private final Definition definition = new Definition();
    private final TranslationResult<Definition> result = TranslationResult.of(definition);
    private final ReferenceRegistry registry = new ReferenceRegistry();
    private final SchemaMapper mapper = new SchemaMapper(registry);

    /** What a caller does: read the document, convert every component schema, then resolve. */
    @BeforeEach
    void convertComponents() throws IOException {
        String yaml = new String(getClass().getResourceAsStream("/oas3/components.yaml").readAllBytes(), StandardCharsets.UTF_8);
        // Passes no document location, and Settings with nothing changed from its defaults.
        OpenApi30Mapper.readOpenApi30(yaml, null, new TalendOpenAPIResolver.Settings()).getOpenAPI()
                .getComponents().getSchemas().forEach((name, schema) -> {
                    // Each schema converts at the element path components/schemas/<name>, with the
                    // COMPONENTS location.
                    TranslationResult<DataType<?>> type = mapper.mapToRwadef4(schema,
                            new ElementPath("components").resolve("schemas").resolve(name), DataTypeDeclarationLocation.COMPONENTS);
                    // The type is named with the component key before it is attached, so the
                    // lookups in type() find it by that key.
                    ReferenceUtils.attachDataTypeAndRegisterEventualReference(registry, definition.contract.types, type.getResult().name(name));
                    // Only the messages are merged. The definition stays the result of the shared
                    // TranslationResult.
                    result.combineMessages(type);
                });
        // Resolution runs once, after all components are attached, so references between
        // components are resolved against the full set of types. It receives result, so it can add
        // its own messages there.
        registry.resolveRegisteredReferences(definition, result);
    }

    @Test
    void componentsConvertToTypesReferencingTheConvertedComponents() {
        ObjectDataType pet = (ObjectDataType) type("Pet");
        // The required flag is held on the property type itself.
        assertEquals(NumberFormat.INT64, ((IntegerDataType) property(pet, "id")).format);
        assertEquals(true, property(pet, "id").required);
        assertEquals(NumberFormat.FLOAT, ((NumberDataType) property(pet, "weight")).format);
        DatetimeDataType born = (DatetimeDataType) property(pet, "born");
        assertEquals(DatetimeFormat.RFC3339, born.format);
        assertEquals("2020-01-31T10:15:30Z", born.defaultValue);
        assertInstanceOf(FileDataType.class, property(pet, "photo"));
        // A property that refers to another component holds that component's JSON reference as its
        // type, not a copy of the type.
        assertEquals(type("Person").getJsonReference(), property(pet, "owner").type);
        // Exactly one message of this code exists: the one for the additionalProperties schema of
        // tags.
        assertEquals(List.of("components/schemas/Pet/properties/tags/additionalProperties"),
                paths(Oas3ToRwadef4ConversionMessage.ADDITIONAL_PROPERTIES_SCHEMA_IGNORED));
    }

    @Test
    void invalidReferencesFallBackToPlainTypesWithTheirWarning() {
        // Each broken reference in Broken falls back to a plain object type instead of failing the
        // conversion.
        ObjectDataType broken = (ObjectDataType) type("Broken");
        DataType<?> missing = property(broken, "missing");
        DataType<?> deep = property(broken, "deep");
        DataType<?> items = ((ArrayDataType) property(broken, "list")).items;
        assertInstanceOf(ObjectDataType.class, missing);
        // The fallback type still carries the property name.
        assertEquals("missing", missing.name);
        assertInstanceOf(ObjectDataType.class, deep);
        assertInstanceOf(ObjectDataType.class, items);
        // The expected list fixes the order in which the messages were added. The items path is
        // the items type's own path plus 'items'. PetOrPerson's path is its oneOf entry at index
        // 2, the third member.
        assertEquals(List.of(items.getFunctionalPath().resolve("items").toString(), missing.getFunctionalPath().toString(),
                        type("PetOrPerson").getFunctionalPath().resolve("oneOf", 2).toString()),
                paths(Oas3ToRwadef4ConversionMessage.BROKEN_DATA_TYPE_REFERENCE_WITH_FALLBACK));
        // The deep property is reported under a separate code, as malformed rather than missing.
        assertEquals(List.of(deep.getFunctionalPath().toString()), paths(Oas3ToRwadef4ConversionMessage.MALFORMED_DATA_TYPE_REFERENCE_WITH_FALLBACK));
    }

    @Test
    void typesConvertBackToOas3Schemas() {
        ObjectDataType pet = (ObjectDataType) type("Pet");
        DatetimeDataType born = (DatetimeDataType) property(pet, "born");
        // One date parses and one does not, so the conversion back must drop a value and report
        // it.
        born.enumeration(List.of("2020-01-31T10:15:30Z", "not a date"));

        // mapToOas3 gets the definition along with the type, and returns its own messages rather
        // than adding them to result.
        TranslationResult<Schema> translation = mapper.mapToOas3(definition, pet);
        Schema<?> schema = translation.getResult();
        assertEquals(List.of("id"), schema.getRequired());
        assertEquals("#/components/schemas/Person", schema.getProperties().get("owner").get$ref());
        assertEquals("int64", schema.getProperties().get("id").getFormat());
        assertInstanceOf(BinarySchema.class, schema.getProperties().get("photo"));
        Schema<?> bornSchema = schema.getProperties().get("born");
        // Datetime text comes back as a java.util.Date for the same instant, both for the default
        // and for the enum.
        Date expected = Date.from(Instant.parse("2020-01-31T10:15:30Z"));
        assertEquals(expected, bornSchema.getDefault());
        // Only the parseable value survives, so the enum has a single entry.
        assertEquals(List.of(expected), bornSchema.getEnum());
        // The one message points at the unparseable value: 'Enum' at index 1, with 'Enum' spelled
        // with a capital E.
        assertEquals(List.of(born.getFunctionalPath().resolve("Enum", 1).toString()),
                translation.getMessages().stream().map(message -> message.path.toString()).collect(Collectors.toList()));
    }

    @Test
    void stringsComposedSchemasIntegersAndRfc2616DateTimesKeepTheirValuesBothWays() {
        StringDataType status = (StringDataType) type("Status");
        // On the rwadef4 side the lengths are Longs, hence 2L and 40L.
        assertEquals(Arrays.asList(List.of("draft", "final"), 2L, 40L, "^[a-z]+$", "draft"),
                Arrays.asList(status.enumeration, status.minLength, status.maxLength, status.pattern, status.defaultValue));
        AllofDataType owner = (AllofDataType) type("Owner");
        assertEquals(List.of(type("Person").getJsonReference()), owner.allOf);
        // Relies on properties keeping declaration order: index 0 is since and index 1 is count,
        // the same pair checked by name below.
        List<DataType<?>> ownProperties = List.copyOf(owner.properties.values());
        assertEquals(DatetimeFormat.RFC2616, ((DatetimeDataType) ownProperties.get(0)).format);
        assertEquals(true, ownProperties.get(0).required);
        // count has no enumeration, and none is written back into its schema.
        assertNull(((IntegerDataType) ownProperties.get(1)).enumeration);
        assertEquals(List.of(type("Pet").getJsonReference(), type("Person").getJsonReference()), ((OneofDataType) type("PetOrPerson")).oneOf);

        Schema<?> statusSchema = mapper.mapToOas3(definition, status).getResult();
        // In OAS3 the lengths are Integers, so the same values appear as 2 and 40.
        assertEquals(Arrays.asList(List.of("draft", "final"), 2, 40, "^[a-z]+$", "draft"),
                Arrays.asList(statusSchema.getEnum(), statusSchema.getMinLength(), statusSchema.getMaxLength(), statusSchema.getPattern(), statusSchema.getDefault()));
        ComposedSchema ownerSchema = (ComposedSchema) mapper.mapToOas3(definition, owner).getResult();
        // The allOf reference comes first. The own properties form a second, inline member.
        assertEquals("#/components/schemas/Person", ownerSchema.getAllOf().get(0).get$ref());
        Schema<?> inlineMember = ownerSchema.getAllOf().get(1);
        assertEquals(List.of("since"), inlineMember.getRequired());
        // An RFC2616 datetime is written with the format 'date-time-rfc2616'.
        assertEquals("date-time-rfc2616", inlineMember.getProperties().get("since").getFormat());
        assertNull(inlineMember.getProperties().get("count").getEnum());
        assertEquals(List.of("#/components/schemas/Pet", "#/components/schemas/Person"), ((ComposedSchema) mapper.mapToOas3(definition, type("PetOrPerson")).getResult())
                .getOneOf().stream().map(Schema::get$ref).collect(Collectors.toList()));
    }

    /**
     * Finds a converted type by name. orElseThrow fails the test when no type matches.
     */
    private DataType<?> type(String name) {
        return definition.contract.types.values().stream().filter(type -> name.equals(type.name)).findFirst().orElseThrow();
    }

    /**
     * Matches the name held on each property type, not the key of the properties map.
     */
    private static DataType<?> property(ObjectDataType object, String name) {
        return object.properties.values().stream().filter(type -> name.equals(type.name)).findFirst().orElseThrow();
    }

    /**
     * Gives the paths, as text, of the messages in result that have the given code, in the order
     * they were added. Messages from mapToOas3 are not included.
     */
    private List<String> paths(Oas3ToRwadef4ConversionMessage message) {
        return result.getMessages().stream().filter(m -> m.getCode().equals(message.getCode()))
                .map(m -> m.path.toString()).collect(Collectors.toList());
    }
}
