package com.obletix.definitions.oas3rwadef4translation.references;

import com.google.common.collect.ImmutableMap;
import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.oas3rwadef4translation.Oas3ToRwadef4ConversionMessage;
import com.obletix.definitions.oas3rwadef4translation.references.listeners.DataTypeReferenceAttributeValidationListener;
import com.obletix.definitions.oas3rwadef4translation.references.listeners.ReferenceInMapValidationListener;
import com.obletix.definitions.oas3rwadef4translation.schemas.SchemaUtils;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.examples.ExampleOrReference;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseOrReference;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.rwadef4.types.ReferenceDataType;
import com.obletix.definitions.utils.conversion.ConversionMessage;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.validation.TranslationResult;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility holding methods to deal with references.
 */
public class ReferenceUtils {

    private ReferenceUtils() {
    }

    /**
     * Gives the message for each reason a data type reference can be invalid; only BROKEN and
     * MALFORMED have an entry.
     */
    private static final Map<ReferenceResolutionResult.InvalidReferenceReason, ConversionMessage> INVALID_DATA_TYPE_REFERENCE_MESSAGES = ImmutableMap.<ReferenceResolutionResult.InvalidReferenceReason, ConversionMessage>builder()
            .put(ReferenceResolutionResult.InvalidReferenceReason.BROKEN, Oas3ToRwadef4ConversionMessage.BROKEN_DATA_TYPE_REFERENCE_WITH_FALLBACK)
            .put(ReferenceResolutionResult.InvalidReferenceReason.MALFORMED, Oas3ToRwadef4ConversionMessage.MALFORMED_DATA_TYPE_REFERENCE_WITH_FALLBACK)
            .build();

    /**
     * The captured name cannot contain '/', so a deeper path such as
     * #/components/requestBodies/a/b does not match. The name is used as the map key as written,
     * without unescaping.
     */
    private static final Pattern COMPONENTS_REQUEST_BODIES_REFERENCE = Pattern.compile(
            "(?:#/components/requestBodies/)([^/]*)$");

    private static final Pattern COMPONENTS_PARAMETERS_REFERENCE = Pattern.compile(
            "(?:#/components/parameters/)([^/]*)$");

    /**
     * Resolve a reference to the {@code components/requestBodies} section declared in an OAS3 definition.
     * <p>
     * If there is no such section, or if the reference is malformed or broken, an empty optional is returned.
     *
     * @param oas3Definition         The OAS3 definition to which we want to resolve the reference
     * @param oas3RequestBodyReference The reference to be resolved.
     * @return The referenced request body extracted from the OAS3 definition.
     */
    public static Optional<RequestBody> resolveRequestBodyReference(OpenAPI oas3Definition, String oas3RequestBodyReference) {
        // matches() needs the whole string to fit the pattern, so a reference with a document part
        // before '#' resolves to empty.
        Matcher matcher = COMPONENTS_REQUEST_BODIES_REFERENCE.matcher(oas3RequestBodyReference);
        if (matcher.matches()) {
            String requestBodyName = matcher.group(1);
            // A missing components object, a missing requestBodies map or a missing entry each
            // give an empty optional instead of a NullPointerException.
            return Optional.ofNullable(oas3Definition.getComponents())
                    .flatMap(components -> Optional.ofNullable(components.getRequestBodies()))
                    .flatMap(requestBodies -> Optional.ofNullable(requestBodies.get(requestBodyName)));
        }
        return Optional.empty();
    }

    /**
     * Resolve a reference to the {@code components/parameters} section declared in an OAS3 definition.
     * <p>
     * If there is no such section, or if the reference is malformed or broken, an empty optional is returned.
     *
     * @param oas3Definition        The OAS3 definition to which we want to resolve the reference
     * @param oas3ParameterReference The reference to be resolved.
     * @return The referenced parameter extracted from the OAS3 definition.
     */
    public static Optional<Parameter> resolveParameterReference(OpenAPI oas3Definition, String oas3ParameterReference) {
        // Same whole-string match as for request bodies. The captured name is used as the
        // parameters key without unescaping.
        Matcher matcher = COMPONENTS_PARAMETERS_REFERENCE.matcher(oas3ParameterReference);
        if (matcher.matches()) {
            String parameterName = matcher.group(1);
            return Optional.ofNullable(oas3Definition.getComponents())
                    .flatMap(components -> Optional.ofNullable(components.getParameters()))
                    .flatMap(parameters -> Optional.ofNullable(parameters.get(parameterName)));
        }
        return Optional.empty();
    }

    /**
     * Returns the first section with that name, in the iteration order of sections. A section with
     * a null name throws NullPointerException.
     */
    public static Optional<Section> getSectionByName(Definition rwadef4Definition, String sectionName) {
        return rwadef4Definition.contract.sections.values().stream().filter((section) -> section.name.equals(sectionName)).findFirst();
    }

    /**
     * Attach a child node to a parent map, and register corresponding data type reference (if the child is a reference).
     *
     * @param referenceRegistry The reference registry to push the reference to.
     * @param parentMap         The parent node to attach the child to. It has to be a UUID map.
     * @param child             The child node to attach to the parent map.
     */
    public static void attachDataTypeAndRegisterEventualReference(ReferenceRegistry referenceRegistry, UuidMap<DataType<?>> parentMap, DataType<?> child) {
        // The child is always attached. Only a ReferenceDataType is also registered, with its type
        // field as the reference to resolve.
        parentMap.attachChild(child);
        if (child instanceof ReferenceDataType) {
            ReferenceDataType referenceDataType = (ReferenceDataType) child;
            // The listener gets parentMap, the key function DataType::type and the fallback
            // factory, so a reference that proves invalid is handled within that same map.
            referenceRegistry.registerReferenceToResolve(
                    referenceDataType,
                    referenceDataType.type,
                    ReferenceInMapValidationListener.forMap(
                            parentMap,
                            DataType::type,
                            SchemaUtils::createFallbackDataType,
                            INVALID_DATA_TYPE_REFERENCE_MESSAGES),
                    ReferenceType.DATA_TYPE
            );
        }
    }

    /**
     * Set a data type reference, and register this reference in the reference registry if the given data type is a reference.
     *
     * @param referenceRegistry The reference registry to push the reference to.
     * @param attributeName     The name of the attribute being set.
     * @param attributeSetter   The setter of the attribute to set.
     * @param dataType          The actual data type value of the attribute.
     */
    public static void setDataTypeAttributeAndRegisterEventualReference(ReferenceRegistry referenceRegistry, String attributeName, Consumer<DataType<?>> attributeSetter, DataType<?> dataType) {
        // The value is set before registration. The same setter is given to the listener, so the
        // attribute can be set again if the reference proves invalid.
        attributeSetter.accept(dataType);
        if (dataType instanceof ReferenceDataType) {
            ReferenceDataType referenceDataType = (ReferenceDataType) dataType;
            referenceRegistry.registerReferenceToResolve(
                    referenceDataType,
                    referenceDataType.type,
                    DataTypeReferenceAttributeValidationListener.forAttribute(attributeName, attributeSetter),
                    ReferenceType.DATA_TYPE
            );
        }
    }

    /**
     * Adds the reference of each {@code $ref} member of a composed schema to the composite type's
     * list of references, and registers it: a resolved one is replaced by its rwadef 4 reference; an
     * invalid one is reported at {@code attributeName[index]} and, as its fallback would be an
     * object that a list of references can't hold, left out.
     */
    public static void addCompositeReferencesAndRegister(ReferenceRegistry referenceRegistry, DataType<?> compositeDataType, String attributeName,
                                                         List<Schema> members, List<String> references) {
        for (int index = 0; index < members.size(); index++) {
            String oas3Reference = members.get(index).get$ref();
            int memberIndex = index;
            if (oas3Reference != null) {
                references.add(oas3Reference);
                referenceRegistry.registerReferenceToResolve(compositeDataType, oas3Reference, (DataType<?> element, ReferenceResolutionResult result, TranslationResult<?> translationResult) -> {
                    if (result.getRwadef4Reference().isPresent()) {
                        references.set(references.indexOf(oas3Reference), result.getRwadef4Reference().get());
                    } else {
                        INVALID_DATA_TYPE_REFERENCE_MESSAGES.get(result.getInvalidReferenceReason().get()).addMessage(translationResult,
                                element.getFunctionalPath().resolve(attributeName, memberIndex), ValidationMessage.Type.warning, oas3Reference);
                        references.remove(oas3Reference);
                    }
                }, ReferenceType.DATA_TYPE);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the value is not a ResponseReference.
     */
    public static void setResponseReference(ResponseOrReference responseOrReference, String reference) {
        castAsResponseReference(responseOrReference).reference(reference);
    }

    /**
     * Throws IllegalArgumentException when the value is not an ExampleReference.
     */
    public static void setExampleReference(ExampleOrReference exampleOrReference, String reference) {
        castAsExampleReference(exampleOrReference).reference(reference);
    }

    /**
     * The fallback keeps only the status of the unresolved reference; the rest of the response is
     * left empty.
     */
    public static ResponseOrReference createFallbackResponse(ResponseOrReference responseOrReference) {
        ResponseReference responseReference = castAsResponseReference(responseOrReference);
        return new Response().status(responseReference.status);
    }

    /**
     * The fallback keeps only the name of the unresolved reference.
     */
    public static ExampleOrReference createFallbackExample(ExampleOrReference exampleOrReference) {
        ExampleReference exampleReference = castAsExampleReference(exampleOrReference);
        return new Example().name(exampleReference.name);
    }

    private static ResponseReference castAsResponseReference(ResponseOrReference responseOrReference) {
        if (responseOrReference instanceof ResponseReference) {
            return (ResponseReference) responseOrReference;
        }
        throw new IllegalArgumentException("Response is not a reference");
    }

    private static ExampleReference castAsExampleReference(ExampleOrReference exampleOrReference) {
        if (exampleOrReference instanceof ExampleReference) {
            return (ExampleReference) exampleOrReference;
        }
        throw new IllegalArgumentException("Example is not a reference");
    }

    /**
     * Extracts the RWADEF4 component name corresponding to a given OAS3 reference,
     * i.e. the last unescaped fragment of the given OAS3 JSON reference.
     *
     * @param oas3JsonReference The OAS3 JSON reference to which we should extract the last unescaped fragment
     * @return The last unescaped fragment in the given reference, or an empty optional if it cannot be computed
     */
    public static Optional<String> extractRwadefComponentNameFromOAS3Reference(String oas3JsonReference) {
        // Unlike the resolve methods above, this does not check that the reference points into a
        // components section; it only takes the last fragment.
        return JsonReference.parse(oas3JsonReference).getLastUnescapedFragment();
    }
}
