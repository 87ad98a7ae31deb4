/*
 * Holds known video and image extension lists and extracts the last path segment of a URL.
 */
package app.permission;

import java.util.Arrays;
import java.util.List;

public class MediaTypeUtil
{
    private static final List<String> videoExtensions = Arrays.asList("mp4", "avi", "x-msvideo", "3gpp", "webm", "quicktime");

    public static final List<String> imageExtensions = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp");

    /**
     * Example: "a/b/c.jpg" gives "c.jpg", while "a/b/" and "c.jpg" come back unchanged because the
     * slash is last or absent. url must not be null.
     */
    public static String getFileName(String url)
    {
        String fileName=url;
        int i = fileName.lastIndexOf("/");
        if (i != -1 && i != fileName.length() - 1)
        {
            fileName = fileName.substring(i + 1);
        }
        return fileName;
    }
}
