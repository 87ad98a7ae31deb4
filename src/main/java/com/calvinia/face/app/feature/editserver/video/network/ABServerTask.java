/*
 * Holds the state and parameters of one server face job: an integer stage code, the real and model
 * photos, the result URL and local file path, and four integer settings with fixed defaults. The
 * predicate methods sort taskState into canceled, finished, complete, failed and processing
 * groups. isTaskProcessing is the remainder: any positive state not caught by the other checks.
 * getCopyOne makes a shallow copy, so the copy shares the same ArtBreederPhoto objects. Jackson
 * skips progress and the helper methods because they carry JsonIgnore.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ABServerTask implements Serializable {
    /**
     * 服务器状态
     */
    public static final int TASK_STATE_PRE_PROCESSED = 0;

    public static final int TASK_STATE_PRE_PROCESSED_COMPLETE = 1;

    public static final int TASK_STATE_UPLOAD_COMPLETE = 2;

    public static final int TASK_STATE_COMMIT_COMPLETE = 3;

    /**
     * 上传服务器失败
     */
    public static final int TASK_STATE_UPLOAD_FAILED = 4;

    public static final int TASK_STATE_COMMIT_FAILED = 5;

    public static final int TASK_STATE_PROCESSING_FAILED = 6;

    public static final int TASK_STATE_PROCESS_FINISH = 7;

    public static final int TASK_STATE_DOWNLOAD_COMPLETE = 8;

    /**
     * 下载失败
     */
    public static final int TASK_STATE_DOWNLOAD_FAILED = 9;

    public static final int TASK_STATE_CANCELLED = 10;

    public static final int TASK_STATE_PROCESS_COMPLETE = 11;

    public static final int TASK_STATE_LOOP_QUERY_FAILED = 12;


    /**
     * 服务器状态
     */
    public int taskState = TASK_STATE_PRE_PROCESSED;

    public ArtBreederPhoto realPhoto;

    public ArtBreederPhoto modelPhoto;

    /**
     * 文件远程链接
     */
    public String resultUrl;

    /**
     * 文件本地存储文件路径
     */
    public String resultPath;

    public int framework;

    public int face = 30;

    public int style = 80;

    public int gender = 50;

    public int age = 47;

    /**
     * Jackson leaves this out of serialized output, but getCopyOne still copies it.
     */
    @JsonIgnore
    public int progress;

    @JsonIgnore
    public ABServerTask getCopyOne(){
        // Field-by-field copy; photo references are assigned, not cloned, so edits to a photo show
        // in both tasks.
        ABServerTask task = new ABServerTask();
        task.taskState = taskState;
        task.realPhoto = realPhoto;
        task.modelPhoto = modelPhoto;
        task.resultUrl = resultUrl;
        task.resultPath = resultPath;
        task.face = face;
        task.style = style;
        task.gender = gender;
        task.age = age;
        task.framework = framework;
        task.progress = progress;
        return task;
    }

    @JsonIgnore
    public boolean isTaskCanceled() {
        return taskState == TASK_STATE_CANCELLED;
    }

    @JsonIgnore
    public boolean isTaskProcessFinish() {
        // Only DOWNLOAD_COMPLETE (8) counts here; PROCESS_FINISH (7) and PROCESS_COMPLETE (11)
        // return false.
        return taskState == TASK_STATE_DOWNLOAD_COMPLETE;
    }

    @JsonIgnore
    public boolean isTaskProcessFailed() {
        return taskState == TASK_STATE_PROCESSING_FAILED;
    }

    @JsonIgnore
    public boolean isTaskComplete() {
        return taskState == TASK_STATE_PROCESS_COMPLETE;
    }


    @JsonIgnore
    public boolean isTaskProcessing() {
        // Examples: state 0 gives false because of the taskState > 0 test. State 2 gives true.
        // State 7 gives true because no exclusion covers it. State 10 gives false as canceled.
        return !isTaskFailed() && !isTaskProcessFinish() && !isTaskCanceled() && !isTaskComplete() && !isTaskProcessFailed() && taskState > 0;
    }

    @JsonIgnore
    public boolean isTaskFailed() {
        // Five codes count as failure; CANCELLED (10) does not, so a canceled task is neither
        // failed nor processing.
        return taskState == TASK_STATE_UPLOAD_FAILED || taskState == TASK_STATE_COMMIT_FAILED || taskState == TASK_STATE_PROCESSING_FAILED
                || taskState == TASK_STATE_LOOP_QUERY_FAILED || taskState == TASK_STATE_DOWNLOAD_FAILED;
    }
}
