package com.valrera.android.sdk.manager;

import java.util.ResourceBundle;

public class AdID {
    // valrera.properties: the ad unit ids by name, and the game server's address
    public static String getAdID(String name) {
        return ResourceBundle.getBundle("valrera").getString(name);
    }
}
