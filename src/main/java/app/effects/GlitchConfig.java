/*
 * Loads the glitch group list from a bundled JSON asset into a shared singleton. loadGlitchGroups
 * is synchronized and reads the asset only while the list is null or empty. If the read throws,
 * the trace is printed and the list stays as it was.
 */
package app.effects;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.util.AssetHelper;
import json.util.JsonUtils;
import prilaren.com.pack.bean.GlitchGroup;

public class GlitchConfig {
    public static GlitchConfig instance = new GlitchConfig();

    public List<GlitchGroup> glitchGroups;

    public synchronized void loadGlitchGroups() {
        if (glitchGroups == null || glitchGroups.isEmpty()) {
            try {
                InputStream is = AssetHelper.instance.openAsset("config/glitch.json");
                glitchGroups = JsonUtils.fromJsonType(c.a.a.b.g.h_2.q0(is), new com.fasterxml.jackson.core.type.TypeReference<List<GlitchGroup>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
