package com.elrador.nfc;

/**
 * A parsed NDEF record that can render itself as display text.
 */
public interface ParsedNdefRecord {


    /**
     * Returns a textual view of the record
     *
     * @return Text to display
     */
    public String getViewText();

}
