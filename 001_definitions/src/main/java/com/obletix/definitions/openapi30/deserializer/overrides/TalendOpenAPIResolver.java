package com.obletix.definitions.openapi30.deserializer.overrides;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.parser.OpenAPIResolver;
import io.swagger.v3.parser.core.models.AuthorizationValue;

import java.util.List;

/**
 * The parser's resolver, run under {@link Settings} that also say which external references may
 * be read. The settings take effect through {@link SecureExternalReferenceResolutionAspect}, which
 * sends the resolver's external reads to {@link TalendRefUtils} while
 * {@code OpenApi30Mapper.parseJsonNode} runs.
 */
public class TalendOpenAPIResolver extends OpenAPIResolver {

    public TalendOpenAPIResolver(OpenAPI openApi, List<AuthorizationValue> auths, String parentFileLocation, Settings settings) {
        super(openApi, auths, parentFileLocation, settings);
    }

    /**
     * By default neither local files nor URLs are read: a document with an external reference then
     * fails to parse.
     */
    public static class Settings extends OpenAPIResolver.Settings {

        private boolean localFileReferencesAllowed;
        private boolean urlReferencesAllowed;

        public boolean localFileReferencesAllowed() {
            return localFileReferencesAllowed;
        }

        public Settings localFileReferencesAllowed(boolean localFileReferencesAllowed) {
            this.localFileReferencesAllowed = localFileReferencesAllowed;
            return this;
        }

        public boolean urlReferencesAllowed() {
            return urlReferencesAllowed;
        }

        public Settings urlReferencesAllowed(boolean urlReferencesAllowed) {
            this.urlReferencesAllowed = urlReferencesAllowed;
            return this;
        }
    }
}
