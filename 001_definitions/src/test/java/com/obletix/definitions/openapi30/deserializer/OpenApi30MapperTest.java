/*
 * Reads /oas3/external/main.yaml, whose Address schema comes from the sibling address.yaml, under
 * different Settings. It checks that each kind of external reference is followed only when its
 * settings flag allows it. File references are resolved from the document's file path. URL
 * references are served by a local JDK HttpServer that counts requests, so a refusal shows up both
 * as a SecurityException and as zero requests.
 */
package com.obletix.definitions.openapi30.deserializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obletix.definitions.openapi30.deserializer.overrides.TalendOpenAPIResolver.Settings;
import com.sun.net.httpserver.HttpServer;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * These run against the woven classes: the refusals show that the parser's own external reads
 * are replaced.
 */
class OpenApi30MapperTest {

    private final Path main = Paths.get(getClass().getResource("/oas3/external/main.yaml").toURI());
    private final String content = Files.readString(main);

    /**
     * Declares Exception because the field initializers can throw URISyntaxException from toURI
     * and IOException from readString.
     */
    OpenApi30MapperTest() throws Exception {
    }

    @Test
    void fileReferenceIsReadOnlyWhenTheSettingsAllowFiles() {
        // The file path given as location lets the relative address.yaml reference be found next
        // to main.yaml.
        OpenAPI openApi = OpenApi30Mapper.readOpenApi30(content, main.toString(), new Settings().localFileReferencesAllowed(true)).getOpenAPI();
        assertAddressResolved(openApi);

        // With only URLs allowed, the same file reference is refused. The message names the file,
        // ending with a quote.
        SecurityException refused = assertThrows(SecurityException.class,
                () -> OpenApi30Mapper.readOpenApi30(content, main.toString(), new Settings().urlReferencesAllowed(true)));
        assertTrue(refused.getMessage().contains("address.yaml'"), refused.getMessage());
    }

    @Test
    void urlReferenceIsReadOnlyWhenTheSettingsAllowUrls() throws Exception {
        byte[] address = Files.readAllBytes(main.resolveSibling("address.yaml"));
        AtomicInteger reads = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/address.yaml", exchange -> {
            reads.incrementAndGet();
            exchange.sendResponseHeaders(200, address.length);
            exchange.getResponseBody().write(address);
            exchange.close();
        });
        server.start();
        try {
            String root = "http://localhost:" + server.getAddress().getPort() + "/";
            // an absolute URL reference, and a relative one in a document read from a URL
            String[][] documents = {{content.replace("address.yaml", root + "address.yaml"), null}, {content, root + "main.yaml"}};
            // For each document, files-only settings must refuse before any request reaches the
            // server, and URL settings must then fetch the schema. getAndSet resets the count for
            // the next document.
            for (String[] document : documents) {
                assertThrows(SecurityException.class,
                        () -> OpenApi30Mapper.readOpenApi30(document[0], document[1], new Settings().localFileReferencesAllowed(true)));
                assertEquals(0, reads.get());
                assertAddressResolved(OpenApi30Mapper.readOpenApi30(document[0], document[1], new Settings().urlReferencesAllowed(true)).getOpenAPI());
                assertTrue(reads.getAndSet(0) > 0);
            }
        } finally {
            // Stopping with no delay releases the server even when an assertion has failed.
            server.stop(0);
        }
    }

    /**
     * A successful resolution leaves House pointing at Address through a local $ref, with Address
     * holding the external schema and its string city.
     */
    private static void assertAddressResolved(OpenAPI openApi) {
        Schema<?> house = openApi.getComponents().getSchemas().get("House");
        Schema<?> address = openApi.getComponents().getSchemas().get("Address");
        assertEquals("#/components/schemas/Address", house.getProperties().get("address").get$ref());
        assertEquals("string", address.getProperties().get("city").getType());
    }
}
