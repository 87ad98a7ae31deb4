/*
 * Captures the generic type LinkedList<CrashLog> as a Jackson TypeReference, so the element type
 * survives erasure.
 */
package app.crash;

import com.prilaren.crash.bean.CrashLog;

import java.util.LinkedList;

public class CrashLogListType extends com.fasterxml.jackson.core.type.TypeReference<LinkedList<CrashLog>> {

    public CrashLogListType(CrashRecorder recorder) {

    }

}
