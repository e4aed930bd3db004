// Заглушка Bukkit API.
package org.bukkit;

public final class ChatColor {

    // &a -> §a: код цвета или формата после символа altColorChar
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
