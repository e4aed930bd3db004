/*
 * Keeps accounts in a SQLite table keyed by player name, with each password stored only as a hex
 * SHA-256 digest. connect must run before any other method because they all use the connection it
 * opens, and it creates the table on first use. Registering, logging in and unregistering each run
 * one prepared statement. Their SQL errors are printed and reported as false rather than thrown.
 */
package evtenia;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HexFormat;

public class DatabaseManager {

    private Connection connection;

    // База лежит в папке плагина, которую создаёт onEnable
    public void connect() throws SQLException {
        connection = DriverManager.getConnection("jdbc:sqlite:plugins/evteNia/database.db");
        try (Statement statement = connection.createStatement()) {
            // name is the primary key, so a second row with the same name is refused;
            // registerUser's INSERT OR IGNORE depends on this.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS users (name TEXT PRIMARY KEY, password TEXT NOT NULL)");
        }
    }

    // false, если имя уже занято
    public boolean registerUser(String name, String password) {
        // For a name that is already taken, the insert changes no row, and update's row-count
        // check turns that into false.
        return update("INSERT OR IGNORE INTO users (name, password) VALUES (?, ?)", name, hash(password));
    }

    public boolean loginUser(String name, String password) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT 1 FROM users WHERE name = ? AND password = ?")) {
            statement.setString(1, name);
            // The password is hashed as on registration, so two digests are compared; any matching
            // row means the login is accepted.
            statement.setString(2, hash(password));
            return statement.executeQuery().next();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    // false, если аккаунта не было
    public boolean unregisterUser(String name) {
        return update("DELETE FROM users WHERE name = ?", name);
    }

    /**
     * values bind in order to placeholders 1, 2, …; the result is true only when at least one row
     * changed.
     */
    private boolean update(String sql, String... values) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Пароли хранятся только как SHA-256
    private String hash(String password) {
        try {
            // UTF-8 makes the digest independent of the platform charset; 32 digest bytes become
            // 64 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
