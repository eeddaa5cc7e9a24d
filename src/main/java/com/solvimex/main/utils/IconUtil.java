/*
 * Lists eight frame images in play order; Arrays.asList gives a fixed-size list, so callers cannot
 * add or remove frames.
 */
package com.solvimex.main.utils;

import com.solvimex.main.R;

import java.util.Arrays;
import java.util.List;

public class IconUtil {

    /**
     * 无种子红包动画的帧
     */
    public static List<Integer> getsFarmHongBaoAnim() {
        return Arrays.asList(R.mipmap.farm_hongbao_1, R.mipmap.farm_hongbao_2, R.mipmap.farm_hongbao_3,
                R.mipmap.farm_hongbao_4, R.mipmap.farm_hongbao_5, R.mipmap.farm_hongbao_6,
                R.mipmap.farm_hongbao_7, R.mipmap.farm_hongbao_8);
    }
}
