package com.prilaren.prettyo.bean;

import json.JsonKey;

public class DeviceBean {
    /**
     * Each JsonKey names its key explicitly, so renaming a field keeps the JSON key.
     */
    @JsonKey("deviceModel")
    public String deviceModel;
    @JsonKey("deviceName")
    public String deviceName;

}
