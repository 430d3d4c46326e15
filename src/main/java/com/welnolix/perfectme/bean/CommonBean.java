/*
 * Holds loosely named slots, four ints, two strings, a boolean, three points, four floats and a
 * ReshapeType, so one class can carry different small payloads. Each constructor fills only some
 * slots and leaves the rest at Java defaults (0, 0f, false, null); getters and setters read and
 * write the fields directly with no checks.
 */
package com.welnolix.perfectme.bean;

import android.graphics.PointF;

import com.welnolix.perfectme.data.ReshapeType;

public class CommonBean {
    private int int1;
    private int int2;
    private int int3;
    private int int4;

    private String string1;
    private String string2;

    private boolean b1;

    /**
     * The point setters keep the passed PointF itself and the getters hand back that same object,
     * so changing a returned PointF changes the value held by the bean too.
     */
    private PointF pointF1;

    private PointF pointF2;

    private PointF pointF3;

    private float float1;

    private float float2;
    private float float3;
    private float float4;
    private ReshapeType faceEnum;

    public ReshapeType getFaceEnum() {
        return faceEnum;
    }

    public float getFloat1() {
        return float1;
    }

    public float getFloat2() {
        return float2;
    }

    public float getFloat3() {
        return float3;
    }

    public float getFloat4() {
        return float4;
    }

    public int getInt1() {
        return int1;
    }

    public int getInt2() {
        return int2;
    }

    public int getInt3() {
        return int3;
    }

    public int getInt4() {
        return int4;
    }

    public PointF getPointF1() {
        return pointF1;
    }

    public PointF getPointF2() {
        return pointF2;
    }

    public PointF getPointF3() {
        return pointF3;
    }

    public String getString1() {
        return string1;
    }

    public String getString2() {
        return string2;
    }

    public boolean isB1() {
        return b1;
    }

    public void setB1(boolean b1) {
        this.b1 = b1;
    }

    public void setFaceEnum(ReshapeType faceEnum) {
        this.faceEnum = faceEnum;
    }

    public void setFloat1(float float1) {
        this.float1 = float1;
    }

    public void setFloat2(float float2) {
        this.float2 = float2;
    }

    public void setFloat3(float float3) {
        this.float3 = float3;
    }

    public void setFloat4(float float4) {
        this.float4 = float4;
    }

    public void setInt1(int int1) {
        this.int1 = int1;
    }

    public void setInt2(int int2) {
        this.int2 = int2;
    }

    public void setInt3(int int3) {
        this.int3 = int3;
    }

    public void setInt4(int int4) {
        this.int4 = int4;
    }

    public void setPointF1(PointF pointF1) {
        this.pointF1 = pointF1;
    }

    public void setPointF2(PointF pointF2) {
        this.pointF2 = pointF2;
    }

    public void setPointF3(PointF pointF3) {
        this.pointF3 = pointF3;
    }

    public void setString1(String string1) {
        this.string1 = string1;
    }

    public void setString2(String string2) {
        this.string2 = string2;
    }

    /**
     * Empty bean: every slot keeps its default until a setter is called.
     */
    public CommonBean() {
    }

    /**
     * Sets the four ints and string1; string2, the points, the floats, b1 and faceEnum stay at
     * their defaults.
     */
    public CommonBean(int int1, int int2, int int3, int int4, String string1) {
        this.int1 = int1;
        this.int2 = int2;
        this.int3 = int3;
        this.int4 = int4;
        this.string1 = string1;
    }


    /**
     * Argument order here is string first, then int, the reverse of how the five-argument
     * constructor lists them.
     */
    public CommonBean(String string1, int int1) {
        this.string1 = string1;
        this.int1 = int1;
    }

    /**
     * Only int1 and int2 are set; b1 stays false and faceEnum stays null.
     */
    public CommonBean(int int1, int int2) {
        this.int1 = int1;
        this.int2 = int2;
    }

    public CommonBean(int int1, int int2, boolean b1) {
        this.int1 = int1;
        this.int2 = int2;
        this.b1 = b1;
    }

    /**
     * Same int pair as the two-int constructor plus a ReshapeType; overloading picks this one by
     * the third argument's type, so passing a boolean third argument selects the b1 constructor
     * instead.
     */
    public CommonBean(int int1, int int2, ReshapeType faceEnum) {
        this.int1 = int1;
        this.int2 = int2;
        this.faceEnum = faceEnum;
    }
}
