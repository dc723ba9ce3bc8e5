package com.lorrara.manager;

/**
 * Implemented by the screen that hosts FragmentZero..FragmentNine; told of every amount typed
 * against a bid number.
 */
public interface NotifyPlayBidActivity {
    void NotifyBids(String amount, String bidNo);
}
