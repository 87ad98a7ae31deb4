package com.calvinia.face.app.feature.editserver.video.network;

/**
 * description ：AB组 提交参数
 */
public class ABCommitTaskRequest {

    /**
     * All five ids are plain ints, so a field that is never set is sent as 0.
     */
    public int  t1; // 通用型服务端模板id
    public int  t2; // 水印模式模板id
    public int  t3; // 默认模式模板id
    public int  t4; // 对应配置中的 cfg_id
    public int  t5; // 对应配置中的 cfg_id (part2)
    /**
     * Only 1 and 0 are used; 0 is also the default when the field is not set.
     */
    public int  pf; // 是否检测到人脸.    1检测到人脸. 0未检测到人脸

    public String src; // 对应contentDispatcher中的filed :requestSrcContent .例如{"para": "9.1.1", "tid": 1}
    public String ref; // 对应config实验组中的 ref_id.例如 ref_1
    public String locale; // "lc":"en-us" 语言
}
