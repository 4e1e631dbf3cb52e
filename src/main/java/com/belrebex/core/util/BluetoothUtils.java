package com.belrebex.core.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth availability for the beacon screens.
 */
public class BluetoothUtils {

    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * True when Bluetooth is already on. Otherwise asks the user to turn it on; the answer comes
     * to the activity's onActivityResult with the given request code.
     */
    public static boolean ensureEnabled(Activity activity, int requestCode) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled()) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }
}
