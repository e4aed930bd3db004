/*
 * Runs the whole plugin on the stub Server: each test clears plugins/, writes any given files,
 * builds a Server (which enables the plugin), feeds it console lines and compares the captured
 * output. Messages taken from en.yml are replaced by their keys, so the assertions name keys.
 * Texts not in en.yml, such as Russian messages, custom files or messages with a name filled in,
 * appear literally. Within a test the database survives a new Server, because only start clears
 * the folder.
 */
package evtenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

// Плагин на заглушке сервера: строки консоли и ответы на них
class EvteNiaTest {

    private Server server;

    // Каждый запуск — с пустой папки plugins/; files — пары «путь в plugins/evteNia, содержимое»
    private void start(String... files) throws Exception {
        if (new File("plugins").exists()) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        for (int i = 0; i < files.length; i += 2) {
            Path path = Path.of("plugins/evteNia", files[i]);
            Files.createDirectories(path.getParent());
            Files.writeString(path, files[i + 1]);
        }
        // The constructor enables the plugin, which is when the default files get copied.
        server = new Server();
    }

    // Вывод сервера, где каждый текст из en.yml заменён своим ключом
    private String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The stub prints everything to System.out, so the output is captured there; autoflush
        // keeps the buffer complete.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                server.handle(line);
            }
        } finally {
            // The real stream is restored even when handle throws.
            System.setOut(out);
        }
        String output = buffer.toString(StandardCharsets.UTF_8);
        YamlConfiguration en = YamlConfiguration.loadConfiguration(new File("classes/messages/en.yml"));
        for (String key : en.getKeys(false)) {
            // Each value is translated from & codes to § before it is replaced, so it matches what
            // the plugin prints: "[alice] <not-logged-in text>" becomes "[alice] not-logged-in".
            output = output.replace(ChatColor.translateAlternateColorCodes('&', en.getString(key)), key);
        }
        return output;
    }

    @Test
    void startCopiesFilesAndRegistersCommands() throws Exception {
        start();
        for (String file : new String[] {"config.yml", "messages/en.yml", "messages/ru.yml"}) {
            assertTrue(new File("plugins/evteNia", file).isFile(), file);
        }
        // All three commands reach an executor, since otherwise the output would be "Unknown
        // command"; sent from the console, each gets command-blocked.
        assertEquals("[console] command-blocked\n".repeat(3), run("/register pw", "/login pw", "/unreg"));
    }

    @Test
    void startStopsWhenDatabaseCantBeOpened() throws Exception {
        // Writing database.db/file makes database.db a directory, so SQLite cannot open it and the
        // plugin has to stop the server.
        start("database.db/file", "");
        assertTrue(server.stopped);
    }

    @Test
    void register() throws Exception {
        start();
        // Trace: joining prints not-logged-in, /register without a password prints usage, the
        // first real /register succeeds and logs in, and the second fails because the name is
        // taken.
        assertEquals("[alice] not-logged-in\n[alice] register-usage\n[alice] register-success\n[alice] login-success\n"
                + "[alice] register-failed\n",
                run("join alice 127.0.0.1", "alice /register", "alice /register pw", "alice /register pw"));
    }

    @Test
    void loginAfterRestart() throws Exception {
        start();
        run("join alice 127.0.0.1", "alice /register secret-pw");
        // ISO-8859-1 decodes any byte, so the raw file can be searched; only the hash should be
        // there.
        assertFalse(Files.readString(Path.of("plugins/evteNia/database.db"), StandardCharsets.ISO_8859_1).contains("secret-pw"));
        // A new Server on the same folder acts as a restart: the database is kept and logged-in
        // state is lost.
        server = new Server();
        // Two arguments give usage, a wrong password fails, and moves stay cancelled until the
        // login succeeds. Bob has no account, so alice's password does not log him in.
        assertEquals("[alice] not-logged-in\n[alice] login-usage\n[alice] login-failed\nalice move cancelled\n"
                + "[alice] login-success\nalice moved\n[bob] not-logged-in\n[bob] login-failed\n",
                run("join alice 127.0.0.1", "alice /login a b", "alice /login wrong", "move alice",
                        "alice /login secret-pw", "move alice", "join bob 127.0.0.1", "bob /login secret-pw"));
    }

    @Test
    void unregOwnAccount() throws Exception {
        // Иначе /unreg незалогиненного игрока блокирует CommandBlockerListener
        start("config.yml", "block-commands: false\n");
        // The second not-logged-in is the answer to /unreg by a player who has not logged in.
        assertEquals("[alice] not-logged-in\n[alice] not-logged-in\n", run("join alice 127.0.0.1", "alice /unreg"));
        run("alice /register pw");
        // Unregistering also logs alice out, so her second /unreg gets not-logged-in.
        assertEquals("[alice] unregister-success\n[alice] not-logged-in\n", run("alice /unreg", "alice /unreg"));
        // The console deletes alice's account while she stays logged in, so her own /unreg finds
        // no row and fails.
        run("alice /register pw", "/unreg alice");
        assertEquals("[alice] unregister-failed\n", run("alice /unreg"));
    }

    @Test
    void unregOtherNeedsAdmin() throws Exception {
        start();
        run("join alice 127.0.0.1", "alice /register pw", "join bob 127.0.0.1", "bob /register pw");
        // Without op, naming another account gives only the usage text.
        assertEquals("[bob] unregister-usage\n", run("bob /unreg alice"));
        // After op, the first delete succeeds with a filled-in message, and the second finds
        // nothing. The console with two names gets usage, and alice's account is gone.
        assertEquals("[bob] §aThe account of §falice §ais deleted.\n[bob] unregister-failed\n"
                + "[console] unregister-usage\n[alice] login-failed\n",
                run("op bob", "bob /unreg alice", "bob /unreg alice", "/unreg alice bob", "alice /login pw"));
    }

    @Test
    void blockingUntilLogin() throws Exception {
        start();
        // The player's unknown command is blocked before dispatch; the console's reaches dispatch
        // and is reported as unknown.
        assertEquals("[alice] not-logged-in\n[alice] command-blocked\nalice move cancelled\nUnknown command: /spawn\n",
                run("join alice 127.0.0.1", "alice /spawn", "move alice", "/spawn"));
        run("alice /register pw");
        assertEquals("Unknown command: /spawn\nalice moved\n", run("alice /spawn", "move alice"));

        // A second start in the same test wipes the database as well; with both blocks off, bob's
        // command and move go through.
        start("config.yml", "block-moves: false\nblock-commands: false\n");
        assertEquals("[bob] not-logged-in\nUnknown command: /spawn\nbob moved\n",
                run("join bob 127.0.0.1", "bob /spawn", "move bob"));
    }

    @Test
    void sessionRestore() throws Exception {
        start();
        run("join alice 127.0.0.1", "alice /register pw", "quit alice");
        // Rejoining from the same address after a login restores the session.
        assertEquals("[alice] session-restored\nalice moved\n", run("join alice 127.0.0.1", "move alice"));
        // A different address restores nothing.
        assertEquals("[alice] not-logged-in\nalice move cancelled\n", run("quit alice", "join alice 127.0.0.2", "move alice"));
        // Вышел, не залогинившись: сессии нет
        assertEquals("[carol] not-logged-in\n[carol] not-logged-in\n", run("join carol 127.0.0.1", "quit carol", "join carol 127.0.0.1"));

        start("config.yml", "login-timeout-minutes: 0\n");
        run("join alice 127.0.0.1", "alice /register pw", "quit alice");
        // The sleep makes sure the session is older than the zero-minute timeout.
        Thread.sleep(5);
        assertEquals("[alice] not-logged-in\n", run("join alice 127.0.0.1"));
    }

    @Test
    void languageFromConfig() throws Exception {
        start("config.yml", "language: ru\n");
        assertEquals("[alice] §eВойдите: /login <пароль>, или зарегистрируйтесь: /register <пароль>.\n", run("join alice 127.0.0.1"));
        start("config.yml", "language: xx\n");
        // A language with no message file falls back to English.
        assertEquals("[alice] not-logged-in\n", run("join alice 127.0.0.1"));
        start("config.yml", "language: xx\n", "messages/xx.yml", "not-logged-in: \"&lHi &r&1x\"\n");
        // & codes in a custom file are translated, and a key missing from it gives a not-found
        // message naming the key instead of the English text.
        assertEquals("[alice] §lHi §r§1x\n[alice] §c[Не найдено сообщение: login-usage]\n", run("join alice 127.0.0.1", "alice /login"));
    }
}
