package com.obletix.definitions.rwadef4.types;

import com.obletix.definitions.rwadef4.jsonreferences.Rwadef4JsonReferences;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;
import com.obletix.definitions.utils.jsonreferences.JsonReference;

import java.util.regex.Pattern;

/**
 * A type that stands for another: {@code type} holds the JSON reference of a reusable type or of a
 * component, e.g. {@code #/contract/types/<uuid>}.
 */
public class ReferenceDataType extends DataType<Object> implements ReferenceElement {

    private static final Pattern PARAMETER_COMPONENT_REFERENCE = Pattern.compile("^#/components/(queryParameters|headers|pathVariables)/.*");

    public ReferenceDataType() {
        super(null);
    }

    @Override
    public DataType<Object> newInstance() {
        return new ReferenceDataType();
    }

    @Override
    public ReferenceDataType type(String type) {
        super.type(type);
        return this;
    }

    @Override
    public String getReferencedElementJsonReference() {
        return type;
    }

    /**
     * Without a name, the name of the type at the end of the reference (null if it doesn't
     * resolve, or when this type is in no definition).
     */
    @Override
    public String getNameOrReferenceTargetName() {
        if (name != null || type == null) {
            return name;
        }
        DefinitionElement root = this;
        while (root instanceof DefinitionElementChild) {
            root = ((DefinitionElementChild) root).getParent();
        }
        if (root == null) {
            return null;
        }
        return Rwadef4JsonReferences.resolve(root, JsonReference.parse(type))
                .filter(target -> target instanceof DataType && target != this)
                .map(target -> ((DataType<?>) target).getNameOrReferenceTargetName())
                .orElse(null);
    }

    /**
     * True for a reference without a name to a component query parameter, header or path
     * variable: it takes the component's name.
     */
    public static boolean isQueryParametersOrHeadersOrPathVariablesReferenceWithoutName(DataType<?> dataType) {
        return dataType instanceof ReferenceDataType && dataType.name == null && dataType.type != null
                && PARAMETER_COMPONENT_REFERENCE.matcher(dataType.type).matches();
    }
}
