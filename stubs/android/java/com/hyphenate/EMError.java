// Stand-in for the Hyphenate chat SDK (not served by any registry): error codes of the in-process service.
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_NOT_FOUND = 204;
    public static final int GROUP_INVALID_ID = 600;
}
