package com.galnefen.android.satellitemenu;

/**
 * 给出各菜单项之间的角度
 */
public interface IDegreeProvider {
    /**
     * @param count        菜单项个数
     * @param totalDegrees 总角度
     * @return 每一项所在的角度
     */
    float[] getDegrees(int count, float totalDegrees);
}
