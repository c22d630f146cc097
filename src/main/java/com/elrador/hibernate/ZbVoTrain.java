/*
 * Serializable link between a volunteer and a training item, holding the training id, title and
 * type as strings. volunteerId can be set but has no getter in this class.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class ZbVoTrain implements Serializable {
    private String title;
    private String trainId;
    private String type;
    private String volunteerId;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTrainId() { return trainId; }
    public void setTrainId(String trainId) { this.trainId = trainId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setVolunteerId(String volunteerId) { this.volunteerId = volunteerId; }
}
