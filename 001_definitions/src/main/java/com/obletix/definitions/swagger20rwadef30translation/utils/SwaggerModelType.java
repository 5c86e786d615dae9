/*
 * Turns a Swagger 2.0 schema (model) into an rwadef 3.0 data type. modelTypeForClass picks the
 * constant whose model class the model is assignable to, and that constant's toRwadef30DataType
 * builds the result. propertyToRwadef30DataType first turns a property into a model with the
 * swagger library's PropertyModelConverter, then dispatches the same way. Object properties and
 * array items therefore recurse through the constants. The definitions map is passed down
 * unchanged for following references. elementPath grows one token per property or items level so
 * that messages point at the nested element.
 */
package com.obletix.definitions.swagger20rwadef30translation.utils;

import com.obletix.definitions.rwadef30.model.types.ArrayDataType;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.rwadef30.model.types.DatetimeDataType;
import com.obletix.definitions.rwadef30.model.types.IntegerDataType;
import com.obletix.definitions.rwadef30.model.types.NumberDataType;
import com.obletix.definitions.rwadef30.model.types.ObjectDataType;
import com.obletix.definitions.rwadef30.model.utils.DatetimeFormat;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.utils.conversion.DefinitionConverter;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import io.swagger.models.ArrayModel;
import io.swagger.models.ComposedModel;
import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.RefModel;
import io.swagger.models.properties.Property;
import io.swagger.models.utils.PropertyModelConverter;

import java.util.Arrays;
import java.util.Map;

/**
 * The kinds of Swagger 2.0 schema (model), each turned into an rwadef 3.0 data type: type,
 * format, description, object properties with their required flag, and array items and bounds.
 */
public enum SwaggerModelType {

    MODEL_IMPL(ModelImpl.class) {
        @Override
        public DataType<?> toRwadef30DataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions, Model model) {
            final ModelImpl modelImpl = (ModelImpl) model;
            final DataType<?> dataType = SwaggerTypeMapper.toEmptyRwadef30DataType(modelImpl.getType(),
                    Swagger20Format.getSwaggerFormatByName(modelImpl.getFormat()), "object");
            // Only integer and number data types keep the Swagger format text; a date-time data
            // type always gets RFC 3339, whatever the text says.
            if (dataType instanceof IntegerDataType) {
                ((IntegerDataType) dataType).format(modelImpl.getFormat());
            } else if (dataType instanceof NumberDataType) {
                ((NumberDataType) dataType).format(modelImpl.getFormat());
            } else if (dataType instanceof DatetimeDataType) {
                ((DatetimeDataType) dataType).format(DatetimeFormat.RFC3339);
            }
            // Properties are read only when the mapper produced an object. Each one is converted
            // recursively one token deeper and takes its own required flag: property "id" of a
            // schema at "/Pet" is converted at "/Pet/id".
            if (dataType instanceof ObjectDataType && modelImpl.getProperties() != null) {
                modelImpl.getProperties().forEach((name, property) -> ((ObjectDataType) dataType).addProperty(name,
                        propertyToRwadef30DataType(converter, elementPath.resolve(name), definitions, property).required(property.getRequired())));
            }
            // The description is applied last, on the data type that is returned.
            return dataType.description(modelImpl.getDescription());
        }
    },
    /**
     * A reference to a definition: its class follows the referenced model's type (through any
     * chain of references), its type is the rwadef 3.0 reference to that definition. An unknown
     * definition throws InvalidReferenceException.
     */
    REF_MODEL(RefModel.class) {
        @Override
        public DataType<?> toRwadef30DataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions, Model model) {
            final RefModel refModel = (RefModel) model;
            final ModelImpl target = SwaggerTypeMapper.followReferences(definitions, refModel);
            // The target's type and format choose the data type class, but its type is then
            // replaced by the reference. A reference to '#/definitions/Pet' whose target is an
            // object therefore gives an ObjectDataType typed as the reference to 'Pet', with none
            // of the target's properties copied. The description is the reference's own, not the
            // target's.
            return SwaggerTypeMapper.toEmptyRwadef30DataType(target.getType(), Swagger20Format.getSwaggerFormatByName(target.getFormat()), "object")
                    .type(Rwadef3ReferenceHelper.getJsonReferenceFromTypeName(Swagger20ReferenceUtils.getTargetModelName(refModel)))
                    .description(refModel.getDescription());
        }
    },
    ARRAY_MODEL(ArrayModel.class) {
        @Override
        public DataType<?> toRwadef30DataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions, Model model) {
            final ArrayModel arrayModel = (ArrayModel) model;
            // Items are converted at elementPath/items; the bounds and uniqueItems are copied as
            // given.
            return new ArrayDataType()
                    .items(EvalUtils.ifNotNull(arrayModel.getItems(),
                            items -> propertyToRwadef30DataType(converter, elementPath.resolve("items"), definitions, items)))
                    .minItems(arrayModel.getMinItems())
                    .maxItems(arrayModel.getMaxItems())
                    .uniqueItems(arrayModel.getUniqueItems())
                    .description(arrayModel.getDescription());
        }
    },
    /**
     * Reported as a bare object, as SwaggerTypeMapper does for a composed reference target.
     */
    COMPOSED_MODEL(ComposedModel.class) {
        @Override
        public DataType<?> toRwadef30DataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions, Model model) {
            return new ObjectDataType().description(model.getDescription());
        }
    };

    /**
     * Constants are tried in declaration order with isAssignableFrom, so the first constant whose
     * class is a supertype of the model's class wins.
     */
    private final Class<? extends Model> modelClass;

    SwaggerModelType(Class<? extends Model> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * Subclasses count as their parent kind; any other model class throws
     * IllegalArgumentException.
     */
    public static SwaggerModelType modelTypeForClass(Class<? extends Model> modelClass) {
        // A subclass of ModelImpl, for example, gives MODEL_IMPL.
        return Arrays.stream(values())
                .filter(swaggerModelType -> swaggerModelType.modelClass.isAssignableFrom(modelClass))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unsupported Swagger model " + modelClass.getName()));
    }

    /**
     * Each constant casts the model to its own class, so the model must be of that constant's
     * kind, which modelTypeForClass ensures.
     */
    public abstract DataType<?> toRwadef30DataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions, Model model);

    /**
     * A property (object property or array items) is read as the model the library makes of it.
     */
    static DataType<?> propertyToRwadef30DataType(DefinitionConverter<?, ?> converter, ElementPath elementPath, Map<String, Model> definitions, Property property) {
        // Object properties and array items become the same Model classes as top-level schemas, so
        // one dispatch handles both.
        final Model model = new PropertyModelConverter().propertyToModel(property);
        // Dispatches on the converted model's runtime class, not on the property's class.
        return modelTypeForClass(model.getClass()).toRwadef30DataType(converter, elementPath, definitions, model);
    }
}
