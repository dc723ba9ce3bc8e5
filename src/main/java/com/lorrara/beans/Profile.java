/*
 * Holds the user's profile data (name, address, city, pincode, bank account number, bank and
 * IFSC), read through getters only.
 */
package com.lorrara.beans;

import java.io.Serializable;

/**
 * Reply to the profile request. Serializable, as it is handed to the profile fragments in their
 * arguments.
 */
public class Profile implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Must be Serializable too: serializing a Profile writes its data field as well, and a Data
     * that could not be serialized would make that fail with NotSerializableException.
     */
    public static class Data implements Serializable {
        private String full_name;
        private String address;
        private String city;
        private String pincode;
        private String account_number;
        private String bank;
        private String IFSC;

        public String getFull_name() {
            return full_name;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getPincode() {
            return pincode;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getBank() {
            return bank;
        }

        public String getIFSC() {
            return IFSC;
        }
    }
}
