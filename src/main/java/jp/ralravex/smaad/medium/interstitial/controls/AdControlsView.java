/*
 * Builds a full-size ad image with a top-right row holding an info button and a close button.
 * Clicks on these buttons go to an optional CarouselListener through InfoClickListener and
 * CloseClickListener. The image and buttons are public fields so the owner can set their
 * drawables, since this class sets none. The whole layout is built once, in the constructor.
 */
package jp.ralravex.smaad.medium.interstitial.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.ralravex.smaad.util.display.DensityUtils;

/**
 *カルーセル上で表示されるコントロールを表すクラスです。
 *
 */
@SuppressLint("ViewConstructor")
public class AdControlsView extends FrameLayout {
    
    public ImageView image;
    public ImageView infoButton;
    public ImageView closeButton;
    
    /**
     * Package-private so the click listener classes can read it at click time. When it is null,
     * button clicks do nothing.
     */
    CarouselListener listener;

    public AdControlsView(Context context, boolean isInfoButtonVisible, boolean isCloseButtonLarge, CarouselListener listener) {
        super(context);
        this.listener = listener;
        this.buildLayout(isInfoButtonVisible, isCloseButtonLarge);
    }

    /**
     * レイアウトを構築します。
     */
    private void buildLayout(boolean isInfoButtonVisible, boolean isCloseButtonLarge) {
        
        // Create the view structure programmatically.
        
        this.image = new ImageView(this.getContext());
        // The image fills the frame, and FIT_CENTER scales it whole while keeping its aspect
        // ratio.
        this.image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.addView(this.image);
        
        // The row wraps its buttons and is pinned to the top-right corner. It is added after the
        // image, so the frame draws it on top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        
        LinearLayout controlsView = new LinearLayout(this.getContext());
        controlsView.setLayoutParams(layoutParams);
        controlsView.setOrientation(LinearLayout.HORIZONTAL);
        controlsView.setGravity(Gravity.TOP | Gravity.RIGHT);
        this.addView(controlsView);
        
        // An 18 dp square, converted to pixels for the screen density.
        ViewGroup.LayoutParams infoButtonParams = new ViewGroup.LayoutParams(DensityUtils.dpToPx(this.getContext(), 18), DensityUtils.dpToPx(this.getContext(), 18));
        this.infoButton = new ImageView(this.getContext());
        this.infoButton.setLayoutParams(infoButtonParams);
        this.infoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.infoButton.setOnClickListener(new InfoClickListener(this));
        
        // GONE rather than INVISIBLE, so a hidden info button takes no room and the close button
        // sits in the corner.
        if (!isInfoButtonVisible) {
        	this.infoButton.setVisibility(GONE);
        }
        
        controlsView.addView(this.infoButton);
        
        // The close button is a 36 dp square when large and an 18 dp square otherwise.
        final int closeButtonWidth = isCloseButtonLarge ? DensityUtils.dpToPx(this.getContext(), 36) : DensityUtils.dpToPx(this.getContext(), 18);
        ViewGroup.LayoutParams closeButtonSize = new ViewGroup.LayoutParams(closeButtonWidth, closeButtonWidth);
        this.closeButton = new ImageView(this.getContext());
        this.closeButton.setLayoutParams(closeButtonSize);
        this.closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        
        // Added last, so it is the rightmost item in the horizontal row.
        controlsView.addView(this.closeButton);
    }
}
