/*
 * Carries one ad request's id, source, type and ad source id as public fields, each with a setter
 * that only assigns it.
 */
package com.valrera.android.sdk.bean;

public class AdData {
    public String id;
    public String source;
    public String type;
    public String adSourceId;

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
