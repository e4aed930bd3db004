/*
 * Cancels every move by a player whose name is not in the shared logged-in set. The set is read on
 * each move, so a login recorded elsewhere takes effect at once.
 */
package evtenia;

import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private final Set<String> loggedInPlayers;

    public PlayerMoveListener(Set<String> loggedInPlayers) {
        this.loggedInPlayers = loggedInPlayers;
    }

    // Незалогиненный игрок не может двигаться
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!loggedInPlayers.contains(event.getPlayer().getName())) {
            event.setCancelled(true);
        }
    }
}
