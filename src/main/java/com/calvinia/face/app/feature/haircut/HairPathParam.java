/*
 * Adds the user image path, a Project and a female flag to BasePathParam.
 */
package com.calvinia.face.app.feature.haircut;

import com.calvinia.face.app.bean.BasePathParam;

import photo.project.Project;

public class HairPathParam extends BasePathParam {

    public String userImagePath;
    public Project project;
    public boolean isFemale;

}
