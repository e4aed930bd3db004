/*
 * Starts the plugin by writing the default config and language files, building the message manager
 * and database connection, then wiring listeners and command executors that all share one set of
 * logged-in player names. The class also holds short-lived sessions keyed by player name: the quit
 * listener adds them, and the join listener reads them and uses them up through restorePlayer.
 * Move and command blocking are registered only when their config flags are true.
 */
package evtenia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class EvteNia extends JavaPlugin {

    /**
     * Names of players counted as logged in; handed by reference to the listeners and commands so
     * they all work on one state.
     */
    private final Set<String> loggedInPlayers = new HashSet<>();
    private DatabaseManager db;
    private MessageManager messageManager;
    /**
     * Sessions saved at quit, keyed by player name; a later quit by the same name replaces the
     * earlier entry.
     */
    private final Map<String, TempSession> tempSessions = new HashMap<>();

    @Override
    public void onEnable() {
    	saveDefaultConfig();
        // Must run before MessageManager is built, since that class reads the language files from
        // disk.
        saveDefaultMessages();

        // Runs after saveDefaultMessages, whose copy step only happens when the messages folder is
        // still missing.
        new File("plugins/evteNia/messages").mkdirs(); 
        // Создаём всю структуру папок плагина

        // Инициализация MessageManager
        messageManager = new MessageManager(this);

        db = new DatabaseManager();
        try {
            db.connect();
        } catch (Exception e) {
            getLogger().severe("Ошибка подключения к базе данных!");
            e.printStackTrace();
            // Без базы никто не войдёт: сервер останавливается
            getServer().shutdown();
            return;
        }

        // Регистрация событий
        // PlayerQuitListener первым: сессия записывается, пока игрок ещё залогинен
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerLoginListener(loggedInPlayers, messageManager, this), this);

        if (getConfig().getBoolean("block-moves")) {
            getServer().getPluginManager().registerEvents(new PlayerMoveListener(loggedInPlayers), this);
        }

        if (getConfig().getBoolean("block-commands")) {
            getServer().getPluginManager().registerEvents(new CommandBlockerListener(loggedInPlayers, messageManager), this);
        }

        // Регистрация команд
        getCommand("register").setExecutor(new RegisterCommand(db, messageManager, loggedInPlayers));
        getCommand("login").setExecutor(new LoginCommand(db, loggedInPlayers, messageManager));
        getCommand("unreg").setExecutor(new UnRegisterCommand(db, messageManager, loggedInPlayers));
    }
    
    private void saveDefaultMessages() {
        File messagesFolder = new File(getDataFolder(), "messages");
        // Files are copied only on first run, when the folder is absent; existing or edited
        // language files are not overwritten.
        if (!messagesFolder.exists()) {
            messagesFolder.mkdirs();

            // Языковые файлы в ресурсах плагина
            String[] languages = { "en.yml", "ru.yml" };

            for (String lang : languages) {
                File targetFile = new File(messagesFolder, lang);
                
                try (InputStream in = getResource("messages/" + lang); OutputStream out = new FileOutputStream(targetFile)) {
                    if (in == null) {
                        getLogger().severe("Не найден языковой файл в ресурсах: messages/" + lang);
                        continue;
                    }

                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream, which ends the copy.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public int getLoginTimeout(){
        // Falls back to 5 minutes when the key is missing.
        return getConfig().getInt("login-timeout-minutes", 5);
    }

    public void addTempSession(String name, TempSession session){
        // Сессию получает только залогиненный игрок
        if (loggedInPlayers.contains(name)) {
            tempSessions.put(name, session);
        }
    }

    public void restorePlayer(String name){
        // Removing the session first means it can restore a login only once.
        tempSessions.remove(name);
        loggedInPlayers.add(name);
    }

    public Map<String, TempSession> getTempSessions(){
        return tempSessions;
    }
}
