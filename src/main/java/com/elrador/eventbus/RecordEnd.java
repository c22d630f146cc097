package com.elrador.eventbus;

/**
 * A voice recording ended; its path and length are in the "sp_name_audio" prefs.
 */
public class RecordEnd {
    public RecordEnd() {
    }
}
