/*
 * One entry of the downloaded config list: a template folder name and v, which is compared against
 * the stored local version.
 */
package com.calvinia.face.app.feature.editserver.template;

import com.calvinia.face.app.bean.FaceTrixConfig;

public class TemplateConfig implements FaceTrixConfig
{
    public static final String TAG = "TemplateConfig";

    public String name;
    public int v;
}
