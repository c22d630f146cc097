// Stand-in for the Hyphenate chat SDK (not served by any registry): a text body. toString() gives
// txt:"<text>", the form the project's chat rows strip (substring(5, length - 1)).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
