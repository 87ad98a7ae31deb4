/*
 * Names the two track kinds a MediaInfo can describe: video or audio.
 */
package app.export.util.media;

/**
 * The kind of track a MediaInfo stands for.
 */
public enum MediaType {
    VIDEO,
    AUDIO
}
