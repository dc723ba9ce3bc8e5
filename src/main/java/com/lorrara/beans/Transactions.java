/*
 * Carries one wallet transaction: its amount, type, what it was against, particulars, date and
 * previous balance, each set one by one and read back for display, all as text. id, user_id and
 * status have setters only, so they are stored but cannot be read through this class.
 */
package com.lorrara.beans;

/**
 * One wallet transaction, filled by TransactionDetailsActivity from the server's reply.
 */
public class Transactions {
    private String id;
    private String user_id;
    private String amount;
    private String trans_type;
    private String against;
    private String particular;
    private String trans_date;
    /**
     * Kept as it is set; nothing here derives it from amount or any other field.
     */
    private String previous_balance;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Text, not a number, so callers must parse it before any arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getAgainst() {
        return against;
    }

    public void setAgainst(String against) {
        this.against = against;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }

    public String getPrevious_balance() {
        return previous_balance;
    }

    public void setPrevious_balance(String previous_balance) {
        this.previous_balance = previous_balance;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
