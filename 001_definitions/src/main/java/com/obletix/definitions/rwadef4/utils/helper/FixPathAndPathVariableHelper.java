/*
 * Rewrites the path of every resource in a definition so each path variable is in the braced form
 * with no pattern, then makes each resource's declared path variables match the names found in its
 * path. The static entry point builds a helper around a translation result and edits the
 * definition that result holds in place. All paths are fixed in a first pass before any resource
 * is synchronized, because synchronization reads names from the rewritten path. Variables found
 * only in the path are declared as string types, and declared variables missing from the path are
 * removed with a warning added to the translation result.
 */
package com.obletix.definitions.rwadef4.utils.helper;

import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.rwadef4.Definition;
import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.types.StringDataType;
import com.obletix.definitions.utils.conversion.ConversionMessage;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.utilitary.CollectionDiff;
import com.obletix.definitions.utils.utilitary.PathVariableUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixPathAndPathVariableHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(FixPathAndPathVariableHelper.class);

    public static void fixPathAndPathVariable(TranslationResult<Definition> translationResult) {
        new FixPathAndPathVariableHelper(translationResult).processDefinition();
    }

    /**
     * Matches a braced name that carries a pattern after a colon; group 1 is the text before the
     * first colon, so "id:[0-9]+" yields "id".
     */
    private static final Pattern PATH_VARIABLE_NAME_WITH_REGEX_PATTERN = Pattern.compile("^([^:]+):.*");
    /**
     * Finds a colon-prefixed name; group 1 runs up to the next slash, so "/users/:id/posts" yields
     * "id".
     */
    private static final Pattern PATH_VARIABLE_NAME_WITH_COLON_PATTERN = Pattern.compile(":([^/]+)");

    /**
     * Each constant pairs an internal code with an i18n key; addMessage, used below, is not
     * declared here and comes through the ConversionMessage interface.
     */
    enum FixPathAndPathVariableHelperMessage implements ConversionMessage {
        EXTRA_DECLARED_PATH_VARIABLE("INTERNAL_4_EXTRA_DECLARED_PATH_VARIABLE", "RWADEF4_EXTRA_DECLARED_PATH_VARIABLE"),
        MISSING_SECTION_ELEMENT_ORDER("INTERNAL_4_MISSING_SECTION_ELEMENT_ORDER", "RWADEF4_MISSING_SECTION_ELEMENT_ORDER");

        private final String code;
        private final String i18nKey;

        FixPathAndPathVariableHelperMessage(String code, String i18nKey) {
            this.code = code;
            this.i18nKey = i18nKey;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        @Override
        public String getCode() {
            return this.code;
        }
    }

    /**
     * Kept apart from the caller's result; processDefinition logs an error if it holds any
     * message.
     */
    private final TranslationResult<Definition> technicalMessages = TranslationResult.empty();
    private final TranslationResult<Definition> translationResult;
    private final Definition definition;

    private FixPathAndPathVariableHelper(TranslationResult<Definition> translationResult) {
        this.translationResult = translationResult;
        this.definition = translationResult.getResult();
    }

    private void processDefinition() {
        // Root element path from which each resource's path is resolved, so warnings point at the
        // resource they concern.
        ElementPath apiPath = new ElementPath();
        definition.contract.resources.forEach((id, resource) -> {
            fixPath(resource);
        });
        definition.contract.resources.forEach((id, resource) -> {
            synchronizePathVariables(resource, apiPath.resolve(resource.path));
        });

        if (!technicalMessages.getMessages().isEmpty()) {
            LOGGER.error("Definition has technical messages. It has been fixed but this should not happen. Details: {}", technicalMessages.getMessages());
        }
    }

    /**
     * Example: "/users/{id:[0-9]+}/:name" becomes "/users/{id}/:name" in the first loop and
     * "/users/{id}/{name}" in the second. Static and package-visible, so it can run on a single
     * resource without a helper instance.
     */
    static void fixPath(Resource resource) {
        List<String> pathVariableNames = PathVariableUtils.getPathVariableNamesFromPath(resource.path);
        for (String pathVariableName : pathVariableNames) {
            Matcher m = PATH_VARIABLE_NAME_WITH_REGEX_PATTERN.matcher(pathVariableName);
            // The pattern is anchored and consumes the whole name, so this body runs at most once
            // per name; names without a colon are left untouched.
            while (m.find()) {
                // String.replace is literal, so pattern characters in the name need no escaping,
                // and every occurrence of the braced name is rewritten.
                resource.path = resource.path.replace("{" + pathVariableName + "}", "{" + m.group(1) + "}");
            }
        }
        // The matcher scans the path as it was before this loop; each replace acts on all
        // occurrences of the whole name in the current path, so ":id" leaves ":idx" alone. A name
        // runs up to the next slash, so ":id.json" becomes "{id.json}".
        Matcher m = PATH_VARIABLE_NAME_WITH_COLON_PATTERN.matcher(resource.path);
        while (m.find()) {
            String pathVariableName = m.group(1);
            // The name is quoted so its characters match literally, the lookahead keeps the
            // following slash in place, and quoteReplacement stops a dollar sign or backslash in
            // the name from being read as a group reference.
            resource.path = resource.path.replaceAll(":" + Pattern.quote(pathVariableName) + "(?=/|$)", Matcher.quoteReplacement("{" + pathVariableName + "}"));
        }
    }

    /**
     * Example: path "/a/{id}/{sub}" with declared names id and old gains a string variable named
     * sub, while old gets a warning and is removed. Declared names come from
     * getNameOrReferenceTargetName, so a reference counts under its target's name.
     */
    private void synchronizePathVariables(Resource resource, ElementPath resourcePath) {
        Set<String> pathVariablesFromPath = new HashSet<>(PathVariableUtils.getPathVariableNamesFromPath(resource.path));
        Set<String> declaredPathVariables = resource.pathVariables.entrySet().stream()
                .map(entry -> entry.getValue().getNameOrReferenceTargetName())
                .collect(Collectors.toSet());

        CollectionDiff<String> diff = CollectionDiff.diff(pathVariablesFromPath, declaredPathVariables);

        // Names used in the path but not declared; each gets a new string data type named after
        // it.
        diff.onlyInLeft.forEach(undeclaredPathVariableName -> {
            resource.pathVariables.attachChild(new StringDataType().name(undeclaredPathVariableName));
        });

        // declared path variables that are not used in the path are removed
        Map<String, List<UUID>> declaredPathVariableIdsByName = resource.pathVariables.entrySet().stream()
                .map(entry -> new AbstractMap.SimpleEntry<>(entry.getValue().getNameOrReferenceTargetName(), entry.getKey()))
                .collect(Collectors.groupingBy(Map.Entry::getKey, Collectors.mapping(Map.Entry::getValue, Collectors.toList())));

        // The name-to-ids map groups ids by name, so every declared variable sharing an extra name
        // is removed, duplicates included.
        diff.onlyInRight.forEach(extraDeclaredPathVariableName -> {
            // The warning goes on the caller's translation result at the resource's element path,
            // with the extra name as its argument.
            FixPathAndPathVariableHelperMessage.EXTRA_DECLARED_PATH_VARIABLE.addMessage(translationResult, resourcePath, ValidationMessage.Type.warning, extraDeclaredPathVariableName);
            List<UUID> idsOfPathVariablesToGetRidOf = declaredPathVariableIdsByName.get(extraDeclaredPathVariableName);
            idsOfPathVariablesToGetRidOf.forEach(resource.pathVariables::remove);
        });
    }
}
