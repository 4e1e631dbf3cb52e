package com.belrebex.component.aace.connect;

/**
 * Filled by SettingsManager.openChannel: whether the channel replaces an earlier one, so that the
 * session of the old socket no longer counts.
 */
public class ConnectResult {

    private boolean reconnected;

    public boolean isReconnected() {
        return reconnected;
    }

    public void setReconnected(boolean reconnected) {
        this.reconnected = reconnected;
    }
}
