/*
 * Wraps the StringEntity that AbHttpUtil.post writes as the request body, taking its content type
 * from the entity. When no entity is set, the request is sent with an empty body.
 */
package com.cysavia.band.util.http;

import org.apache.http.entity.StringEntity;

/**
 * The body of a request.
 */
public class AbRequestParams {

    private StringEntity mStringEntity;

    public StringEntity getmStringEntity() {
        return mStringEntity;
    }

    public void setmStringEntity(StringEntity mStringEntity) {
        this.mStringEntity = mStringEntity;
    }
}
