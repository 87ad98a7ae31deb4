/*
 * Mutable parameters for one export: duration in microseconds, frame rate and output path. It also
 * holds an export config number passed to the ExportConfig factory and a flag that picks create
 * over createClamped, plus texture paths read only by ExportPersonalityRender.
 */
package com.calvinia.face.app.feature.editserver.video.export;

public class VideoExportParam {

    /**
     * Defaults are 6 s at 24 fps, config 8 and toLongSide true; every constructor except the
     * five-argument one keeps toLongSide true.
     */
    public long durationUs = 6_000_000L;
    public int frameRate = 24;
    public String path;
    public int exportDefinedConfig = 8;
    public boolean toLongSide = true;

    public VideoExportParam(long durationUs, int frameRate, String path, int exportDefinedConfig) {
        this.durationUs = durationUs;
        this.frameRate = frameRate;
        this.path = path;
        this.exportDefinedConfig = exportDefinedConfig;
    }

    public String srcTexPath;
    public String resultTexPath;
    public void setSrcResTexPath(String srcTex, String resultTex) {
        this.srcTexPath = srcTex;
        this.resultTexPath = resultTex;
    }

    /**
     * Leaves path null, and the export methods read path as the output file, so it must be set
     * before exporting.
     */
    public VideoExportParam(long durationUs, int frameRate, int exportDefinedConfig) {
        this.durationUs = durationUs;
        this.frameRate = frameRate;
        this.exportDefinedConfig = exportDefinedConfig;
    }

    public VideoExportParam(long durationUs, int frameRate, String path, int exportDefinedConfig, boolean toLongSide) {
        this(durationUs, frameRate, path, exportDefinedConfig);
        this.toLongSide = toLongSide;
    }
}
