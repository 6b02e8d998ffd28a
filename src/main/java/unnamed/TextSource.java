/*
 * Declares focus, hide and show callbacks plus title and subtitle getters.
 */
package unnamed;

public interface TextSource {
    public void onFocus();
    public void onHide();
    public void onShow();
    public String getTitle();
    public String getSubtitle();
}
