package com.belrebex.qoffice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Android gives each process its name in /proc/<pid>/cmdline, which the app reads
 * to tell its main process; Robolectric's process has none, so the app runs as its main process.
 */
@Implements(YbApplication.class)
public class ShadowYbApplication extends org.robolectric.shadows.ShadowApplication {

    @Implementation
    public static String getProcessName(int pid) {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
