/*
 * Jackson type token for LinkedList<CrashLog>, so CrashRecorder's JSON load yields CrashLog
 * elements.
 */
package com.prilaren.crash;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.crash.bean.CrashLog;

import java.util.LinkedList;

class CrashLogListType extends TypeReference<LinkedList<CrashLog>> {
}
