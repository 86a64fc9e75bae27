// Stand-in for skin-support (skin.support.widget): a view that restyles itself for the current skin.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
