/*
 * Compares each same-named int constant of the id holder classes with the generated R, using
 * reflection. check does this for one holder and resource type and returns how many constants it
 * compared. The test uses that count to require real coverage for ids, strings and drawables,
 * while raw holders may match none. A second test fixes the styleable indexes the custom views
 * read.
 */
package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvinia.face.app.cn.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/**
 * The build's check that res/values/public.xml pins every resource id the code writes as a literal:
 * each constant of the id holders whose name exists in the generated R has R's value.
 */
public class PinnedIdsTest {

    /**
     * Looks up R's nested class for the type; when the app has no resources of that type there is
     * none, and the holder counts 0.
     */
    private static int check(Class<?> holder, String type) throws Exception {
        int checked = 0;
        Class<?> rType;
        try {
            rType = Class.forName(R.class.getName() + "$" + type);
        } catch (ClassNotFoundException noneOfThisType) {
            return 0;
        }
        for (Field field : holder.getDeclaredFields()) {
            // Only static int fields can be ids; other constants are skipped.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
            Field pinned;
            try {
                pinned = rType.getField(field.getName());
            } catch (NoSuchFieldException absent) {
                // A constant with no same-named entry in R is not a pinned id and is skipped.
                continue;
            }
            // Lets private holder constants be read.
            field.setAccessible(true);
            // The message names the holder and the constant, so a mismatch shows which one
            // differs.
            assertEquals(holder.getSimpleName() + "." + field.getName(), field.getInt(null), pinned.getInt(null));
            checked++;
        }
        return checked;
    }

    @Test
    public void pinnedIdsEqualTheLiteralsInTheCode() throws Exception {
        // More than 600 view ids must match, so a lookup that silently matches nothing fails.
        assertTrue(check(app.effects.ViewIds.class, "id") > 600);
        assertTrue(check(app.res.StringIds.class, "string") > 0);
        assertTrue(check(app.effects.Drawables.class, "drawable") > 0);
        // Raw holders are compared but need no minimum count.
        check(app.effects.ShaderResources.class, "raw");
        check(app.model.DenoiseResources.class, "raw");
    }

    /** The views read their attributes by index: the declared order in attrs.xml must give those. */
    @Test
    public void viewAttributesStandAtTheIndexesTheViewsRead() {
        assertEquals(12, R.styleable.HorizontalWheelSeekBar_hwsb_paddingStart);
        assertEquals(19, R.styleable.HorizontalWheelSeekBar_hwsb_minorTickWidth);
        assertEquals(8, R.styleable.SlideShifter_ss_thumb);
        assertEquals(15, R.styleable.SlideShifter_ss_thumbWidth);
    }
}
