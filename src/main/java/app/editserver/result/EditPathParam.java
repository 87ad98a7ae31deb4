/*
 * Plain serializable holder that adds a set of file-path strings to BasePathParam. It has no
 * logic, and every field is public and stays null until a caller assigns it.
 */
package app.editserver.result;

import com.calvinia.face.app.bean.BasePathParam;

import java.io.Serializable;

public class EditPathParam extends BasePathParam implements Serializable {
  public String originalPathTypeAdd;
  public String sourcePathTypeAdd;
  public String addComparePathSrcLeft;
  public String preProcessedPic;
  public String sourcePath;
  public String sourceForServerPath;
  public String resultPath1;
  public String resultPath2;
  public String resultPath3;
  public String humanSegKoloroPath;
  public String humanSegPath;
  public String addResultPath;
  public String comparedSquareOriginalPath;
  public String resultForServerPath;

}
