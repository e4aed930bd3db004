/*
 * Cancels chat commands from players whose name is not in the shared logged-in set, letting only
 * the login and register commands through, and tells the blocked player why. The set is the same
 * one the login, register and quit code edits, so the blocking follows those changes at once,
 * while console commands pass unchecked.
 */
package evtenia;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class CommandBlockerListener implements Listener {

    private final Set<String> loggedInPlayers;
    private final MessageManager messages;

    // Команды, которые игрок может вводить без логина
    private final String[] allowedCommands = {"login", "register"};

    public CommandBlockerListener(Set<String> loggedInPlayers, MessageManager messages) {
        this.loggedInPlayers = loggedInPlayers;
        this.messages = messages;
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Only the first word counts and case is ignored, so "/Login secret" becomes "/login" and
        // is allowed.
        String command = event.getMessage().split(" ")[0].toLowerCase();

        // Проверяем, разрешена ли команда
        boolean isAllowed = false;
        for (String allowed : allowedCommands) {
            if (command.equals("/" + allowed) || command.equals(allowed)) {
                isAllowed = true;
                break;
            }
        }

        // Если команда не разрешена и игрок не залогинен — блокируем
        if (!isAllowed && !loggedInPlayers.contains(player.getName())) {
            event.setCancelled(true);
            player.sendMessage(messages.get("command-blocked"));
        }
    }

    // Консольные команды не ограничиваются
    @EventHandler
    public void onConsoleCommand(ServerCommandEvent event) {
    }
}
