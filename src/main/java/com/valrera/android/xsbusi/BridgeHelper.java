package com.valrera.android.xsbusi;

public class BridgeHelper {
    // Implemented by the game: how the SDK answers it
    public interface Bridge {
        void XSSdkCallback(String action, String json);
    }

    static Bridge bridge;

    public static Bridge getBridge() {
        return bridge;
    }
}
