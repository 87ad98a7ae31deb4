/*
 * Holds the original, current and previous image paths of an edit session, plus the original
 * image's size and aspect ratio, which initPath reads from the file bounds without decoding
 * pixels.
 */
package com.calvinia.face.app.feature.add;

import android.graphics.BitmapFactory;

import com.calvinia.face.app.bean.BasePathParam;

import java.io.Serializable;

public class AddAllPathParam extends BasePathParam implements Serializable {
  //原始路径
  public String originalPath;
  //当前路径
  public String imagePath;
  //上一个路径
  public String lastPath;
  //原图宽高比
  public float originalAspect = 1.0f;
  //原图宽
  public int originalWidth = 1;
  //原图高
  public int originalHeight = 1;

  public void initPath(String path) {
    originalPath = path;
    lastPath = path;
    imagePath = path;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(originalPath, options);
      // This is a float division: for example, 1080 by 1920 gives 0.5625. On an exception only the
      // aspect is reset, so width and height keep their previous values.
      originalAspect = options.outWidth * 1.0f / options.outHeight;
      originalWidth = options.outWidth;
      originalHeight = options.outHeight;
    } catch (Exception e) {
      e.printStackTrace();
      originalAspect = 1.0f;
    }
  }
}
