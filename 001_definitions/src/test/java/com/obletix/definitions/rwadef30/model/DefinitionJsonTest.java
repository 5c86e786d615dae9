/*
 * Converts a RAML 1.0 test resource to a rwadef 3.0 definition, writes it as JSON with nulls left
 * out, reads it back and writes it again. The two JSON strings must match exactly. The test then
 * checks parts that depend on polymorphic reading: a securedBy entry comes back as an object
 * wrapper or a string wrapper, depending on its form, and a query parameter's required flag
 * survives.
 */
package com.obletix.definitions.rwadef30.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.raml10.reader.Raml10ToRwadef30Converter;
import com.obletix.definitions.rwadef30.model.security.SecuredByObjectWrapper;
import com.obletix.definitions.rwadef30.model.security.SecuredByStringWrapper;
import org.junit.jupiter.api.Test;
import org.raml.v2.api.RamlModelBuilder;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DefinitionJsonTest {

    @Test
    void jsonReadBackHoldsTheSameDefinition() throws Exception {
        File raml = new File(getClass().getResource("/raml/api.raml").toURI());
        Definition converted = Raml10ToRwadef30Converter.convertRaml10IntoRwadef30(new RamlModelBuilder().buildApi(raml).getApiV10()).getResult();
        // Both writes use this same mapper, so a string comparison is meaningful: null fields are
        // left out on both sides alike.
        ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String json = mapper.writeValueAsString(converted);

        Definition read = mapper.readValue(json, Definition.class);

        // Equal text shows that reading back loses nothing that writing emits.
        assertEquals(json, mapper.writeValueAsString(read));
        assertEquals(converted.contract.resources.keySet(), read.contract.resources.keySet());
        assertEquals(converted.contract.types.keySet(), read.contract.types.keySet());
        assertEquals(converted.contract.securitySchemes.keySet(), read.contract.securitySchemes.keySet());
        // A securedBy entry given as an object keyed by scheme name reads back as
        // SecuredByObjectWrapper; the oauth scheme's first scope must be read.
        assertEquals("read", ((SecuredByObjectWrapper) read.contract.securedBy.get(0)).get("oauth").scopes.get(0));
        // A plain string entry reads back as SecuredByStringWrapper instead.
        assertInstanceOf(SecuredByStringWrapper.class, read.contract.resources.get("/customers").operations.get(Method.post).securedBy.get(0));
        assertTrue(read.contract.resources.get("/customers").operations.get(Method.get).queryParameters.get("limit").isRequired());
    }
}
