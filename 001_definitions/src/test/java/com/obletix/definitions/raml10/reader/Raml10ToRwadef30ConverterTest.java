/*
 * Converts the RAML 1.0 test file /raml/api.raml to a rwadef30 Definition and checks the converted
 * contract and the warnings raised. convertApi builds the model with RamlModelBuilder and wraps
 * it, so every value read through the model's interfaces passes through withStatus600 before the
 * converter sees it. Each test calls convertApi and so gets its own conversion. The first test
 * walks endpoints, resources, operations, types and security; the second requires exactly two
 * warnings, in order, with their parameters.
 */
package com.obletix.definitions.raml10.reader;

import com.obletix.definitions.rwadef30.model.Contract;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.Method;
import com.obletix.definitions.rwadef30.model.Operation;
import com.obletix.definitions.rwadef30.model.security.SecuredByObjectWrapper;
import com.obletix.definitions.rwadef30.model.security.SecuredByStringWrapper;
import com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant;
import com.obletix.definitions.rwadef30.model.types.ArrayDataType;
import com.obletix.definitions.rwadef30.model.types.DatetimeDataType;
import com.obletix.definitions.rwadef30.model.types.IntegerDataType;
import com.obletix.definitions.rwadef30.model.types.ObjectDataType;
import com.obletix.definitions.utils.validation.ApiDefinitionMessage;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;
import org.raml.v2.api.RamlModelBuilder;
import org.raml.v2.api.model.v10.api.Api;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class Raml10ToRwadef30ConverterTest {

    /** Reads src/test/resources/raml/api.raml with raml-parser-2 and converts it. */
    static TranslationResult<Definition> convertApi() throws Exception {
        File raml = new File(Raml10ToRwadef30ConverterTest.class.getResource("/raml/api.raml").toURI());
        Api api = new RamlModelBuilder().buildApi(raml).getApiV10();
        // The wrapper keeps the interfaces of the value it wraps, so the result still casts to
        // Api.
        return Raml10ToRwadef30Converter.convertRaml10IntoRwadef30((Api) withStatus600(api));
    }

    /** The parser refuses status codes outside 100-599: the model is read through proxies that turn api.raml's 599 into 600. */
    private static Object withStatus600(Object value) {
        // Only the exact string "599" is replaced. The number 599, or text that contains it, is
        // left unchanged.
        if ("599".equals(value)) {
            return "600";
        }
        // A list is copied with each element passed through this method, so proxies inside lists
        // are wrapped too.
        if (value instanceof List) {
            return ((List<?>) value).stream().map(Raml10ToRwadef30ConverterTest::withStatus600).collect(Collectors.toList());
        }
        // Values that are not JDK proxies, such as strings, numbers and null, pass through as they
        // are.
        if (value == null || !Proxy.isProxyClass(value.getClass())) {
            return value;
        }
        // Each call is forwarded to the wrapped object and its return value goes through this
        // method again, so the rewrite reaches every depth of the model.
        return Proxy.newProxyInstance(value.getClass().getClassLoader(), value.getClass().getInterfaces(),
                (proxy, method, args) -> withStatus600(method.invoke(value, args)));
    }

    @Test
    void convertsEveryPartOfTheApi() throws Exception {
        Contract contract = convertApi().getResult().contract;

        // The endpoint key keeps the {region} template as written.
        assertEquals(Set.of("https://{region}.shop.example.com/v2"), contract.endpoints.keySet());
        assertEquals(List.of("/customers", "/customers/{id}"), List.copyOf(contract.resources.keySet()));
        assertEquals("#/sections/Sales", contract.resources.get("/customers").section);
        // The region variable from the base URI is listed before the resource's own id.
        assertEquals(List.of("region", "id"), List.copyOf(contract.resources.get("/customers/{id}").pathVariables.keySet()));
        Operation get = contract.resources.get("/customers").operations.get(Method.get);
        // A parameter of a named type holds a reference of the form '#/types/<name>' rather than
        // an inline type.
        assertEquals("#/types/Count", get.queryParameters.get("limit").type);
        assertEquals(Set.of("X-Trace"), get.headers.keySet());
        // Response codes are integer keys.
        assertEquals(Set.of(200), get.responses.keySet());
        assertEquals("#/types/Customers", get.responses.get(200).bodies.get(0).type);
        Operation post = contract.resources.get("/customers").operations.get(Method.post);
        assertEquals("#/types/Customer", post.bodies.get(0).type);
        assertEquals(Set.of("Location"), post.responses.get(201).headers.keySet());

        // Member inherits lib.Person: it refers to Person, which is added to the types
        assertEquals("#/types/Person", contract.types.get("Member").type);
        assertEquals(Set.of("name"), ((ObjectDataType) contract.types.get("Person")).properties.keySet());
        assertInstanceOf(ArrayDataType.class, ((ObjectDataType) contract.types.get("Customer")).properties.get("tags"));
        IntegerDataType count = (IntegerDataType) contract.types.get("Count");
        assertEquals("int64", count.format);
        // minimum is a BigInteger, hence BigInteger.ZERO rather than 0.
        assertEquals(BigInteger.ZERO, count.minimum);
        assertInstanceOf(DatetimeDataType.class, contract.types.get("Created"));
        assertEquals("#/types/Customer", ((ArrayDataType) contract.types.get("Customers")).items.type);

        assertEquals("oauth2", contract.securitySchemes.get("oauth").type);
        // The grants are compared as a list, so their order matters.
        assertEquals(List.of(OAuth2Grant.AUTHORIZATION_CODE, OAuth2Grant.CLIENT_CREDENTIALS), contract.securitySchemes.get("oauth").settings.authorizationGrants);
        assertEquals(Set.of("read", "write"), contract.securitySchemes.get("oauth").settings.scopes.keySet());
        assertEquals("basic", contract.securitySchemes.get("basic").type);
        // The API-level securedBy entry with scopes becomes an object wrapper keyed by scheme
        // name. The bare scheme name on post becomes a string wrapper.
        assertEquals(List.of("read"), ((SecuredByObjectWrapper) contract.securedBy.get(0)).get("oauth").scopes);
        assertEquals("basic", ((SecuredByStringWrapper) post.securedBy.get(0)).name);
    }

    @Test
    void warnsOfWhatItCannotCarry() throws Exception {
        List<ApiDefinitionMessage> messages = convertApi().getMessages();

        // The list must hold exactly these two codes in this order, so any further warning raised
        // for api.raml breaks this test.
        assertEquals(List.of(Raml10ToRwadef30ConversionMessage.BAD_INTEGER_FORMAT.getCode(),
                        Raml10ToRwadef30ConversionMessage.RESPONSE_INVALID_STATUS_CODE.getCode()),
                messages.stream().map(ApiDefinitionMessage::getCode).collect(Collectors.toList()));
        // The integer format warning carries the format text as its parameter.
        assertEquals(List.of("double"), messages.get(0).getParameters());
        // The status warning carries 600 as an Integer, so the code rewritten by the proxies
        // reached the converter.
        assertEquals(List.of(600), messages.get(1).getParameters());
    }
}
