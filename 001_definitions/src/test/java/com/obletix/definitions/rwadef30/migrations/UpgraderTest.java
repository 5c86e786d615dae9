/*
 * Checks that the rwadef 3.0 upgrader raises a JSON-read definition from spec version 3.0.0 to
 * 3.0.2 in place. The result wraps the same definition object, so the assertions read the changed
 * fields directly. It also checks that a second upgrade to the same target reports no change.
 */
package com.obletix.definitions.rwadef30.migrations;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpgraderTest {

    @Test
    void upgradesFrom300To302AndThenNoFurther() throws Exception {
        Definition definition = new ObjectMapper().readValue("""
                {"specVersion": "3.0.0", "contract": {
                  "sections": {"Main": {}},
                  "texts": {"intro": {"title": "Intro", "content": "", "section": "#/sections/Main"}},
                  "resources": {"/users": {"section": "#/sections/Main"}, "/tags": {"section": "#/sections/Gone"}},
                  "types": {"User": {"type": "object", "section": "#/sections/Main"}}}}
                """, Definition.class);
        // The upgrader edits the definition held by this result, not a copy, so the later
        // assertions on definition see its changes.
        TranslationResult<Definition> result = TranslationResult.of(definition);

        assertTrue(Upgrader.INSTANCE.upgrade(result, "3.0.2"));

        assertEquals("3.0.2", definition.specVersion);
        // Each element's section reference becomes an entry in that section's elementOrder, here
        // texts, then resources, then types; the slash in /users is escaped as ~1, as JSON Pointer
        // requires.
        assertEquals(List.of("#/texts/intro", "#/resources/~1users", "#/types/User"), definition.contract.sections.get("Main").elementOrder);
        // /tags names a section that doesn't exist, so its entry lands in the contract's
        // unsortedElementOrder.
        assertEquals(List.of("#/resources/~1tags"), definition.contract.unsortedElementOrder);
        // The empty content string becomes null.
        assertNull(definition.contract.texts.get("intro").content);
        // A second call on the already upgraded definition returns false.
        assertFalse(Upgrader.INSTANCE.upgrade(result, "3.0.2"));
    }
}
