/*
 * Handles the login command: a player sends one password, the database check decides, and on
 * success the name joins the shared logged-in set that the command blocker reads.
 */
package evtenia;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LoginCommand implements CommandExecutor {

    private final DatabaseManager db;
    private final Set<String> loggedInPlayers;
    private final MessageManager messages;

    public LoginCommand(DatabaseManager db, Set<String> loggedInPlayers, MessageManager messages) {
        this.db = db;
        this.loggedInPlayers = loggedInPlayers;
        this.messages = messages;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages.get("command-blocked"));
            return true;
        }

        Player player = (Player) sender;

        // Exactly one argument is required, so "/login a b" gets the usage message instead of a
        // check.
        if (args.length != 1) {
            player.sendMessage(messages.get("login-usage"));
            return true;
        }

        String password = args[0];

        if (db.loginUser(player.getName(), password)) {
            loggedInPlayers.add(player.getName());
            player.sendMessage(messages.get("login-success"));
        } else {
            player.sendMessage(messages.get("login-failed"));
        }

        // Returns true on every path, so Bukkit never adds its own usage text.
        return true;
    }
}
