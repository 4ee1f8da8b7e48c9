package com.brinorix.android.boilerplate;

import android.content.Context;

import com.brinorix.android.block.gui.GuiPiece;

/**
 * 按 meta-data 中的类名创建启动积木块，类需有公开的无参构造方法
 */
public class PieceLoader {
    static final String META_KEY_START_PIECE = "com.brinorix.android.boilerplate.start_piece";
    static final String META_KEY_SECOND_START_PIECE = "com.brinorix.android.boilerplate.second_start_piece";

    /**
     * 主屏的启动积木块，没有配置或无法创建时返回 null
     */
    public static GuiPiece loadByMetaData(Context context) {
        return load(MetaDataUtil.get(context, META_KEY_START_PIECE));
    }

    /**
     * 第二块屏幕的启动积木块，没有配置或无法创建时返回 null
     */
    public static GuiPiece loadSecondByMetaData(Context context) {
        return load(MetaDataUtil.get(context, META_KEY_SECOND_START_PIECE));
    }

    private static GuiPiece load(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return (GuiPiece) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }
}
