package com.obletix.definitions.rwadef4.validation;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.references.ReferenceChain;
import com.obletix.definitions.rwadef4.references.ReferenceMessage;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * Checks the references of a definition and reports each problem as a warning in the given result.
 * A broken reference, a reference that is part of a cycle and a target of the wrong kind all
 * count as invalid.
 */
public class References {

    public static Validator newValidator(TranslationResult<Definition> translationResult, Definition definition) {
        return new Validator(translationResult, definition);
    }

    public static class Validator {

        private final TranslationResult<Definition> translationResult;
        private final Definition definition;

        private Validator(TranslationResult<Definition> translationResult, Definition definition) {
            this.translationResult = translationResult;
            this.definition = definition;
        }

        /**
         * The reference, followed to its final target, must lead to a data type. Messages go to
         * the given path.
         */
        public boolean validateDatatypeReference(ElementPath elementPath, ReferenceDataType reference) {
            return validate(elementPath, reference, target ->
                    ReferenceResolver.validateReference(Optional.of(target), translationResult, elementPath, DataType.class).isPresent());
        }

        /**
         * Broken and circular references are reported under the attribute's path; the final
         * target is then handed to isValidTarget, which reports its own problems.
         */
        public boolean validateReference(ElementPath elementPath, String attributeName, ReferenceElement reference, Predicate<Object> isValidTarget) {
            return validate(elementPath.resolve(attributeName), reference, isValidTarget);
        }

        /**
         * The reference must resolve to a section of the definition.
         */
        public boolean validateSectionReference(ElementPath elementPath, String sectionReference) {
            return ReferenceResolver.validateReference(Rwadef4JsonReferences.resolve(definition, JsonReference.parse(sectionReference)),
                    translationResult, elementPath, Section.class).isPresent();
        }

        /**
         * A reference that only leads into a cycle without being part of it is judged by the
         * target where the chain comes back.
         */
        private boolean validate(ElementPath elementPath, ReferenceElement reference, Predicate<Object> isValidTarget) {
            Optional<ReferenceChain> chain = ReferenceResolver.resolveRwadef4Reference(definition, reference);
            if (!chain.isPresent()) {
                ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(translationResult, elementPath, ValidationMessage.Type.warning);
                return false;
            }
            if (chain.get().isReferenceInCycle(reference)) {
                RwaDef4ValidationMessage.CIRCULAR_REFERENCE.addMessage(translationResult, elementPath, ValidationMessage.Type.warning,
                        reference.getReferencedElementJsonReference());
                return false;
            }
            return isValidTarget.test(chain.get().target);
        }
    }
}
