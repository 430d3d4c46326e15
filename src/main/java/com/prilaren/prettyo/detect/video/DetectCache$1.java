/*
 * Jackson type token that captures Map<Long, float[]>, so reading keeps both generic types.
 */
package com.prilaren.prettyo.detect.video;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

class DetectCache$1 extends TypeReference<Map<Long, float[]>> {
    public DetectCache$1() {}
}
