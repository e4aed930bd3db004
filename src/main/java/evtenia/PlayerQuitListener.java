/*
 * Records the leaving player's name and IP address as a timestamped session, which the plugin
 * keeps only if that player was logged in at the moment of quitting.
 */
package evtenia;

import java.net.InetAddress;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final EvteNia plugin;

    public PlayerQuitListener(EvteNia plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        String name = event.getPlayer().getName();
        InetAddress address = event.getPlayer().getAddress().getAddress();

        plugin.addTempSession(name, new TempSession(name, address));
    }
}
