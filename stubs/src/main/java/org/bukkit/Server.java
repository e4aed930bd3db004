// Заглушка сервера Minecraft: загружает плагин по plugin.yml и читает строки консоли.
package org.bukkit;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {

    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("console", true);
    public boolean stopped;

    public Server() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"), this, commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server();
        Scanner in = new Scanner(System.in);
        while (!server.stopped && in.hasNextLine()) {
            try {
                server.handle(in.nextLine());
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
    }

    public void shutdown() {
        System.out.println("Server stopped");
        // Only sets a flag and prints; Bukkit's shutdown also disables plugins and stops the
        // server.
        stopped = true;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored; Bukkit ties each listener to its plugin.
        listeners.add(listener);
    }

    // Обработчики вызываются в порядке регистрации слушателей
    private void call(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Any @EventHandler method whose first parameter accepts the event is called, with
                // none of Bukkit's priority or ignoreCancelled handling.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void handle(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> {
                Player player = new Player(words[1], new InetSocketAddress(InetAddress.getByName(words[2]), 25565));
                players.put(words[1], player);
                call(new PlayerJoinEvent(player));
            }
            case "quit" -> call(new PlayerQuitEvent(players.remove(words[1])));
            case "move" -> {
                PlayerMoveEvent event = new PlayerMoveEvent(players.get(words[1]));
                call(event);
                System.out.println(words[1] + (event.isCancelled() ? " move cancelled" : " moved"));
            }
            case "op" -> players.get(words[1]).op = true;
            default -> {
                if (line.startsWith("/")) {
                    // Built with no sender or command text, unlike Bukkit's ServerCommandEvent.
                    call(new ServerCommandEvent());
                    dispatch(console, line);
                } else {
                    String message = line.substring(words[0].length() + 1);
                    PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(players.get(words[0]), message);
                    call(event);
                    if (!event.isCancelled()) {
                        dispatch(event.getPlayer(), message);
                    }
                }
            }
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        Command command = commands.get(words[0]);
        if (command == null || command.getExecutor() == null) {
            System.out.println("Unknown command: /" + words[0]);
        } else {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
