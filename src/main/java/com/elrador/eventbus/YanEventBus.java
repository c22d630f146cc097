package com.elrador.eventbus;

import com.elrador.clazz.YanJingList;

import java.util.List;

/**
 * Smoke / manual alarms for the management tab's banner; flag "baojing" means a new alarm.
 */
public class YanEventBus {
    private String flag;
    private List<YanJingList> yanJingLists;

    public YanEventBus(String flag, List<YanJingList> yanJingLists) {
        this.flag = flag;
        this.yanJingLists = yanJingLists;
    }

    public String getFlag() {
        return flag;
    }

    public List<YanJingList> getYanJingLists() {
        return yanJingLists;
    }
}
