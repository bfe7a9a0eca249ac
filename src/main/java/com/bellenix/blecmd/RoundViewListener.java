/*
 * Callback that RoundView invokes with the 0..255 progress after each accepted drag step.
 */
package com.bellenix.blecmd;

public interface RoundViewListener {
    public void onMoved(int progress);
}
