/*
 * Abstract base for Parcelable message bodies that hold attributes and a message type as strings.
 * Concrete subclasses must supply Parcelable's describeContents and writeToParcel.
 */
package com.fenlazo.market.presentation.entity;

import android.os.Parcelable;

public abstract class XXMessageBodyEntity implements Parcelable {

    private String attributes;
    private String messageType;

    /**
     * Protected, so only subclasses can construct it; both fields start null.
     */
    protected XXMessageBodyEntity() {
    }

    public String getAttributes() {
        return attributes;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

}
