/*
 * Contract for one spec-version upgrade step: fromVersion and toVersion name the two versions it
 * bridges, and upgrade rewrites the translated definition in place.
 */
package com.obletix.definitions.rwadef30.migrations.scripts;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.utils.validation.TranslationResult;

public interface Migration {

    String fromVersion();

    String toVersion();

    void upgrade(TranslationResult<Definition> translationResult);

}
