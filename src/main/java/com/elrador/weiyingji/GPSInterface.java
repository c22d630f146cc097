/*
 * Callback that tells its implementer whether GPS is available or not.
 */
package com.elrador.weiyingji;

public interface GPSInterface {
    void gpsSwitchState(boolean available);
}
