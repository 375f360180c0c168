/*
 * Small helpers that build strings from two or three parts; appendToString adds to the caller's
 * builder and returns its whole content, not just the two new parts.
 */
package app.strings;

public final class StringUtil {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String appendToString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
