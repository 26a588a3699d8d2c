/*
 * Holds a SettingSelector as the delegate for both selector listener roles.
 */
package ui.listeners;

public final class DelegatingListener implements SelectorListener, SelectorCallback {
    public final SettingSelector delegate;
    public DelegatingListener(SettingSelector selector) {
        this.delegate = selector;
    }
}
