/*
 * Holds one enhance run's settings as plain public fields, with no checks and no derived values.
 * Only format has a default, jpeg; the other fields start as null, zero or false until the caller
 * sets them.
 */
package app.enhance.model.config;

/**
 * What one enhance run does: the photo (sourcePath), the modes of its basic (upscale) and portrait
 * (face) passes and where their results of the first and second pass are kept, the output format,
 * the faces in the photo, and the sample pictures used instead when useSampleImages is set.
 */
public class TaskParams {
    public String sourcePath;
    public String format = "jpeg";
    public int faceCount;
    public int basicMode;
    public int portraitMode;
    public String basicFirstPath;
    public String basicSecondPath;
    public String portraitFirstPath;
    public String portraitSecondPath;
    /** The expected time of a basic and a portrait pass, per unit of work, in ms. */
    public long basicTimeUnit;
    public long portraitTimeUnit;
    public boolean useSampleImages;
    public String sampleSourcePath;
    public String sampleBasicPath;
    public String samplePortraitPath;
}
