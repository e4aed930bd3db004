// Заглушка Bukkit API.
package org.bukkit.event;

public interface Listener {
}
