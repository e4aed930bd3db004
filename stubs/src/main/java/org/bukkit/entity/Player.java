// Заглушка Bukkit API.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final InetSocketAddress address;

    public Player(String name, InetSocketAddress address) {
        // Starts non-op, unlike Bukkit, where the server's operator list decides.
        super(name, false);
        this.address = address;
    }

    public InetSocketAddress getAddress() {
        return address;
    }
}
