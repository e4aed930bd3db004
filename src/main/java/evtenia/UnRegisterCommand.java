/*
 * Deletes accounts: with no argument a logged-in player removes their own account, and with one
 * name a sender holding evtenia.admin removes that account; any other input shows the usage text.
 */
package evtenia;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnRegisterCommand implements CommandExecutor {

    private final DatabaseManager db;
    private final MessageManager messages;
    private final Set<String> loggedInPlayers;

    public UnRegisterCommand(DatabaseManager db, MessageManager messages, Set<String> loggedInPlayers) {
        this.db = db;
        this.messages = messages;
        this.loggedInPlayers = loggedInPlayers;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // /unreg — для себя
        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(messages.get("command-blocked"));
                return true;
            }

            Player player = (Player) sender;

            // Removing your own account requires being logged in, so a player who has not given
            // the password cannot delete it.
            if (!loggedInPlayers.contains(player.getName())) {
                player.sendMessage(messages.get("not-logged-in"));
                return true;
            }

            if (db.unregisterUser(player.getName())) {
                player.sendMessage(messages.get("unregister-success"));
                // Removing the name makes the player unlogged again, so the command blocker
                // applies until they register anew.
                loggedInPlayers.remove(player.getName()); // выкинуть, если он вошёл
            } else {
                player.sendMessage(messages.get("unregister-failed"));
            }
            return true;
        }

        // /unreg name — для админов
        else if (args.length == 1 && sender.hasPermission("evtenia.admin")) {
            String target = args[0];

            if (db.unregisterUser(target)) {
                // The %player% placeholder is replaced after colour translation, e.g. target "Bob"
                // puts Bob into the text.
                sender.sendMessage(messages.get("unregister-success-other").replace("%player%", target));
            } else {
                sender.sendMessage(messages.get("unregister-failed"));
            }
            return true;
        }

        // Неверный синтаксис
        else {
            sender.sendMessage(messages.get("unregister-usage"));
            return true;
        }
    }
}
