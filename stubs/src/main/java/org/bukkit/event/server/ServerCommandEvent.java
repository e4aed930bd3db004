// Заглушка Bukkit API.
package org.bukkit.event.server;

public class ServerCommandEvent {
}
