/*
 * Jackson type token that captures List<FileItem>, so a JSON array can be read into that list
 * type.
 */
package app.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calvinia.face.app.bean.FileItem;

import java.util.List;

public class FileListTypeToken extends TypeReference<List<FileItem>> {

    public FileListTypeToken(RecentPhotoManager recentPhotoManager) {
    }
}
