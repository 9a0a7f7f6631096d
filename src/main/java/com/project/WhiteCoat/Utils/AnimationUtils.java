/*
 * Keeps one shared shake animation, loaded from R.anim.ani_shake when the instance is first
 * created; only the context passed on that first call is used for loading, and contexts passed
 * later are ignored.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.view.animation.Animation;

import com.project.WhiteCoat.R;

public class AnimationUtils {
    private static AnimationUtils analyticUtils;

    public static AnimationUtils getInstance(Context context) {
        if(analyticUtils == null){
            synchronized (AnalyticUtils.class){
                if(analyticUtils == null){
                    analyticUtils = new AnimationUtils(context);
                }
            }
        }
        return analyticUtils;
    }

    private final Animation aniShake;

    public AnimationUtils(Context context) {
        aniShake = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.ani_shake);
    }

    public Animation getAniShake() {
        return aniShake;
    }
}
