package media.gif.export;

/**
 * Stand-in for the maker's native GIF exporter (no registry serves it). The code only keeps a
 * list of running GIF exports, which no export adds to, so it has no members.
 */
public class NdkGifExporter {
}
