package com.obletix.definitions.utils.validation;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The result of a translation or validation step together with the messages it raised. The
 * messages are kept in the order they were added.
 */
public class TranslationResult<T> {

    private T result;
    private final List<ApiDefinitionMessage> messages = new ArrayList<>();

    public static <T> TranslationResult<T> of(T result) {
        return new TranslationResult<T>().setResult(result);
    }

    public static <T> TranslationResult<T> of(T result, List<ApiDefinitionMessage> messages) {
        return of(result).addMessages(messages);
    }

    /**
     * No result and no messages; the usual seed when only messages are merged.
     */
    public static <T> TranslationResult<T> empty() {
        return new TranslationResult<>();
    }

    public T getResult() {
        return result;
    }

    public TranslationResult<T> setResult(T result) {
        this.result = result;
        return this;
    }

    public List<ApiDefinitionMessage> getMessages() {
        return messages;
    }

    public TranslationResult<T> addMessages(List<ApiDefinitionMessage> messages) {
        this.messages.addAll(messages);
        return this;
    }

    /**
     * Keeps this result and appends the other's messages after this one's.
     */
    public TranslationResult<T> combineMessages(TranslationResult<?> other) {
        return addMessages(other.messages);
    }

    /**
     * Hands this result and the other's to the setter, then appends the other's messages.
     * Example: combineWith(defaultTranslation, Schema::setDefault).
     */
    public <U> TranslationResult<T> combineWith(TranslationResult<U> other, BiConsumer<? super T, ? super U> setter) {
        setter.accept(result, other.result);
        return combineMessages(other);
    }

    public TranslationResult<T> addFieldMessage(String key, ElementPath path, String code, ValidationMessage.Type type, Object... params) {
        messages.add(new ApiDefinitionMessage(key, path, code, type, params));
        return this;
    }
}
