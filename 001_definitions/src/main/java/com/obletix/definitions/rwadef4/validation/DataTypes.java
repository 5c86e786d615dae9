/*
 * Validates and repairs a map of data types in place through a configurable Validator obtained
 * from newValidator. validateAndAdapt runs fixed steps in order: drop null entries, optionally
 * drop unnamed types, drop arrays without items, drop invalid or duplicate component references,
 * then replace instances of forbidden classes and references with invalid targets by a copy of the
 * fallback type under the same UUID. Each remaining type then has its examples, section and nested
 * content checked, and object and allOf properties go back through the whole sequence. All
 * warnings are added to the translation result passed to newValidator.
 */
package com.obletix.definitions.rwadef4.validation;

import com.google.common.collect.ImmutableSet;
import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.AllofDataType;
import com.obletix.definitions.rwadef4.types.AnyofDataType;
import com.obletix.definitions.rwadef4.types.ArrayDataType;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ObjectDataType;
import com.obletix.definitions.rwadef4.types.OneofDataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.rwadef4.utils.Rwadef4ReferenceHelper;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class DataTypes {


    /**
     * Attribute names used as path segments when reporting composite references, such as allOf at
     * index 2 of a composite type.
     */
    private static final String ALL_OF_ATTRIBUTE_NAME = "allOf";
    private static final String ANY_OF_ATTRIBUTE_NAME = "anyOf";
    private static final String ONE_OF_ATTRIBUTE_NAME = "oneOf";

    private static final Set<Class<?>> VALID_COMPOSITE_REFERENCE_TARGET_TYPES = ImmutableSet.of(ObjectDataType.class, AnyofDataType.class, OneofDataType.class, AllofDataType.class);

    /**
     * True only for a ReferenceDataType whose type string the reference helper classifies as a
     * component reference.
     */
    private static final Predicate<DataType<?>> IS_REFERENCE_TO_A_COMPONENT = dataType -> {
        return dataType instanceof ReferenceDataType && Rwadef4ReferenceHelper.isComponentReference(dataType.type);
    };

    /**
     * Each call returns a fresh Validator with default settings; configure it with the fluent
     * methods before calling validateAndAdapt.
     */
    public static Validator newValidator(TranslationResult<Definition> translationResult, Definition definition) {
        return new Validator(translationResult, definition);
    }

    public static class Validator {

        private final TranslationResult<Definition> translationResult;
        private final Definition definition;
        /**
         * Matched by exact class, so a subclass of a listed class is not treated as invalid; used
         * both for the types themselves and for reference targets.
         */
        private final List<Class<? extends DataType>> invalidDataTypeClasses = new ArrayList<>();
        /**
         * Default messages for removed null and unnamed types; both can be replaced through the
         * fluent setters.
         */
        private RwaDef4ValidationMessage nullTypeMessage = RwaDef4ValidationMessage.IGNORED_NULL_DATATYPE;
        private RwaDef4ValidationMessage typeWithoutNameMessage = RwaDef4ValidationMessage.IGNORED_TYPE_WITHOUT_NAME;
        private final RwaDef4ValidationMessage invalidTypeMessage = RwaDef4ValidationMessage.INVALID_TYPE_TRANSFORMED_TO_FALLBACK_TYPE;
        private boolean removeTypesWithoutName = true;
        /**
         * Applies only to the map passed to the public validateAndAdapt; nested property maps are
         * always checked as non-component level.
         */
        private boolean isComponentDataType = false;
        /**
         * Fallback for conversions: converted types are built through newInstance on it, and
         * messages use its type string.
         */
        private DataType<?> targetDataType = new StringDataType();

        private Validator(TranslationResult<Definition> translationResult, Definition definition) {
            this.translationResult = translationResult;
            this.definition = definition;
        }

        /**
         * Calls accumulate, so classes from several calls are all forbidden; final is required for
         * SafeVarargs on an instance method.
         */
        @SafeVarargs
        public final Validator withInvalidDataTypes(Class<? extends DataType>... forbiddenDataType) {
            this.invalidDataTypeClasses.addAll(Arrays.asList(forbiddenDataType));
            return this;
        }

        public Validator usingNullTypeMessage(RwaDef4ValidationMessage nullTypeMessage) {
            this.nullTypeMessage = nullTypeMessage;
            return this;
        }

        public Validator usingTypeWithoutNameMessage(RwaDef4ValidationMessage typeWithoutNameMessage) {
            this.typeWithoutNameMessage = typeWithoutNameMessage;
            return this;
        }

        public Validator removeTypesWithoutName(boolean removeTypesWithoutName) {
            this.removeTypesWithoutName = removeTypesWithoutName;
            return this;
        }

        public Validator isComponentDataType(boolean isComponentDataType) {
            this.isComponentDataType = isComponentDataType;
            return this;
        }

        public Validator convertInvalidDataTypesTo(DataType<?> targetDataType) {
            this.targetDataType = targetDataType;
            return this;
        }

        public void validateAndAdapt(UuidMap<DataType<?>> dataTypes) {
            validateAndAdapt(dataTypes, isComponentDataType);
        }

        /**
         * Steps run in a fixed order: nulls go first so later predicates can read fields, and
         * unwanted entries are removed before the invalid-class scan so they are never converted.
         */
        private void validateAndAdapt(UuidMap<DataType<?>> dataTypes, boolean isComponentLevel) {
            ValidationUtils.removeNullValuesFromMap(dataTypes, (uuid, dataType) -> nullTypeMessage.addMessage(translationResult, dataTypes.getFunctionalPath(), ValidationMessage.Type.warning));

            if (removeTypesWithoutName) {
                ValidationUtils.removeValuesFromMap(dataTypes, dataType -> {

                    // References to query parameters, headers or path variables are exempt from
                    // the name check.
                    if (ReferenceDataType.isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName(dataType)) {
                        return false;
                    }

                    // At component level a type needs both a component name and a name; elsewhere
                    // only a name.
                    if (isComponentLevel) {
                        return Objects.isNull(dataType.componentName) || Objects.isNull(dataType.name);
                    }
                    return Objects.isNull(dataType.name);

                }, (uuid, dataType) -> typeWithoutNameMessage.addMessage(translationResult, dataTypes.getFunctionalPath(), ValidationMessage.Type.warning));
            }

            // An array without items is removed and reported with the null data type message.
            // Array items that are themselves an array without items are left as they are.
            ValidationUtils.removeValuesFromMap(dataTypes, dataType -> dataType instanceof ArrayDataType && ((ArrayDataType) dataType).items == null, (uuid, dataType) ->
                    RwaDef4ValidationMessage.IGNORED_NULL_DATATYPE.addMessage(translationResult, dataType.getFunctionalPath(), ValidationMessage.Type.warning));

            // Invalid and duplicate component references are removed here, so the reference check
            // further down only sees the ones left.
            validateAndCleanupComponentReferences(dataTypes);

            List<DataType<?>> fixableDatatypes = new ArrayList<>();

            // The message arguments are the lower-cased type strings of the original and of the
            // fallback type.
            dataTypes.values().stream()
                    .filter(dataType -> invalidDataTypeClasses.contains(dataType.getClass()))
                    .forEach(dataType -> {
                        invalidTypeMessage.addMessage(translationResult, dataType.getFunctionalPath(),
                                ValidationMessage.Type.warning, dataType.type.toLowerCase(), targetDataType.type.toLowerCase());
                        fixableDatatypes.add(dataType);
                    });

            // References that fail validation join the list and are replaced by the fallback type
            // as well.
            List<DataType<?>> invalidReferences = validateReusableDataTypeReferences(dataTypes);
            fixableDatatypes.addAll(invalidReferences);

            // Replacement happens after the streams finish, so the map is not changed while it is
            // being iterated.
            fixInvalidDataTypesInMap(dataTypes, fixableDatatypes);

            // Runs on the map after replacement, so fallback types are checked too, and recurses
            // into nested types.
            dataTypes.values().forEach(dataType -> validateDataTypeAttributes(translationResult, dataType));
        }

        /**
         * Example: two component references with the same type string keep the first in map order
         * and drop the second with a duplicate warning.
         */
        private void validateAndCleanupComponentReferences(UuidMap<DataType<?>> dataTypes) {
            References.Validator referencesValidator = References.newValidator(translationResult, definition);

            // removes the component references that are not valid, the validator logs the messages
            ValidationUtils.removeValuesFromMap(dataTypes,
                    dataType -> DataTypes.IS_REFERENCE_TO_A_COMPONENT.test(dataType) &&
                            !referencesValidator.validateDatatypeReference(dataType.getFunctionalPath(), (ReferenceDataType) dataType)
            );

            // for each component reference keep only the first reference without checking the target of the reference
            // for a given reference type. The type could invalidate the first reference.
            // yet the statement is correct : the first reference can't be changed.
            // If the type of the first reference is changed later to comply with the definition, the reference will still work.
            Set<String> existingReferences = new HashSet<>();
            // Ids are gathered first and removed after forEach so the map is not modified while
            // iterating.
            List<UUID> duplicateReferences = new ArrayList<>();
            dataTypes.forEach((uuid, dataType) -> {
                if (IS_REFERENCE_TO_A_COMPONENT.test(dataType)) {
                    ReferenceDataType componentReference = (ReferenceDataType) dataType;
                    if (existingReferences.contains(componentReference.type)) {
                        duplicateReferences.add(uuid);
                    } else {
                        existingReferences.add(componentReference.type);
                    }
                }
            });

            duplicateReferences.forEach(uuid -> {
                // The type is read before removal so the warning can name the reference.
                String reference = dataTypes.get(uuid).type;
                RwaDef4ValidationMessage.IGNORED_DUPLICATE_COMPONENT_REFERENCE.addMessage(translationResult, dataTypes.getFunctionalPath(), ValidationMessage.Type.warning, reference);
                dataTypes.remove(uuid);
            });
        }

        /**
         * Every ReferenceDataType is checked, including component references that survived the
         * earlier cleanup; messages are added by the validator and by the callback below.
         */
        private List<DataType<?>> validateReusableDataTypeReferences(UuidMap<DataType<?>> dataTypes) {
            References.Validator referencesValidator = References.newValidator(translationResult, definition);
            return dataTypes.values().stream()
                    .filter(dataType -> dataType instanceof ReferenceDataType)
                    .map(dataType -> (ReferenceDataType) dataType)
                    // For now we are not looking into dereferencing parent types to find what is their type before being reused
                    // we assume that if our parent type is invalid, we wannaa get rid of them anyway
                    .filter(referenceDataType -> !isReferenceDataTypeValid(referencesValidator, referenceDataType))
                    .collect(Collectors.toList());
        }

        /**
         * The callback judges a resolved target: a data type of a forbidden class, or a target
         * that is not a data type, makes the reference invalid, each with its own warning.
         */
        private boolean isReferenceDataTypeValid(References.Validator referencesValidator, ReferenceDataType referenceDataType) {
            return referencesValidator.validateReference(referenceDataType.getFunctionalPath(), "type", referenceDataType, target -> {

                if (target instanceof DataType) {
                    DataType<?> targetDataType = (DataType<?>) target;
                    // target type is set
                    boolean isValidTargetType = !invalidDataTypeClasses.contains(targetDataType.getClass());

                    if (!isValidTargetType) {
                        RwaDef4ValidationMessage.INVALID_TYPE_REFERENCE_TRANSFORMED_TO_STRING.addMessage(translationResult, referenceDataType.getFunctionalPath(),
                                ValidationMessage.Type.warning, targetDataType.type.toLowerCase());
                    }
                    return isValidTargetType;
                }

                RwaDef4ValidationMessage.REFERENCE_NON_DATA_TYPE.addMessage(translationResult, referenceDataType.getFunctionalPath(), ValidationMessage.Type.warning);
                return false;
            });
        }

        /**
         * The replacement keeps the original's UUID, read from its technical path fragment, so put
         * overwrites the same entry instead of adding one; UUID.fromString throws if the fragment
         * is not in UUID form.
         */
        private void fixInvalidDataTypesInMap(UuidMap<DataType<?>> parent, List<DataType<?>> invalidComponentTypes) {
            invalidComponentTypes.forEach(dataType -> {
                String uuid = dataType.getTechnicalPathFragment();
                DataType<?> fixedDataType = convertToTargetDataType(dataType, targetDataType);
                fixedDataType.setTechnicalPathFragment(uuid);
                fixedDataType.setParent(parent);
                parent.put(UUID.fromString(uuid), fixedDataType);
            });
        }

        /**
         * Only name, description, required, media types, examples and section are carried over;
         * properties, items and composite lists of the original are not.
         */
        private DataType<?> convertToTargetDataType(DataType<?> dataType, DataType<?> targetDataType) {
            return targetDataType.newInstance()
                    .name(dataType.name)
                    .description(dataType.description)
                    .required(dataType.required)
                    .mediaTypes(dataType.mediaTypes)
                    .examples(dataType.examples)
                    .section(dataType.section);
        }

        /**
         * Removes null examples and Example entries with a null value, clears an invalid section
         * reference, then descends by subclass: object and allOf properties go through full map
         * validation, while array items and composite references are checked in place.
         */
        private void validateDataTypeAttributes(TranslationResult<Definition> translationResult, DataType<?> dataType) {
            References.Validator referencesValidator = References.newValidator(translationResult, definition);

            ValidationUtils.removeValuesFromMap(dataType.examples, exampleOrReference ->
                            exampleOrReference == null ||
                                    (exampleOrReference instanceof Example &&
                                            ((Example) exampleOrReference).value == null),
                    (uuid, exampleOrReference) ->
                            RwaDef4ValidationMessage.IGNORED_NULL_DATATYPE_EXAMPLE.addMessage(translationResult, dataType.getFunctionalPath(), ValidationMessage.Type.warning)
            );

            if (dataType.section != null) {
                boolean isSectionReferenceValid = References.newValidator(translationResult, definition)
                        .validateSectionReference(dataType.getFunctionalPath().resolve("section"), dataType.section);

                // An unresolvable section is dropped, and the type itself is kept.
                if (!isSectionReferenceValid) {
                    dataType.section = null;
                }
            }

            if (dataType instanceof ObjectDataType) {
                ObjectDataType objectDataType = (ObjectDataType) dataType;
                validateAndAdapt(objectDataType.properties, false);

            } else if (dataType instanceof ArrayDataType) {
                ArrayDataType arrayDataType = (ArrayDataType) dataType;

                // An invalid items reference is replaced with an object type built from it, not
                // with the configured fallback.
                if (arrayDataType.items instanceof ReferenceDataType) {
                    ReferenceDataType itemsTypeReference = (ReferenceDataType) arrayDataType.items;

                    boolean referenceIsValid = referencesValidator.validateDatatypeReference(dataType.getFunctionalPath(), itemsTypeReference);
                    if (!referenceIsValid) {
                        arrayDataType.items(convertToTargetDataType(itemsTypeReference, new ObjectDataType()));
                    }

                } else if (arrayDataType.items != null) {
                    // Non-reference items get only these attribute checks, not the map-level
                    // removals and replacements.
                    validateDataTypeAttributes(translationResult, arrayDataType.items);
                }

            } else if (dataType instanceof AllofDataType) {
                AllofDataType allofDataType = (AllofDataType) dataType;
                // Invalid references are dropped from the list instead of being converted;
                // properties are then validated as a nested map.
                allofDataType.allOf = filterInvalidCompositeDataTypeReferences(referencesValidator, ALL_OF_ATTRIBUTE_NAME, allofDataType, allofDataType.allOf);
                validateAndAdapt(allofDataType.properties, false);

            } else if (dataType instanceof AnyofDataType) {
                AnyofDataType anyofDataType = (AnyofDataType) dataType;
                anyofDataType.anyOf = filterInvalidCompositeDataTypeReferences(referencesValidator, ANY_OF_ATTRIBUTE_NAME, anyofDataType, anyofDataType.anyOf);

            } else if (dataType instanceof OneofDataType) {
                OneofDataType oneofDataType = (OneofDataType) dataType;
                oneofDataType.oneOf = filterInvalidCompositeDataTypeReferences(referencesValidator, ONE_OF_ATTRIBUTE_NAME, oneofDataType, oneofDataType.oneOf);
            }
        }

        /**
         * A temporary reference type is built for each string so the data type reference check can
         * be reused. Example: ["A", "B"] with B invalid returns ["A"], and B's message points at
         * allOf index 1. The index grows for every entry, so paths keep the original positions.
         */
        private List<String> filterInvalidCompositeDataTypeReferences(References.Validator referencesValidator, String compositeAttributeName,
                                                                      DataType<?> compositeDataType, List<String> references) {
            int referenceIndex = 0;
            List<String> validReferences = new ArrayList<>();
            for (String reference : references) {
                ElementPath referenceFunctionalPath = compositeDataType.getFunctionalPath().resolve(compositeAttributeName, referenceIndex);
                ReferenceDataType fakeReferenceDataType = new ReferenceDataType().type(reference);

                boolean referenceIsValid = referencesValidator.validateDatatypeReference(referenceFunctionalPath, fakeReferenceDataType);
                if (referenceIsValid) {
                    validReferences.add(reference);
                }
                referenceIndex++;
            }
            return validReferences;
        }
    }

}
