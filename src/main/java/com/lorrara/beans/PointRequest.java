/*
 * Holds the list of the user's deposit and withdraw requests; each item carries its request date,
 * points, approval, remark and type, all as text with no parsing, read through getters only.
 */
package com.lorrara.beans;

import java.util.ArrayList;

/**
 * Reply listing the user's deposit and withdraw requests.
 */
public class PointRequest {
    private ArrayList<Items> items;

    public ArrayList<Items> getItems() {
        return items;
    }

    public static class Items {
        private String requested_on;
        private String points;
        private String approved;
        private String remark;
        private String type;

        public String getRequested_on() {
            return requested_on;
        }

        public String getPoints() {
            return points;
        }

        public String getApproved() {
            return approved;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }
    }
}
