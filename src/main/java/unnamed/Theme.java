/*
 * Shared, assignable RGB colors for frame edges and focus highlighting.
 */
package unnamed;

public final class Theme {
    public static int frameLight = 0xa0a0a0;
    public static int frameDark = 0x404040;
    public static int focusColor = 0x3070d0;
}
