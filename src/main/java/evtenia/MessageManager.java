/*
 * Loads the chat texts of one language into a map when built, and serves them with '&' colour
 * codes translated.
 */
package evtenia;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MessageManager {

    private final Plugin plugin;
    private String lang = "en";
    private final Map<String, String> messages = new HashMap<>();

    public MessageManager(Plugin plugin) {
        this.plugin = plugin;
        // The language must be known before loading, because it picks the file path, e.g. "ru"
        // gives messages/ru.yml.
        loadConfigLang();
        loadMessages();
    }

    private void loadConfigLang() {
        // Reads config.yml from the data folder by itself; when that file is absent the language
        // stays "en".
        File file = new File(plugin.getDataFolder(), "config.yml");
        if (file.exists()) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            lang = config.getString("language", "en");
        }
    }

    private void loadMessages() {
        File messageFile = new File(plugin.getDataFolder(), "messages/" + lang + ".yml");

        if (!messageFile.exists()) {
            // Используем английский файл, если файла нужного языка нет
            messageFile = new File(plugin.getDataFolder(), "messages/en.yml");
        }

        YamlConfiguration messagesConfig = YamlConfiguration.loadConfiguration(messageFile);

        // Only top-level keys are read, and each text is stored with its colour codes still
        // untranslated.
        for (String key : messagesConfig.getKeys(false)) {
            messages.put(key, messagesConfig.getString(key));
        }
    }

    public String get(String key) {
        // An unknown key yields a red placeholder naming the key instead of null, so callers can
        // send the result directly.
        String message = messages.getOrDefault(key, "&c[Не найдено сообщение: " + key + "]");
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
