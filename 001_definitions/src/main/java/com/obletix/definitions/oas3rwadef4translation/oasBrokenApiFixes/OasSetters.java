/*
 * Copies one map entry into a swagger ApiResponse's headers or a Content's media types, exposing
 * both as BiConsumers so callers can treat either target the same way.
 */
package com.obletix.definitions.oas3rwadef4translation.oasBrokenApiFixes;

import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.responses.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class OasSetters {

    public static BiConsumer<ApiResponse, Map.Entry<String, Header>> OAS_RESPONSE_HEADER_SETTER = (apiResponse, headerEntry) -> {
        // The header map may be null, so one is created before the put; LinkedHashMap keeps
        // insertion order, and a repeated key replaces the earlier header.
        if (apiResponse.getHeaders() == null) {
            apiResponse.setHeaders(new LinkedHashMap<>());
        }
        apiResponse.getHeaders().put(headerEntry.getKey(), headerEntry.getValue());
    };

    public static BiConsumer<Content, Map.Entry<String, MediaType>> OAS_CONTENT_MEDIATYPE_SETTER = (content, bodyEntry) ->
            content.addMediaType(bodyEntry.getKey(), bodyEntry.getValue());
}
