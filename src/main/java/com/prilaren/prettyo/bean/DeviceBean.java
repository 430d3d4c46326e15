package com.prilaren.prettyo.bean;

import json.FieldName;

public class DeviceBean {
    /**
     * Each FieldName names its key explicitly, so renaming a field keeps the JSON key.
     */
    @FieldName("deviceModel")
    public String deviceModel;
    @FieldName("deviceName")
    public String deviceName;

}
