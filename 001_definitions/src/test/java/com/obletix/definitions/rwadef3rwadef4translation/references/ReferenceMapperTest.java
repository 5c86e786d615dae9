/*
 * Tests how rwadef3 security references are registered on a rwadef4 SecuredBy and then converted
 * in a single resolve step. A hand-built rwadef4 definition holds an oauth scheme with one scope,
 * read. The scheme reference and the list of scope references are registered against that scheme,
 * and resolveAndConvertRegisteredReferences rewrites them in place. Finally a rwadef4 scope
 * reference is converted back to its rwadef3 path.
 */
package com.obletix.definitions.rwadef3rwadef4translation.references;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.security.Scope;
import com.obletix.definitions.rwadef4.security.SecuredBy;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.rwadef4.security.SecuritySchemeSettings;
import com.obletix.definitions.utils.validation.ApiDefinitionMessage;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ReferenceMapperTest {

    @Test
    void convertsSecuritySchemeAndScopeReferencesBothWays() throws Exception {
        com.obletix.definitions.rwadef30.model.Definition rwadef3 = new ObjectMapper()
            .readValue(getClass().getResource("/rwadef3rwadef4/definition.json"), com.obletix.definitions.rwadef30.model.Definition.class);
        Definition rwadef4 = new Definition();
        SecurityScheme scheme = new SecurityScheme().settings(new SecuritySchemeSettings());
        scheme.name = "oauth";
        Scope scope = new Scope();
        scope.name = "read";
        // attachChild places the scope under the scheme's settings, giving it the rwadef4 JSON
        // reference that read must turn into.
        scheme.settings.scopes.attachChild(scope);
        rwadef4.contract.securitySchemes.attachChild(scheme);

        SecuredBy securedBy = new SecuredBy();
        // A mutable ArrayList, because resolving rewrites and drops entries of this very list; the
        // write scope does not exist in the scheme.
        securedBy.scopes = new ArrayList<>(List.of(Rwadef3References.newSecuritySchemeScopeReference("oauth", "read"),
            Rwadef3References.newSecuritySchemeScopeReference("oauth", "write")));
        ReferenceMapper referenceMapper = new ReferenceMapper();
        // Registers the string field named scheme on securedBy, given by its name, with the scheme
        // as the target.
        referenceMapper.registerRwadef3StringReference(securedBy, "scheme", Rwadef3References.newSecuritySchemeReference("oauth"), scheme);
        // Registers every entry of the scope list, passing the same scheme.
        referenceMapper.registerRwadef3ListOfStringReferences(securedBy.scopes, scheme);
        TranslationResult<Definition> translation = TranslationResult.of(rwadef4);
        referenceMapper.resolveAndConvertRegisteredReferences(translation, rwadef3, rwadef4);

        assertEquals(scheme.getJsonReference(), securedBy.scheme);
        // write matched no scope, so its entry was removed, leaving only read converted.
        assertEquals(List.of(scope.getJsonReference()), securedBy.scopes);
        // The dropped write scope accounts for the single broken-reference warning.
        assertEquals(List.of("INTERNAL_4_INVALID_BROKEN_REFERENCE"),
            translation.getMessages().stream().map(ApiDefinitionMessage::getCode).collect(Collectors.toList()));
        // In the reverse direction, NON_RECURSIVE resolves the rwadef4 scope reference one step
        // and yields the rwadef3 path built from the scheme and scope names.
        assertEquals("#/securitySchemes/oauth/settings/scopes/read", referenceMapper
            .resolveAndConvertRwadef4Reference(rwadef4, scope.getJsonReference(), ReferenceResolver.RecursivenessOption.NON_RECURSIVE).get().convertedReference);
    }
}
