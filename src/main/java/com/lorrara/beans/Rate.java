/*
 * Holds a name, two amount strings stored as foramt and toamt, and a Drawable icon, each with a
 * plain getter and setter. Nothing here checks or converts the values, and all of them start null.
 */
package com.lorrara.beans;

import android.graphics.drawable.Drawable;

public class Rate {

    private String name, foramt, toamt;
    private Drawable icon;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getForamt() {
        return foramt;
    }

    public void setForamt(String foramt) {
        this.foramt = foramt;
    }

    public String getToamt() {
        return toamt;
    }

    public void setToamt(String toamt) {
        this.toamt = toamt;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
