package app.server;

/**
 * One style's round trip through the processing server: the style (cartoonType), the photo sent
 * (localPath), its path on the server once uploaded (uploadedUrl), the result's URL (resultUrl),
 * where the downloaded result is kept (resultPath), and the stage the task is at.
 */
public class CartoonParam {
    public int cartoonType;
    public String localPath;
    public String uploadedUrl;
    public String resultUrl;
    public String resultPath;
    public int stage;
}
