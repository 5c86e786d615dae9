/*
 * Splits each version on dots and compares the parts as integers, left to right, stopping at the
 * first difference. A shorter version is padded with zeros. The Version wrapper turns the int
 * result into named boolean checks.
 */
package com.obletix.definitions.utils.utilitary;

/**
 * Compares dotted versions number by number: '3.0.10' is greater than '3.0.2', and a missing
 * number counts as 0, so '3.0' equals '3.0.0'.
 */
public class VersionComparatorUtils {

    private VersionComparatorUtils() {
    }

    /**
     * Returns a negative, zero or positive int. A part that is not an integer, such as '3.0-beta',
     * or an empty middle part, as in '3..0', makes Integer.parseInt throw NumberFormatException.
     */
    public static int compare(String version1, String version2) {
        final String[] numbers1 = version1.split("\\.");
        final String[] numbers2 = version2.split("\\.");
        for (int i = 0; i < Math.max(numbers1.length, numbers2.length); i++) {
            final int comparison = Integer.compare(number(numbers1, i), number(numbers2, i));
            if (comparison != 0) {
                return comparison;
            }
        }
        return 0;
    }

    /**
     * An index past the end reads as 0. Comparing '3.0' with '3.0.0' asks for index 2 of the first
     * version and gets 0.
     */
    private static int number(String[] numbers, int index) {
        return index < numbers.length ? Integer.parseInt(numbers[index].trim()) : 0;
    }

    /**
     * Fluent comparison: is("3.0.1").lowerThan("3.0.2").
     */
    public static Version is(String version) {
        return new Version(version);
    }

    public static class Version {

        private final String version;

        private Version(String version) {
            this.version = version;
        }

        public boolean lowerThan(String other) {
            return compare(version, other) < 0;
        }

        public boolean greaterThan(String other) {
            return compare(version, other) > 0;
        }

        public boolean greaterThanOrEquals(String other) {
            return compare(version, other) >= 0;
        }

        /**
         * Takes a String, so it overloads Object.equals rather than overriding it. A call with an
         * Object argument reaches Object's identity comparison.
         */
        public boolean equals(String other) {
            return compare(version, other) == 0;
        }
    }
}
