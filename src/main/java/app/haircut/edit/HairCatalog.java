/*
 * Process-wide catalog of hair styles read from the bundled hair/hair_config.json. loadCategories
 * parses the file once into categories and caches the first three categories' hair lists.
 * buildHairList then flattens all categories into allHairs, ordered by the composer's current
 * gender. Callers read allHairs and call buildHairList when it is null, while
 * HairParamBuilder.prepareParam rebuilds it on every call so the order follows the latest gender.
 */
package app.haircut.edit;

import c.a.a.b.g.h_2;

import app.util.AssetHelper;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.HairItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HairCatalog {
    public static HairCatalog instance;
    public List<HairCategory> categories;
    public List<HairItem> allHairs;

    public List<HairItem> group0Hairs;
    public List<HairItem> group1Hairs;
    public List<HairItem> group2Hairs;

    /**
     * Created lazily, with a second check inside a class-level lock so that concurrent first calls
     * end up with one instance.
     */
    public static HairCatalog getInstance() {
        if (instance == null) {
            synchronized (HairCatalog.class) {
                if (instance == null) {
                    instance = new HairCatalog();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached list when it is non-empty; otherwise it checks again under the instance
     * lock and parses the asset. The config needs at least three categories: with fewer, get(1) or
     * get(2) throws, the catch logs it, and the already assigned categories list is returned while
     * the group fields not yet reached keep their old values. A failure before parsing returns the
     * previous categories, which may be null.
     */
    public List<HairCategory> loadCategories() {
        List<HairCategory> catList = categories;
        boolean needLoad = catList == null || catList.size() == 0;
        if (!needLoad) {
            return catList;
        }

        synchronized (HairCatalog.this) {
            catList = categories;
            needLoad = catList == null || catList.size() == 0;
            if (needLoad) {
                try {
                    InputStream ins = AssetHelper.instance.openAsset("hair/hair_config.json");
                    String content = h_2.q0(ins);
                    ins.close();

                    List<HairCategory> resList = com.alibaba.fastjson.JSON.parseArray(content, HairCategory.class);
                    categories = resList;
                    // 群组缓存
                    group1Hairs = resList.get(1).hairList;
                    group2Hairs = resList.get(2).hairList;
                    group0Hairs = resList.get(0).hairList;
                } catch (Exception e) {
                    e.printStackTrace();
                    return categories;
                }
            }
        }
        return categories;
    }

    /**
     * Ordering for female: category 0's female items, then its male items, then category 1, then
     * category 2. For male: category 0's male items, then its female items, then category 2, then
     * category 1. Categories from index 3 on follow in file order. With five categories and female
     * set, the order is cat0 female, cat0 male, cat1, cat2, cat3, cat4. It relies on the group
     * fields filled by loadCategories; if they are null, the filter or addAll throws
     * NullPointerException.
     */
    public List<HairItem> buildHairList() {
        List<HairItem> resultList = new ArrayList<>(100);
        allHairs = resultList;

        List<HairItem> tmpList = new ArrayList<>(100);
        List<HairCategory> catList = getInstance().loadCategories();

        if (HairStickerComposer.getInstance().isFemale) {
            // 女
            tmpList.addAll(HairStickerComposer.getInstance().filterFemale(group0Hairs));
            tmpList.addAll(HairStickerComposer.getInstance().filterMale(group0Hairs));
            tmpList.addAll(group1Hairs);
            tmpList.addAll(group2Hairs);
        } else {
            // 男
            tmpList.addAll(HairStickerComposer.getInstance().filterMale(group0Hairs));
            tmpList.addAll(HairStickerComposer.getInstance().filterFemale(group0Hairs));
            tmpList.addAll(group2Hairs);
            tmpList.addAll(group1Hairs);
        }

        // 从第四组起其他的都加进去
        for (int i = 3; i < catList.size(); i++) {
            tmpList.addAll(catList.get(i).hairList);
        }

        // Null entries are skipped, and each kept item is added as item.clone() rather than the
        // catalog's own object.
        for (HairItem item : tmpList) {
            if (item != null) {
                HairItem cloned = item.clone();
                allHairs.add(cloned);
            }
        }
        return allHairs;
    }
}
