/*
 * Upgrades a definition from spec 3.0.1 to 3.0.2 by walking every text of the contract and
 * replacing an empty content or section string with null; keys and all other fields stay as they
 * are.
 */
package com.obletix.definitions.rwadef30.migrations.scripts;

import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.Text;
import com.obletix.definitions.utils.validation.TranslationResult;

public class Migration_3_0_1_to_3_0_2 implements Migration {

    @Override
    public String fromVersion() {
        return "3.0.1";
    }

    @Override
    public String toVersion() {
        return "3.0.2";
    }

    @Override
    public void upgrade(TranslationResult<Definition> translationResult) {
        Definition definition = translationResult.getResult();

        definition.contract.texts.entrySet().forEach(textEntry -> {
            Text text = textEntry.getValue();
            // An absent value is left as it is; only a present but empty string changes.
            if (text.content != null && text.content.isEmpty()) {
                text.content = null;
            }
            if (text.section != null && text.section.isEmpty()) {
                text.section = null;
            }
        });
    }
}
