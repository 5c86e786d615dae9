/*
 * Runs the rwadef4 validator on the shared test definition and checks its messages and the repairs
 * it makes. It then inlines examples and sends the definition through the rwadef4 JSON mapper and
 * back. The static helpers id, typeRef and readDefinition are reused by the other rwadef4 tests,
 * which depend on the fixed ids in that resource. Further tests cover path variable and nested
 * array repairs on an inline definition, and the naming step of cleanAfterImport.
 */
package com.obletix.definitions.rwadef4.validation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.rwadef4.Contract;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.inliner.ExampleInliner;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.utils.Method;
import com.obletix.definitions.rwadef4.utils.Rwadef4DataTypeNameGenerator;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.obletix.definitions.rwadef4.deserializer.Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * rwadef4/definition.json read, validated and adapted, inlined and written back.
 */
public class RwaDef4ValidatorTest {

    /**
     * The same mapper reads the resource and also writes and rereads the inlined definition.
     */
    public static final ObjectMapper MAPPER = RWADEF4_OBJECT_MAPPER_PROVIDER.getJsonMapper();

    /** The id of the test definition that ends with the given hex digits. */
    public static UUID id(String end) {
        // Pads end on the left with zeros to the twelve hex digits of the last UUID group, so
        // id("31") gives 00000000-0000-0000-0000-000000000031. An end longer than twelve
        // characters makes substring throw.
        return UUID.fromString("00000000-0000-0000-0000-" + "000000000000".substring(end.length()) + end);
    }

    public static String typeRef(String end) {
        // For example, typeRef("3") gives #/contract/types/ followed by id("3").
        return "#/contract/types/" + id(end);
    }

    public static Definition readDefinition() throws IOException {
        // try-with-resources closes the resource stream after reading; each call returns a fresh
        // definition that the caller may change.
        try (InputStream json = RwaDef4ValidatorTest.class.getResourceAsStream("/rwadef4/definition.json")) {
            return MAPPER.readValue(json, Definition.class);
        }
    }

    @Test
    void validatesAdaptsInlinesAndWritesBack() throws IOException {
        Definition definition = readDefinition();

        // Validation changes the definition in place and returns it wrapped together with its
        // messages.
        TranslationResult<Definition> result = RwaDef4Validator.validateAndAdapt(definition);

        assertSame(definition, result.getResult());
        // Each expected line is a code and a path, in the order emitted. Null and nameless entries
        // are dropped with an ignore message, both A and B of the cycle are reported, status 99 is
        // rejected, and the extra path variable is flagged.
        assertEquals(List.of(
                "INTERNAL_4_IGNORED_HEADER_WITHOUT_NAME SecurityScheme/oauth/describedBy/Header",
                "INTERNAL_4_IGNORED_NULL_DATATYPE Type",
                "INTERNAL_4_IGNORED_TYPE_WITHOUT_NAME Type",
                "INTERNAL_4_INVALID_BROKEN_REFERENCE Type/Broken/type",
                "INTERNAL_4_CIRCULAR_REFERENCE Type/A/type",
                "INTERNAL_4_CIRCULAR_REFERENCE Type/B/type",
                "INTERNAL_4_IGNORED_NULL_HEADER Components/Header",
                "INTERNAL_4_IGNORED_RESPONSE_WITH_INVALID_STATUS /users/{id:[0-9]+}/GET/99",
                "INTERNAL_4_EXTRA_DECLARED_PATH_VARIABLE /users/{id}"
        ), result.getMessages().stream().map(message -> message.code + " " + message.path).collect(Collectors.toList()));

        Contract contract = definition.contract;
        // The nameless type 2 is gone; the remaining types keep their order.
        assertEquals(List.of(id("3"), id("4"), id("a"), id("b"), id("c"), id("d")), new ArrayList<>(contract.types.keySet()));
        // The broken type 4 and the cycle members a and b are replaced by plain objects.
        for (String fallback : List.of("4", "a", "b")) {
            assertEquals(ObjectDataType.class, contract.types.get(id(fallback)).getClass());
        }
        // X only leads into the cycle A -> B -> A: it stays a reference, now to the object A.
        assertEquals(ReferenceDataType.class, contract.types.get(id("d")).getClass());
        // The null component header and the scheme's nameless header are removed, leaving both
        // maps empty.
        assertTrue(definition.components.headers.isEmpty());
        assertTrue(contract.securitySchemes.get(id("91")).describedBy.headers.isEmpty());

        Resource users = contract.resources.get(id("71"));
        // The regex part of {id:[0-9]+} is stripped from the path.
        assertEquals("/users/{id}", users.path);
        // Only id remains as a path variable, and it is a string.
        assertEquals(List.of("id"), users.pathVariables.values().stream().map(pathVariable -> pathVariable.name).collect(Collectors.toList()));
        assertEquals(StringDataType.class, users.pathVariables.values().iterator().next().getClass());
        // The response with status 99 was dropped, so only 73 remains.
        assertEquals(List.of(id("73")), new ArrayList<>(users.operations.get(Method.GET).responses.keySet()));
        // Resource 76 ends up with the braced form /items/{itemId}.
        assertEquals("/items/{itemId}", contract.resources.get(id("76")).path);

        assertEquals(List.of(typeRef("3")), contract.sections.get(id("51")).elementOrder);
        assertEquals(List.of(users.getJsonReference()), contract.sections.get(id("52")).elementOrder);
        // These are the orders as validation leaves them; here c comes before the resource.
        assertEquals(List.of(typeRef("c"), contract.resources.get(id("76")).getJsonReference(), typeRef("4"), typeRef("a"), typeRef("b"), typeRef("d")),
                contract.unsortedElementOrder);

        // Inlining moves component examples into the elements that use them, so the components
        // examples map ends up empty.
        new ExampleInliner().inline(definition);
        // Writing and reading back checks that the inlined and repaired definition survives JSON.
        Definition written = MAPPER.readValue(MAPPER.writeValueAsString(definition), Definition.class);

        Example example = (Example) ((ObjectDataType) written.contract.types.get(id("3"))).properties.get(id("31")).examples.get(id("e1"));
        assertEquals("idExample", example.name);
        assertEquals("42", example.value);
        // The example's reference is built from its new place under property 31 of type 3.
        assertEquals(typeRef("3") + "/properties/" + id("31") + "/examples/" + id("e1"), example.getJsonReference());
        assertTrue(written.components.examples.isEmpty());
        // The fallback object for a is written with the type OBJECT.
        assertEquals("OBJECT", written.contract.types.get(id("a")).type);
    }

    @Test
    void colonVariablesSharingAPrefixDuplicatedExtraVariablesAndItemsArraysWithoutItemsAreFixed() throws IOException {
        // An inline definition with a nested array that lacks items, colon-style path variables
        // where :id is a prefix of :idx, and two path variables both named old.
        Definition definition = MAPPER.readValue("{\"contract\": {"
                + "\"types\": {\"" + id("1") + "\": {\"type\": \"ARRAY\", \"name\": \"Grid\", \"items\": {\"type\": \"ARRAY\"}}},"
                + "\"resources\": {\"" + id("2") + "\": {\"path\": \"/orders/:id/:idx\", \"pathVariables\": {"
                + "\"" + id("3") + "\": {\"type\": \"STRING\", \"name\": \"old\"}, \"" + id("4") + "\": {\"type\": \"STRING\", \"name\": \"old\"}}}}}}", Definition.class);

        RwaDef4Validator.validateAndAdapt(definition);

        Resource orders = definition.contract.resources.get(id("2"));
        // Each colon variable is turned into braces whole, so :idx doesn't become {id}x.
        assertEquals("/orders/{id}/{idx}", orders.path);
        // The variables are renamed after the path, to id and idx; a Set is used, so order is not
        // checked.
        assertEquals(Set.of("id", "idx"), orders.pathVariables.values().stream().map(pathVariable -> pathVariable.name).collect(Collectors.toSet()));
        // The inner array, which has no items of its own, stays an array instead of being
        // replaced.
        assertEquals(ArrayDataType.class, ((ArrayDataType) definition.contract.types.get(id("1"))).items.getClass());
    }

    @Test
    void cleanAfterImportNamesTypesBeforeValidation() throws IOException {
        Definition definition = readDefinition();

        // cleanAfterImport, run without validation, gives the nameless type 2 a generated name.
        RwaDef4Validator.cleanAfterImport(definition);

        assertEquals("Type1", definition.contract.types.get(id("2")).name);
        // The next generated name continues counting from the existing Type1.
        assertEquals("Type2", Rwadef4DataTypeNameGenerator.generateName(definition));
    }
}
