/*
 * Checks that TemplateSpm keeps local and online template versions per key in the preferences and
 * gives 0 for keys never set.
 */
package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.calvinia.face.app.feature.editserver.template.TemplateSpm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateSpmTest {

    @Test
    public void templateVersionsSurviveInThePreferences() {
        TemplateSpm spm = TemplateSpm.getInstance();
        // Before init nothing is stored for this key, so it reads 0.
        assertEquals(0, spm.getLocalTemplateVersion("facemorph1"));
        spm.init(RuntimeEnvironment.getApplication());
        spm.setLocalTemplateVersion("facemorph1", 3);
        spm.setOnlineTemplateVersion("facemorph1", 4);
        assertEquals(3, spm.getLocalTemplateVersion("facemorph1"));
        assertEquals(4, spm.getOnlineTemplateVersion("facemorph1"));
        assertEquals(0, spm.getLocalTemplateVersion("VideoTemplate1"));
    }
}
