package com.obletix.definitions.utils.utilitary;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the path variables of a resource path.
 */
public class PathVariableUtils {

    private static final Pattern PATH_VARIABLE_PATTERN = Pattern.compile("\\{([^}]*)}");

    private PathVariableUtils() {
    }

    /**
     * The text inside each pair of braces, in path order: '/a/{id:[0-9]+}/{b}' gives 'id:[0-9]+'
     * and 'b'.
     */
    public static List<String> getPathVariableNamesFromPath(String path) {
        final List<String> names = new ArrayList<>();
        final Matcher matcher = PATH_VARIABLE_PATTERN.matcher(path);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }
}
