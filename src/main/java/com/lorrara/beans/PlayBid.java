/*
 * Collects one bid's game, bid type, session, chosen number and amount as text through setters,
 * plus a played flag, until the bid is sent. game_id and type can be set but not read back through
 * this class, so code that needs them later must keep its own copy.
 */
package com.lorrara.beans;

/**
 * One bid collected on PlayBidActivity before it is sent.
 */
public class PlayBid {
    private String game_id;
    private String game_name;
    private String type;
    private String type_id;
    private String session;
    private String choice_number;
    private String amount;
    /**
     * False on a new bid, as for any boolean field, until setPlayed changes it.
     */
    private boolean played;

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getChoice_number() {
        return choice_number;
    }

    public void setChoice_number(String choice_number) {
        this.choice_number = choice_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
