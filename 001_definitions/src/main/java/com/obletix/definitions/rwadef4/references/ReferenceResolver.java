/*
 * Resolves rwadef4 JSON-pointer references against a Definition, either by following chains of
 * references to their final target or by resolving a single reference into a typed element. The
 * chain walk records each visited reference in a deque. It stops on a cycle or on a target that is
 * not a reference, and after one step when non-recursive. The typed helpers all parse the
 * reference string and resolve it through Rwadef4JsonReferences. They then pass the result to
 * validateReference, which adds a warning to the TranslationResult when the target is missing or
 * of the wrong type and yields empty in both cases.
 */
package com.obletix.definitions.rwadef4.references;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.examples.ExampleOrReference;
import com.obletix.definitions.rwadef4.examples.ExampleReference;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.responses.Response;
import com.obletix.definitions.rwadef4.responses.ResponseReference;
import com.obletix.definitions.rwadef4.security.Scope;
import com.obletix.definitions.rwadef4.security.SecuredBy;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.rwadef4.technical.SectionElement;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.jsonreferences.JsonReferenceResolutionListener;
import com.obletix.definitions.utils.utilitary.StreamUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReferenceResolver {

	/**
	 * NON_RECURSIVE makes the chain walk below perform exactly one resolution step.
	 */
	public enum RecursivenessOption {
		RECURSIVE, NON_RECURSIVE
	}

	/**
	 * rwadef4 specialized resolveReference that allows to retrieve the reference chain.
	 */
	public static Optional<ReferenceChain> resolveRwadef4Reference(Definition definition, ReferenceElement reference) {
	    return resolveRwadef4Reference(definition, reference, RecursivenessOption.RECURSIVE, null);
    }

    public static Optional<ReferenceChain> resolveRwadef4Reference(Definition definition, ReferenceElement reference, RecursivenessOption recursive){
        return resolveRwadef4Reference(definition, reference, recursive, null);
    }

	/**
	 * If any step fails to resolve, the whole result is empty, even when earlier steps succeeded.
	 * For A pointing to B and B pointing to a Response, the chain is [A, B] and the target is the
	 * Response. For A pointing to B and B pointing back to A, the chain is [A, B], the target is A
	 * and the result is circular.
	 */
	public static Optional<ReferenceChain> resolveRwadef4Reference(Definition definition, ReferenceElement reference, RecursivenessOption recursive, @Nullable JsonReferenceResolutionListener referenceResolutionListener) {
	    ReferenceElement currentReference = reference;

	    boolean isFirstReferenceInChain = true;
        boolean isCircularReference = false;

        Deque<Object> referenceChain = new ArrayDeque<>();
        // The starting reference is always first in the chain, so a reference that resolves back
        // to itself is detected as circular on the first step.
        referenceChain.add(reference);

        // iterate over all references in the chain
        Optional<Object> optionalTarget;
		boolean isReferenceToAReference;
		do {
			JsonReference jsonReference = JsonReference.parse(currentReference.getReferencedElementJsonReference());
			//Only for the first reference we give a referenceResolutionListener
			// This way we increase the size of the reference chain only for rwadef4 references, but not as much for more nested json references
            if(isFirstReferenceInChain) {
                optionalTarget = Rwadef4JsonReferences.resolve(definition, jsonReference, referenceResolutionListener);
            }
			else{
			    optionalTarget = Rwadef4JsonReferences.resolve(definition, jsonReference);
            }
			// A target that is itself a ReferenceElement means another hop is possible; any other
			// target, or an unresolved one, ends the walk.
			isReferenceToAReference = optionalTarget.isPresent() && optionalTarget.get() instanceof ReferenceElement;
			if (isReferenceToAReference) {
				currentReference = (ReferenceElement) optionalTarget.get();
                isFirstReferenceInChain = false;
				// avoid recursion or infinite loop
				if (referenceChain.contains(currentReference)) {
                    isCircularReference = true;
				} else {
                    referenceChain.add(currentReference);
				}
			}
		} while(!isCircularReference && isReferenceToAReference && recursive == RecursivenessOption.RECURSIVE);

        // The lambda below can capture only an effectively final variable, hence this copy of the
        // loop flag.
        boolean circular = isCircularReference;
		return optionalTarget.map(target -> new ReferenceChain(target, referenceChain, circular));
	}

    /**
     * Anything that is not an Example is cast to ExampleReference, so the cast throws for any
     * other implementation.
     */
    public static <S> Optional<Example> resolveExampleOrReference(TranslationResult<S> dataTypeTranslation, Definition rwadef4Definition, ExampleOrReference exampleOrReference) {
        if (exampleOrReference instanceof Example) {
            return Optional.of((Example) exampleOrReference);
        } else {
            ExampleReference exampleReference = (ExampleReference) exampleOrReference;
            // Examples without a resolved reference are suppressed
            return resolveExampleReference(dataTypeTranslation, rwadef4Definition, exampleReference).map(example -> {
                // override internal name with real name
                example.name = exampleReference.name;
                return example;
            });
        }
    }

    /**
     * Streams the single reference string so that the parse, resolve and validate steps chain
     * together; findFirst yields that one result, or empty when validation rejects it.
     */
    public static <S> Optional<Example> resolveExampleReference(TranslationResult<S> dataTypeTranslation, Definition rwadef4Definition, ExampleReference exampleReference) {
        return Stream.of(exampleReference.getReferencedElementJsonReference())
            .map(JsonReference::parse)
            // resolve on the same definition
            .map(jsonReference -> Rwadef4JsonReferences.resolve(rwadef4Definition, jsonReference))
            .map(resolvedReference -> validateReference(resolvedReference, dataTypeTranslation, exampleReference.getFunctionalPath(), Example.class))
            .flatMap(StreamUtils::optionalAsStream)
            .findFirst();
    }

    /**
     * A section that is not set yields empty without any warning; a broken or mistyped section
     * reference warns at the element's section path.
     */
    public static Optional<String> getResolvedSectionName(TranslationResult<?> translationResult, Definition definition, SectionElement sectionElement) {
        if (sectionElement.getSection() == null) {
            return Optional.empty();
        } else {
            return Stream.of(sectionElement.getSection())
                .map(JsonReference::parse)
                .map(jsonReference -> Rwadef4JsonReferences.resolve(definition, jsonReference))
                .map(resolvedReference -> validateReference(resolvedReference, translationResult, sectionElement.getFunctionalPath().resolve("section"), Section.class))
                .flatMap(StreamUtils::optionalAsStream)
                .map(section -> section.name)
                .findFirst();
        }
    }

    /**
     * Both problems are reported as warnings, not errors. For example, a reference that resolves
     * to a Response when Example is expected adds REFERENCE_TO_AN_INVALID_TYPE with the argument
     * Example and returns empty.
     */
    public static <T> Optional<T> validateReference(Optional<Object> resolvedReference, TranslationResult<?> translationResult, ElementPath elementPath, Class<T> targetType) {
        if (!resolvedReference.isPresent()) {
            // use codes to report reference problems
            ReferenceMessage.INVALID_BROKEN_REFERENCE.addMessage(translationResult, elementPath, ValidationMessage.Type.warning);
        } else if (!(targetType.isInstance(resolvedReference.get()))) {
            ReferenceMessage.REFERENCE_TO_AN_INVALID_TYPE.addMessage(translationResult, elementPath, ValidationMessage.Type.warning, targetType.getSimpleName());
        }
        // The type filter repeats the check above, so the unchecked cast to T only ever sees
        // instances of targetType.
        return resolvedReference
            .filter(targetType::isInstance)
            .map(target -> (T) target);
    }

    /**
     * Every scope reference warns separately at securedBy/scopes when it fails, and a failed scope
     * is dropped, so the returned names can be fewer than the scopes listed.
     */
    public static List<String> resolveSecuredByScopes(TranslationResult<?> translationResult, Definition rwadef4Definition, ElementPath parentPath, SecuredBy rwadef4SecuredBy) {
        ElementPath securedByPath = parentPath.resolve("securedBy");
        // A null scope list returns null rather than an empty list, so callers must handle null.
        if (rwadef4SecuredBy.scopes == null) {
            return null;
        } else {
            return rwadef4SecuredBy.scopes.stream()
                .map(JsonReference::parse)
                .map(jsonReference -> Rwadef4JsonReferences.resolve(rwadef4Definition, jsonReference))
                .map(resolvedReference -> validateReference(resolvedReference, translationResult, securedByPath.resolve("scopes"), Scope.class))
                .flatMap(StreamUtils::optionalAsStream)
                .map(scope -> scope.name)
                .collect(Collectors.toList());
        }
    }

    @NotNull
    public static Optional<SecurityScheme> resolveSecuredBy(TranslationResult<?> translationResult, Definition rwadef4Definition, SecuredBy rwadef4SecuredBy, ElementPath securedByElementPath) {
        // A null securedBy gives empty without any warning; the inner Optional from resolve is
        // flattened by the last step.
        return Optional.ofNullable(rwadef4SecuredBy)
            .map(securedBy -> JsonReference.parse(securedBy.scheme))
            .map(jsonReference -> Rwadef4JsonReferences.resolve(rwadef4Definition, jsonReference))
            .flatMap(resolvedReference -> validateReference(resolvedReference, translationResult, securedByElementPath, SecurityScheme.class));
    }

    public static Optional<Response> resolveResponseComponent(TranslationResult<?> translationResult, Definition rwadef4Definition, ResponseReference responseReference) {
        // A response reference with a null reference string gives empty without any warning; a
        // broken or mistyped one warns at the reference's functional path.
        return Optional.ofNullable(responseReference.reference)
                .map(JsonReference::parse)
                .map(jsonReference -> Rwadef4JsonReferences.resolve(rwadef4Definition, jsonReference))
                .flatMap(resolvedReference -> validateReference(resolvedReference, translationResult, responseReference.getFunctionalPath(), Response.class));

    }
}
