package com.weltetec.offrame.data;

/** What the native optical-flow pass returns: the texture holding the flow field, -1 for none. */
public class OFCalcResult {
    public int ofId = -1;
}
