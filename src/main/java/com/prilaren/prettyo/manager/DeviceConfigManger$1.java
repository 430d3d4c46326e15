/*
 * Jackson TypeReference that keeps the List<DeviceBean> element type for deserializing the
 * low-codec list.
 */
package com.prilaren.prettyo.manager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.prettyo.bean.DeviceBean;

import java.util.List;

class DeviceConfigManger$1 extends TypeReference<List<DeviceBean>> {
    public DeviceConfigManger$1() {
    }
}
