// Stand-in for the Hyphenate chat SDK (not served by any registry): client events.
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
