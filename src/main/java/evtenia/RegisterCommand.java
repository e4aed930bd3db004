/*
 * Handles the register command: a player sends one password, the database creates the account, and
 * on success the player is logged in at once by adding the name to the shared set, with no
 * separate login.
 */
package evtenia;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RegisterCommand implements CommandExecutor {

    private final DatabaseManager db;
    private final MessageManager messages;
    private final Set<String> loggedInPlayers;

    public RegisterCommand(DatabaseManager db, MessageManager messages, Set<String> loggedInPlayers) {
        this.db = db;
        this.messages = messages;
        this.loggedInPlayers = loggedInPlayers;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players can register; the console gets the command-blocked text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages.get("command-blocked"));
            return true;
        }

        Player player = (Player) sender;

        if (args.length != 1) {
            player.sendMessage(messages.get("register-usage"));
            return true;
        }

        String password = args[0];

        // Any false result from the database gives the same register-failed message; the reason is
        // not told apart here.
        if (db.registerUser(player.getName(), password)) {
            loggedInPlayers.add(player.getName());

            player.sendMessage(messages.get("register-success"));
            player.sendMessage(messages.get("login-success"));  // вывод второго сообщения
        } else {
            player.sendMessage(messages.get("register-failed"));
        }

        return true;
    }
}
