/*
 * Holds one played bid as six text values, which BidHistoryActivity fills from the JSON keys
 * played_on, game_name, game_type, subtype, number and amount.
 */
package com.lorrara.beans;

/**
 * One placed bid, as the bid history lists it.
 */
public class BidHistoryItem {
    /**
     * Every value is kept as the server's text; no date, number or amount is parsed here.
     */
    private String played_on;
    private String gameName;
    private String gameType;
    private String subtype;
    private String number;
    private String amount;

    public String getPlayed_on() {
        return played_on;
    }

    public void setPlayed_on(String played_on) {
        this.played_on = played_on;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
