// placeholder, replaced by the chat/printer stand-in
package com.hyphenate.easeui.domain;

public class EaseUser {
}
