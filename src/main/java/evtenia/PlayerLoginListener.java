/*
 * Greets joining players who are not logged in, first trying to restore a session saved at their
 * last quit, and drops players from the logged-in set when they leave. A session restores the
 * login only if it exists, is no older than the configured timeout and comes from the same IP
 * address as the new connection; otherwise the player is told to log in.
 */
package evtenia;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLoginListener implements Listener {

    private final Set<String> loggedInPlayers;
    private final EvteNia plugin;
    private final MessageManager messages;

    public PlayerLoginListener(Set<String> loggedInPlayers, MessageManager messages, EvteNia plugin) {
        this.loggedInPlayers = loggedInPlayers;
        this.plugin = plugin;
        this.messages = messages;
    }

    // При входе
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String name = player.getName();
        
        if (!loggedInPlayers.contains(name)) {
            // Проверяем, есть ли временная сессия
            if (checkAndRestoreSession(player)) {
                player.sendMessage(messages.get("session-restored"));
            } else {
                player.sendMessage(messages.get("not-logged-in"));
            }
        }
    }

    private boolean checkAndRestoreSession(Player player) {
        TempSession session = plugin.getTempSessions().get(player.getName());
        if (session != null && !session.isExpired(plugin.getLoginTimeout()) &&
                session.getAddress().equals(player.getAddress().getAddress()))
        {
            plugin.restorePlayer(player.getName());
            return true;
        }
        return false;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Clearing the name here is why the next join goes through the session check again.
        loggedInPlayers.remove(player.getName());
    }

}
