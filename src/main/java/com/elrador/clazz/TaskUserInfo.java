/*
 * One user's part in a task: ids, user and organization names, a status and a task progress
 * status, a message, and paths to a file, an image and a video. All are read-only strings.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class TaskUserInfo implements Serializable {
    private String filePath;
    private String id;
    private String imagePath;
    private String message;
    private String orgName;
    private String status;
    private String taskDoStatus;
    private String userId;
    private String username;
    private String videoPath;

    public String getFilePath() { return filePath; }
    public String getId() { return id; }
    public String getImagePath() { return imagePath; }
    public String getMessage() { return message; }
    public String getOrgName() { return orgName; }
    public String getStatus() { return status; }
    public String getTaskDoStatus() { return taskDoStatus; }
    public String getUserId() { return userId; }
    public String getUsername() { return username; }
    public String getVideoPath() { return videoPath; }
}
