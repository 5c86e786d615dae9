/*
 * Repairs, in place, the contract's unsortedElementOrder and the elementOrder of every section;
 * these are lists of JSON reference strings resolved against the definition through
 * Rwadef4JsonReferences. Each list first loses the entries that fail to resolve or sit in the
 * wrong list, and then gets its missing elements appended. Texts, resources and data types each
 * carry a section string, which getObjectSection reads. Section mismatches are only logged, and
 * this class records nothing in the returned result.
 */
package com.obletix.definitions.rwadef4.validation.specific;

import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.Text;
import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.jsonreferences.JsonReference;
import com.obletix.definitions.utils.utilitary.StreamUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("squid:S1192") // string constants
public class ElementOrderValidator implements DefinitionElementValidator {

	/**
	 * Used only for warnings about section element lists.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ElementOrderValidator.class);

	@Override
	public TranslationResult<Definition> validateAndAdapt(Definition definition) {
		TranslationResult<Definition> result = TranslationResult.of(definition);

		// Filtering runs before appending for each list, so stale entries go first and the
		// appended ones land at the end.
		removeInvalidReferencesFromUnsortedElementOrder(definition);
		findAndAddMissingElementsInUnsortedElementOrder(definition);
		definition.contract.sections
				.values()
				.forEach(section -> removeInvalidReferencesFromSectionElementOrder(definition, section));
		// Called once per element kind, since the three maps hold different types that are all
		// accepted as DefinitionElementChild.
		findAndAddMissingElementsInSectionElementOrder(definition, definition.contract.texts.values());
		findAndAddMissingElementsInSectionElementOrder(definition, definition.contract.resources.values());
		findAndAddMissingElementsInSectionElementOrder(definition, definition.contract.types.values());

		return result;

	}

	/**
	 * Keeps in the unsortedElementOrder only the references that refer to an existing element.
	 */
	private void removeInvalidReferencesFromUnsortedElementOrder(Definition definition) {
		// An entry stays only if it resolves and its target has no section; a text whose section
		// is set belongs in a section list, so it is dropped here.
		List<String> validReferences = definition.contract.unsortedElementOrder
				.stream()
				.filter(objectReference -> {
					Optional<Object> target = Rwadef4JsonReferences.resolve(definition, JsonReference.parse(objectReference));
					return target.isPresent() && !target.flatMap(this::getObjectSection).isPresent();
				})
				.collect(Collectors.toList());
		definition.contract.unsortedElementOrder(validReferences);
	}

	/**
	 * Appends, texts first, then resources, then types, the reference of each element without a
	 * section that the list lacks, so nothing already listed is added twice.
	 */
	private void findAndAddMissingElementsInUnsortedElementOrder(Definition definition) {
		definition.contract.texts
				.values()
				.stream()
				.filter(text -> text.section == null)
				.filter(text -> !definition.contract.unsortedElementOrder.contains(text.getJsonReference()))
				.map(DefinitionElement::getJsonReference)
				.forEach(definition.contract.unsortedElementOrder::add);
		definition.contract.resources
				.values()
				.stream()
				.filter(resource -> resource.section == null)
				.filter(resource -> !definition.contract.unsortedElementOrder.contains(resource.getJsonReference()))
				.map(DefinitionElement::getJsonReference)
				.forEach(definition.contract.unsortedElementOrder::add);
		definition.contract.types
				.values()
				.stream()
				.filter(dataType -> dataType.section == null)
				.filter(dataType -> !definition.contract.unsortedElementOrder.contains(dataType.getJsonReference()))
				.map(DefinitionElement::getJsonReference)
				.forEach(definition.contract.unsortedElementOrder::add);
	}

	/**
	 * Checks that each element in the elementOrder of each section:
	 * <ol>
	 * <li>refers to an existing element;</li>
	 * <li>belongs in the section.</li>
	 * </ol>
	 *
	 * @param section the section
	 */
	private void removeInvalidReferencesFromSectionElementOrder(Definition definition, Section section) {
		// An entry survives only if it resolves to an element whose section string equals this
		// section's reference, and the order is kept. Unresolved targets and targets without a
		// section are dropped silently; for example, [x, y], where y's section names another
		// section, becomes [x] with one warning.
		section.elementOrder(section
				.elementOrder
				.stream()
				.map(elementReference -> Rwadef4JsonReferences.resolve(definition, JsonReference.parse(elementReference))
						.flatMap(this::getObjectSection)
						.flatMap(sectionRef -> {
							if (sectionRef.equals(section.getJsonReference())) {
								return Optional.of(elementReference);
							} else {
								LOGGER.warn(
										"Section '{}' has an element in elementOrder ({}) which does not belong in the section",
										section.name,
										elementReference
                              );
								return Optional.empty();
							}
						})
				)
				.filter(Optional::isPresent)
				.map(Optional::get)
				.collect(Collectors.toList()));
	}

	/**
	 * Each child whose section reference resolves to a Section is appended to that section's list
	 * if it is missing, with a warning; a dangling reference, or one that resolves to something
	 * other than a Section, changes nothing.
	 */
	private void findAndAddMissingElementsInSectionElementOrder(
			Definition definition,
			Collection<? extends DefinitionElementChild> elementChildren
	) {
		for (DefinitionElementChild elementChild : elementChildren) {
			StreamUtils.optionalAsStream(getObjectSection(elementChild))
					.map(JsonReference::parse)
					.map(sectionReference -> Rwadef4JsonReferences.resolve(definition, sectionReference))
					.flatMap(StreamUtils::optionalAsStream)
					.filter(target -> target instanceof Section)
					.map(target -> (Section) target)
					.forEach(section -> {
						if (!section.elementOrder.contains(elementChild.getJsonReference())) {
							LOGGER.warn(
									"Element '{}' was not listed in its section ({}) elementOrder list",
									elementChild.getJsonReference(),
									section.name
                           );
							section.elementOrder.add(elementChild.getJsonReference());
						}
					});
		}
	}

	/**
	 * Gives the section string of a DataType, Resource or Text; a null field or any other kind of
	 * object yields empty, which callers read as having no section.
	 */
	private Optional<String> getObjectSection(Object object) {
		if (object instanceof DataType) {
			DataType<?> dataType = (DataType<?>) object;
			return Optional.ofNullable(dataType.section);
		} else if (object instanceof Resource) {
			Resource resource = (Resource) object;
			return Optional.ofNullable(resource.section);
		} else if (object instanceof Text) {
			Text text = (Text) object;
			return Optional.ofNullable(text.section);
		} else {
			return Optional.empty();
		}
	}

}
