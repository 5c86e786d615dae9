/*
 * Converts Swagger 2.0 parameters, mostly from the POST of /pets/{day} in a fixture, into rwadef30
 * data types through SwaggerParameterType. One test also goes the other way with
 * completeSwagger20Parameter. The instance fields share one TranslationResult that gathers
 * warnings, a converter bound to it and the element path used in warnings. JUnit creates a new
 * instance for each test, so messages start empty. readSwagger rereads the fixture before each
 * test, so definitions added by one test don't reach another.
 */
package com.obletix.definitions.swagger20rwadef30translation.utils;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.Example;
import com.obletix.definitions.rwadef30.model.types.ArrayDataType;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.rwadef30.model.types.DateDataType;
import com.obletix.definitions.rwadef30.model.types.DatetimeDataType;
import com.obletix.definitions.rwadef30.model.types.IntegerDataType;
import com.obletix.definitions.rwadef30.model.types.ObjectDataType;
import com.obletix.definitions.rwadef30.model.types.StringDataType;
import com.obletix.definitions.rwadef30.model.utils.DatetimeFormat;
import com.obletix.definitions.swagger20.deserializer.Swagger20ObjectMapperProvider;
import com.obletix.definitions.utils.conversion.DefinitionConverter;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.MediaType;
import com.obletix.definitions.utils.validation.ApiDefinitionMessage;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.models.ComposedModel;
import io.swagger.models.Operation;
import io.swagger.models.RefModel;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.QueryParameter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SwaggerParameterTypeTest {

    private final TranslationResult<Definition> translation = new TranslationResult<>();
    /**
     * The empty body creates an anonymous subclass, so the converter can be built here around this
     * test's translation result.
     */
    private final DefinitionConverter<Swagger, Definition> converter = new DefinitionConverter<Swagger, Definition>(translation) { };
    /**
     * resolve gives the path /pets/{day}/post. Warnings add the parameter name to it, for example
     * /pets/{day}/post/filter.
     */
    private final ElementPath path = new ElementPath("/pets/{day}").resolve("post");
    private Swagger swagger;
    private Operation post;

    @BeforeEach
    void readSwagger() throws Exception {
        swagger = Swagger20ObjectMapperProvider.SWAGGER20_OBJECT_MAPPER_PROVIDER.getMapper(MediaType.JSON)
                .readValue(getClass().getResource("/swagger/swagger20-pets.json"), Swagger.class);
        // Every fixture parameter that the tests look up by name comes from this POST operation.
        post = swagger.getPath("/pets/{day}").getPost();
    }

    /**
     * Picks the first enum constant whose filterClass is exactly the parameter's runtime class; ==
     * on Class does not match subclasses. orElseThrow fails the test if no constant matches, and
     * the converted type is returned.
     */
    private DataType<?> convert(Parameter parameter) {
        return Arrays.stream(SwaggerParameterType.values())
                .filter(type -> type.filterClass == parameter.getClass())
                .findFirst().orElseThrow()
                .toRwadef30Parameter(path, converter, swagger.getDefinitions(), parameter);
    }

    private Parameter parameter(String name) {
        // Finds a fixture parameter by name; orElseThrow fails the test if the fixture has none.
        return post.getParameters().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void eachKindOfParameterBecomesItsRwadef30Type() {
        // The query parameter limit keeps its int64 format. Its enum values 10 and 20 and its
        // default 10 become BigInteger values.
        final IntegerDataType limit = (IntegerDataType) convert(parameter("limit"));
        assertEquals("int64", limit.format);
        assertEquals(List.of(BigInteger.valueOf(10), BigInteger.valueOf(20)), limit.enumeration);
        assertEquals(BigInteger.TEN, limit.defaultValue);

        final DataType<?> trace = convert(parameter("X-Trace"));
        assertInstanceOf(StringDataType.class, trace);
        assertEquals("trace id", trace.description);

        // The path parameter day becomes a date type and is marked required.
        final DataType<?> day = convert(parameter("day"));
        assertInstanceOf(DateDataType.class, day);
        assertTrue(day.isRequired());

        // body -> NewPet -> Pet: the class follows Pet, the reference names NewPet
        final DataType<?> body = convert(parameter("pet"));
        assertInstanceOf(ObjectDataType.class, body);
        assertEquals("#/types/NewPet", body.type);
        // None of the four conversions above may add a warning.
        assertTrue(translation.getMessages().isEmpty());
    }

    @Test
    void bodySchemaPropertiesAndArrayItemsKeepTheirFormats() throws Exception {
        // The body parameter is parsed from inline JSON. Its object schema has an int64 integer, a
        // date-time string and an array of int64 integers.
        final Parameter body = Swagger20ObjectMapperProvider.SWAGGER20_OBJECT_MAPPER_PROVIDER.getMapper(MediaType.JSON)
                .readValue("{\"in\": \"body\", \"name\": \"event\", \"schema\": {\"type\": \"object\", \"properties\": {"
                        + "\"id\": {\"type\": \"integer\", \"format\": \"int64\"}, \"at\": {\"type\": \"string\", \"format\": \"date-time\"},"
                        + "\"ids\": {\"type\": \"array\", \"items\": {\"type\": \"integer\", \"format\": \"int64\"}}}}}", Parameter.class);
        final ObjectDataType event = (ObjectDataType) convert(body);
        assertEquals("int64", ((IntegerDataType) event.properties.get("id")).format);
        // The date-time format becomes a datetime type with the RFC3339 format.
        assertEquals(DatetimeFormat.RFC3339, ((DatetimeDataType) event.properties.get("at")).format);
        // The format survives one level down, in the array's items.
        assertEquals("int64", ((IntegerDataType) ((ArrayDataType) event.properties.get("ids")).items).format);
    }

    @Test
    void bodyReferenceChainEndingInAComposedModelBecomesAnObject() {
        // Builds the chain Alias -> Mixed -> composed model with parent Pet. The body refers to
        // Alias, becomes an object, and its reference names Alias, the first link.
        swagger.addDefinition("Mixed", new ComposedModel().parent(new RefModel("#/definitions/Pet")));
        swagger.addDefinition("Alias", new RefModel("#/definitions/Mixed"));
        final DataType<?> body = convert(new BodyParameter().name("mixed").schema(new RefModel("#/definitions/Alias")));
        assertInstanceOf(ObjectDataType.class, body);
        assertEquals("#/types/Alias", body.type);
    }

    @Test
    void objectParameterBecomesStringWithWarning() {
        // The fixture's filter query parameter cannot stay an object. It becomes a string and adds
        // one warning with the parameter's path and the word "Query parameter".
        assertInstanceOf(StringDataType.class, convert(parameter("filter")));
        final ApiDefinitionMessage message = translation.getMessages().get(0);
        assertEquals("INTERNAL_SWAGGER20_OBJECT_PARAMETER", message.getCode());
        assertEquals("/pets/{day}/post/filter", message.path.toString());
        assertEquals(List.of("Query parameter"), message.getParameters());
    }

    @Test
    void responseHeaderBecomesHeaderParameter() {
        // Turns the X-Rate header of the 200 response into a header Parameter, which then converts
        // like any other parameter.
        final Parameter header = SwaggerPropertyToSwaggerHeaderParameter.toSwaggerHeaderParameter("X-Rate",
                post.getResponses().get("200").getHeaders().get("X-Rate"));
        assertEquals("header", header.getIn());
        assertEquals("X-Rate", header.getName());
        final IntegerDataType rate = (IntegerDataType) convert(header);
        assertEquals("int32", rate.format);
        assertEquals("calls left", rate.description);
    }

    @Test
    void stringTypeWithTwoExamplesFillsQueryParameterAndWarns() {
        // A string type with an enumeration, a description and two examples, used to fill a
        // Swagger parameter.
        final DataType<?> dataType = new StringDataType().enumeration(List.of("a", "b"))
                .description("filter")
                .examples(List.of(new Example().value("a"), new Example().value("b")));
        // Fills the query parameter q from the data type; the last argument is passed empty. The
        // preset csv collection format is expected to be cleared for this string type.
        final QueryParameter parameter = (QueryParameter) SwaggerParameterType.completeSwagger20Parameter(converter,
                path, new QueryParameter().name("q").collectionFormat("csv"), dataType, Optional.empty());
        // Only the first example, a, is kept. The warning's parameters are the kept example
        // followed by a list of the rest: a, then [b].
        assertEquals("a", parameter.getExample());
        assertEquals("filter", parameter.getDescription());
        assertEquals(List.of("a", "b"), parameter.getEnum());
        assertNull(parameter.getCollectionFormat());
        final ApiDefinitionMessage message = translation.getMessages().get(0);
        assertEquals("INTERNAL_SWAGGER20_MULTIPLE_EXAMPLES", message.getCode());
        assertEquals(List.of("a", List.of("b")), message.getParameters());
    }
}
