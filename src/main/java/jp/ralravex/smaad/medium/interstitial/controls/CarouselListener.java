/*
 * Three callbacks, each given the AdControlsView that raised it, so one listener can serve several
 * controls.
 */
package jp.ralravex.smaad.medium.interstitial.controls;

/**
 * Receives the clicks of an AdControlsView's buttons.
 */
public interface CarouselListener {
    void onCloseClicked(AdControlsView controls);

    void onInfoClicked(AdControlsView controls);

    void onItemChanged(AdControlsView controls);
}
