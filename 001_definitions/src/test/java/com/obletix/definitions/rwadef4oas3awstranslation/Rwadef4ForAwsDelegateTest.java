/*
 * Checks that adapting an rwadef4 definition for AWS reports one warning per unsupported element,
 * in a fixed order, and turns the primitive body of one response into a reference to a new
 * reusable type. The definition is read from a JSON resource with the shared rwadef4 mapper and
 * adapted in place. The test then walks to the rewritten body through fixed UUIDs and resolves its
 * reference.
 */
package com.obletix.definitions.rwadef4oas3awstranslation;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.utils.Method;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.obletix.definitions.rwadef4.deserializer.Rwadef4ObjectMapperProvider.RWADEF4_OBJECT_MAPPER_PROVIDER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class Rwadef4ForAwsDelegateTest {

    @Test
    void eachUnsupportedElementGetsItsWarningAndThePrimitiveResponseBodyBecomesAReusableType() throws IOException {
        Definition definition;
        // The try-with-resources closes the resource stream once the definition is read, before
        // adaptation starts.
        try (InputStream json = getClass().getResourceAsStream("/adaptations/aws.json")) {
            definition = RWADEF4_OBJECT_MAPPER_PROVIDER.getJsonMapper().readValue(json, Definition.class);
        }

        TranslationResult<Definition> result = new Rwadef4ForAwsDelegate().adaptRwadef4ForAws(definition);

        // assertSame shows that the delegate changes the given definition and returns that same
        // object, not a new one.
        assertSame(definition, result.getResult());
        // Each message is rendered as "code path parameters", and the whole list is compared in
        // order. A duplicated parameter name is reported once per operation: GET with [id], POST
        // with [q].
        assertEquals(Arrays.asList(
                "INTERNAL_4_AWS_UNSUPPORTED_ADDITIONAL_PROPERTIES Type/Type1 []",
                "INTERNAL_4_AWS_PRIMITIVE_RESPONSE_BODY_WRAPPED /users/{id}/GET/200/Body [Type2]",
                "INTERNAL_4_AWS_UNSUPPORTED_MEDIA_TYPE_RANGE /users/{id}/GET/Body [*/*]",
                "INTERNAL_4_AWS_UNSUPPORTED_DEFAULT_RESPONSE /users/{id}/GET/DEFAULT []",
                "INTERNAL_4_AWS_UNSUPPORTED_RESPONSE_RANGE /users/{id}/GET/4XX [4XX]",
                "INTERNAL_4_AWS_UNSUPPORTED_SECURITY_SCHEME SecurityScheme/basicAuth [basic]",
                "INTERNAL_4_AWS_UNSUPPORTED_DUPLICATED_PARAMETER_NAME /users/{id}/GET [id]",
                "INTERNAL_4_AWS_UNSUPPORTED_DUPLICATED_PARAMETER_NAME /users/{id}/POST [q]"
        ), result.getMessages().stream()
                .map(message -> message.getCode() + " " + message.path + " " + message.getParameters())
                .collect(Collectors.toList()));

        // The responses map's value is cast to Response. id(4) and id(9) are the UUIDs the
        // resource file gives the /users/{id} resource and the 200 response.
        Response ok = (Response) definition.contract.resources.get(id(4)).operations.get(Method.GET).responses.get(id(9));
        ReferenceDataType body = (ReferenceDataType) ok.bodies.get(id(10));
        // body.type holds a JSON reference string. It is parsed and resolved against the whole
        // definition, and get() assumes that it resolves.
        DataType<?> wrapped = (DataType<?>) Rwadef4JsonReferences.resolve(definition, JsonReference.parse(body.type)).get();
        // A parent of contract.types shows that the wrapped type was attached as a reusable type
        // at the top level.
        assertSame(definition.contract.types, wrapped.getParent());
        // The values are compared as strings in one list so that one assertion reports every
        // mismatch. Type2 matches the warning's parameter, the new type has no media types, and
        // the body keeps application/json.
        assertEquals(Arrays.asList("Type2", "STRING", "[]", "[application/json]", "true"), Arrays.asList(wrapped.name, wrapped.type,
                wrapped.mediaTypes.toString(), body.mediaTypes.toString(), "" + definition.contract.unsortedElementOrder.contains(body.type)));
    }

    /**
     * %012d pads the number with zeros in decimal. So id(10) gives
     * 00000000-0000-0000-0000-000000000010, not the hexadecimal ...00a.
     */
    private static UUID id(int end) {
        return UUID.fromString(String.format("00000000-0000-0000-0000-%012d", end));
    }
}
