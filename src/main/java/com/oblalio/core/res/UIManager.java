/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * so code can reach layouts, views, styles, colors and drawables without R constants. Each public
 * method fixes one resource type.
 */
package com.oblalio.core.res;

import android.content.Context;

/**
 * 按名称查找资源 id（0 表示不存在）
 */
public class UIManager {

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource has that name and type. For example, getLayout(ctx,
        // "missing_layout") gives 0, so callers must check before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }
}
