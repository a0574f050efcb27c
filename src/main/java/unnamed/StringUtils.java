package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

/**
 * String helpers called in the compiled form of Kotlin's default arguments: the mask bit 4 means
 * ignoreCase was left at its default, false.
 */
public final class StringUtils {
    private StringUtils() {
    }

    @NotNull
    public static String replace(@NotNull String text, @NotNull String oldValue, @NotNull String newValue,
            boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    @NotNull
    public static String replace$default(@NotNull String text, @NotNull String oldValue, @NotNull String newValue,
            boolean ignoreCase, int mask, Object marker) {
        return replace(text, oldValue, newValue, ignoreCase, mask, marker);
    }

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.isEmpty();
    }
}
