package com.obletix.definitions.utils.jsonreferences;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A reference of a JSON schema instance to an element of that instance or to another instance.
 * It forbids any URL before the '#' character.
 * It can either be expressed as an URL fragment of as an array of unescaped fragments.
 *
 * Detection a reference is simple: it's a string that matches the '#/.+' regex.
 * Example: '#/definitions/address'
 */
public class JsonReference {

    /**
     * Either the lone '#' or a run of '/'-prefixed non-empty segments, so '#/', '#/a/' and
     * '#/a//b' are rejected.
     */
    private static final Pattern PATTERN_JSON_REFERENCE = Pattern.compile("^#(/[^/]+)*$");
    /**
     * Matches a '~' followed by anything other than '0' or '1'; a '~' at the very end is caught by
     * the next pattern instead.
     */
    private static final Pattern PATTERN_LONELY_TILDE = Pattern.compile(".*~[^0-1].*");
    private static final Pattern PATTERN_TRAILING_TILDE = Pattern.compile(".*~$");

    /**
     * Allows fragment characters and '%' escapes of exactly two hex digits, so the later URL
     * decoding never meets a truncated escape such as '%4'.
     */
    private static final Pattern PATTERN_VALIDATE_FRAGMENT = Pattern.compile("#(?:[A-Za-z0-9\\-._~!$&'()*+,;=:@/?]|%[0-9A-Fa-f]{2})*");

    public final List<String> unescapedFragments = new ArrayList<>();

    public JsonReference(final String... unescapedFragments) {
        this(Arrays.asList(unescapedFragments));
    }

    public JsonReference(List<String> unescapedFragments) {
        this.unescapedFragments.addAll(unescapedFragments);
    }

    public JsonReference resolve(int indexFragment) {
        return resolve(String.valueOf(indexFragment));
    }

    /**
     * Returns a new reference one level deeper and leaves this one unchanged. Example: '#/a'
     * resolved with 'b/c' prints as '#/a/b~1c'.
     */
    public JsonReference resolve(String unescapedFragment) {
        final List<String> newFragments = new ArrayList<>(this.unescapedFragments);
        newFragments.add(unescapedFragment);
        return new JsonReference(newFragments);
    }

    /**
     * '~1' must be replaced before '~0'. In the other order, the escaped text '~01' (a literal
     * '~1') would turn into '/'.
     */
    private static String unescape(String fragment) {
        return fragment.replaceAll("~1", "/").replaceAll("~0", "~");
    }

    /**
     * '~' must be escaped before '/', otherwise the '~1' written for a slash would become '~01'.
     */
    private static String escape(String fragment) {
        return fragment.replaceAll("~", "~0").replaceAll("/", "~1");
    }

    @Override
    public String toString() {
        // Prefixes every escaped fragment with '/'. An empty list yields '', which prints as '#'.
        // Example: ['a', 'b/c'] gives '/a/b~1c', then '#/a/b~1c'.
        final String jsonPointer = unescapedFragments.stream()
            .map(JsonReference::escape)
            .reduce("", (seed, escapedFragment) -> String.format("%s/%s", seed, escapedFragment));
        return encodeJsonPointerAsJsonReference(jsonPointer);
    }

    public static JsonReference parse(String jsonReference) {
        if (isValidJsonReference(jsonReference)) {
            return parseWithoutValidation(jsonReference);
        }
        throw new IllegalArgumentException("The given input is not a valid JSON reference: '" + jsonReference + "'");
    }

    public static boolean isValidJsonReference(String jsonReference) {
        return jsonReference != null
            && PATTERN_JSON_REFERENCE.matcher(jsonReference).matches()
            // THE PATTERN is not strict enough to forbid not escaped by '~' characters
            && !PATTERN_LONELY_TILDE.matcher(jsonReference).matches()
            && !PATTERN_TRAILING_TILDE.matcher(jsonReference).matches();
    }

    /**
     * Callers must validate first. The bare '#' needs its own branch because decoding leaves an
     * empty pointer, and dropping its first character would throw.
     */
    private static JsonReference parseWithoutValidation(String jsonReference) {
        if ("#".equals(jsonReference)) {
            return new JsonReference(Collections.emptyList());
        }

        final String jsonPointer = decodeJsonPointerFromJsonReference(jsonReference);

        // Dropping the leading '/' keeps the split from producing an empty first element.
        final List<String> fragments = Arrays.stream(jsonPointer.substring(1).split("/"))
            .map(JsonReference::unescape)
            .collect(Collectors.toList());

        return new JsonReference(fragments);
    }

    /**
     * Parses the argument, so an invalid parent throws. A reference counts as a child of itself,
     * and every reference is a child of '#'.
     */
    public boolean isChildOf(String parentJsonReferenceAsString) {
        final JsonReference parentJsonReference = JsonReference.parse(parentJsonReferenceAsString);
        return unescapedFragments.size() >= parentJsonReference.unescapedFragments.size()
            && unescapedFragments.subList(0, parentJsonReference.unescapedFragments.size()).equals(parentJsonReference.unescapedFragments);
    }

    public Optional<String> getLastUnescapedFragment() {
        if (unescapedFragments.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(unescapedFragments.get(unescapedFragments.size() - 1));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsonReference that = (JsonReference) o;
        return Objects.equals(unescapedFragments, that.unescapedFragments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(unescapedFragments);
    }

    /**
     * Encode the fragments of the JSON Pointer as the whole URL Fragment of a JSON Reference.
     * <p>
     * The JSON Pointer is a string of tokens, each prefixed by the '/' character, which is the same character
     * used to delimit the beginning of a fragment identifier.
     * Therefore, it is both a JSON Pointer and a JSON Reference. The difference is in its usage and the encoding (URL encoding for JSON Reference).
     * <p>
     * We then cannot use a simple UrlEncoder on whole JSON Pointer because it would encode the '/' as %2F.
     * We then have to encode each fragment (separated by '/'), then join them with '/'.
     *
     * @param jsonPointer a JSON Pointer
     * @return the JSON Pointer as a URL fragment of a JSON reference
     */
    private static String encodeJsonPointerAsJsonReference(String jsonPointer) {
        // Splitting '/a/b' yields '', 'a', 'b', and the leading empty element keeps the joined
        // result starting with '/'. An empty pointer yields one empty element, which gives '#'.
        final String uriFragment = Pattern.compile("/")
            .splitAsStream(jsonPointer)
            .map(JsonReference::encodeFragmentSegment)
            .collect(Collectors.joining("/"));
        return "#" + uriFragment;
    }

    /**
     * URL-encodes a single segment of the JSON Pointer.
     * <p>
     * We first convert any " " (space) to "%20" then "*" to "%2A". Finally, "%7E" is converted back to "~".
     *
     * @param segment a segment of JSON Pointer
     * @return the encoded segment
     */
    private static String encodeFragmentSegment(final String segment) {
        // URLEncoder writes spaces as '+', leaves '*' alone and escapes '~'. A literal '+' has
        // already become '%2B', so the first replace only touches spaces. Example: 'a b*~' becomes
        // 'a%20b%2A~'.
        return URLEncoder.encode(segment, StandardCharsets.UTF_8)
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~");
    }

    /**
     * Convert a JSON Reference into a JSON Pointer.
     *
     * @param jsonReference a JSON Reference (RFC 3986)
     * @return the corresponding JSON Pointer (RFC 6901)
     */
    private static String decodeJsonPointerFromJsonReference(String jsonReference) {
        final boolean isFragmentValid = PATTERN_VALIDATE_FRAGMENT.matcher(jsonReference).matches();
        if (!isFragmentValid) {
            throw new IllegalArgumentException("The '" + jsonReference + "' JSON Reference is invalid.");
        }
        // A literal '+' is kept as it is: only '%' escapes are decoded, not the form encoding of spaces.
        return URLDecoder.decode(jsonReference.replace("+", "%2B"), StandardCharsets.UTF_8).substring(1);
    }
}
