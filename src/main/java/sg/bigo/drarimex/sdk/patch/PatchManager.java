/*
 * Binder service that installs patch files through GarvaToPatch and guards each attempt with a
 * flag kept in private SharedPreferences. The flag is set to 1 before applying and reset to 0
 * afterwards. If the process dies mid-apply, the flag stays 1 and every later install returns
 * false without trying. The constructor also initialises NativeCrashLogger with the context.
 */
package sg.bigo.drarimex.sdk.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yy.yymobilepatch.GarvaToPatch;
import com.lorlator.mobile.util.NativeCrashLogger;

import java.io.File;

public class PatchManager extends IPatchManager.Stub {
	private Context context = null;

	public PatchManager(Context ctx) {
		context = ctx;
		NativeCrashLogger.init(context);
	}

	@Override
	public boolean installPatch(String patchPath) {
		if (getPatchState() == 1) {
			Log.e("PatchManager", "Patch is unavailable on the device");
			return false;
		}
		setPatchState(1);
		boolean loadPatchSuccess = GarvaToPatch.applyPatch(context, new File(patchPath));
		setPatchState(0);
		return loadPatchSuccess;
	}

	@Override
	public boolean installPatch(String patchPath, String yyappid, String yyaesappid) {
		if (getPatchState() == 1) {
			Log.e("PatchManager", "Patch is unavailable on the device");
			return false;
		}
		setPatchState(1);
		boolean loadPatchSuccess = GarvaToPatch.applyPatchWithAppIds(context, new File(patchPath), yyappid, yyaesappid);
		setPatchState(0);
		return loadPatchSuccess;
	}

	private int getPatchState() {
		SharedPreferences pref = context.getSharedPreferences("xhalo_PATCHMANAGER", Context.MODE_PRIVATE);
		int patchState = pref.getInt("PATCHMANAGER_STATE", 0);
		return patchState;
	}

	private void setPatchState(int state) {
		SharedPreferences pref = context.getSharedPreferences("xhalo_PATCHMANAGER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("PATCHMANAGER_STATE", state);
		// commit writes synchronously, so the flag is stored before the patch is applied.
		editor.commit();
	}

}
