/*
 * Stores version numbers for each template in a preference store named template_spm. Local and
 * online versions use separate keys, prefixed local_ and online_ and followed by the template
 * name, and a version that was never set reads as 0. The holder class creates one shared instance,
 * which getInstance returns on every call.
 */
package com.calvinia.face.app.feature.editserver.template;

import app.core.PrefsStore;

public class TemplateSpm extends PrefsStore {


    public static final String TAG = "TemplateSpm";

    public static class SingleTon
    {
        public static final TemplateSpm singleTon = new TemplateSpm();
    }

    public static TemplateSpm getInstance()
    {
        return TemplateSpm.SingleTon.singleTon;
    }

    private TemplateSpm()
    {
    }


    public int getLocalTemplateVersion(String name)
    {
        return getInt("local_" + name, 0);
    }

    public int getOnlineTemplateVersion(String name)
    {
        return getInt("online_" + name, 0);
    }

    public void setLocalTemplateVersion(String name, int version)
    {
        putInt("local_" + name, version);
    }

    public void setOnlineTemplateVersion(String name, int version)
    {
        putInt("online_" + name, version);
    }

    @Override
    public String name()
    {
        return "template_spm";
    }
}
