/*
 * Queues references found during translation and rewrites them once the whole rwadef4 definition
 * exists, since a target may not have been built yet when the reference is met. The register
 * methods record three kinds: type-reference placeholders, string attributes to be set by
 * reflection, and lists of strings rewritten in place. resolveAndConvertRegisteredReferences then
 * processes them in a fixed order and adds a broken-reference warning for each failure. Each
 * rwadef3 reference is resolved against the rwadef3 definition while a listening converter builds
 * the rwadef4 equivalent. The resolveAndConvertRwadef4Reference overloads work in the other
 * direction and return an rwadef3 string.
 */
package com.obletix.definitions.rwadef3rwadef4translation.references;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef3rwadef4translation.utils.JsonReferenceUtils;
import com.obletix.definitions.rwadef4.references.ReferenceMessage;
import com.obletix.definitions.rwadef4.references.ReferenceResolver;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.jsonreferences.JsonReferenceResolutionListener;
import com.obletix.definitions.utils.jsonreferences.JsonReferences;
import com.obletix.definitions.utils.jsonreferences.NonUrlEncodedJsonReference;
import com.obletix.definitions.utils.utilitary.ReflectionUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReferenceMapper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReferenceMapper.class);

    /**
     * Placeholders handed out by registerAndConvertRwadef3TypeReference; until resolution their
     * type field still holds the rwadef3 reference text.
     */
    private final List<ReferenceDataType> temporaryRwadef4TypeReferences = new ArrayList<>();

    /**
     * Pending string and list references. Nothing in this class empties these lists, so a second
     * resolve call on the same instance processes earlier entries again.
     */
    private final List<StringReferenceWrapper> stringReferenceWrappers = new ArrayList<>();
    private final List<ListOfStringReferencesWrapper> listOfStringReferenceWrappers = new ArrayList<>();


    /**
     * The placeholder is returned at once so the caller can place it in the rwadef4 tree. It has
     * to be placed before resolution, because the fallback path reads its parent and technical
     * path fragment.
     */
    public ReferenceDataType registerAndConvertRwadef3TypeReference(String rwadef3TypeReference) {
        ReferenceDataType rwadef4TypeReference = new ReferenceDataType().type(rwadef3TypeReference);
        temporaryRwadef4TypeReferences.add(rwadef4TypeReference);
        return rwadef4TypeReference;
    }

    /**
     * Shortcut for when the object holding the attribute is itself the element whose functional
     * path locates warnings.
     */
    public void registerRwadef3StringReference(DefinitionElementChild rwadef4Parent, String attributeName, String reference) {
        registerRwadef3StringReference(rwadef4Parent, attributeName, reference, rwadef4Parent);
    }

    /**
     * parent can be any object with a field named attributeName, which is written later by
     * reflection; referenceableParent only supplies the functional path used for warnings.
     */
    public void registerRwadef3StringReference(Object rwadef4Parent, String attributeName, String reference, DefinitionElementChild rwadef4ReferenceableParent) {
        stringReferenceWrappers.add(new StringReferenceWrapper(rwadef4Parent, rwadef4ReferenceableParent, attributeName, reference));
    }

    /**
     * The list object itself is stored and later rewritten in place, so it must be the mutable
     * list that lives in the rwadef4 tree.
     */
    public void registerRwadef3ListOfStringReferences(List<String> rwadef3ListOfStringReferences, DefinitionElementChild rwadef4ReferenceableParent) {
        listOfStringReferenceWrappers.add(new ListOfStringReferencesWrapper(rwadef3ListOfStringReferences, rwadef4ReferenceableParent));
    }

    /**
     * Both definitions must be complete, and translationResult collects every broken-reference
     * warning raised here.
     */
    public void resolveAndConvertRegisteredReferences(TranslationResult<com.obletix.definitions.rwadef4.Definition> translationResult, Definition rwadef3Definition, com.obletix.definitions.rwadef4.Definition rwadef4Definition) {
        stringReferenceWrappers.forEach(
            wrapper -> resolveStringReference(translationResult, rwadef3Definition, rwadef4Definition,
                wrapper));
        listOfStringReferenceWrappers.forEach(
            wrapper -> resolveListOfStringReferences(translationResult, rwadef3Definition,
                rwadef4Definition, wrapper));
        // Type references last: a broken one's fallback copies the section already converted.
        temporaryRwadef4TypeReferences.forEach(
            referenceDataType -> resolveDataTypeReference(translationResult, rwadef3Definition,
                rwadef4Definition, referenceDataType));
    }

    private void resolveDataTypeReference(TranslationResult<com.obletix.definitions.rwadef4.Definition> translationResult, Definition rwadef3Definition, com.obletix.definitions.rwadef4.Definition rwadef4Definition, ReferenceDataType referenceDataType) {
        // On success the placeholder's type is overwritten with the converted reference, and the
        // placeholder stays where it is.
        Optional<String> resolvedReference = convertRwadef3ReferenceToRwadef4(rwadef3Definition, rwadef4Definition, referenceDataType.type);
        if (resolvedReference.isPresent()) {
            referenceDataType.type(resolvedReference.get());
        } else {
            // A broken reference gets a warning at its own path. If it sits directly in a UuidMap,
            // it is replaced under its own key by a fallback object type; the key is parsed from
            // the technical path fragment, so a fragment that is not a UUID string makes
            // UUID.fromString throw. Under any other parent the placeholder is left holding the
            // rwadef3 text.
            ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(translationResult, referenceDataType.getFunctionalPath(), ValidationMessage.Type.warning);
            if (referenceDataType.getParent() instanceof UuidMap) {
                UuidMap<DataType<?>> parentMap = (UuidMap<DataType<?>>) referenceDataType.getParent();
                UUID referenceUuid = UUID.fromString(referenceDataType.getTechnicalPathFragment());
                parentMap.put(referenceUuid, mapReferenceToFallbackDataType(referenceDataType));
            }
        }
    }

    /**
     * The fallback keeps only the reference's descriptive fields (name, examples, restrictions,
     * media types, section, description, required) and takes nothing from the unresolved target.
     */
    private ObjectDataType mapReferenceToFallbackDataType(ReferenceDataType rwadef4Reference) {
        return (ObjectDataType) new ObjectDataType()
            .name(rwadef4Reference.name)
            .examples(rwadef4Reference.examples)
            .restrictions(rwadef4Reference.restrictions)
            .mediaTypes(rwadef4Reference.mediaTypes)
            .section(rwadef4Reference.section)
            .description(rwadef4Reference.description)
            .required(rwadef4Reference.required);
    }

    private void resolveStringReference(TranslationResult<com.obletix.definitions.rwadef4.Definition> translationResult, Definition rwadef3Definition, com.obletix.definitions.rwadef4.Definition rwadef4Definition, StringReferenceWrapper stringReferenceWrapper) {
        Optional<String> resolvedReference = convertRwadef3ReferenceToRwadef4(rwadef3Definition, rwadef4Definition, stringReferenceWrapper.rwadef3Reference);
        // Unlike type references, a broken string reference is still written below, as null, so
        // the attribute is cleared rather than left with rwadef3 text.
        if (!resolvedReference.isPresent()) {
            ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(translationResult, stringReferenceWrapper.referenceableParent.getFunctionalPath(), ValidationMessage.Type.warning);
        }
        String rwadef4Reference = resolvedReference.orElse(null);
        // A field that cannot be set is only logged. No translation message is added, so the
        // caller's result does not show it.
        boolean isReferenceConverted = ReflectionUtils.setFieldSafely(stringReferenceWrapper.parent, stringReferenceWrapper.attributeName, rwadef4Reference);
        if (!isReferenceConverted) {
            LOGGER.warn("Unable to set {}#{} attribute value with value '{}'",
                    stringReferenceWrapper.parent.getClass().getSimpleName(),
                    stringReferenceWrapper.attributeName,
                    rwadef4Reference == null ? "null" : rwadef4Reference
                    );
        }
    }

    private void resolveListOfStringReferences(TranslationResult<com.obletix.definitions.rwadef4.Definition> translationResult, Definition rwadef3Definition, com.obletix.definitions.rwadef4.Definition rwadef4Definition, ListOfStringReferencesWrapper listOfStringReferencesWrapper) {
        // Broken entries are dropped rather than kept. For example, three references with one
        // broken give a two-entry list and one warning, and the order of the survivors is kept.
        List<String> rwadef4References = new ArrayList<>(listOfStringReferencesWrapper.listOfStringReferences.size());
        listOfStringReferencesWrapper.listOfStringReferences.forEach(rwadef3Reference -> {
            Optional<String> resolvedReference = convertRwadef3ReferenceToRwadef4(rwadef3Definition, rwadef4Definition, rwadef3Reference);
            if (resolvedReference.isPresent()) {
                rwadef4References.add(resolvedReference.get());
            } else {
                ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(translationResult, listOfStringReferencesWrapper.referenceableParent.getFunctionalPath(), ValidationMessage.Type.warning);
            }
        });
        // The list is rewritten through clear and addAll, so every holder of that list sees the
        // converted contents.
        listOfStringReferencesWrapper.listOfStringReferences.clear();
        listOfStringReferencesWrapper.listOfStringReferences.addAll(rwadef4References);
    }

    private Optional<String> convertRwadef3ReferenceToRwadef4(Definition rwadef3Definition, com.obletix.definitions.rwadef4.Definition rwadef4Definition, String rwadef3Reference) {
        // Three steps: normalise the rwadef3 string, resolve it on the rwadef3 definition while
        // the converter listens to each step, then accept only when both a target was found and
        // the converter built a valid rwadef4 reference. A new converter is created for each call
        // because it accumulates state during one resolution.
        NonUrlEncodedJsonReference rwadef3JsonReference = JsonReferenceUtils.fixRwadef3JsonReference(rwadef3Reference);
        Rwadef3ToRwadef4JsonReferenceConverter converter = Rwadef3ToRwadef4JsonReferenceConverter.forDefinition(rwadef4Definition);
        Optional<Object> rwadef3Target = JsonReferences.resolve(rwadef3Definition, rwadef3JsonReference.toUrlEncodedJsonReference(),  converter.listenAndConvert());
        if (rwadef3Target.isPresent() && converter.isValidRwadef4Reference()) {
            return Optional.of(converter.getRwadef4Reference().toString());
        }
        return Optional.empty();
    }

    /**
     * Defaults to recursive resolution.
     */
    public Optional<MappedReference> resolveAndConvertRwadef4Reference(com.obletix.definitions.rwadef4.Definition definition, ReferenceDataType referenceDataType) {
        return resolveAndConvertRwadef4Reference(definition, referenceDataType, ReferenceResolver.RecursivenessOption.RECURSIVE);
    }

    /**
     * The string is wrapped in a throwaway ReferenceDataType only so the main overload's resolver
     * can be reused; this wrapper is not registered.
     */
    public Optional<MappedReference> resolveAndConvertRwadef4Reference(com.obletix.definitions.rwadef4.Definition definition, String referenceAsString, ReferenceResolver.RecursivenessOption recursive) {
        ReferenceDataType referenceDataType = new ReferenceDataType().type(referenceAsString);
        return resolveAndConvertRwadef4Reference(definition, referenceDataType, recursive);
    }

    public Optional<MappedReference> resolveAndConvertRwadef4Reference(com.obletix.definitions.rwadef4.Definition definition, ReferenceDataType reference, ReferenceResolver.RecursivenessOption recursive) {
        // The listener fills this token list while resolveRwadef4Reference runs, so it is complete
        // by the time map reads it. Each composite step adds its token and then the rwadef3 name
        // of the child, so the resulting rwadef3 path addresses children by their names.
        final List<String> rwadef3Tokens = new ArrayList<>();
        return ReferenceResolver.resolveRwadef4Reference(definition, reference, recursive, new JsonReferenceResolutionListener() {

            @Override
            public void onSimpleValue(String token, Object o) {
                rwadef3Tokens.add(token);
            }

            @Override
            public void onCompositeValue(String token, Object parent, String nextToken, Object child) {
                rwadef3Tokens.add(token);
                // A null child adds no name. A child of a type that resolveNameForRwadef3 does not
                // handle throws IllegalArgumentException out of the resolution.
                Optional.ofNullable(child)
                    .map(Rwadef3References::resolveNameForRwadef3)
                    .ifPresent(rwadef3Tokens::add);
            }
        }).map(rwadef3Resolution -> {
            // Tokens are joined into a non-encoded reference and then passed through
            // unfixJsonReferenceForRwadef3, the counterpart of the fixRwadef3JsonReference step
            // used in the opposite direction.
            String newReference = new NonUrlEncodedJsonReference(rwadef3Tokens).toString();
            String unfixedRwadef3Reference = JsonReferenceUtils.unfixJsonReferenceForRwadef3(newReference);
            return new MappedReference(
                    rwadef3Resolution.target,
                    rwadef3Resolution,
                    unfixedRwadef3Reference
            );
        });
    }



    /**
     * parent and referenceableParent differ when the attribute lives on an object that has no
     * functional path of its own.
     */
    private static class StringReferenceWrapper {
        final Object parent;
        final DefinitionElementChild referenceableParent;
        final String attributeName;
        final String rwadef3Reference;
        StringReferenceWrapper(Object parent, DefinitionElementChild referenceableParent, String attributeName, String rwadef3Reference) {
            this.parent = parent;
            this.referenceableParent = referenceableParent;
            this.attributeName = attributeName;
            this.rwadef3Reference = rwadef3Reference;
        }
    }
    /**
     * Holds the live list to rewrite together with the element used to locate warnings for its
     * broken entries.
     */
    private static class ListOfStringReferencesWrapper {
        final List<String> listOfStringReferences;
        final DefinitionElementChild referenceableParent;
        ListOfStringReferencesWrapper(List<String> listOfStringReferences, DefinitionElementChild referenceableParent) {
            this.listOfStringReferences = listOfStringReferences;
            this.referenceableParent = referenceableParent;
        }
    }
}
