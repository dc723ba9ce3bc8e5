/*
 * Holds the dashboard reply: the list of games, each with its id, name, open and close end times,
 * result and dayRunning, plus the two support numbers and the user's name and email. When the
 * token is refused, error is set in place of these. No class here has setters, so the values come
 * only from whatever builds them from the reply, and every value, times included, is kept as text.
 */
package com.lorrara.beans;

import java.util.ArrayList;

/**
 * Reply to the dashboard request: the games, the support numbers and the user. error is set
 * instead when the token is not accepted.
 */
public class Dashboard {
    private String error;
    private ArrayList<games> games;
    private Contacts contacts;
    private User user;

    public String getError() {
        return error;
    }

    public ArrayList<games> getGames() {
        return games;
    }

    public Contacts getContacts() {
        return contacts;
    }

    public User getUser() {
        return user;
    }

    public static class games {
        private String id;
        private String name;
        private String open_end_time;
        private String close_end_time;
        private String result;
        private String dayRunning;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOpen_end_time() {
            return open_end_time;
        }

        public String getClose_end_time() {
            return close_end_time;
        }

        public String getResult() {
            return result;
        }

        public String getDayRunning() {
            return dayRunning;
        }
    }

    /**
     * Unlike the other nested types, its two numbers are public fields with no getters.
     */
    public static class Contacts {
        public String mobile1;
        public String mobile2;
    }

    public static class User {
        private String full_name;
        private String email;

        public String getFull_name() {
            return full_name;
        }

        public String getEmail() {
            return email;
        }
    }
}
