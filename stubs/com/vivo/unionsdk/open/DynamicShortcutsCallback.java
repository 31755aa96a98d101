// Stand-in for the phone maker's game SDK (a sign-in service): the callback of setDynamicShortcuts.
package com.vivo.unionsdk.open;

public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
