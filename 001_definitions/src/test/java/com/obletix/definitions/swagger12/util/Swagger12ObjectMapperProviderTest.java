/*
 * Reads a Swagger 1.2 resource listing and one API declaration with the project's JSON mapper. It
 * then combines them into a Swagger12Model and checks that fields from both survive, including the
 * subtype chosen for an authorization.
 */
package com.obletix.definitions.swagger12.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.swagger12.model.ApiDeclaration;
import com.obletix.definitions.swagger12.model.BasicAuthorizationDeclaration;
import com.obletix.definitions.swagger12.model.ResourceListing;
import com.obletix.definitions.swagger12.model.Swagger12Model;
import com.obletix.definitions.utils.utilitary.MediaType;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class Swagger12ObjectMapperProviderTest {

    @Test
    void readsListingAndApiDeclarationIntoModel() throws Exception {
        final ObjectMapper mapper = Swagger12ObjectMapperProvider.SWAGGER12_OBJECT_MAPPER_PROVIDER.getMapper(MediaType.JSON);
        final ResourceListing listing = mapper.readValue(getClass().getResource("/swagger/swagger12-listing.json"), ResourceListing.class);
        // The declaration is stored under the listing's first api path. The later lookup by "/pet"
        // works only if the fixture gives that path.
        final String apiPath = listing.apis.get(0).path;
        final ApiDeclaration pet = mapper.readValue(getClass().getResource("/swagger/swagger12-pet.json"), ApiDeclaration.class);

        // Map.of rejects a null key, so a first listing entry without a path fails here.
        final Swagger12Model model = Swagger12Model.fromResourceListingAndApiDeclarations(listing, Map.of(apiPath, pet));

        assertEquals(Swagger12Model.Type.RESOURCE_LISTING_AND_API_DECLARATION, model.type);
        assertEquals("1.2", model.resourceListing.swaggerVersion);
        assertEquals("Pets", model.resourceListing.apis.get(0).description);
        // The "basic" authorization must come out as BasicAuthorizationDeclaration, and its
        // getType reports "basicAuth".
        assertInstanceOf(BasicAuthorizationDeclaration.class, model.resourceListing.authorizations.get("basic"));
        assertEquals("basicAuth", model.resourceListing.authorizations.get("basic").getType());
        final ApiDeclaration declaration = model.apiDeclarations.get("/pet");
        // basePath and resourcePath come from the declaration file, not from the listing.
        assertEquals("http://pets.example.com/api", declaration.basePath);
        assertEquals("/pet", declaration.resourcePath);
        assertEquals("/pet/{petId}", declaration.apis.get(0).path);
    }
}
