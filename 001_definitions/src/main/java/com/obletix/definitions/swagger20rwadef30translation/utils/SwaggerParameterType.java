/*
 * Converts Swagger 2.0 parameters into RWADEF 3.0 data types and fills Swagger 2.0 parameters back
 * from RWADEF data types. Each constant ties a Swagger parameter class to a display name used in
 * conversion messages. The instance method toRwadef30Parameter is the per-parameter entry: most
 * constants delegate to the static serializable-parameter path, which picks an empty data type
 * through SwaggerTypeMapper and hands it to an Rwadef30Type completer. The body constant converts
 * its schema model instead, and the cookie constant rejects conversion. completeSwagger20Parameter
 * runs the reverse direction, mutating and returning the parameter it receives.
 */
package com.obletix.definitions.swagger20rwadef30translation.utils;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef30.model.Example;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.rwadef30.model.types.StringDataType;
import com.obletix.definitions.swagger20.deserializer.Swagger20ObjectMapperProvider;
import com.obletix.definitions.swagger20rwadef30translation.Rwadef30ToSwagger20ConversionMessage;
import com.obletix.definitions.swagger20rwadef30translation.Swagger20ToRwadef30ConversionMessage;
import com.obletix.definitions.utils.conversion.DefinitionConverter;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.utilitary.MediaType;
import com.obletix.definitions.utils.utilitary.Pair;

import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.CookieParameter;
import io.swagger.models.parameters.FormParameter;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.parameters.SerializableParameter;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public enum SwaggerParameterType {

    // Swagger 2.0 parameters

    HeaderParameter(HeaderParameter::new, "Header parameter"),
    FormParameter(FormParameter::new, "Form parameter"),
    PathParameter(PathParameter::new, "Path parameter"),
    CookieParameter(CookieParameter::new, "Cookie parameter") {
        @Override
        public DataType<?> toRwadef30Parameter(ElementPath elementPath, DefinitionConverter<?, ?> converter, Map<String, Model> definitions, Parameter parameter) {
            // Any cookie parameter reaching conversion ends it with UnsupportedOperationException
            // rather than a warning.
            throw new UnsupportedOperationException("Cookies are not in the official specification.");
        }
    },
    QueryParameter(QueryParameter::new, "Query parameter"),
    BodyParameter(BodyParameter::new, "Body parameter") {
        @Override
        public DataType<?> toRwadef30Parameter(ElementPath elementPath, DefinitionConverter<?, ?> converter, Map<String, Model> definitions, Parameter parameter) {
            final BodyParameter bodyParameter = (BodyParameter) parameter;
            // A body parameter without a schema is treated as an empty ModelImpl, so the
            // model-type lookup below always receives a concrete class.
            final Model schema = Optional.ofNullable(bodyParameter.getSchema()).orElse(new ModelImpl());
            // The converter is chosen from the schema's runtime class, so RefModel, ComposedModel
            // and ModelImpl schemas can each take a different route.
            final SwaggerModelType swaggerModelType = SwaggerModelType.modelTypeForClass(schema.getClass());
            final DataType dataType = swaggerModelType.toRwadef30DataType(converter, elementPath, definitions, schema);
            final Map<String, Object> vendorExtensions = bodyParameter.getVendorExtensions();
            if (vendorExtensions != null) {
                final Object examples = vendorExtensions.get("x-examples");
                // Only a map under x-examples is used: each key becomes an example name through
                // toString and its value the example value, so {"ok": {...}} yields one example
                // named "ok". Any other shape leaves the data type's examples untouched.
                if (examples instanceof Map) {
                    final List<Example> rwadef30Examples = ((Map<?, ?>) examples).entrySet()
                            .stream()
                            .map(entry -> new Example().name(entry.getKey().toString()).value(entry.getValue()))
                            .collect(Collectors.toList());
                    dataType.examples(rwadef30Examples);
                }
            }
            return dataType;
        }
    };

    public final Class<? extends Parameter> filterClass;
    public final String displayName;
    public final Supplier<? extends Parameter> instanceSupplier;

    SwaggerParameterType(Supplier<? extends Parameter> instanceSupplier, String displayName) {
        this.instanceSupplier = instanceSupplier;
        // The supplier runs once per constant during enum initialization to record the concrete
        // Parameter class it stands for, so every supplier must be able to build an instance with
        // no arguments.
        this.filterClass = instanceSupplier.get().getClass();
        this.displayName = displayName;
    }

    /**
     * The cast requires a SerializableParameter, which is why the body and cookie constants
     * override this method instead of falling through to it.
     */
    public DataType<?> toRwadef30Parameter(ElementPath elementPath, DefinitionConverter<?, ?> converter, Map<String, Model> definitions, Parameter parameter) {
        // By default, we go the general way.
        return toRwadef30Parameter(elementPath, converter, definitions, displayName, (SerializableParameter) parameter);
    }

    /**
     * Builds the result in two stages: an empty data type chosen from the Swagger type and format,
     * then an Rwadef30Type completer that fills in the rest from the same parameter.
     */
    public static DataType<?> toRwadef30Parameter(ElementPath elementPath, DefinitionConverter<?, ?> converter, Map<String, Model> definitions, String displayName, SerializableParameter parameter) {
        // The format is resolved once here and used both to choose the data type and by the
        // completer.
        final Swagger20Format swaggerFormat = Swagger20Format.getSwaggerFormatByName(parameter.getFormat());
        final DataType<?> result;
        // An explicit object type is downgraded with a warning whose element path is extended by
        // the parameter name.
        if (Objects.equals("object", parameter.getType())) {
            Swagger20ToRwadef30ConversionMessage.OBJECT_PARAMETER.addMessage(converter,
                    elementPath.resolve(parameter.getName()), ValidationMessage.Type.warning, displayName);
            // When the Swagger 2.0 parameter contains an explicit `object` instead of the usual `string`,
            // we translate it into a `string` in RWADEF 3.0.
            result = new StringDataType();
        } else {
            // A missing type is read as string, so a parameter with no type and a format that
            // resolves to DATE becomes a DateDataType.
            result = SwaggerTypeMapper.toEmptyRwadef30DataType(parameter.getType(), swaggerFormat, "string");
        }
        // The completer is selected from the data type's class together with its type field, so it
        // must run after the data type above has been chosen.
        final Rwadef30Type rwadef30TypeCompleter = Rwadef30Type.dataTypeForClass(result.getClass(), result.type);
        return rwadef30TypeCompleter.completeDataType(converter, elementPath, definitions, result, swaggerFormat, parameter);
    }

    /**
     * Fills the Swagger parameter from dataType, consulting referencedDataType as a fallback.
     * Description and examples prefer dataType's own non-empty values, required comes only from
     * dataType, and default and enum come only from the target type.
     */
    public static AbstractSerializableParameter<?> completeSwagger20Parameter(DefinitionConverter<?, ?> converter, ElementPath elementPath, AbstractSerializableParameter<?> parameter, DataType<?> dataType, Optional<DataType<?>> referencedDataType) {
        // When a referenced type is present it fully replaces dataType for default and enum, even
        // if dataType has its own.
        final DataType<?> targetDataType = referencedDataType.orElse(dataType);
        // In Swagger2.0, if the attribute is not an object, array or file type, then the "collectionFormat" attribute must not be used.
        // We force it to be null.
        parameter.setCollectionFormat(null);

        // Description
        final String description = !EvalUtils.isNullOrEmpty(dataType.description) ? dataType.description :
                referencedDataType.map(DataType::description).orElse(null);
        // Null when neither type has a non-empty description.
        parameter.setDescription(description);

        // Example
        final List<Example> examples = !EvalUtils.isNullOrEmpty(dataType.examples) ? dataType.examples :
                referencedDataType.map(DataType::examples).orElse(EvalUtils.unmodifiableEmptyList());
        // Swagger holds one example per parameter, so the list is split into the first example,
        // which is written, and the rest, which are only reported.
        final Pair<Optional<Example>, List<Example>> pair = EvalUtils.headAndTail(examples);

        final Optional<Example> head = pair.getKey();
        head.ifPresent(example -> {
            final Object value = example.value;
            // Lists and maps are dumped as JSON text with the Swagger 2.0 JSON mapper; other
            // values use toString, so an example value of 42 is written as "42".
            if ((value instanceof List) || (value instanceof Map)) {
                parameter.setExample(EvalUtils.wrappedExceptionDump(value, Swagger20ObjectMapperProvider.SWAGGER20_OBJECT_MAPPER_PROVIDER.getMapper(MediaType.JSON)));
            } else {
                parameter.setExample(value.toString());
            }
        });

        final List<Example> tail = pair.getValue();
        // The warning carries the written example's value and the values of every skipped example.
        if (!tail.isEmpty()) {
            // Swagger cannot contain multiple examples, so we raise a warning here.
            Rwadef30ToSwagger20ConversionMessage.MULTIPLE_EXAMPLES.addMessage(converter, elementPath, ValidationMessage.Type.warning, head.get().value.toString(),
                    tail.stream()
                            .map(example -> example.value)
                            .collect(Collectors.toList()));
        }

        // Leaves the parameter's existing required flag in place when the data type has none.
        Optional.ofNullable(dataType.required).ifPresent(parameter::setRequired);

        // There is only default and enum in Swagger. We skip the rest.

        Optional.ofNullable(targetDataType.defaultValue).ifPresent(defaultValue -> {
            // Only scalar defaults survive, as strings: a default of 10 becomes "10", while a list
            // or map default is dropped.
            if ((defaultValue instanceof List) || (defaultValue instanceof Map)) {
                // Ignore default value if not a scalar value.
            } else {
                parameter.setDefaultValue(defaultValue.toString());
            }
        });

        // An empty enumeration is not copied, so the parameter keeps whatever enum values it
        // already had.
        if (!EvalUtils.isNullOrEmpty(targetDataType.enumeration)) {
            parameter.setEnumValue(targetDataType.enumeration);
        }

        // Returns the same instance it was given, now modified.
        return parameter;
    }

}
