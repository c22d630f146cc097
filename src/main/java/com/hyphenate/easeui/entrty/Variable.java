package com.hyphenate.easeui.entrty;

import java.util.Map;

public class Variable {

    /**
     * Static and unsynchronized; the field is null until some code assigns a map.
     */
    public static Map<String, AllUserBack> allUserMap;

}
