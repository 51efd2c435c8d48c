/*
 * Prepares the move cut-in ad pool before display and remembers which ads the user has already
 * seen. onPrepare drops ads for apps already installed and ads whose size does not suit the server
 * view option and orientation, reports empty when nothing is left, and otherwise moves unseen ads
 * to the front before starting the background load and reporting ready. Seen ad ids accumulate
 * through addAlreadyAdId and are written to preferences as a comma-joined string on destroy, so a
 * later instance reads them back in reorderAds.
 */
package jp.ralravex.smaad.medium.interstitial.carousel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jp.ralravex.smaad.medium.model.AdInfo;
import jp.ralravex.smaad.medium.model.AdListResponse;
import jp.ralravex.smaad.util.StringUtils;
import jp.ralravex.smaad.util.prefs.Preferences;

public abstract class MoveCutinAdBase extends BaseCutinView {

    /**
     * Extra parameters sent with each impression from this carousel, tagging the zone type.
     */
    protected static final Map extras = new LinkedHashMap();

    static {
        extras.put("zone_type", "movecutin");
    }
	/**
	 * Seen ad ids; null until reorderAds runs, so addAlreadyAdId depends on onPrepare having got
	 * past its empty check, and saveAlreadyAdIds writes nothing while it is null.
	 */
	private List alreadyAdIds = null;

    public MoveCutinAdBase(Context context, String zoneId, AdListResponse adPool, CutinListener listener) {
        super(context, zoneId, adPool, listener);
    }

    /**
     * Web ads and ads without an app id are always kept. Removals are gathered first and applied
     * after the loop, because removing from a list while iterating it throws
     * ConcurrentModificationException.
     */
    private void removeInstalledAds() {
        List ads = new ArrayList();
        List<ApplicationInfo> packages = getContext().getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA);

        for (AdInfo info : (List<AdInfo>) adPool.getAds()) {
            if (StringUtils.isEmpty(info.getAppId()) || "web".equalsIgnoreCase(info.getOsType())) {
                // skip web ads and ads without a package name
                continue;
            }
            for (ApplicationInfo packageInfo : packages) {
                if (info.getAppId().equals(packageInfo.packageName)) {
                    ads.add(info);
                    break;
                }
            }
        }

        for (AdInfo info : (List<AdInfo>) ads) {
            adPool.getAds().remove(info);
        }
    }
    
    /**
     * A view option other than "0" or "1" removes nothing. Example in mode 0, landscape: a 320x480
     * ad (x < y) is removed and a 480x320 one kept; portrait does the reverse, and square ads stay
     * either way.
     */
    private void filterByMode() {
        List ads = new ArrayList();
        for (AdInfo info : (List<AdInfo>) adPool.getAds()) {
            if ("1".equals(adPool.getSettings().getViewOption())) {
                // mode 1: keep only ads that are 300 wide
                if (info.getSizeX() != 300) {
                    ads.add(info);
                }
            } else if ("0".equals(adPool.getSettings().getViewOption())) {
                // mode 0: keep only ads whose shape matches the orientation
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (info.getSizeX() < info.getSizeY()) {
                        ads.add(info);
                    }
                } else {
                    if (info.getSizeX() > info.getSizeY()) {
                        ads.add(info);
                    }
                }
            }
        }

        for (AdInfo info : (List<AdInfo>) ads) {
            adPool.getAds().remove(info);
        }
    }
    
    /**
     * Moves never-seen ads ahead of seen ones, keeping relative order. Example: stored "a,b" and
     * pool [a,c,b] becomes [c,a,b]. With no stored ids the pool is untouched and the seen list
     * starts empty.
     */
    private void reorderAds() {
        alreadyAdIds = new ArrayList();
        String idString = Preferences.getString(getContext(), "movecutin_already_ad_ids", "");
        if (!StringUtils.isEmpty(idString)) {
            String[] ids = idString.split(Pattern.quote(","));
            for (String id : ids) {
            	alreadyAdIds.add(id);
            }

            List existingAds = new ArrayList();
            List newAds = new ArrayList();
            for (AdInfo info : (List<AdInfo>) adPool.getAds()) {
            	if (alreadyAdIds.contains(info.getAdId())) {
                    existingAds.add(info);
                } else {
                    newAds.add(info);
                }
            }

            // Every ad has been seen: the history is dropped so a new cycle begins, and the pool
            // keeps its existing order.
            if (newAds.size() == 0) {
            	alreadyAdIds.clear();
            }

            adPool.getAds().clear();
            adPool.getAds().addAll(newAds);
            adPool.getAds().addAll(existingAds);
        }
    }

    /**
     * Joins with commas, the separator reorderAds splits on; an empty list stores an empty string,
     * which reorderAds treats as no history.
     */
    private void saveAlreadyAdIds() {
        if (alreadyAdIds != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < alreadyAdIds.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append((String) alreadyAdIds.get(i));
            }

            Preferences.putString(getContext(), "movecutin_already_ad_ids", sb.toString());
        }
    }
    
    @Override
    protected void onDestroy() {
    	saveAlreadyAdIds();
    }

    @Override
	protected void onPrepare(int orientation) {
        removeInstalledAds();
        filterByMode();

        if (adPool.getAds().size() == 0) {
            notifyEmpty();
            return;
        }

        reorderAds();
        loadInBackground();
        notifyReady();
	}
    
    protected void addAlreadyAdId(String id) {
        if (!alreadyAdIds.contains(id)) {
        	alreadyAdIds.add(id);
        }
    }

}
