// Stand-in for the Hyphenate chat SDK (not served by any registry): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
