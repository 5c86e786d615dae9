package com.obletix.definitions.rwadef30.model.security;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A use of a security scheme. Its JSON is either the bare scheme name ({@link SecuredByStringWrapper})
 * or an object keyed by the scheme name with its scopes ({@link SecuredByObjectWrapper}).
 */
@JsonDeserialize(using = SecuredBy.SecuredByDeserializer.class)
public interface SecuredBy {

    /**
     * Reads a string as the name form and an object as the form with scopes.
     */
    class SecuredByDeserializer extends JsonDeserializer<SecuredBy> {

        @Override
        public SecuredBy deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            if (parser.currentToken() == JsonToken.VALUE_STRING) {
                return new SecuredByStringWrapper(parser.getText());
            }
            Map<String, SecuredByObjectContent> schemes = context.readValue(parser, context.getTypeFactory()
                    .constructMapType(LinkedHashMap.class, String.class, SecuredByObjectContent.class));
            SecuredByObjectWrapper wrapper = new SecuredByObjectWrapper();
            schemes.forEach(wrapper::set);
            return wrapper;
        }
    }
}
