/*
 * Tests the data type mapper between the rwadef3 and rwadef4 models in both directions. The helper
 * toRwadef4 mimics a full translation. It first creates rwadef4 sections from the rwadef3 section
 * names, then maps each type while a shared ReferenceMapper collects references, and resolves
 * those references only once every target exists. The helper toRwadef3 maps rwadef4 types back,
 * keyed by name. The tests feed in types read from JSON and from the RAML converter and compare
 * the round trip with the input. They also check the fallback types and message codes for broken
 * references and for kinds that have no counterpart.
 */
package com.obletix.definitions.rwadef3rwadef4translation.datatypes;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obletix.definitions.raml10.reader.Raml10ToRwadef30Converter;
import com.obletix.definitions.rwadef30.genericModel.types.GenericDataType;
import com.obletix.definitions.rwadef3rwadef4translation.references.ReferenceMapper;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.DatetimeDataType;
import com.obletix.definitions.rwadef4.types.FileDataType;
import com.obletix.definitions.rwadef4.types.IntegerDataType;
import com.obletix.definitions.rwadef4.types.NumberDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.types.TimeDataType;
import com.obletix.definitions.rwadef4.utils.DatetimeFormat;
import com.obletix.definitions.rwadef4.utils.NumberFormat;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.ApiDefinitionMessage;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;
import org.raml.v2.api.RamlModelBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class DataTypeMapperTest {

    /**
     * No null fields are written, so a tree built from mapped types holds only keys that carry
     * values, like the hand-written JSON it is compared with.
     */
    private static final ObjectMapper JSON = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    /**
     * What a definition translator does: the sections first, then every type, then the references
     * once the rwadef4 definition is complete.
     */
    static TranslationResult<Definition> toRwadef4(com.obletix.definitions.rwadef30.model.Definition rwadef3, ReferenceMapper referenceMapper) {
        // The translation wraps this definition; messages from every type mapping and from
        // reference resolution collect on it.
        Definition rwadef4 = new Definition();
        TranslationResult<Definition> translation = TranslationResult.of(rwadef4);
        // Sections must exist before the types are mapped, because the type sections asserted
        // below point at these rwadef4 sections. Each one is given only the rwadef3 name;
        // attachChild places it under the contract, where it gets its own JSON reference.
        rwadef3.contract.sections.keySet().forEach(name -> {
            Section section = new Section();
            section.name = name;
            rwadef4.contract.sections.attachChild(section);
        });
        DataTypeMapper mapper = new DataTypeMapper(referenceMapper);
        rwadef3.contract.types.forEach((name, type) -> {
            // The element path types/<name> locates the type for messages. References are resolved
            // only after this loop, so a type may refer to one that is mapped later.
            TranslationResult<DataType> mapped = mapper.mapToRwadef4(new ElementPath("types").resolve(name), rwadef3, name, type);
            rwadef4.contract.types.attachChild(mapped.getResult());
            // Copies the mapping's messages onto the overall translation, in mapping order.
            translation.combineMessages(mapped);
        });
        // Rewrites the registered rwadef3 references into rwadef4 ones now that all targets exist.
        // The first test expects an unresolvable one to add INTERNAL_4_INVALID_BROKEN_REFERENCE
        // here.
        referenceMapper.resolveAndConvertRegisteredReferences(translation, rwadef3, rwadef4);
        return translation;
    }

    static Map<String, com.obletix.definitions.rwadef30.model.types.DataType<?>> toRwadef3(Definition rwadef4, TranslationResult<?> messages) {
        // Unlike toRwadef4, no resolve step follows: mapToRwadef3 receives the whole rwadef4
        // definition along with each type.
        DataTypeMapper mapper = new DataTypeMapper(new ReferenceMapper());
        // Keeps the types in rwadef4 iteration order, which the class-list assertion in the third
        // test relies on.
        Map<String, com.obletix.definitions.rwadef30.model.types.DataType<?>> types = new LinkedHashMap<>();
        rwadef4.contract.types.values().forEach(type -> {
            TranslationResult<com.obletix.definitions.rwadef30.model.types.DataType<?>> mapped = mapper.mapToRwadef3(rwadef4, type);
            messages.combineMessages(mapped);
            // Keyed by type name, so if two rwadef4 types share a name, the later one replaces the
            // earlier.
            types.put(type.name, mapped.getResult());
        });
        return types;
    }

    /**
     * Re-keys a child map by element name for lookups in assertions; Collectors.toMap throws
     * IllegalStateException on duplicate names.
     */
    static Map<String, DataType<?>> byName(Map<?, DataType<?>> types) {
        return types.values().stream().collect(Collectors.toMap(type -> type.name, type -> type));
    }

    static List<String> codes(TranslationResult<?> translation) {
        // Keeps only the message codes, in list order, so tests can compare exact sequences.
        return translation.getMessages().stream().map(ApiDefinitionMessage::getCode).collect(Collectors.toList());
    }

    @Test
    void mapsTypesReadFromJsonToRwadef4AndBack() throws Exception {
        URL json = getClass().getResource("/rwadef3rwadef4/definition.json");
        // definition.json holds rwadef3 types; a fresh ReferenceMapper serves this one
        // translation.
        TranslationResult<Definition> translation = toRwadef4(JSON.readValue(json, com.obletix.definitions.rwadef30.model.Definition.class), new ReferenceMapper());
        Definition rwadef4 = translation.getResult();

        Map<String, DataType<?>> types = byName(rwadef4.contract.types);
        ObjectDataType person = (ObjectDataType) types.get("Person");
        // Types must carry this rwadef4 section reference, not the rwadef3 string
        // #/sections/People that the backward mapping writes.
        String peopleSection = rwadef4.contract.sections.values().iterator().next().getJsonReference();
        assertEquals(peopleSection, person.section);
        Map<String, DataType<?>> properties = byName(person.properties);
        NumberDataType age = (NumberDataType) properties.get("age");
        // Arrays.asList is used instead of List.of because it accepts nulls, so a missing value
        // fails with a readable difference rather than a NullPointerException.
        assertEquals(Arrays.asList(NumberFormat.DOUBLE, new BigDecimal("150.5"), true), Arrays.asList(age.format, age.maximum, age.required));
        StringDataType nickname = (StringDataType) properties.get("nickname");
        assertEquals(Arrays.asList(2L, 20L, "[a-z]+"), Arrays.asList(nickname.minLength, nickname.maxLength, nickname.pattern));
        assertEquals("07:00:00", assertInstanceOf(TimeDataType.class, properties.get("wakeUp")).defaultValue);
        // A property that refers to a named type holds that type's rwadef4 JSON reference in its
        // type field.
        assertEquals(types.get("Address").getJsonReference(), properties.get("address").type);
        IntegerDataType tag = (IntegerDataType) ((ArrayDataType) types.get("Tags")).items;
        assertEquals(Arrays.asList(NumberFormat.INT32, BigInteger.ONE), Arrays.asList(tag.format, tag.minimum));
        // the reference to a missing type: an object in its place, and a warning
        ObjectDataType friend = assertInstanceOf(ObjectDataType.class, properties.get("friend"));
        // The fallback object keeps the description and takes Person's section.
        assertEquals(Arrays.asList("gone", peopleSection), Arrays.asList(friend.description, friend.section));
        // The broken reference is the only message in the forward direction.
        assertEquals(List.of("INTERNAL_4_INVALID_BROKEN_REFERENCE"), codes(translation));

        TranslationResult<?> back = TranslationResult.empty();
        // The expected tree is the source JSON with two changes, made through casts to ObjectNode:
        // Person's section is written as #/sections/People, and friend is replaced by the fallback
        // object rather than its original reference.
        JsonNode expected = JSON.readTree(json).path("contract").path("types");
        ((ObjectNode) expected.path("Person")).put("section", "#/sections/People");
        ((ObjectNode) expected.path("Person").path("properties")).set("friend", JSON.readTree("{\"type\": \"object\", \"description\": \"gone\", \"section\": \"#/sections/People\"}"));
        // JsonNode equality ignores key order and formatting.
        assertEquals(expected, JSON.readTree(JSON.writeValueAsString(toRwadef3(rwadef4, back))));
        // Mapping the fallback object back raises no further warnings.
        assertEquals(List.of(), codes(back));
    }

    @Test
    void mapsTypesFromTheRamlConverterToRwadef4AndBack() throws Exception {
        File raml = new File(getClass().getResource("/rwadef3rwadef4/types.raml").toURI());
        // The RAML converter's output, not hand-written JSON, is the rwadef3 input here.
        com.obletix.definitions.rwadef30.model.Definition rwadef3 = Raml10ToRwadef30Converter.convertRaml10IntoRwadef30(new RamlModelBuilder().buildApi(raml).getApiV10()).getResult();
        TranslationResult<Definition> translation = toRwadef4(rwadef3, new ReferenceMapper());
        Map<String, DataType<?>> types = byName(translation.getResult().contract.types);
        // The converter gives rwadef3 types a string section reference of the form
        // #/sections/<name>.
        assertEquals("#/sections/Sky", rwadef3.contract.types.get("User").section);
        assertEquals(translation.getResult().contract.sections.values().iterator().next().getJsonReference(), types.get("User").section);
        // Admin's type field holds User's rwadef4 JSON reference.
        assertEquals(types.get("User").getJsonReference(), types.get("Admin").type);
        Map<String, DataType<?>> properties = byName(((ObjectDataType) types.get("User")).properties);
        // Integer format and maximum, datetime format and file types all carry over.
        assertEquals(Arrays.asList(NumberFormat.INT64, BigInteger.valueOf(99)), Arrays.asList(((IntegerDataType) properties.get("id")).format, ((IntegerDataType) properties.get("id")).maximum));
        assertEquals(DatetimeFormat.RFC2616, ((DatetimeDataType) properties.get("born")).format);
        assertEquals(Set.of("image/png"), ((FileDataType) properties.get("photo")).fileTypes);
        assertEquals(List.of(), codes(translation));

        TranslationResult<?> back = TranslationResult.empty();
        // The backward mapping must reproduce the converter's rwadef3 types exactly when both are
        // compared as JSON trees.
        assertEquals(JSON.valueToTree(rwadef3.contract.types), JSON.valueToTree(toRwadef3(translation.getResult(), back)));
        assertEquals(List.of(), codes(back));
    }

    @Test
    void kindsWithoutCounterpartAndBrokenReferencesFallBackWithWarnings() {
        Definition rwadef4 = new Definition();
        // A reference to a random UUID matches no type, so it is broken.
        rwadef4.contract.types.attachChild(new ReferenceDataType().type("#/contract/types/" + UUID.randomUUID()).name("Ghost"));
        // An allOf type, which per the test name has no rwadef3 counterpart.
        rwadef4.contract.types.attachChild(new AllofDataType().name("Mix"));
        TranslationResult<?> back = TranslationResult.empty();
        Map<String, com.obletix.definitions.rwadef30.model.types.DataType<?>> types = toRwadef3(rwadef4, back);
        // The types come back in insertion order: the broken reference as an object, the allOf as
        // a string.
        assertEquals(Arrays.asList(com.obletix.definitions.rwadef30.model.types.ObjectDataType.class, com.obletix.definitions.rwadef30.model.types.StringDataType.class),
            types.values().stream().map(Object::getClass).collect(Collectors.toList()));
        // The messages follow the same order as the types.
        assertEquals(List.of("INTERNAL_4_INVALID_BROKEN_REFERENCE", "INTERNAL_4_INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE"), codes(back));

        // A generic rwadef3 type of unknown kind "color" maps to a string with one fallback
        // warning; this call passes null as the rwadef3 definition.
        TranslationResult<DataType> unknown = new DataTypeMapper(new ReferenceMapper()).mapToRwadef4(new ElementPath("types"), null, "Color", new GenericDataType("color"));
        assertInstanceOf(StringDataType.class, unknown.getResult());
        assertEquals(List.of("INTERNAL_4_INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE"), codes(unknown));
    }
}
