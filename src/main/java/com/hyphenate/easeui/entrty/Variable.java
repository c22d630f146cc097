/*
 * Holds one static map, shared process-wide, of user records keyed by string.
 */
package com.hyphenate.easeui.entrty;

import com.elrador.clazz.AllUserBack;

import java.util.Map;

public class Variable {

    public static Map<String, AllUserBack> allUserMap;

}
