/*
 * Holds one bid as a number, an amount and a game-type string, plus a played flag. The flag starts
 * false and changes only through setPlayed, and the string fields stay null until their setters
 * run.
 */
package com.lorrara.beans;

public class PlayBidNew {
    String bidNo;
    String bidAmount;
    String GameType;
    boolean isPlayed = false;

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getGameType() {
        return GameType;
    }

    public void setGameType(String gameType) {
        GameType = gameType;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }
}
