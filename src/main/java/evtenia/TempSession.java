/*
 * Stores a player's name and IP address with its creation time, and reports whether a given
 * timeout has passed since then.
 */
package evtenia;

import java.net.InetAddress;
import java.util.Date;

public class TempSession {
    private final String playerName;
    private final InetAddress address;
    private final Date loginTime;

    public TempSession(String playerName, InetAddress address){
        this.playerName = playerName;
        this.address = address;
        this.loginTime = new Date();
    }

    public String getPlayerName(){ return playerName; }
    public InetAddress getAddress(){ return address; }

    public boolean isExpired(int timeoutMinutes){
        long diffInMillis = new Date().getTime() - loginTime.getTime();
        // With a timeout of 5 the limit is 300000 ms; a session exactly that old still counts as
        // valid, since the test is strict.
        return diffInMillis > timeoutMinutes * 60 * 1000L;
    }
}
