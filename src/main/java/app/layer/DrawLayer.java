/*
 * Layer subclass that records which drawing kind it holds, DOODLE by default, plus a list of
 * integer ids named useIds.
 */
package app.layer;

import java.util.ArrayList;

public class DrawLayer extends Layer {

    public enum DrawType {
        DOODLE,//涂鸦
        BRUSHES,//画笔
        MOSAIC,//马赛克
        FRAME
    }

    public DrawType type = DrawType.DOODLE;

    public ArrayList<Integer> useIds = new ArrayList<>();

    public DrawLayer() {

    }

    public DrawLayer(long projectId, String name, DrawType type) {
        super(projectId, name);
        this.type = type;
    }
}
