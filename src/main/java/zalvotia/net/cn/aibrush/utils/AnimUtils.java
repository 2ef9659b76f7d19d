/*
 * Builds two view animations for a scanning screen: a full turn around the view's own center, and
 * an endless small bob up and down.
 */
package zalvotia.net.cn.aibrush.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 扫描界面动画
 */
public final class AnimUtils {

    private AnimUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 绕中心旋转一圈
     *
     * @param repeatCount 重复次数，-1 一直重复
     * @param duration    一圈的时间（毫秒）
     */
    public static Animation getRotateAnim(int repeatCount, int duration) {
        // Pivots of 0.5 relative to the view's own width and height put the axis at its center; a
        // repeatCount of 2 plays three turns in total.
        RotateAnimation anim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        return anim;
    }

    /**
     * 上下往复移动（自身高度的10%），一直重复
     */
    public static Animation getTranAnim() {
        // Y moves from 0 to -0.1 of the view's own height, which is upward: a 200 px tall view
        // rises 20 px.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        // REVERSE runs every second pass backward, so the view rises for one second and sinks back
        // over the next.
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }
}
