/*
 * Wraps a list of per-code states, each being a code with an expired flag.
 */
package com.velnoza.enhancefox.bean.share;

import java.util.List;

public class ResultCheckCode {

    public List<ResultCodeState> codeStates;
}
