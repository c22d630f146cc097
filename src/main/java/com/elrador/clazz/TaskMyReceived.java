/*
 * Bundles a UaTask with its TaskUserInfo; Gson fills taskUser from the JSON key uaTaskUser, so
 * renaming the Java field does not change that key.
 */
package com.elrador.clazz;

import com.elrador.hibernate.UaTask;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskMyReceived implements Serializable {

    private UaTask uaTask;
    @SerializedName("uaTaskUser")
    private
    TaskUserInfo taskUser;

    public UaTask getUaTask() {
        return uaTask;
    }

    public void setUaTask(UaTask uaTask) {
        this.uaTask = uaTask;
    }

    public TaskUserInfo getTaskUser() {
        return taskUser;
    }

    public void setTaskUser(TaskUserInfo taskUser) {
        this.taskUser = taskUser;
    }
}
