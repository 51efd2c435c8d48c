package jp.ralravex.smaad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's &lt;meta-data&gt; values.
 *
 */
public final class MetaDataReader {
	/**
	 * @param context the context
	 * @param key the meta-data name
	 * @return the value as text, or null when absent
	 */
	public static String read(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			Object value = info.metaData.get(key);
			return (value == null) ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
