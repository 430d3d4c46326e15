/*
 * Two public string lists, named high and medium, with no behaviour.
 */
package com.prilaren.prettyo.bean;

import java.util.List;

public class CPUModelConfig {

    public List<String> highList;
    public List<String> mediumList;
}
