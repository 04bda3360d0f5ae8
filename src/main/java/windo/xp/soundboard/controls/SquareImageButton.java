/*
 * A button whose height is set to its measured width, so it draws square, and which holds a sound
 * resource id and title. GridAdapter stores both for each grid cell and reads them back on tap and
 * long press.
 */
package windo.xp.soundboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton
{
    /**
     * Stays 0 until setSoundClipId is called.
     */
    private int soundClipId;
    private String title;

    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super.onMeasure so the computed width can be reused as the height; a
        // 120-pixel-wide cell ends up 120 by 120 whatever height the parent offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public int getSoundClipId() {
        return soundClipId;
    }

    public void setSoundClipId(int resourceId) {
        this.soundClipId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
