// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
    /**
     * Only ten of Bukkit's twenty-two codes exist here, so valueOf on any other name throws.
     */
    GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), UNDERLINE('n'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private final String code;

    ChatColor(char code) { this.code = "" + COLOR_CHAR + code; }

    @Override
    public String toString() { return code; }

    public static String translateAlternateColorCodes(char alt_color_char, String text) {
        return text.replaceAll("(?i)" + java.util.regex.Pattern.quote("" + alt_color_char) + "(?=[0-9a-fk-or])", "" + COLOR_CHAR);
    }

    public static String stripColor(String text) { return text.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", ""); }
}
